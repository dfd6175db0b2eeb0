/*
 * An FPanel subclass holding a PedidoPendenteView reference. isReadOnly always returns false, and
 * accepts returns true for any Pedido, null included, without reading it.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;

import dranoNia.FullSFA.FullSFA.Forms.PedidoPendenteView;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.data.Pedido;

public class pnl_ExtPedNaoEnvLib extends FPanel {
    public PedidoPendenteView pedNaoEnvForm;

    public pnl_ExtPedNaoEnvLib(Context ctx) { super(ctx); }

    public boolean isReadOnly() { return false; }

    public boolean accepts(Pedido order) { return true; }
}
