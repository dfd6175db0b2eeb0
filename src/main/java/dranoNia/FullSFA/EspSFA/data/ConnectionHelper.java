/*
 * Sends either sync commands or stock-query commands to the web service. The call and the
 * connection name are chosen from the UploadManager's database type. Both methods first let
 * OrderSync write commands into upload.log, and they contact the service only when the log's write
 * count is above zero. checkConnection returns the service's success flag. openConnection returns
 * a CompressedDictionary whose compressed payload is filled only for Oracle, SQLServer and
 * ODBC_Firebird.
 */
package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.DatabaseType;
import dranoNia.FullSFA.data.UploadManager;

public class ConnectionHelper {

    public boolean isReady() {
        return true;
    }

    /** Executes the sync commands through the web service */
    public boolean checkConnection(UploadManager upload) {
        OrderSync.buildSyncCommands(upload);
        // With no commands written, nothing is sent and the check counts as successful.
        if (upload.log.getWriteCount() > 0) {
            boolean success;
            // Oracle uses the plain call, and the other types use the BE variant with a GerSFA
            // database type and connection name. For example, ODBC_PostgreSQL maps to ODBC with
            // cnx_PostgreSQL.
            if (upload.dbType == DatabaseType.Oracle) {
                success = WebServiceClient.executeNonQuery(upload.log);
            } else if (upload.dbType == DatabaseType.SQLServer) {
                success = WebServiceClient.executeNonQueryBE(upload.log, dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer, "cnx_SQLServer");
            } else if (upload.dbType == DatabaseType.ODBC_Firebird) {
                success = WebServiceClient.executeNonQueryBE(upload.log, dranoNia.FullSFA.GerSFA.DatabaseType.ODBC, "cnx_Firebird");
            } else if (upload.dbType == DatabaseType.Firebird) {
                success = WebServiceClient.executeNonQueryBE(upload.log, dranoNia.FullSFA.GerSFA.DatabaseType.Firebird, "cnx_Firebird");
            } else if (upload.dbType == DatabaseType.ODBC_PostgreSQL) {
                success = WebServiceClient.executeNonQueryBE(upload.log, dranoNia.FullSFA.GerSFA.DatabaseType.ODBC, "cnx_PostgreSQL");
            } else {
                // Any other database type sends nothing but still reports success.
                success = true;
            }
            return success;
        }
        return true;
    }

    /** Runs the query commands through the web service and returns the results */
    public CompressedDictionary openConnection(UploadManager upload) {
        OrderSync.buildStockSyncCommands(upload);
        CompressedDictionary results = new CompressedDictionary();
        // An empty log, or a Firebird or ODBC_PostgreSQL type, skips every assignment, leaving
        // compressed as the new dictionary had it.
        if (upload.log.getWriteCount() > 0) {
            if (upload.dbType == DatabaseType.Oracle) {
                results.compressed = WebServiceClient.executeDataReaderNQuery(upload.remoteName, upload.log);
            } else if (upload.dbType == DatabaseType.SQLServer) {
                results.compressed = WebServiceClient.executeDataReaderNQueryBE(
                        upload.remoteName, upload.log, dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer, "cnx_SQLServer");
            } else if (upload.dbType == DatabaseType.ODBC_Firebird) {
                results.compressed = WebServiceClient.executeDataReaderNQueryBE(
                        upload.remoteName, upload.log, dranoNia.FullSFA.GerSFA.DatabaseType.ODBC, "cnx_Firebird");
            }
        }
        return results;
    }
}
