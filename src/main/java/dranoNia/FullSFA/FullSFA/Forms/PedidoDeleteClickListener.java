/*
 * Handles the delete button of the order screen. After the same client-then-order checks as the
 * query button, it only opens a confirmation dialog and hands the form's permissionDialogListener
 * to its Sim button.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;

final class PedidoDeleteClickListener implements View.OnClickListener {
    final frm_Pedido form;

    PedidoDeleteClickListener(frm_Pedido form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        if (!frm_Pedido.clientList.hasSelection()) {
            AppUtils.showWarning("Selecione o cliente!", "Atenção", frm_Pedido.context);
        } else {
            AppConfig.currentClient.idField.setValue(frm_Pedido.clientList.getSelectedKey());
            if (!frm_Pedido.orderList.hasSelection()) {
                AppUtils.showWarning("Selecione o pedido do cliente na caixa ao lado.", "Atenção", frm_Pedido.context);
            } else {
                // Unlike the query button, the order id is not copied into AppConfig.currentOrder
                // before this dialog opens.
                AppUtils.showConfirm("Confirma a exclusão deste Pedido?", "Atenção", "Sim", this.form.permissionDialogListener, "Não", frm_Pedido.context);
            }
        }
    }
}
