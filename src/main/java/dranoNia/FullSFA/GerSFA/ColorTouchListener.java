/*
 * On touch-down, sets the row background to the co_listitembackground color, the same default a
 * ColoredRow starts with, and flags it selected; returning false lets normal touch handling
 * continue.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.MotionEvent;
import android.view.View;

import dranoNia.FullSFA.ControlResIds;

final class ColorTouchListener implements View.OnTouchListener {

	

	final ColorListAdapter ref;

	ColorTouchListener(final ColorListAdapter adapter) {
		ref = adapter;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundColor(ref.context.getResources().getColor(
					ControlResIds.co_listitembackground));
			((FPanelLSWColor) view).selected = true;
		}

		return false;
	}

}
