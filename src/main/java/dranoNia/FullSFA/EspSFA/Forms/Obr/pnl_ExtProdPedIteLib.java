/*
 * An FPanel subclass holding a frm_ProdPed reference. onTextChanged, refresh and clear have empty
 * bodies. isVisible, accepts (for any action and message), arrangeFields and isAvailable all
 * return true without reading fields or arguments.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;

import dranoNia.FullSFA.FullSFA.Forms.frm_ProdPed;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;

public class pnl_ExtProdPedIteLib extends FPanel {
    public frm_ProdPed prodPedForm;

    public pnl_ExtProdPedIteLib(Context ctx) { super(ctx); }

    public void onTextChanged(FTextBox tb) {}

    public boolean isVisible() { return true; }

    public boolean accepts(int action, String message) { return true; }

    public boolean arrangeFields() { return true; }

    public boolean isAvailable() { return true; }

    public void refresh() {}

    public void clear() {}
}
