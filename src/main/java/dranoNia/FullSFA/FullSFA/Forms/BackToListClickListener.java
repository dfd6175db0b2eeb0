/*
 * Returns from the order-finishing screen to the product selection list. It hides the finish form,
 * shows the product form, puts its filter panel back as the activity content, rebuilds the product
 * menu and refreshes the list.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class BackToListClickListener implements View.OnClickListener
{
    final frm_FimPedido form;

    BackToListClickListener(frm_FimPedido pedido) {
        form = pedido;
    }

    @Override
    public final void onClick(View view) {
        frm_PedForms.finishForm.setVisibility(View.INVISIBLE);
        frm_PedForms.prodForm.setVisibility(View.VISIBLE);
        frm_PedForms.instance.setContentView(frm_PedForms.prodForm.filterPanel);
        frm_PedForms.setupSelProdMenu();
        frm_PedForms.prodForm.prodListFilter.adapter.notifyDataSetChanged();
    }
}
