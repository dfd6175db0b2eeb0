/*
 * Routes a button click to the support form's onBackPressed, so the button behaves like the Back
 * key.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
	final frm_SuporteCopiaDB form;
	BackPressClickListener(frm_SuporteCopiaDB form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		form.onBackPressed();
	}		
}
