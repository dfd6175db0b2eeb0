package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

/**
 * Listener de click que mostra o botão de recolher, esconde o de expandir e
 * deixa visível apenas a linha de total de pedidos
 */
final class ShowSearchPanelClickListener implements View.OnClickListener {
    final frm_PedPend form;

    ShowSearchPanelClickListener(frm_PedPend form) {
        this.form = form;
    }

    /**
     * Buttons use INVISIBLE and keep their layout space; rows use GONE and free theirs, leaving
     * only the order total row.
     */
    public final void onClick(View v) {
        form.collapseButton.setVisibility(View.VISIBLE);
        form.expandButton.setVisibility(View.INVISIBLE);

        form.pesPedRow.setVisibility(View.GONE);
        form.pesFatRow.setVisibility(View.GONE);
        form.totPedRow.setVisibility(View.VISIBLE);
        form.totFatRow.setVisibility(View.GONE);
    }
}
