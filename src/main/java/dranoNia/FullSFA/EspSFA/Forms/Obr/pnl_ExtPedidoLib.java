/*
 * An AbsoluteLayout panel holding a frm_Pedido reference with fixed answers. applyColor leaves the
 * item unchanged and isReadOnly returns false. accepts returns true for every string, empty or
 * null included, and isVisible returns true.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.FullSFA.Forms.frm_Pedido;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;

public class pnl_ExtPedidoLib extends AbsoluteLayout {
    public frm_Pedido pedidoForm;

    public pnl_ExtPedidoLib(Context ctx) { super(ctx); }

    public void applyColor(FListViewIconColor item) {}

    public boolean isReadOnly() { return false; }

    public boolean accepts(String value) { return true; }

    public boolean isVisible() { return true; }
}
