package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.tables.SystemParams;

final class DiscountSelectionListener implements AdapterView.OnItemSelectedListener
{
    final frm_FimPedido screen;
    
    DiscountSelectionListener(frm_FimPedido screen)
    {
        this.screen = screen;
    }
    
    /**
     * The discount is stored and applied only for user selections, and only when orderFlags[3] is
     * "S", the same flag that skips payment rules above.
     */
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id)
    {
        if (SystemParams.orderFlags[3].equals("S") &&
            (screen.discountCombo.isUserSelection()))
        {
            AppConfig.currentOrder.discountCode.set(screen.discountCombo.getSelectedValue());
            screen.applyDiscount();
        }
    }
    
    public final void onNothingSelected(AdapterView<?> parent) {}
}
