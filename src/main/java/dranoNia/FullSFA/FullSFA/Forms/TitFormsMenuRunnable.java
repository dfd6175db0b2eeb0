/*
 * Builds a new OptionsMenu on the form, lets the form fill it through onCreateOptionsMenu, and
 * shows it with MenuDisplayer using the form's context.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import dranoNia.FullSFA.FullSFA.Forms.menu.MenuDisplayer;
import dranoNia.FullSFA.FullSFA.Forms.menu.OptionsMenu;

final class TitFormsMenuRunnable implements Runnable {
   final frm_TitForms form;

   TitFormsMenuRunnable(frm_TitForms form) {
      this.form = form;
   }

   public final void run() {
      this.form.optionsMenu = new OptionsMenu();
      this.form.onCreateOptionsMenu(this.form.optionsMenu);
      if(this.form.optionsMenu instanceof OptionsMenu) {
         (new MenuDisplayer()).show(this.form, this.form.context, (OptionsMenu)this.form.optionsMenu);
      }

   }
}
