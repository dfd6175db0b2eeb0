/*
 * Runs when the user asks to start a new order for the client selected in the list. A chain of
 * checks runs in a fixed order: no unfinished order exists, a client is selected, the device clock
 * passes, sync and the optional client verification pass, and then the client's status, overdue
 * titles, pending orders and new-client rules are checked. Any failed check returns without
 * creating anything. Once all checks pass, it resets and fills the shared AppConfig.currentOrder
 * from company and client defaults and advances the stored order sequence. It then points
 * AppGlobals.currentPedido at the new id, optionally captures a GPS start point and opens the
 * order form.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Intent;
import android.view.View;

import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.RepClientTable;
import dranoNia.FullSFA.data.ClockGuard;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.Contact;
import dranoNia.FullSFA.data.GpsRecord;
import dranoNia.FullSFA.data.NroComuTable;
import dranoNia.FullSFA.data.NroPedAtuPrefs;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.PedidoPendenteTable;
import dranoNia.FullSFA.data.TitleTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

final class StartOrderClickListener implements View.OnClickListener {
	final frm_Pedido pedido;

    StartOrderClickListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

	public final void onClick(View view) {
		Pedido openOrder;
		// An order with an empty dthrfim is treated as unfinished; while one exists, no new order
		// can be started.
		if ((openOrder = new Pedido()).findFirst("dthrfim = ''")) {
			AppUtils.showWarning("Existe um pedido não finalizado:\n\nCliente: " + AppConfig.currentClient.getDescriptionById(openOrder.clientId.getValue()) + "\n\nPedido: " + openOrder.orderNumber.getValue() + "\n\nFinalize esse pedido antes de incluir ou alterar outros pedidos.", "Atenção", frm_Pedido.context);
		} else if (frm_Pedido.clientList.adapter.selectedPosition == -1) {
			ErrorDialogs.showError("Selecione o cliente!", "Atenção", frm_Pedido.context);
		} else {
			// The selected row key becomes the current client id, and every later check reads from
			// currentClient.
			AppConfig.currentClient.idField.setValue(frm_Pedido.clientList.getSelectedKey());
			// set by the clock check when the communication screen must be opened
			boolean[] openComunica = {false};
			// When the clock check fails, the communication screen opens only if the check asked
			// for it; otherwise the click simply ends.
			if (!ClockGuard.checkClock(frm_Pedido.context, openComunica)) {
				if (openComunica[0]) {
					Intent comunicaIntent = new Intent(frm_Pedido.context, frm_Comunica.class);
					this.pedido.startActivity(comunicaIntent);
					this.pedido.finish();
				}
			} else if (this.pedido.checkSyncValidity() && (!this.pedido.showDialogs || frm_Pedido.checkClientVerification(this.pedido))) {
				if (AplConfig.avisAnivCont.equals("S")) {
					new Contact();
					ArrayList birthdays = Contact.getBirthdayContacts(AppConfig.currentClient.idField.getValue());

	                // Each contact returned gets its own birthday message; these never stop the
	                // flow.
	                for (int index = 0; index < birthdays.size(); ++index) {
	                    (new ModalDialogHelper()).showMessage((String) birthdays.get(index) + " faz aniversário hoje!", "Aniversário", frm_Pedido.context);
	                }
	            }

	            // Status "A" lets the user choose to continue, status "B" always stops, and any
	            // other status passes.
	            if (AppConfig.currentClient.status.getValue().equals("A")) {
	                if (!(new ModalDialogHelper()).showConfirm("Cliente Bloqueado. Deseja continuar?", "Atenção", "Sim", "Não", frm_Pedido.context)) {
	                    return;
	                }
	            } else if (AppConfig.currentClient.status.getValue().equals("B")) {
	                AppUtils.showWarning("Cliente Bloqueado.", "Atenção", frm_Pedido.context);
	                return;
	            }

	            // If the extension panel rejects the client, nothing further happens.
	            if (this.pedido.extPanel.accepts(AppConfig.currentClient.idField.getValue())) {
	                // overdueRule is read as mode;number and needs at least one ';', otherwise
	                // index 1 throws. For example, "A;5" passes 5 to totalOverdue and selects the
	                // confirm mode.
	                if ((new TitleTable()).totalOverdue(AppConfig.currentClient.idField.getValue(), AppUtils.parseIntSafe(AplConfig.overdueRule.split(";", -1)[1])) > 0.0D) {
	                    // Mode "A" asks for confirmation, "S" demands a password and "N" lets the
	                    // order proceed. Any other mode only shows the total and stops.
	                    if (AplConfig.overdueRule.split(";", -1)[0].equals("A")) {
	                        if (!(new ModalDialogHelper()).showConfirm("O cliente possui títulos vencidos:" + AppUtils.formatDouble((new TitleTable()).totalOverdue(AppConfig.currentClient.idField.getValue(), AppUtils.parseIntSafe(AplConfig.overdueRule.split(";", -1)[1])), "C") + ". Deseja continuar?", "Atenção", "Sim", "Não", frm_Pedido.context)) {
	                            return;
	                        }
	                    } else if (AplConfig.overdueRule.split(";", -1)[0].equals("S")) {
	                        String password = (new ModalDialogHelper()).askText("Atenção", "O cliente possui títulos vencidos:" + AppUtils.formatDouble((new TitleTable()).totalOverdue(AppConfig.currentClient.idField.getValue(), AppUtils.parseIntSafe(AplConfig.overdueRule.split(";", -1)[1])), "C") + ". Informe a senha para liberação, Rep. " + AppConfig.repCode + ", cliente " + AppConfig.currentClient.codeField.getValue() + " :", frm_Pedido.context);
	                        // The typed text must equal the checksum built from the rep code and
	                        // the client code; anything else stops the order.
	                        if (!password.equals((new ClockGuard()).buildChecksum("2", AppConfig.repCode, AppConfig.currentClient.codeField.getValue()))) {
	                            AppUtils.showWarning("Senha inválida.", "Atenção", frm_Pedido.context);
	                            return;
	                        }
	                    } else if (!AplConfig.overdueRule.split(";", -1)[0].equals("N")) {
	                        AppUtils.showWarning("O cliente possui títulos vencidos:" + AppUtils.formatDouble((new TitleTable()).totalOverdue(AppConfig.currentClient.idField.getValue(), AppUtils.parseIntSafe(AplConfig.overdueRule.split(";", -1)[1])), "C") + ".", "Atenção", frm_Pedido.context);
	                        return;
	                    }
	                }

	                // Pending orders are checked only under rule "A" or "B", and only when this
	                // client is not the one whose pending orders were last accepted for viewing.
	                if ((AplConfig.pendingRules[1].equals("A") || AplConfig.pendingRules[1].equals("B")) && !this.pedido.lastPendingClient.equals(AppConfig.currentClient.idField.getValue())) {
	                    double pendingTotal = (new PedidoPendenteTable()).pendingBalance(AppConfig.currentClient.idField.getValue());
	                    boolean showPending = false;
	                    if (pendingTotal > 0.0D) {
	                        // Under "A", answering yes records the client in lastPendingClient so
	                        // the next click for the same client skips this block. Answering no
	                        // continues to the new order.
	                        if (AplConfig.pendingRules[1].equals("A")) {
	                            if ((new ModalDialogHelper()).showConfirm("O cliente possui pedidos pendentes: " + AppUtils.formatDouble(pendingTotal, "C") + ". Deseja visualizá-los?", "Atenção", "Sim", "Não", frm_Pedido.context)) {
	                                this.pedido.lastPendingClient = AppConfig.currentClient.idField.getValue();
	                                showPending = true;
	                            }
	                        } else if (AplConfig.pendingRules[1].equals("B")) {
	                            (new ModalDialogHelper()).showMessage("O cliente possui pedidos pendentes: " + AppUtils.formatDouble(pendingTotal, "C") + ".", "Atenção", frm_Pedido.context);
	                            showPending = true;
	                        }

	                        // Opening the pending-orders screen ends this click without creating
	                        // an order.
	                        if (showPending) {
	                            Intent pendingIntent = new Intent(this.pedido, frm_PedPendForms.class);
	                            pendingIntent.putExtra("form_call", "frm_Pedido.PedPend");
	                            pendingIntent.putExtra("clie_id", AppConfig.currentClient.idField.getValue());
	                            pendingIntent.putExtra("cliecampoexib", this.pedido.sortMode);
	                            this.pedido.startActivity(pendingIntent);
	                            return;
	                        }
	                    }
	                }

	                // For registration type "I", creation is refused while a TabelasGeral record
	                // exists or when permPedCliNovo is "N".
	                if (AppConfig.currentClient.registrationType.getValue().equals("I")) {
	                    if ((new NroComuTable()).exists("TabelasGeral", "")) {
	                        AppUtils.showWarning("Ação proibida.Efetue o processo de comunicação!", "Atenção", frm_Pedido.context);
	                        return;
	                    }

	                    if (AplConfig.permPedCliNovo.equals("N")) {
	                        AppUtils.showWarning("Não é permitido cadastrar pedidos para cliente novo pelo PDA.", "Atenção", frm_Pedido.context);
	                        return;
	                    }
	                }

	                // Non-blank client notes are shown trimmed before the order is built.
	                if (!AppConfig.currentClient.notes.getValue().trim().equals("")) {
	                    (new ModalDialogHelper()).showMessage(AppConfig.currentClient.notes.getValue().trim(), "Observação do cliente", frm_Pedido.context);
	                }

	                Pedido order = AppConfig.currentOrder;
	                String clientId = AppConfig.currentClient.idField.getValue();
	                // next local order id from the stored sequence
	                String sequence = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(order.tableName + "_Seq")) + 1);
	                AppConfig.parametros.setValor(order.tableName + "_Seq", sequence);
	                order.pedidoId.setValue("N" + sequence);
	                new NroPedAtuPrefs();
	                // The order number is the current stored number plus one; it is not saved back
	                // here.
	                order.orderNumber.setValue(AppUtils.intToString(AppUtils.parseIntSafe(NroPedAtuPrefs.getNroPedAtu()) + 1));
	                order.companyId.setValue(AppConfig.companyCode);
	                order.guid.setValue(UUID.randomUUID().toString());
	                // With the flag on, the rep is taken from a link for this client and the
	                // current rep, then from any link for the client, and falls back to the
	                // current rep.
	                if (AppConfig.flagEnabled) {
	                    RepClientTable clientRep = new RepClientTable();
	                    if (clientRep.findFirst("clie_id = '" + clientId + "' and rep_id = '" + AppConfig.repId + "'")) {
	                        order.repId.setValue(clientRep.repId.getValue());
	                    } else if (clientRep.findFirst("clie_id = '" + clientId + "'")) {
	                        order.repId.setValue(clientRep.repId.getValue());
	                    } else {
	                        order.repId.setValue(AppConfig.repId);
	                    }
	                } else {
	                    order.repId.setValue(AppConfig.repId);
	                }

	                order.modified = true;
	                order.clientId.setValue(clientId);
	                // currentOrder is a shared object reused across orders, so these fields are
	                // blanked before defaults are applied to avoid leftovers from the previous
	                // order.
	                order.branchId.setValue("");
	                order.priceListId.setValue("");
	                order.purchaseOrder.setValue("");
	                Company company;
	                // Company defaults for order type, freight and branch apply only when the
	                // company record is found.
	                if ((company = new Company()).loadByKey(AppConfig.companyCode)) {
	                    order.orderTypeId.setValue(company.defaultOrderType.getValue());
	                    order.freightType.setValue(company.defaultFreightType.getValue());
	                    order.branchId.setValue(company.defaultBranchId.getValue());
	                }

	                ClientQuery clientQuery;
	                if ((clientQuery = new ClientQuery()).loadByKey(clientId)) {
	                    // A client whose registration type is "I" is marked as new ("S").
	                    order.newClient.setValue(clientQuery.registrationType.getValue().equals("I") ? "S" : "N");
	                    order.paymentConditionCode.setValue(clientQuery.paymentConditionId.getValue());
	                    // The client's own price list wins; otherwise the company default is used
	                    // if the company was found, else it stays blank.
	                    if (!clientQuery.priceListId.getValue().equals("")) {
	                        order.priceListId.setValue(clientQuery.priceListId.getValue());
	                    } else if (company.found) {
	                        order.priceListId.setValue(company.defaultPriceListId.getValue());
	                    }

	                    order.formPagto.setValue(clientQuery.paymentMethodId.getValue());
	                    order.carrierId.setValue(clientQuery.carrierId.getValue());
	                }

	                order.discount.setValue(0.0D);
	                order.surcharge.setValue(0.0D);
	                order.total.setValue(0.0D);
	                order.stockCheck.setValue("S");
	                order.notes.setValue("");
	                order.date.setValue(new Date());
	                order.deliveryDate.setValue("");
	                order.signatureId.setValue("");
	                order.freightValue.setValue(0.0D);
	                // The second field of exibSelEnvPed sets flagSend, so the setting needs at least
	                // one ';'.
	                if (AplConfig.exibSelEnvPed.split(";", -1)[1].equals("S")) {
	                    order.sendStatus.setValue("S");
	                } else {
	                    order.sendStatus.setValue("N");
	                }

	                order.invoiceNotes.setValue("");
	                // Items, item codes and the refresh flag are reset so the order form starts
	                // empty.
	                order.items.clear();
	                order.forceRefresh = true;
	                order.codigosItens = new String[0];
	                // The title embeds the local id, e.g. "Ped (Id:N42)".
	                order.titulo = "Ped (Id:" + order.pedidoId.getValue() + ")";
	                AddressTable addresses;
	                (addresses = new AddressTable()).openWhereMoveFirst("clie_id = '" + order.clientId.getValue() + "'");
	                if (addresses.found) {
	                    order.clientUf = addresses.ufId.readColumn();
	                }

	                addresses.closeCursor();
	                // The extension order is pointed at the new order id before it is loaded.
	                AppGlobals.currentPedido.pedIdField.setValue(AppConfig.currentOrder.pedidoId.getValue());
	                AppGlobals.currentPedido.loadByKeyValues();
	                // When the first GPS flag is "S", an empty location id stops the order before
	                // the form opens.
	                if (AplConfig.gpsFlags[0].equals("S")) {
	                    AppConfig.currentOrder.gpsStartId.setValue((new GpsRecord()).acquireLocationId("", frm_Pedido.context));
	                    if (AppConfig.currentOrder.gpsStartId.getValue().equals("")) {
	                        return;
	                    }
	                }

	                AppGlobals.currentPedido.items.clear();
	                // The order form is started with form_call "frm_Pedido.Novo", after the
	                // extension order's items have been cleared.
	                Intent orderIntent = new Intent(frm_Pedido.context, frm_PedForms.class);
	                orderIntent.putExtra("form_call", "frm_Pedido.Novo");
	                frm_Pedido.context.startActivity(orderIntent);
	            }
			}
        }
    }
}
