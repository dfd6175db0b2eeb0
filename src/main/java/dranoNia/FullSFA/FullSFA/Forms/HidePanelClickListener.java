/*
 * Click handler for the order product form that hides the totals rows panel, shows the totals
 * panel, sets it as the activity's content and rebuilds the menu.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener {
    final frm_ProdPed form;

    HidePanelClickListener(frm_ProdPed pedido) {
        this.form = pedido;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.form.totalsRowsPanel.setVisibility(View.INVISIBLE);
        this.form.totalsPanel.setVisibility(View.VISIBLE);
        // The panel set as content comes from frm_PedForms.prodForm, not from the form held here.
        frm_PedForms.instance.setContentView(frm_PedForms.prodForm.totalsPanel);
        frm_PedForms.setupConsMenu();
    }
}
