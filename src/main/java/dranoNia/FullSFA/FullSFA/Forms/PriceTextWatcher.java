/*
 * Recomputes derived prices whenever the price input changes, and only afterTextChanged does any
 * work. When the sixth item flag is "S" it fills the unit price as the price divided by the
 * package quantity, and when the form uses commercial quantity it fills the commercial price as
 * the factor times the price.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.text.Editable;
import android.text.TextWatcher;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AplConfig;

final class PriceTextWatcher implements TextWatcher {
    final frm_ProdPed form;

    PriceTextWatcher(frm_ProdPed pedido) {
        this.form = pedido;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        // The length check keeps pedItemFlags[5] from being read when fewer than six flags are
        // set.
        if (AplConfig.pedItemFlags.length >= 6 && AplConfig.pedItemFlags[5].equals("S")) {
            double roundedPeso = AppUtils.parseDouble(this.form.qtdEmbValue.readText());
            // A zero quantity would divide by zero, so the unit price is cleared instead.
            if (roundedPeso != 0.0d) {
                // For example, a price of 12.50 with quantity 3 gives 4.1666…, which is rounded to
                // 4.17 before formatting.
                double roundedPeso2 = AppUtils.roundDecimal(AppUtils.parseDouble(this.form.priceInput.getTextValue()) / roundedPeso, 2);
                this.form.preUniValue.setText(AppUtils.formatNumber(roundedPeso2));
            } else {
                this.form.preUniValue.setText("");
            }
        }
        if (this.form.usesCommercialQty) {
            double currentBonus = AppUtils.parseDouble(this.form.fatorValue.readText());
            // The product is rounded to four places and shown with the "0.000" pattern, so factor
            // 6 and price 1.5 give 9.0, shown as 9.000.
            this.form.precoCValue.setText(AppUtils.formatDouble(AppUtils.roundDecimal(currentBonus * AppUtils.parseDouble(this.form.priceInput.getTextValue()), 4), "0.000"));
        }
    }
}
