/*
 * Drives this deployment's sync. The constructor picks the remote database type from TipoBDComu.
 * isReady connects, validates the user and loads category, search-type, range, signature and
 * rupture settings into AppSetup and the parameters. sendData uploads pending changes through
 * SppSearchDb and prunes old order history. sendDataOnly downloads invoices, the general tables
 * and ProductImporter's tables before importing any of them. checkOrder stores sync dates.
 * ProductImporter later reads the AppSetup values that isReady sets, in its queries and local
 * updates.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import android.os.Handler;

import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.SummaryMode;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.DatabaseType;
import dranoNia.FullSFA.data.InvoiceTable;
import dranoNia.FullSFA.data.LoginSession;
import dranoNia.FullSFA.data.NotaFiscalItemTable;
import dranoNia.FullSFA.data.SyncType;
import dranoNia.FullSFA.data.UploadManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class SalesForceSync extends dranoNia.FullSFA.EspSFA.data.SyncManager {
	LoginSession dbConfig2;
	
	public SalesForceSync() {
		serviceUrl = "http://localhost:8090/fullwsgl/Service.asmx";
		databaseName = "fullsfa";
		dbConfig2 = new LoginSession();
		String s = AppConfig.configTable.getValor("TipoBDComu");
		// "2" selects SQLServer, "3" selects ODBC_Firebird, and any other value selects Oracle.
		if (s.equals("2"))
			dbConfig2.databaseType = DatabaseType.SQLServer;
		else if (s.equals("3"))
			dbConfig2.databaseType = DatabaseType.ODBC_Firebird;
		else
			dbConfig2.databaseType = DatabaseType.Oracle;
	}
	
	// dobra as aspas simples para o valor ficar dentro do literal SQL
	private static String quoteSql(Object value) {
		// String.valueOf turns a null argument into the text "null" rather than failing.
		return String.valueOf(value).replace("'", "''");
	}
	
	@Override
	public CompressedDictionary sendOrder(Handler h, String s) {
		UploadManager up = new UploadManager(dbConfig2.databaseType);
		SppSearchDb con = new SppSearchDb();
		// The given string is the order key. It becomes the upload's local path, and
		// OrderSync.deleteOrder uses it too.
		up.localPath = s;
		CompressedDictionary dic = con.openConnection(up);
		// A null payload means the request failed, and null is passed on to the caller.
		if (dic.compressed == null) return null;
		dic.load();
		// An empty reply means the order went through: the local order is deleted and
		// SppSearchDb.isReady clears esp_sppesquisa. A reply with rows keeps the order and is
		// returned after one nextEntry call.
		if (!dic.nextEntry()) {
			LoginSession.postStatusMessage(h, "Atualizando pedido enviado...");
			OrderSync.deleteOrder(s);
			con.isReady();
		}
		
		return dic;
	}

	@Override
	public boolean isReady() {
		// A failed connection ends the check before any server query.
		if (!dbConfig2.connectToDatabase()) return false;
		CompressedDictionary dic = new CompressedDictionary();
		if (!AplConfig.usePreposto.equals("S")) {
			// With useDeviceId the procedure gets the "device" suffix and the device id as a third
			// argument; otherwise the suffix is "_200". Every value passes through quoteSql.
			dic.compressed = WebServiceClient.getDataReaderCompressedBE("select * from prc_validausuario" + (AplConfig.useDeviceId ? "device" : "_200") + 
					"('" + quoteSql(AppConfig.userName) + "','" + quoteSql(AppConfig.userPassword) + "'" + (AplConfig.useDeviceId ? ",'" + quoteSql(AppConfig.deviceId) + "'" : "") + ")",
					dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer, "cnx_SQLServer");	
		};
		if (dic.compressed == null) return false;
		
		dic.load();
		// No row means the user was not accepted, and the method returns false.
		if (dic.nextEntry()) {
			AppSetup.categoryHierarchy = dic.lookup("categoryHierarchy");
			AppConfig.parametros.setValor("categoryHierarchy", AppSetup.categoryHierarchy);
			AppSetup.category = dic.lookup("category");
			AppConfig.parametros.setValor("category", AppSetup.category);
			AppSetup.repMultiplo = "S";
			AppConfig.parametros.setValor("rep_multiplo", AppSetup.repMultiplo);
			AppSetup.imageFolder = dic.lookup("salesForceCustSearchType");
			// The server sends the range with a dot. Swapping in the device's decimal separator
			// lets parseDouble read it; for example, "1.5" becomes "1,5" where comma is the
			// separator.
			AppSetup.rowHeight = AppUtils.parseDouble(dic.lookup("searchRange").replace('.', ScreenScale.decimalSeparator));
			// Only "1" sets the flag. When it is false, checkOrder turns off digital signature
			// collection for every client.
			AppSetup.initialized = dic.lookup("signatureConfirmOrder").equals("1");
			int iRupturas = AppUtils.parseIntSafe(dic.lookup("rupturadiaspesquisa"));
			// A parsed 0 is stored as "10"; any other number is stored as it is.
			AppConfig.parametros.setValor("rupturadiaspesquisa", iRupturas == 0 ? "10" : AppUtils.intToString(iRupturas));
			dic.release();
		} else return false;
		
		return true;
	}

	@Override
	public boolean sendData(Handler h, SyncType s) {
		UploadManager syncSdb = new UploadManager(dbConfig2.databaseType);
		syncSdb.syncType = s;
		SppSearchDb con = new SppSearchDb();
		// checkConnection sends the pending commands. If that fails, nothing local is changed.
		if (!con.checkConnection(syncSdb)) return false;
		
		LoginSession.pendingMessage = "Atualizando dados enviados...";
		// The short sleep and empty message let the handler pick up pendingMessage.
		try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
		h.sendMessage(h.obtainMessage());
		AppConfig.scriptLog.recordLog("Esp_Comunica.Comunica_Retorno.2");
		
		OrderSync.purgeOldRecords();	
		if (AplConfig.comunicacaoFlags[4]) {
			// Runs only when communication flag 4 is set, and a failure stops before the history
			// cleanup.
			if (!UploadManager.updatePedidoIds(dbConfig2.databaseType)) return false;
		};
		
		// Order headers and items dated on or before the day 40 days back are deleted. Dates are
		// compared as yyyy-MM-dd text.
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.DATE, -40); 
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		String dtLimite = format1.format(ca.getTime());	
		AppDatabase.database.execSQL("delete from apl_hpedidos where dtemis <= '" + dtLimite + "'");
		AppDatabase.database.execSQL("delete from apl_hped_ite where dtped <= '" + dtLimite + "'");
		
		return true;
	}

	@Override
	public boolean sendDataOnly(Handler h, SyncType s, boolean clearDatabase) {				
		// baixa todas as tabelas no modo Total
		SummaryMode sm = SummaryMode.Total;
		dranoNia.FullSFA.data.SyncManager sync = new dranoNia.FullSFA.data.SyncManager(dbConfig2.databaseType);
		sync.cidadesMode = sm;
		sync.clientesMode = sm;
		sync.condPagMode = sm;
		sync.clienteListaPrecosMode = sm;
		sync.contatosMode = sm;
		sync.enderecosMode = sm;
		sync.formPagMode = sm;
		sync.empresasMode = sm;
		sync.listaPrecosMode = sm;
		sync.notFisMode = sm;
		sync.notFisIteMode = sm;
		sync.regrasPagMode = sm;
		sync.titulosMode = sm;
		sync.tpContatosMode = sm;
		sync.tpEnderMode = sm;
		sync.tpPedMode = sm;
		
		ProductImporter prodImport = new ProductImporter();
		
		LoginSession.postStatusMessage(h, "Obtendo Data Inicial das notas...");
		Calendar ca = Calendar.getInstance();
		// NroDiasReme is split on semicolons, and only the first field is used as the number of
		// days back. The -1 limit keeps trailing empty fields.
		String[] t = new AplConfig().getValor("NroDiasReme").split(";", -1);
		ca.add(Calendar.DAY_OF_YEAR, -AppUtils.parseIntSafe(t[0]));
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");	
		sync.pedidoFilter = format1.format(ca.getTime());
		
		String sql = "select * from prc_notfis_tot_200('" + AppConfig.companyCode + "','" + AppConfig.repId + "', '" + sync.pedidoFilter + "')";
		CompressedDictionary d = new CompressedDictionary();
		d.compressed = WebServiceClient.getDataReaderCompressedBE(sql, dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer, "cnx_SQLServer_leitura");
		if (d.compressed == null) return false;
		d.load();
		// Moves pedidoFilter back to the earliest non-empty dtemis returned. Because both sides
		// are yyyy-MM-dd text, the text comparison orders by date.
		while (d.nextEntry())
			if (!d.lookup("dtemis").equals(""))
				if (sync.pedidoFilter.compareTo(d.lookup("dtemis")) > 0)
					sync.pedidoFilter = d.lookup("dtemis");
		
		// Full invoice and invoice-item histories, requested with an empty date argument, are
		// downloaded and imported only when the local apl_notfis table is empty.
		if (AppDatabase.queryString("select count(*) from apl_notfis").equals("0")) {
			InvoiceTable n = new InvoiceTable();
			LoginSession.postStatusMessage(h, "Recebendo NotFis Inicial");
			String sql2 = "select * from prc_notfis_tot_200_full('" + AppConfig.companyCode + "','" + AppConfig.repId + "', '')";
			n.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql2, dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer, "cnx_SQLServer_leitura");
			if (n.rows.compressed == null) return false;
			
			LoginSession.postStatusMessage(h, "Importando NotFis Inicial");
			n.replaceAll();
			
			LoginSession.postStatusMessage(h, "Recebendo NotFisIte Inicial");
			NotaFiscalItemTable nn = new NotaFiscalItemTable();
			String sql3 = "select * from prc_notfisite_tot_200_full('" + AppConfig.companyCode + "','" + AppConfig.repId + "', '')";
			nn.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql3, dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer, "cnx_SQLServer_leitura");
			if (nn.rows.compressed == null) return false;
			
			LoginSession.postStatusMessage(h, "Importando NotFisIte Inicial");
			nn.replaceAll();
		};
		
		// Both fetches finish before either import starts, so a failed download returns before
		// importAll or runTask writes anything.
		if (!sync.receiveAll(h, s, clearDatabase, dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer, "cnx_SQLServer_leitura")) return false;
		if (!prodImport.fetchAll(h, s, "cnx_SQLServer_leitura")) return false;
		sync.importAll(h);		
		prodImport.runTask(h);
		return true;
	}

	@Override
	public boolean checkOrder(SyncType s) {
		// Sync dates are stored first. Then, if isReady found signature confirmation off,
		// signature collection is cleared for all clients.
		LoginSession.storeSyncDates(s);
		if (!AppSetup.initialized)
			AppDatabase.database.execSQL("update apl_clientes set coletaassinaturadigital = 'N'");
		
		return true;
	}
}
