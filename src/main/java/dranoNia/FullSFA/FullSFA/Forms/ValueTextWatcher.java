package dranoNia.FullSFA.FullSFA.Forms;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the discount value in the order as the user types.
 */
final class ValueTextWatcher implements TextWatcher
{
    final frm_FimPedido form;

    ValueTextWatcher(frm_FimPedido pedido) {
        form = pedido;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Ignored while editingEnabled is false.
        if(form.editingEnabled) {
            double value = dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(form.discountValueEdit.getTextValue());
            // There is no range check here, unlike the percent field.
            dranoNia.FullSFA.data.AppConfig.currentOrder.discountValue.setValue(value);
            form.recalculateTotals();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
