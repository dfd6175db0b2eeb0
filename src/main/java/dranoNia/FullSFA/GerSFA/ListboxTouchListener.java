/*
 * Shows press feedback on a plain list row: on touch-down it paints the scroll color and sets dark
 * gray.
 */
package dranoNia.FullSFA.GerSFA;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import dranoNia.FullSFA.ControlResIds;

final class ListboxTouchListener implements View.OnTouchListener
{
	final ListboxAdapter adapter;

	ListboxTouchListener(ListboxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
	   if (event.getAction() == MotionEvent.ACTION_DOWN) {
		   v.setBackgroundColor(this.adapter.getContext().getResources().getColor(ControlResIds.co_listscroll));
		   ((FLabelListbox)v).highlightColor = Color.DKGRAY;
	   }
	
	   // Not consuming the event keeps the list's own scroll and click handling.
	   return false;
	}
}
