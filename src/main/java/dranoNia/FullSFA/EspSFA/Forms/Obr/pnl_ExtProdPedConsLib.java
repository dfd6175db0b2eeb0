/*
 * An FPanel subclass holding a frm_ProdPed reference. Its only override, isVisible, always returns
 * true regardless of state.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;

import dranoNia.FullSFA.FullSFA.Forms.frm_ProdPed;
import dranoNia.FullSFA.GerSFA.FPanel;

public class pnl_ExtProdPedConsLib extends FPanel {
    public frm_ProdPed prodPedForm;

    public pnl_ExtProdPedConsLib(Context ctx) { super(ctx); }

    public boolean isVisible() { return true; }
}
