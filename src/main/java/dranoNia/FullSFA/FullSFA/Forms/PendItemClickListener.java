package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;

import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.data.AppConfig;

/**
 * Listener do click nos itens da tabela de pedidos pendentes. Ao clique em um
 * item, esconde o formulário e repassa o item selecionado, os filtros e o
 * período ao controlador
 */
final class PendItemClickListener implements AdapterView.OnItemClickListener {
    final frm_PedPend form;

    PendItemClickListener(frm_PedPend form) {
        this.form = form;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long rid) {
        String itemKey = ((ColoredRow) form.pedidosList.sortItems.get(position)).tag.toString();
        // Both dates go to the controller as text in yyyy-MM-dd form, read from the pickers at
        // click time.
        String startDate = (new SimpleDateFormat("yyyy-MM-dd")).format(form.startDateBtn.getDate());
        String endDate = (new SimpleDateFormat("yyyy-MM-dd")).format(form.endDateBtn.getDate());
        String repName = (AppConfig.flagEnabled && form.repCombo.hasSelection() && !form.repCombo.getSelectedValue().equals("TODOS")) ? form.repCombo.getSelectedValue() : "";
        String situacao = form.situacaoCombo.hasSelection() ? form.situacaoCombo.getSelectedValue() : "";
        // The form is hidden before the controller opens the order.
        form.setVisibility(View.INVISIBLE);
        frm_PedPendForms.controller.show(itemKey, repName, situacao, startDate, endDate);
        frm_PedPendForms.instance.setOrderMenuVisible(false);
    }
}
