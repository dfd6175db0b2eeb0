/*
 * When the confirm dialog returns true, deletes every not-served record for the screen's client,
 * rewrites the current client's visit result, refreshes the frm_Pedido selection and closes the
 * screen. Declining leaves everything unchanged.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import java.util.Date;

final class DeleteReasonClickListener implements View.OnClickListener {
    final frm_NaoAtend screen;

    DeleteReasonClickListener(frm_NaoAtend screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        if (new dranoNia.FullSFA.GerSFA.ModalDialogHelper().showConfirm("Confirma a exclusão?", "Atenção", "Sim", "Não", screen)) {
            new dranoNia.FullSFA.data.NotServedTable().deleteWhere("clie_id = '" + screen.clientId + "'");
            // The result is "P" when Pedido finds an order for the client, otherwise an empty
            // code.
            new dranoNia.FullSFA.data.ClientVisit().saveVisitWithResult(dranoNia.FullSFA.data.AppConfig.currentClient.idField.getValue(), new Date(), new dranoNia.FullSFA.data.Pedido().existsByClient(dranoNia.FullSFA.data.AppConfig.currentClient.idField.getValue()) ? "P" : "");
            frm_Pedido.refreshSelection();
            screen.finish();
        }
    }
}
