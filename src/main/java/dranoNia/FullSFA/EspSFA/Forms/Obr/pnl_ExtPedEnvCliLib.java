/*
 * An FPanel subclass that only holds a public PedEnvContentForm reference and adds no behaviour.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;

import dranoNia.FullSFA.FullSFA.Forms.PedEnvContentForm;
import dranoNia.FullSFA.GerSFA.FPanel;

public class pnl_ExtPedEnvCliLib extends FPanel {
    public PedEnvContentForm pedEnvCliForm;

    public pnl_ExtPedEnvCliLib(Context ctx) { super(ctx); }
}
