package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;

final class DiscountSelectionListener implements AdapterView.OnItemSelectedListener
{
    final frm_FimPedido screen;
    
    DiscountSelectionListener(frm_FimPedido screen)
    {
        this.screen = screen;
    }
    
    /**
     * The discount is stored and applied only for user selections, and only when formPgtoConfig[3] is
     * "S", the same flag that skips payment rules above.
     */
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id)
    {
        if (dranoNia.FullSFA.data.AplConfig.formPgtoConfig[3].equals("S") &&
            (screen.loadingFields))
        {
            AppConfig.currentOrder.formPagto.setValue(screen.formPgtoCombo.getSelectedValue());
            screen.updateCondPgto();
        }
    }
    
    public final void onNothingSelected(AdapterView<?> parent) {}
}
