/*
 * Builds frm_Comunica's options menu once, through onCreateOptionsMenu, and keeps it on the form
 * so later runs reuse it. MenuDisplayer then shows it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import dranoNia.FullSFA.FullSFA.Forms.menu.MenuDisplayer;
import dranoNia.FullSFA.FullSFA.Forms.menu.OptionsMenu;

final class OptionsMenuRunnable implements Runnable
{
	final frm_Comunica comunica;

	OptionsMenuRunnable(frm_Comunica comunica)
	{
		this.comunica = comunica;
	}

	@Override
	public final void run()
	{
		if (this.comunica.optionsMenu == null)
		{
			this.comunica.optionsMenu = new OptionsMenu();
			this.comunica.onCreateOptionsMenu(this.comunica.optionsMenu);
		}
		// A menu assigned elsewhere that is not an OptionsMenu is never shown.
		if (!(this.comunica.optionsMenu instanceof OptionsMenu))
		{
			return;
		}
		new MenuDisplayer().show(this.comunica, this.comunica.context, (OptionsMenu)this.comunica.optionsMenu);
	}
}
