/*
 * Builds a fresh options menu in the shared static field, lets the owner fill it, then shows it
 * through the owner's menu displayer.
 */
package dranoNia.FullSFA;

import dranoNia.FullSFA.FullSFA.Forms.menu.MenuDisplayer;
import dranoNia.FullSFA.FullSFA.Forms.menu.OptionsMenu;

/** Opens the options menu. */
final class OptionsMenuTask implements Runnable {

    private final frm_MenuLib owner;

    OptionsMenuTask(final frm_MenuLib owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        frm_MenuLib.optionsMenu = new OptionsMenu();
        owner.onCreateOptionsMenu(frm_MenuLib.optionsMenu);
        if (!((frm_MenuLib.optionsMenu instanceof OptionsMenu))) {
            return;
        }

        // The displayer is created once per owner and reused on later runs.
        if (owner.dialogHolder == null) {
            owner.dialogHolder = new MenuDisplayer();
        }

        owner.dialogHolder.show(owner, frm_MenuLib.appContext, (OptionsMenu) frm_MenuLib.optionsMenu);
    }
}
