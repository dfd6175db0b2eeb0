package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

/**
 * Listener de click que esconde o botão de recolher, mostra o de expandir e
 * deixa visíveis todas as linhas de pesquisa e de totais
 */
final class ShowResultsPanelClickListener implements View.OnClickListener {
    final frm_PedPend form;

    ShowResultsPanelClickListener(frm_PedPend form) {
        this.form = form;
    }

    /**
     * Buttons swap with INVISIBLE and keep their layout space; all four search and total rows are
     * shown again, the opposite of the collapsed view.
     */
    public final void onClick(View v) {
        form.collapseButton.setVisibility(View.INVISIBLE);
        form.expandButton.setVisibility(View.VISIBLE);

        form.pesPedRow.setVisibility(View.VISIBLE);
        form.pesFatRow.setVisibility(View.VISIBLE);
        form.totPedRow.setVisibility(View.VISIBLE);
        form.totFatRow.setVisibility(View.VISIBLE);
    }
}
