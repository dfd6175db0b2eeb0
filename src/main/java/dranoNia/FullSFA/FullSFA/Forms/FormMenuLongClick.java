/*
 * Long-press handler that opens the pending-orders form's options menu and returns false, so the
 * press is not consumed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class FormMenuLongClick implements View.OnLongClickListener {
	final frm_PedPendForms form;

	FormMenuLongClick(frm_PedPendForms form2) {
		this.form = form2;
	}

	@Override
	public final boolean onLongClick(View v) {
		form.openOptionsMenu();
		return false;
	}
}
