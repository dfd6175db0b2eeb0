package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.content.Context;

import dranoNia.FullSFA.FullSFA.Forms.NotaFiscalView;
import dranoNia.FullSFA.GerSFA.FPanel;

public class pnl_ExtNotFisLib extends FPanel {
    /**
     * notaFiscalForm stays null until a caller assigns it; there is no other state.
     */
    public NotaFiscalView notaFiscalForm;

    public pnl_ExtNotFisLib(Context ctx) { super(ctx); }
}
