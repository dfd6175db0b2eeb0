package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class OptionsMenuClickListener2 implements View.OnClickListener {
	final frm_ProdPed form;
	OptionsMenuClickListener2(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		// The options menu belongs to the shared frm_PedForms instance, not to this form.
		frm_PedForms.instance.openOptionsMenu();
	}
}
