package dranoNia.FullSFA.EspSFA.Forms.Obr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import dranoNia.FullSFA.FullSFA.Forms.NotaFiscalView;
import dranoNia.FullSFA.GerSFA.FPanel;

public class pnl_ExtNotFisLib extends FPanel {
    /**
     * notaFiscalForm stays null until a caller assigns it; there is no other state.
     */
    public NotaFiscalView notaFiscalForm;

    public pnl_ExtNotFisLib(Context ctx) { super(ctx); }

    /**
     * Called when a client row of frm_NotFis is tapped. An intent returned here is started instead
     * of the form's own action; null (the base panel) lets the form open that client's invoices.
     */
    public Intent callBeforeListItemClick(Activity activity, ArrayList rows, int position) { return null; }
}
