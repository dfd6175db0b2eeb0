/*
 * An FPanel subclass that adds nothing beyond its constructor.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;

import dranoNia.FullSFA.GerSFA.FPanel;

public class pnl_ExtEmailLib extends FPanel {
    public pnl_ExtEmailLib(Context ctx) { super(ctx); }
}
