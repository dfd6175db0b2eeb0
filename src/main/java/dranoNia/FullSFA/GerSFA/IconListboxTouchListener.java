/*
 * Gives a list row instant press feedback: on touch-down it paints the scroll color and sets dark
 * gray on the row.
 */
package dranoNia.FullSFA.GerSFA;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import dranoNia.FullSFA.ControlResIds;

final class IconListboxTouchListener implements View.OnTouchListener
{
	final IconListboxAdapter adapter;

	IconListboxTouchListener(IconListboxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
	   if (event.getAction() == MotionEvent.ACTION_DOWN) {
		   v.setBackgroundColor(this.adapter.getContext().getResources().getColor(ControlResIds.co_listscroll));
		   ((FLabelListbox)v).highlightColor = Color.DKGRAY;
	   }
	
	   // Returning false lets the list still receive the touch for scrolling and clicks.
	   return false;
	}
}
