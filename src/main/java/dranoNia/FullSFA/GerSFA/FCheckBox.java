/*
 * CheckBox with the same ScreenScale-based padding and dip text-size scaling as FButton.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

public class FCheckBox extends CheckBox
{
	public FCheckBox(Context context) { super(context); }
	public FCheckBox(Context context, AttributeSet attrs){ super(context, attrs);}

	public void setFPadding(int left,int top,int right,int bottom)
	{
		// Left and right scale by scaleX, top and bottom by scaleY, each truncated to int.
		super.setPadding((int)(left*ScreenScale.scaleX),(int)(top*ScreenScale.scaleY),(int)(right*ScreenScale.scaleX),(int)(bottom*ScreenScale.scaleY));
	}
	
	@Override
	public void setTextSize(float sizeIn){super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeIn*ScreenScale.textScale);}
}
