/*
 * On touch-down, paints the row with the co_listscroll color and sets its selected flag; returning
 * false lets the view's normal touch handling still run.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.MotionEvent;
import android.view.View;

import dranoNia.FullSFA.ControlResIds;

final class CheckTouchListener implements View.OnTouchListener {

	

	final CheckListAdapter ref;

	CheckTouchListener(final CheckListAdapter adapter) {
		ref = adapter;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundColor(ref.context.getResources().getColor(
					ControlResIds.co_listscroll));
			((FPanelLSWColor) view).selected = true;
		}

		return false;
	}

}
