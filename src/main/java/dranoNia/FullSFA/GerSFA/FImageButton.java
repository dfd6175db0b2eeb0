/*
 * ImageButton with the drwbutton background in both constructors and ScreenScale-based padding.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import dranoNia.FullSFA.DrawableResIds;

public class FImageButton extends ImageButton
{
	public FImageButton(Context context)
	{
		super(context);
		this.setBackgroundResource(DrawableResIds.drwbutton);
	}
	
	public FImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setBackgroundResource(DrawableResIds.drwbutton);
	}
	
	public void setFPadding(int left,int top,int right,int bottom)
	{
		// Horizontal sides scale by scaleX and vertical ones by scaleY, truncated; e.g. top 4 with
		// scaleY 2 gives 8 pixels.
		super.setPadding((int)(left*ScreenScale.scaleX),(int)(top*ScreenScale.scaleY),(int)(right*ScreenScale.scaleX),(int)(bottom*ScreenScale.scaleY));
	}

}
