/*
 * Reverses HidePanelClickListener on the order product form by showing the totals rows panel,
 * hiding the totals panel, making the rows panel the content view and clearing the menu.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ShowPanelClickListener implements View.OnClickListener {
    final frm_ProdPed form;

    ShowPanelClickListener(frm_ProdPed pedido) {
        this.form = pedido;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.form.totalsRowsPanel.setVisibility(View.VISIBLE);
        this.form.totalsPanel.setVisibility(View.INVISIBLE);
        frm_PedForms.instance.setContentView(frm_PedForms.prodForm.totalsRowsPanel);
        frm_PedForms.clearMenu();
    }
}
