/*
 * Saves the reason picked in frm_NaoAtend as the client's single not-served record: it updates the
 * existing record or inserts a new one with the obsText notes and the current time. The current
 * client's visit result is then set to "M", the frm_Pedido selection refreshed and the screen
 * closed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import java.util.Date;

final class SaveReasonClickListener implements View.OnClickListener {
    final frm_NaoAtend screen;

    SaveReasonClickListener(frm_NaoAtend screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // -1 means ReasonSelectClickListener has not recorded a selection yet.
        if (screen.listView.listAdapter.selectedPosition == -1) {
            dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Selecione o motivo.", "Atenção", screen.context);
        } else {
            String motivoId = ((dranoNia.FullSFA.GerSFA.TextRow) screen.listView.sortableItems.get(screen.listView.listAdapter.selectedPosition)).tag.toString();
            dranoNia.FullSFA.data.NotServedTable NotServedTable = new dranoNia.FullSFA.data.NotServedTable();
            // The cursor is released at once. The found flag tells whether the client already has
            // a record, and the update path relies on the record loaded by this call.
            NotServedTable.openWhereLoad("clie_id = '" + screen.clientId + "'");
            NotServedTable.releaseCursor();
            if (NotServedTable.found) {
                NotServedTable.notes.setValue(screen.obsText.getTextValue());
                NotServedTable.motiveId.setValue(motivoId);
                NotServedTable.dateTime.setValue(new Date());
                NotServedTable.updateCurrent();
            } else {
                // when a location is required, give up if none could be recorded
                if (dranoNia.FullSFA.data.AplConfig.gpsFlags[0].equals("S")) {
                    dranoNia.FullSFA.data.GpsRecord GpsRecord = new dranoNia.FullSFA.data.GpsRecord();
                    NotServedTable.gpsId.setValue(GpsRecord.acquireLocationId("", screen.context));
                    // With no location id, nothing is saved, no visit is recorded and the screen
                    // stays open.
                    if (NotServedTable.gpsId.getValue().equals("")) return;
                }
                NotServedTable.id.setValue(NotServedTable.nextCode());
                NotServedTable.clientId.setValue(screen.clientId);
                NotServedTable.dateTime.setValue(new Date());
                NotServedTable.notes.setValue(screen.obsText.getTextValue());
                NotServedTable.motiveId.setValue(motivoId);
                NotServedTable.insertCurrent();
            }
            // Both the update and the insert path record the visit with result "M".
            new dranoNia.FullSFA.data.ClientVisit().saveVisitWithResult(dranoNia.FullSFA.data.AppConfig.currentClient.idField.getValue(), new Date(), "M");
            frm_Pedido.refreshSelection();
            screen.finish();
        }
    }
}
