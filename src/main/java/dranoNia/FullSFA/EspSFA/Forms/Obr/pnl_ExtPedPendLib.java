package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;

import dranoNia.FullSFA.FullSFA.Forms.PendingOrderView;
import dranoNia.FullSFA.GerSFA.FPanel;

public class pnl_ExtPedPendLib extends FPanel {
    /**
     * pedPendForm stays null until a caller assigns it; there is no other state.
     */
    public PendingOrderView pedPendForm;

    public pnl_ExtPedPendLib(Context ctx) { super(ctx); }

    /** Called after the pending-order list loads; the default panel does nothing. */
    public void setFlagFocus(boolean focus) { }
}
