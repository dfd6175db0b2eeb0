/*
 * Cancels whatever dialog showInputDialog last stored in AppUtils.Dialog.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View arg0) {
        AppUtils.Dialog.cancel();
    }
}
