/*
 * Long-click handler that opens the owner's menu.
 */
package dranoNia.FullSFA;

import android.view.View;

/** Handles long-click on form area. */
final class LongClickListener implements View.OnLongClickListener {

    private final frm_MenuLib owner;

    LongClickListener(final frm_MenuLib owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View view) {
        owner.openMenu();
        // Returning false leaves the long click unconsumed, so other long-click handling may still
        // run.
        return false;
    }
}
