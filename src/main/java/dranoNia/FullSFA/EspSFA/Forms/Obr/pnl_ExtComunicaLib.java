package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;

import dranoNia.FullSFA.GerSFA.FPanel;

public class pnl_ExtComunicaLib extends FPanel {
    public pnl_ExtComunicaLib(Context ctx) { super(ctx); }

    /**
     * Reports writable and visible unconditionally; no state is consulted.
     */
    public boolean isReadOnly() { return false; }
    public boolean isVisible() { return true; }

    /**
     * Called by the sync thread before each validation step; does nothing here.
     */
    public void refresh() {}
}
