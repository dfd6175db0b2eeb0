/*
 * On a long press, opens the owning form's options menu; returning false leaves the long press
 * unconsumed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class OptionsMenuLongClickListener implements View.OnLongClickListener {
    final frm_NotFisForms owner;
    OptionsMenuLongClickListener(frm_NotFisForms form) { this.owner = form;}

    @Override
    public final boolean onLongClick(View v) {
        owner.openOptionsMenu();
        return false;
    }
}
