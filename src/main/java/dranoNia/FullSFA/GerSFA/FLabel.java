/*
 * TextView with helpers to read its text as a String, show doubles through AppUtils formatting,
 * and scale its padding and dip text size by ScreenScale.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FLabel extends TextView
{
	public FLabel(Context context) { super(context);}
	public FLabel(Context context, AttributeSet attrs){ super(context, attrs); }
	
	public final String readText() { return this.getText().toString(); }

	public void setDbl(double value) { this.setText(AppUtils.formatNumber(value)); }
	/**
	 * The format string is passed as is to AppUtils.formatDouble.
	 */
	public void setDbl(double value,String format) { this.setText(AppUtils.formatDouble(value,format)); }

	public void setFPadding(int left,int top,int right,int bottom)
	{
		super.setPadding((int)(left*ScreenScale.scaleX),(int)(top*ScreenScale.scaleY),(int)(right*ScreenScale.scaleX),(int)(bottom*ScreenScale.scaleY));
	}
	
	@Override
	public void setTextSize(float sizeIn){super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeIn*ScreenScale.textScale);}
}
