/*
 * Base activity that records the latest instance in a static field and restyles the window's
 * built-in title bar. The constructor and setupTitleBarWithMenu both write currentActivity, so it
 * holds whichever activity was built or set up last. setupTitleBarWithMenu scales the title text
 * and bar height by ScreenScale, makes the title clickable, and can add a menu icon whose click
 * goes through MenuButtonClickListener. openMenu opens the options menu.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dranoNia.FullSFA.DrawableResIds;

public class FActivity extends Activity
{
	public static Activity currentActivity=null;
	
	public FActivity()
	{
		currentActivity=this;
	}
	
	public static void setupTitleBar(FActivity activity)
	{
		setupTitleBarWithMenu(activity,true);
	}
	public static void setupTitleBarWithMenu(final FActivity activity,boolean menu)
	{
		currentActivity=activity;
	    // The window must have the standard title view, and its parent must be a FrameLayout, or
	    // the casts and calls below fail.
	    final TextView title = (TextView) activity.getWindow().findViewById(android.R.id.title);
	    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20*ScreenScale.textScale);
	    FrameLayout parent = (FrameLayout) title.getParent();
	    parent.getLayoutParams().height=(int)(25*ScreenScale.scaleY);
	    parent.setBackgroundResource(DrawableResIds.drwbarbackground);
	    title.setOnClickListener(new ActivityClickListener(activity));
	    
	    if(menu)
	    {
	    	ImageView menubutton=new ImageView(activity);
		    menubutton.setImageDrawable(BitmapScaler.loadScaledDrawable(activity, DrawableResIds.menu, 25));
		    FrameLayout.LayoutParams lparam=new FrameLayout.LayoutParams((int)(40*ScreenScale.scaleX),(int)(25*ScreenScale.scaleY));
			// The left margin places the 40-wide icon 280 units from the bar's left edge, both
			// scaled; e.g. scaleX 1.5 gives a 60-pixel-wide icon at 420.
			lparam.leftMargin=(int)(280*ScreenScale.scaleX);
			lparam.rightMargin=(int)(0*ScreenScale.scaleX);
			lparam.topMargin=(int)(0*ScreenScale.scaleY);
			parent.addView(menubutton, lparam);
			menubutton.setOnClickListener(new MenuButtonClickListener(activity));
	    }

	}
	
	public void openMenu(){this.openOptionsMenu();}
}
