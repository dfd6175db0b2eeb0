/*
 * Handles the detail page's items button by hiding the detail layout and making the already filled
 * items layout visible and the form's content.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ItensButtonClickListener implements View.OnClickListener {
    final NotaFiscalView owner;
    ItensButtonClickListener(NotaFiscalView notaFiscalView) { owner = notaFiscalView; }

    // Selecting the invoice items button
    @Override
    public final void onClick(View v) {
        owner.detailLayout.setVisibility(View.INVISIBLE);
        owner.itemsLayout.setVisibility(View.VISIBLE);
        frm_NotFisForms.currentForm.setContentView(owner.itemsLayout);
    }
}
