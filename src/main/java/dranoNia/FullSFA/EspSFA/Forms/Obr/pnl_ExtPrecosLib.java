/*
 * An AbsoluteLayout panel holding a frm_Precos reference. isReadOnly always returns false, and
 * accepts returns true for any string, null included.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.FullSFA.Forms.frm_Precos;

public class pnl_ExtPrecosLib extends AbsoluteLayout {
    public frm_Precos precosForm;

    public pnl_ExtPrecosLib(Context ctx) { super(ctx); }

    public boolean isReadOnly() { return false; }

    public boolean accepts(String value) { return true; }
}
