/*
 * On a long press, opens the owning form's options menu, and returns false so the long-press event
 * is not consumed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class OptionsMenuLongClickListenerAlt implements View.OnLongClickListener {
    final frm_NotFisForms owner;
    OptionsMenuLongClickListenerAlt(frm_NotFisForms form) { this.owner = form;}

    @Override
    public final boolean onLongClick(View v) {
        owner.openOptionsMenu();
        return false;
    }
}
