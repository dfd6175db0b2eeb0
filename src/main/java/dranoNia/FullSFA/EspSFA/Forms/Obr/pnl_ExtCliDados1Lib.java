/*
 * An AbsoluteLayout panel holding a frm_CliDados reference. Its checks are constants: isReadOnly
 * always returns false, and accepts returns true for any ClientQuery, null included.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.FullSFA.Forms.frm_CliDados;
import dranoNia.FullSFA.data.ClientQuery;

public class pnl_ExtCliDados1Lib extends AbsoluteLayout {
    public frm_CliDados cliDadosForm;

    public pnl_ExtCliDados1Lib(Context ctx) { super(ctx); }

    public boolean isReadOnly() { return false; }

    public boolean accepts(ClientQuery query) { return true; }
}
