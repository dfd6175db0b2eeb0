/*
 * Marks a list row as pressed when a finger lands: paints the scroll color, sets dark gray and
 * flags the row selected.
 */
package dranoNia.FullSFA.GerSFA;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import dranoNia.FullSFA.ControlResIds;

final class ColorItemTouchListener implements View.OnTouchListener
{
	final IconColorListboxAdapter adapter;

	ColorItemTouchListener(IconColorListboxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
	   if (event.getAction() == MotionEvent.ACTION_DOWN) {
		   v.setBackgroundColor(this.adapter.getContext().getResources().getColor(ControlResIds.co_listscroll));
		   ((FLabelListColor)v).colorIndex = Color.DKGRAY;
		   ((FLabelListColor)v).selected = true;
	   }
	
	   // Returning false leaves the event unconsumed, so the list still scrolls and clicks.
	   return false;
	}
}
