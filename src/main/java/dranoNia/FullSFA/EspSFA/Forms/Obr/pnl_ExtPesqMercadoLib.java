/*
 * An FPanel subclass that only holds a public frm_PesqConc reference and adds no behaviour.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;

import dranoNia.FullSFA.FullSFA.Forms.frm_PesqConc;
import dranoNia.FullSFA.GerSFA.FPanel;

public class pnl_ExtPesqMercadoLib extends FPanel {
    public frm_PesqConc pesqMercadoForm;

    public pnl_ExtPesqMercadoLib(Context ctx) { super(ctx); }
}
