/*
 * Click handler that forwards every click on its view to the menu's openMenu method.
 */
package dranoNia.FullSFA;

import android.view.View;

final class MenuActionListener implements View.OnClickListener {
	final frm_MenuLib menu;
	MenuActionListener(frm_MenuLib menuLib) {
		menu = menuLib;
	}
	@Override
	public final void onClick(View view) {
		menu.openMenu();
	}
}
