/*
 * Drives transfers between device and server. The constructor picks the remote database type from
 * configuration, and each operation builds an UploadManager for that type and hands it to a
 * ConnectionHelper. sendOrder takes the stock-query path and deletes the local order when the
 * reply holds no entries. sendData takes the sync path, posts a status message and purges old
 * records, and when flag 4 is set it also requires order ids to update. sendDataOnly and
 * checkOrder return true after delegating.
 */
package dranoNia.FullSFA.EspSFA.data;

import android.os.Handler;

import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.DatabaseType;
import dranoNia.FullSFA.data.LoginSession;
import dranoNia.FullSFA.data.SyncType;
import dranoNia.FullSFA.data.UploadManager;

/**
 * Handles data synchronization between device and server.
 */
public class SyncManager {
    public String serviceUrl;
    public String databaseName;
    public LoginSession dbConfig;

    public SyncManager() {
        this.serviceUrl   = "http://localhost:8090/fullwsgl/service.asmx";
        this.databaseName = "fullsfa";
        this.dbConfig = new LoginSession();
        // TipoBDComu maps "2" to SQLServer, "3" to ODBC_Firebird, "4" to Firebird and "5" to
        // ODBC_PostgreSQL. Any other value, such as "1", selects Oracle, and a null value would
        // throw on equals.
        String tipoBD = AppConfig.configTable.getValor("TipoBDComu");
        if (tipoBD.equals("2")) this.dbConfig.databaseType = DatabaseType.SQLServer;
        else if (tipoBD.equals("3")) this.dbConfig.databaseType = DatabaseType.ODBC_Firebird;
        else if (tipoBD.equals("4")) this.dbConfig.databaseType = DatabaseType.Firebird;
        else if (tipoBD.equals("5")) this.dbConfig.databaseType = DatabaseType.ODBC_PostgreSQL;
        else this.dbConfig.databaseType = DatabaseType.Oracle;
    }

    public CompressedDictionary sendOrder(Handler handler, String filename) {
        UploadManager up = new UploadManager(this.dbConfig.databaseType);
        ConnectionHelper helper = new ConnectionHelper();
        up.localPath = filename;
        // openConnection fills the upload log through OrderSync and sends it only when something
        // was written.
        CompressedDictionary results = helper.openConnection(up);
        // A null payload makes sendOrder return null instead of the dictionary, so callers must
        // handle null. This happens with an empty log, or with Firebird and ODBC_PostgreSQL, when
        // compressed stays null.
        if (results.compressed == null) return null;
        results.load();
        // When nextEntry finds no entry, a status message is posted and the order is deleted
        // through OrderSync. Otherwise the loaded results go back to the caller.
        if (!results.nextEntry()) {
            LoginSession.postStatusMessage(handler, "Atualizando pedido enviado...");
            OrderSync.deleteOrder(filename);
            helper.isReady();
        }
        return results;
    }

    public boolean isReady() {
        // The result comes entirely from connectToDatabase on the LoginSession built in the
        // constructor.
        return this.dbConfig.connectToDatabase();
    }

    /** Sends the pending data and then updates the local records. */
    public boolean sendData(Handler uiHandler, SyncType syncType) {
        boolean result = false;
        UploadManager up = new UploadManager(this.dbConfig.databaseType);
        up.syncType = syncType;
        ConnectionHelper helper = new ConnectionHelper();
        // A failed send leaves result false and skips the status message, the purge and the id
        // update.
        if (helper.checkConnection(up)) {
            // The text goes into the shared LoginSession.pendingMessage field, and the message
            // sent afterwards carries no text, so the handler must read it from that field. The
            // 100 ms sleep runs before the send.
            LoginSession.pendingMessage = "Atualizando dados enviados...";
            try { Thread.sleep(100L); } catch (InterruptedException e) { e.printStackTrace(); }
            uiHandler.sendMessage(uiHandler.obtainMessage());

            OrderSync.purgeOldRecords();
            helper.isReady();
            // With comunicacaoFlags[4] off, a successful send alone sets result true. With it on,
            // updatePedidoIds must also succeed for the configured database type.
            if (!AplConfig.comunicacaoFlags[4] || UploadManager.updatePedidoIds(this.dbConfig.databaseType)) {
                result = true;
            }
        }
        return result;
    }

    public boolean sendDataOnly(Handler uiHandler, SyncType syncType, boolean showProgress) {
        // The result of runTask is discarded, so this reports true whatever the task returns, and
        // syncType and showProgress are not read.
        new BackgroundTask().runTask(uiHandler);
        return true;
    }

    public boolean checkOrder(SyncType syncType) {
        // Stores the sync dates for the given type, then returns true unconditionally.
        LoginSession.storeSyncDates(syncType);
        return true;
    }
}
