/*
 * Text watcher on frm_FimPedido's surcharge field that, after each edit, stores the parsed value
 * as the current order's surcharge and recomputes the totals.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.text.Editable;
import android.text.TextWatcher;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;

final class PedidoTextWatcher implements TextWatcher
{
    final frm_FimPedido screen;
    
    PedidoTextWatcher(frm_FimPedido screen)
    {
        this.screen = screen;
    }
    
    public final void afterTextChanged(Editable s)
    {
        // While loadingFields is false, text changes neither update surcharge nor trigger a
        // recalculation of the order.
        if (screen.loadingFields)
        {
            // The whole field is re-read instead of the Editable passed in, and parsed with
            // AppUtils.parseDouble before updateTotals runs.
            AppConfig.currentOrder.surcharge.setValue(AppUtils.parseDouble(screen.acreField.getTextValue()));
            screen.updateTotals();
        }
    }
    
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
