package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class OptionsMenuLongClickListener3 implements View.OnLongClickListener {
	final frm_ProdPed form;
	OptionsMenuLongClickListener3(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final boolean onLongClick(View v) {
		frm_PedForms.instance.openOptionsMenu();
	    return false;
	}
}
