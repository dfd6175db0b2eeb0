/*
 * On a touch-down, paints the touched product panel with the co_listscroll colour and marks it
 * selected, then lets the event continue.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.MotionEvent;
import android.view.View;

import dranoNia.FullSFA.ControlResIds;

final class PanelTouchListener implements View.OnTouchListener  {
    final ProductListAdapter panel;

    PanelTouchListener(ProductListAdapter panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The cast assumes this listener is attached only to FPanelLSWProd views.
            view.setBackgroundColor(panel.context.getResources().getColor(ControlResIds.co_listscroll));
            ((FPanelLSWProd) view).selected = true;
        }
        // Returning false leaves the event unconsumed, so click handling on the same view still
        // runs.
        return false;
    }
}
