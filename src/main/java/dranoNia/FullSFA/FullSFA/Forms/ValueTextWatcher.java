package dranoNia.FullSFA.FullSFA.Forms;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the freight value (the Vlr field beside Frete) in the order as the user types.
 */
final class ValueTextWatcher implements TextWatcher
{
    final frm_FimPedido form;

    ValueTextWatcher(frm_FimPedido pedido) {
        form = pedido;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Ignored while loadingFields is false.
        if(form.loadingFields) {
            double value = dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(form.vlrField.getTextValue());
            // There is no range check here, unlike the percent field.
            dranoNia.FullSFA.data.AppConfig.currentOrder.freightValue.setValue(value);
            form.updateTotals();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
