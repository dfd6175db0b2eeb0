/*
 * Button whose padding and text size are scaled by ScreenScale, and which installs its own click
 * listener on construction.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

public class FButton extends Button
{
	public View.OnClickListener clickListener;
	
	public static Boolean defaultEnabled=true;
	
	Boolean flag=true;
	
	public FButton(Context context)
	{
		super(context);
		// The code-built and XML-inflated constructors install different listener classes.
		setOnClickListener(new FButtonClickListener(this));
	}
	
	public FButton(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
        setOnClickListener(new FButtonSimpleClickListener(this));
    }
	
	public static int getButtonHeight()
	{
		return (int)(43*ScreenScale.scaleY); 
	}
	
	public void setFPadding(int left,int top,int right,int bottom)
	{
		// Each side is scaled on its own axis and truncated; e.g. left 10 with scaleX 1.5 gives 15
		// pixels.
		super.setPadding((int)(left*ScreenScale.scaleX),(int)(top*ScreenScale.scaleY),(int)(right*ScreenScale.scaleX),(int)(bottom*ScreenScale.scaleY));
	}
	
	@Override
	public void setTextSize(float sizeIn)
	{
		// The given size is treated as dip and multiplied by textScale; 20 with textScale 1.2
		// gives 24 dip.
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeIn*ScreenScale.textScale);
	}
}
