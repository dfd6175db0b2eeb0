/*
 * Saves the checked state of frm_NaoAtendN's reason list for one client. Checked reasons are
 * updated or inserted as not-served records, and unchecked ones that exist are deleted. A first
 * pass refuses the whole save if any listed reason already has a communication record. After the
 * writes, the visit result is rewritten according to whether anything was saved or only deleted,
 * and the screen closes.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import java.util.Date;

final class SaveCheckedReasonsClickListener implements View.OnClickListener {
    final frm_NaoAtendN screen;

    SaveCheckedReasonsClickListener(frm_NaoAtendN screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // One table object serves all lookups and writes. findFirst positions it on the matching
        // record, which updateCurrent then changes.
        dranoNia.FullSFA.data.NotServedTable NotServedTable = new dranoNia.FullSFA.data.NotServedTable();
        new dranoNia.FullSFA.data.NroComuTable();
        // a record that already had a communication attempt may not be changed; OrderSync notes each
        // sent record in apl_nrocomu under its table name and id
        for (int index2 = 0; index2 < screen.listView.items.size(); index2 ++) {
            // The query binds the table name, client and reason tag as parameters. It runs for
            // every row, checked or not, before any write, so a blocked reason stops the save with
            // nothing changed.
            if (android.database.DatabaseUtils.longForQuery(dranoNia.FullSFA.GerSFA.AppDatabase.database, "select count(*) from apl_nrocomu c, apl_naoatend n where c.tabela = ? and c.reg_id = n.id and n.clie_id = ? and n.motivo_id = ?",
                    new String[] { NotServedTable.tableName, screen.clientId, ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(index2)).tag.toString() }) > 0) {
                dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Não atendimento possui tentativa de comunicação. Não pode ser alterado!", "Atenção", screen.context);
                return;
            }
        }
        // These flags pick the visit result written after the loop.
        boolean hasSaves = false;
        boolean hasDeletions = false;
        for (int index2 = 0; index2 < screen.listView.items.size(); index2 ++) {
            // A row counts as checked when image 0 is btn_check_on, the drawable that
            // ToggleCheckItemClickListener sets.
            if (((Integer) ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(index2)).images.get(0)).equals(dranoNia.FullSFA.DrawableResIds.btn_check_on)) {
                if (NotServedTable.findFirst("clie_id = '" + screen.clientId + "' and motivo_id = '" + ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(index2)).tag.toString() + "'")) {
                    // Item 2 of the row's texts holds the notes stored with the reason.
                    NotServedTable.notes.setValue((String) ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(index2)).texts.get(2));
                    NotServedTable.updateCurrent();
                    hasSaves = true;
                } else {
                    // when a location is required, give up if none could be recorded
                    if (dranoNia.FullSFA.data.AplConfig.gpsFlags[0].equals("S")) {
                        dranoNia.FullSFA.data.GpsRecord GpsRecord = new dranoNia.FullSFA.data.GpsRecord();
                        NotServedTable.gpsId.setValue(GpsRecord.acquireLocationId("", screen.context));
                        // Returning here keeps any records already written for earlier rows, but
                        // skips the visit update and leaves the screen open.
                        if (NotServedTable.gpsId.getValue().equals("")) return;
                    }
                    // nextCode supplies the id for the new record.
                    NotServedTable.id.setValue(NotServedTable.nextCode());
                    NotServedTable.clientId.setValue(screen.clientId);
                    NotServedTable.dateTime.setValue(new Date());
                    NotServedTable.motiveId.setValue(((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(index2)).tag.toString());
                    NotServedTable.notes.setValue((String) ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(index2)).texts.get(2));
                    NotServedTable.insertCurrent();
                    hasSaves = true;
                }
            } else {
                // Unchecked reasons with no saved record are left alone, so they set neither flag.
                if (NotServedTable.findFirst("clie_id = '" + screen.clientId + "' and motivo_id = '" + ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(index2)).tag.toString() + "'")) {
                    NotServedTable.deleteWhere("clie_id = '" + screen.clientId + "' and motivo_id = '" + ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(index2)).tag.toString() + "'");
                    hasDeletions = true;
                }
            }
        }
        // Saves take precedence over deletions. For example, one reason newly checked and another
        // unchecked still records "M".
        if (hasSaves) {
            new dranoNia.FullSFA.data.ClientVisit().saveVisitWithResult(dranoNia.FullSFA.data.AppConfig.currentClient.idField.getValue(), new Date(), "M");
            frm_Pedido.refreshSelection();
            new dranoNia.FullSFA.GerSFA.ModalDialogHelper().showMessage("Motivo(s) salvo(s) com sucesso!", "Atenção", screen.context);
        } else if (hasDeletions) {
            // With only deletions, the result is "P" if the client has an order, otherwise an
            // empty code, as in DeleteReasonClickListener.
            new dranoNia.FullSFA.data.ClientVisit().saveVisitWithResult(dranoNia.FullSFA.data.AppConfig.currentClient.idField.getValue(), new Date(), new dranoNia.FullSFA.data.Pedido().existsByClient(dranoNia.FullSFA.data.AppConfig.currentClient.idField.getValue()) ? "P" : "");
            frm_Pedido.refreshSelection();
            new dranoNia.FullSFA.GerSFA.ModalDialogHelper().showMessage("Motivo(s) excluido(s) com sucesso!", "Atenção", screen.context);
        }
        // Reached even when nothing was saved or deleted; in that case no visit is recorded.
        screen.finish();
    }
}
