/*
 * An AbsoluteLayout panel holding a frm_FimPedido reference. isAvailable and canFinish always
 * return true, and refresh is empty, so no check reads any state.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.FullSFA.Forms.frm_FimPedido;

public class pnl_ExtFimPedidoLib extends AbsoluteLayout {
    public frm_FimPedido fimPedidoForm;

    public pnl_ExtFimPedidoLib(Context ctx) { super(ctx); }

    public boolean isAvailable() { return true; }

    public void refresh() {}

    public boolean canFinish() { return true; }
}
