/*
 * A tap in the filtered list switches the form to SelProd mode, marks the row as selected and
 * redraws it. It then opens the product by its id, passing index -1 rather than an order-line
 * position.
 */
package dranoNia.FullSFA.FullSFA.Forms;

// Listener: user selects a row in the filtered product list.
final class ProdListSelectionListener implements android.widget.AdapterView.OnItemClickListener {
    final frm_ProdPed form;

    ProdListSelectionListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView parent, android.view.View v, int position, long id) {
        this.form.mode = ProdPedMode.SelProd;
        this.form.prodListFilter.adapter.selectedPosition = position;
        this.form.prodListFilter.adapter.notifyDataSetChanged();
        this.form.selectProduct(-1, this.form.prodListFilter.getSelectedId());
    }
}
