/*
 * Handles the query button of the order screen. It checks that a client is selected and then that
 * an order is selected, warning and stopping at the first one missing. It stores both ids in the
 * shared AppConfig client and order records. It then opens frm_PedNEnvForms with the order id and
 * the form's sort mode as extras.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Intent;
import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;

final class PedidoConsultaClickListener implements View.OnClickListener {
    final frm_Pedido form;

    PedidoConsultaClickListener(frm_Pedido form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        if (!frm_Pedido.clientList.hasSelection()) {
            AppUtils.showWarning("Selecione o cliente!", "Atenção", frm_Pedido.context);
        } else {
            // The client id is stored before the order check, so it stays set even when the order
            // warning stops the flow.
            AppConfig.currentClient.idField.setValue(frm_Pedido.clientList.getSelectedKey());
            if (!frm_Pedido.orderList.hasSelection()) {
                AppUtils.showWarning("Selecione o pedido do cliente na caixa ao lado.", "Atenção", frm_Pedido.context);
            } else {
                AppConfig.currentOrder.pedidoId.setValue(frm_Pedido.orderList.getSelectedValue());
                Intent intent = new Intent(frm_Pedido.context, frm_PedNEnvForms.class);
                intent.putExtra("form_call", "frm_Pedido.Consulta");
                // The id is read back from AppConfig.currentOrder, so the extra matches the id the
                // next screen finds in the shared record.
                intent.putExtra("ped_id", AppConfig.currentOrder.pedidoId.getValue());
                intent.putExtra("cliecampoexib", form.sortMode);
                frm_Pedido.context.startActivity(intent);
            }
        }
    }
}
