/*
 * Copies the discount percentage typed on the order-finishing form into the shared current order
 * and recalculates the form's totals.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.text.Editable;
import android.text.TextWatcher;

final class DiscountPercentWatcher implements TextWatcher
{
    final frm_FimPedido form;

    DiscountPercentWatcher(frm_FimPedido pedido) {
        form = pedido;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // While loadingFields is false, text changes never reach the order.
        if(form.loadingFields) {
            double percent = dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(form.descField.getTextValue());
            // Values outside 0 to 100 are ignored, so the order keeps its last accepted discount;
            // typing 150, for example, changes nothing and skips the totals update.
            if(percent >= 0 && percent <= 100) {
                dranoNia.FullSFA.data.AppConfig.currentOrder.discount.setValue(percent);
                form.updateTotals();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
