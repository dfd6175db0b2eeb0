/*
 * Handles the edit button of the order screen, passing a chain of gates before it opens
 * frm_PedForms in edit mode. It needs a selected client, a passing clock check, a valid sync state
 * from the form, a selected order and no other unfinished order. If the extension panel is
 * visible, it also applies the overdue-titles policy and refuses orders that have a communication
 * attempt, then loads the order into the shared AppConfig and AppGlobals records and starts the
 * edit screen. A failed clock check can instead send the user to frm_Comunica.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedidoLib;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClockGuard;
import dranoNia.FullSFA.data.NroComuTable;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.TitleTable;

import java.util.UUID;

final class PedidoEditClickListener implements View.OnClickListener {
    final frm_Pedido form;

    PedidoEditClickListener(frm_Pedido form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        if (!frm_Pedido.clientList.hasSelection()) {
            AppUtils.showWarning("Selecione o cliente!", "Atenção", frm_Pedido.context);
        } else {
            Intent intent;
            AppConfig.currentClient.idField.setValue(frm_Pedido.clientList.getSelectedKey());
            // set by the clock check when the user must be sent to the communication screen
            boolean[] goToComunica = new boolean[]{false};
            // When checkClock returns false, the only follow-up is the goToComunica branch at the
            // end; the one-element array is how checkClock hands back that second result.
            if (ClockGuard.checkClock(frm_Pedido.context, goToComunica)) {
                // A failed sync check ends the click with nothing further done in this method.
                if (form.checkSyncValidity()) {
                    if (!frm_Pedido.orderList.hasSelection()) {
                        AppUtils.showWarning("Selecione o pedido do cliente na caixa ao lado.", "Atenção", frm_Pedido.context);
                    } else {
                        Pedido pendingPedido = new Pedido();
                        // A match is another order with an empty dthrfim; its client and order
                        // number are read from pendingPedido to name it in the warning, and the
                        // edit stops. The selected order is excluded by id, so an unfinished
                        // selected order can still be reopened.
                        if (pendingPedido.findFirst("dthrfim = '' and id <> '" + frm_Pedido.orderList.getSelectedValue() + "'")) {
                            AppUtils.showWarning("Existe um pedido não finalizado:\n\nCliente: " + AppConfig.currentClient.getDescriptionById(pendingPedido.clientId.getValue()) + "\n\nPedido: " + pendingPedido.orderNumber.getValue() + "\n\nFinalize esse pedido antes de incluir ou alterar outros pedidos.", "Atenção", frm_Pedido.context);
                        } else {
                            AppConfig.currentOrder.pedidoId.setValue(frm_Pedido.orderList.getSelectedValue());
                            pnl_ExtPedidoLib extPanel = form.extPanel;
                            AppConfig.currentClient.idField.getValue();
                            AppConfig.currentOrder.pedidoId.getValue();
                            // Everything from the overdue policy to starting the edit screen sits
                            // inside this check, so with the panel hidden the click ends after the
                            // order id is stored.
                            if (extPanel.isVisible()) {
                                // overdueRule is read as "mode;days". For example, "A;30" gives
                                // mode "A" and 30 passed to totalOverdue. It must contain a ';',
                                // or index 1 is out of range. The policy only applies when the
                                // overdue total is above zero.
                                if (new TitleTable().totalOverdue(AppConfig.currentClient.idField.getValue(), AppUtils.parseIntSafe(AplConfig.overdueRule.split(";", -1)[1])) > 0.0) {
                                    // In mode A the edit goes on only if the user answers Sim in a
                                    // modal dialog that shows the overdue total formatted with
                                    // "C"; answering Não returns.
                                    if (AplConfig.overdueRule.split(";", -1)[0].equals("A")) {
                                        if (!new ModalDialogHelper().showConfirm("O cliente possui títulos vencidos:" + AppUtils.formatDouble(new TitleTable().totalOverdue(AppConfig.currentClient.idField.getValue(), AppUtils.parseIntSafe(AplConfig.overdueRule.split(";", -1)[1])), "C") + ". Deseja continuar?", "Atenção", "Sim", "Não", frm_Pedido.context)) {
                                            return;
                                        }
                                    } else if (AplConfig.overdueRule.split(";", -1)[0].equals("S")) {
                                        // In mode S the user must type a release password that
                                        // equals the checksum built from "2", the rep code and the
                                        // client code, or an invalid-password warning ends the
                                        // edit.
                                        String password = new ModalDialogHelper().askText("Atenção", "O cliente possui títulos vencidos:" + AppUtils.formatDouble(new TitleTable().totalOverdue(AppConfig.currentClient.idField.getValue(), AppUtils.parseIntSafe(AplConfig.overdueRule.split(";", -1)[1])), "C") + ". Informe a senha para liberação, Rep. " + AppConfig.repCode + ", cliente " + AppConfig.currentClient.codeField.getValue() + " :", frm_Pedido.context);
                                        new ClockGuard();
                                        if (!password.equals(ClockGuard.buildChecksum("2", AppConfig.repCode, AppConfig.currentClient.codeField.getValue()))) {
                                            AppUtils.showWarning("Senha inválida.", "Atenção", frm_Pedido.context);
                                            return;
                                        }
                                    } else if (!AplConfig.overdueRule.split(";", -1)[0].equals("N")) {
                                        AppUtils.showWarning("O cliente possui títulos vencidos:" + AppUtils.formatDouble(new TitleTable().totalOverdue(AppConfig.currentClient.idField.getValue(), AppUtils.parseIntSafe(AplConfig.overdueRule.split(";", -1)[1])), "C") + ".", "Atenção", frm_Pedido.context);
                                        return;
                                    }
                                }

                                // An entry for this order id under Apl_Pedidos in NroComuTable
                                // blocks editing with a warning.
                                if (new NroComuTable().exists("Apl_Pedidos", AppConfig.currentOrder.pedidoId.getValue())) {
                                    AppUtils.showWarning("Esse pedido possui tentativa de comunicação. Não pode ser alterado!", "Atenção", frm_Pedido.context);
                                } else {
                                    // The order is read before copyTo, because copyTo copies from
                                    // AppConfig.currentOrder into the current order and its item table.
                                    AppConfig.currentOrder.loadItems();
                                    // AppGlobals.currentPedido is keyed by the same order id and
                                    // loaded by its key values before copyTo, so the target record
                                    // refers to this order.
                                    AppGlobals.currentPedido.pedIdField.setValue(AppConfig.currentOrder.pedidoId.getValue());
                                    AppGlobals.currentPedido.loadByKeyValues();
                                    AppConfig.currentOrder.copyTo(AppGlobals.currentPedido, AppGlobals.currentPedItemTable);
                                    // An empty GUID gets a random UUID string on
                                    // AppConfig.currentOrder only, and this step runs after
                                    // copyTo.
                                    if (TextUtils.isEmpty(AppConfig.currentOrder.guid.getValue())) {
                                        RecordField guidField = AppConfig.currentOrder.guid;
                                        Pedido pedido = AppConfig.currentOrder;
                                        guidField.setValue(UUID.randomUUID().toString());
                                    }

                                    AppGlobals.currentPedido.isEditable();
                                    // Only form_call goes in the extras; the order reaches
                                    // frm_PedForms through the shared AppConfig and AppGlobals
                                    // records.
                                    intent = new Intent(frm_Pedido.context, frm_PedForms.class);
                                    intent.putExtra("form_call", "frm_Pedido.Alterar");
                                    frm_Pedido.context.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            } else if (goToComunica[0]) {
                // Only this path finishes the order screen after starting frm_Comunica, so that
                // screen is closed rather than left on the back stack.
                intent = new Intent(frm_Pedido.context, frm_Comunica.class);
                this.form.startActivity(intent);
                this.form.finish();
            }

        }
    }
}
