/*
 * An AbsoluteLayout panel that only holds a public frm_CliEnderecos reference and adds no
 * behaviour.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.FullSFA.Forms.frm_CliEnderecos;

public class pnl_ExtCliEnderecosLib extends AbsoluteLayout {
    public frm_CliEnderecos enderecosForm;

    public pnl_ExtCliEnderecosLib(Context ctx) { super(ctx); }
}
