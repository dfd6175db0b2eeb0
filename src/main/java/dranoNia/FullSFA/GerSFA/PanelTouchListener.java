/*
 * On touch-down, paints the row with the co_listscroll color and sets its highlightColor to dark
 * gray; returning false lets the view still process the touch, and getView restores both colors.
 */
package dranoNia.FullSFA.GerSFA;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import dranoNia.FullSFA.ControlResIds;

final class PanelTouchListener implements View.OnTouchListener {

	

	final PanelListAdapter ref;

	PanelTouchListener(final PanelListAdapter adapter) {
		ref = adapter;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundColor(ref.context.getResources().getColor(
					ControlResIds.co_listscroll));
			((FPanelLSW) view).highlightColor = Color.DKGRAY;
		}

		return false;
	}

}
