/*
 * Handles a dialog button click by starting the frm_Comunica activity, with the intent built
 * against the shared frm_MenuLib.appContext and launched through the menu activity it was given.
 */
package dranoNia.FullSFA;

import android.content.DialogInterface;
import android.content.Intent;

import dranoNia.FullSFA.FullSFA.Forms.frm_Comunica;

final class CommunicaOpenListener implements DialogInterface.OnClickListener{
	final frm_MenuLib menu;
	CommunicaOpenListener(frm_MenuLib menuLib) {
		menu = menuLib;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(frm_MenuLib.appContext, frm_Comunica.class);
		menu.startActivity(intent);
	}
}
