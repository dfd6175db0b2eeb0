/*
 * An AbsoluteLayout panel holding a frm_ConfigPed reference. refresh does nothing and isVisible
 * always returns true, so neither depends on state.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.FullSFA.Forms.frm_ConfigPed;

public class pnl_ExtConfigPedLib extends AbsoluteLayout {
    public frm_ConfigPed configPedForm;

    public pnl_ExtConfigPedLib(Context ctx) { super(ctx); }

    public void refresh() {}

    public boolean isVisible() { return true; }
}
