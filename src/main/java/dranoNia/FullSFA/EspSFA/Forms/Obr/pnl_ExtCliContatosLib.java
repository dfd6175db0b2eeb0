/*
 * An AbsoluteLayout panel that only holds a public frm_CliContatos reference and adds no
 * behaviour.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.FullSFA.Forms.frm_CliContatos;

public class pnl_ExtCliContatosLib extends AbsoluteLayout {
    public frm_CliContatos contatosForm;

    public pnl_ExtCliContatosLib(Context ctx) { super(ctx); }
}
