/*
 * A long click on the view opens frm_Comunica's options menu.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class LongClickMenuListener implements View.OnLongClickListener {
	final frm_Comunica comunica;

	LongClickMenuListener(frm_Comunica comunica){
		this.comunica = comunica;
	}

	@Override
	public final boolean onLongClick(View v){
		this.comunica.openOptionsMenu();
		// Returning false reports the long click as not consumed.
		return false;
	}
}
