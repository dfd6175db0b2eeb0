/*
 * Creates a new options menu in the form's static optionsMenu field and lets the form fill it
 * through onCreateOptionsMenu. It then shows the menu with a MenuDisplayer, using the form and its
 * static context.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import dranoNia.FullSFA.FullSFA.Forms.menu.MenuDisplayer;
import dranoNia.FullSFA.FullSFA.Forms.menu.OptionsMenu;

final class PedidoMenuRunnable implements Runnable {

    final frm_Pedido pedido;

    PedidoMenuRunnable(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void run() {
        frm_Pedido.optionsMenu = new OptionsMenu();
        pedido.onCreateOptionsMenu(frm_Pedido.optionsMenu);
        if (frm_Pedido.optionsMenu instanceof OptionsMenu) {
            MenuDisplayer menudisplayer = new MenuDisplayer();
            menudisplayer.show(pedido, frm_Pedido.context, (OptionsMenu) frm_Pedido.optionsMenu);
        }
    }
}
