/*
 * Alerts about unread messages and shows the circular screen, driven by the ExibEntSis setting:
 * field 0 enables the circular, field 1 the messages check. When unread messages exist, a notice
 * is shown, the circular screen is started if valid, then the messages screen. Otherwise the
 * circular is still started on its own when enabled and valid.
 */
package dranoNia.FullSFA;

import android.content.Intent;

import dranoNia.FullSFA.FullSFA.Forms.frm_CircAuto;
import dranoNia.FullSFA.FullSFA.Forms.frm_Mensagens;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.CircularTable;
import dranoNia.FullSFA.data.MessageReceivedTable;

/** Checks for new/unread messages. */
final class NewMessagesTask implements Runnable {

    @Override
    public final void run() {
        // A limit of -1 keeps trailing empty fields, so S;; still yields three entries; the code
        // reads indexes 0 and 1.
        final String[] params = (AppConfig.configTable.getValor("ExibEntSis")).split(";", -1);
        // Set once the circular screen was opened together with the messages screen
        boolean circularHandled = false;

        if (params[1].equals("S")) {
            final MessageReceivedTable msgTable = new MessageReceivedTable();
            msgTable.openAllMoveFirst();
            boolean hasUnread = false;

            // Scanning stops at the first row whose read column is not S, so one unread row is
            // enough; the cursor is released either way.
            while (msgTable.found) {
                if (msgTable.read.readColumn().equals("S")) {
                    msgTable.moveNext();
                } else {
                    hasUnread = true;
                    break;
                }
            }
            msgTable.releaseCursor();

            if (hasUnread) {
                new ModalDialogHelper().showMessage("Novas mensagens recebidas.",
                    "Atenção", frm_MenuLib.appContext);

                if (params[0].equals("S")) {
                    final CircularTable circular = new CircularTable();
                    if (circular.checkCircularValidity()) {
                        frm_MenuLib.appContext.startActivity(
                            new Intent(frm_MenuLib.appContext, frm_CircAuto.class));
                        circularHandled = true;
                    }
                }

                frm_MenuLib.appContext.startActivity(
                    new Intent(frm_MenuLib.appContext, frm_Mensagens.class));
            }
        }

        // Prevents starting the circular screen twice when it was already opened alongside
        // messages.
        if ((!circularHandled) && params[0].equals("S")) {
            final CircularTable circular = new CircularTable();
            if (circular.checkCircularValidity()) {
                frm_MenuLib.appContext.startActivity(
                    new Intent(frm_MenuLib.appContext, frm_CircAuto.class));
            }
        }
    }
}
