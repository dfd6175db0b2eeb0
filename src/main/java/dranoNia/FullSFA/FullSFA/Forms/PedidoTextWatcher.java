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
        // While editingEnabled is false, text changes neither update adjustmentValue nor trigger a
        // recalculation of the order.
        if (screen.editingEnabled)
        {
            AppConfig.currentOrder.adjustmentValue.set(AppUtils.parseDouble(screen.adjustmentTextBox.getTextValue()));
            screen.recalculateOrder();
        }
    }
    
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
