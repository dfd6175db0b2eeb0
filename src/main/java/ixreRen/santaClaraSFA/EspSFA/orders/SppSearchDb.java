/*
 * Sends upload commands to the remote database through the web service, picking the call by the
 * UploadManager's dbType. checkConnection builds and runs the sync commands and needs only success
 * or failure. openConnection builds stock commands and returns the reply rows for the upload's
 * remote name. isReady only empties the local esp_sppesquisa table.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.DatabaseType;
import dranoNia.FullSFA.data.UploadManager;

public final class SppSearchDb extends dranoNia.FullSFA.EspSFA.data.ConnectionHelper {
	@Override
	public boolean isReady() {
		AppDatabase.database.execSQL("delete from esp_sppesquisa");	
		return true;
	}

	@Override
	public boolean checkConnection(UploadManager u) {
		OrderSync.buildSyncCommands(u);
		// An empty command log sends nothing and counts as success. So does a dbType outside the
		// three handled here.
		if (u.log.size() > 0) {
			if (u.dbType == DatabaseType.Oracle) {
				// Oracle uses the call without a connection name; the other two types name their
				// connection.
				if (!WebServiceClient.executeNonQuery(u.log)) return false;
				
			} else if (u.dbType == DatabaseType.SQLServer) {
				if (!WebServiceClient.executeNonQueryBE(u.log, dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer, "cnx_SQLServer")) return false;
				
			} else if (u.dbType == DatabaseType.ODBC_Firebird) {
				if (!WebServiceClient.executeNonQueryBE(u.log, dranoNia.FullSFA.GerSFA.DatabaseType.ODBC, "cnx_Firebird")) return false;
			};
		};
		
		return true;
	}

	@Override
	public CompressedDictionary openConnection(UploadManager u) {
		OrderSync.buildStockSyncCommands(u);
		CompressedDictionary d = new CompressedDictionary();
		// With an empty log or an unmatched dbType, nothing is requested and the dictionary's
		// compressed field keeps its initial value.
		if (u.log.size() > 0) {
			if (u.dbType == DatabaseType.Oracle)
				d.compressed = WebServiceClient.executeDataReaderNQuery(u.remoteName, u.log);
			else if (u.dbType == DatabaseType.SQLServer)
				d.compressed = WebServiceClient.executeDataReaderNQueryBE(u.remoteName, u.log, dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer, "cnx_SQLServer");
			else if (u.dbType == DatabaseType.ODBC_Firebird)
				d.compressed = WebServiceClient.executeDataReaderNQueryBE(u.remoteName, u.log, dranoNia.FullSFA.GerSFA.DatabaseType.ODBC, "cnx_Firebird");
		};
	
		return d;
	}
}
