/*
 * Loads reference data in two passes. fetchAll must run first: it records the sync mode, downloads
 * each table's compressed rows and, outside Pedidos mode, also syncs the background image folder.
 * runTask later calls replaceAll on the same tables to write them locally, then applies
 * settings-driven updates to clients, config, products and order types. In Pedidos mode both
 * passes skip products, cultures, vacations, ruptures, groups, subgroups, prices and minimum
 * amounts, and handle only rep stock and signature parameters. A failed download returns false at
 * once, before any later table is requested.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import android.os.Environment;
import android.os.Handler;

import ixreRen.santaClaraSFA.EspSFA.data.extended.EspPriceTable;
import ixreRen.santaClaraSFA.EspSFA.data.extended.EspProductTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.CultureItemTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.CultureTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.MinGroupTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.RepStockTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.RuptureTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.VacationTable;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DatabaseType;
import dranoNia.FullSFA.GerSFA.StringRecord;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.GroupTable;
import dranoNia.FullSFA.data.LoginSession;
import dranoNia.FullSFA.data.SignatureParamsTable;
import dranoNia.FullSFA.data.SubGroupTable;
import dranoNia.FullSFA.data.SyncType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ProductImporter extends dranoNia.FullSFA.EspSFA.data.BackgroundTask {
	/**
	 * Created only inside fetchAll's non-Pedidos block, like groups, subGroups, prices and
	 * minGroups, so these stay null in Pedidos mode; runTask reads them only under the same
	 * condition.
	 */
	EspProductTable products;
	GroupTable groups;
	SubGroupTable subGroups;
	EspPriceTable prices;
	MinGroupTable minGroups;
	/**
	 * Created by fetchAll in every mode, because runTask imports it in every mode.
	 */
	SignatureParamsTable signatureParams;
	/**
	 * Written by fetchAll and read by runTask, so both passes pick the same set of tables.
	 */
	SyncType mode;
	/**
	 * These tables are created along with the importer, so fetchAll only fills their compressed
	 * rows.
	 */
	RepStockTable repStock = new RepStockTable();
	CultureTable cultures = new CultureTable();
	CultureItemTable itemCultures = new CultureItemTable();
	VacationTable vacations = new VacationTable();
	RuptureTable ruptures = new RuptureTable();
	
	@Override
	public boolean runTask(Handler h) {
		// Must match the check in fetchAll, because the tables replaced in this block are created
		// and filled only there.
		if (mode != SyncType.Pedidos) {
			LoginSession.postStatusMessage(h, "Importando Produtos...");
			products.replaceAll();
			
			LoginSession.postStatusMessage(h, "Importando Culturas...");
			cultures.replaceAll();
			
			LoginSession.postStatusMessage(h, "Importando Esp_ItensCulturas...");
			itemCultures.replaceAll();
			
			LoginSession.postStatusMessage(h, "Importando Esp_HcmVacation...");
			vacations.replaceAll();
			
			LoginSession.postStatusMessage(h, "Importando Esp_HistoricoRupturas...");
			ruptures.replaceAll();
			
			LoginSession.postStatusMessage(h, "Importando Grupos...");
			groups.replaceAll();
			
			LoginSession.postStatusMessage(h, "Importando SubGrupos...");
			subGroups.replaceAll();
			
			LoginSession.postStatusMessage(h, "Importando Precos...");
			prices.replaceAll();
			
			LoginSession.postStatusMessage(h, "Importando Esp_PoliticaValorMinimo...");
			minGroups.replaceAll();						
		};
		
		// Rep stock and signature parameters are imported whatever the mode.
		LoginSession.postStatusMessage(h, "Importando Esp_estoqueRepresentante...");
		repStock.replaceAll();
		
		LoginSession.postStatusMessage(h, "Importando SignatureParametersView...");
		signatureParams.replaceAll();

		// imageFolder comes from salesForceCustSearchType in the login check. "2" sets
		// verificacaolap to "S", "1" sets verificacaocb to "S", and any other value leaves both
		// empty.
		String verificacaoLap = AppSetup.imageFolder.equals("2") ? "S" : "";
		String checkBox = AppSetup.imageFolder.equals("1") ? "S" : "";
		// Touches every row of apl_clientes and stores rowHeight as the distance. For example,
		// imageFolder "1" writes verificacaolap '', verificacaocb 'S' and calculast 'S'.
		AppDatabase.database.execSQL("update apl_clientes set verificacaolap = '" + verificacaoLap + "', distancialap = '" + AppUtils.formatNumber(AppSetup.rowHeight) + 
				"', verificacaocb = '" + checkBox + "', calculast = 'S'");
		
		// With imageFolder "1" SelsCliPed becomes "C,T,A,L,CB"; otherwise it becomes "C,T,A,L".
		AppDatabase.database.execSQL("update apl_config set valor = 'C,T,A,L" + (AppSetup.imageFolder.equals("1") ? ",CB" : "") + "' where nome = 'SelsCliPed'");		
		// Runs after the product table is replaced, so products flagged ismultiplopedido '1' take
		// multiplo_rep from the newly imported rows.
		AppDatabase.database.execSQL("update apl_produtos set multiplo = multiplo_rep where ismultiplopedido = '1'");
		// Copies vallimcred into valmulti on every row of apl_tpped.
		AppDatabase.database.execSQL("update apl_tpped set valmulti = vallimcred");
		return true;
	}
	
	/**
	 * Both paths are made canonical, so ".." segments and links resolve before the comparison. The
	 * trailing separator keeps a sibling folder whose name merely starts with the folder's name
	 * from matching. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	public boolean fetchAll(Handler h, SyncType s, String connName) {
		// Kept for runTask, which must take the same branch.
		mode = s;		
		String sql;
		if (mode != SyncType.Pedidos) {
			LoginSession.postStatusMessage(h, "Recebendo Produtos...");
			products = new EspProductTable();
			// The product, group and subgroup queries pass company, rep, category hierarchy and
			// category. The last two are loaded into AppSetup by the login check.
			sql = "select * from prc_esp_produtos_tot_084('" + AppConfig.companyCode + "','" + AppConfig.repId + "', '" + AppSetup.categoryHierarchy + "','" + AppSetup.category + "')";
			products.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
			// A null payload means the request failed, and the fetch stops before any later table
			// is requested.
			if (products.rows.compressed == null) return false;
			
			LoginSession.postStatusMessage(h, "Recebendo Culturas...");
			sql =  "SELECT distinct CropCod AS Id, description AS Descricao FROM AgrotisProductCropTableView";
			cultures.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
			if (cultures.rows.compressed == null) return false;

			LoginSession.postStatusMessage(h, "Recebendo Esp_ItensCulturas...");
			sql = "select AxItemId Prod_Id, CropCod Cultura_Id from AgrotisProductCropTableView";
			itemCultures.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
			if (itemCultures.rows.compressed == null) return false;
			
			LoginSession.postStatusMessage(h, "Recebendo Esp_HcmVacation...");
			// Style 120 with varchar(10) keeps only the yyyy-mm-dd part of each date.
			sql = "SELECT\t" +
				"Convert(varchar(10), fromdate, 120) AS fromdate, " +
				"\t\tConvert(varchar(10), todate, 120) AS todate "+
				"  FROM HcmVacation ferias "+
				" WHERE ferias.HCMWORKERREF = " + AppConfig.repId;
			vacations.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
			if (vacations.rows.compressed == null) return false;
			
			LoginSession.postStatusMessage(h, "Recebendo Esp_HistoricoRupturas...");
			// The look-back window is the rupturadiaspesquisa parameter in days. The login check
			// stores it as 10 when the server value parses as 0.
			sql = "SELECT\tSalesForceNumber as numeropedido, " +
					"\t\tConvert(varchar(19), SalesTableCreatedDateTime, 120) as dthrordemvenda, " +
					"\t\tSalesId  as numeroordemvenda, " + 
					"\t\tSalesType  as tipoordemvenda, " + 
					"\t\tCustAccount  as contacliente, " + 
					"\t\tCustName  as nomecliente, " + 
					"\t\tItemId  as numeroitem, " + 
					"\t\tItemName   as nomeitem, " + 
					"\t\tcast(cast(SalesQty AS numeric(12, 3)) AS varchar(15)) AS qtdeordemvenda, " +
					"\t    cast(cast(InvoicedInTotal AS numeric(12, 3)) AS varchar(15)) AS qtdefaturada, " +
					"\t    cast(cast(SalesQtyCanceled AS numeric(12, 3)) AS varchar(15)) AS qtdecancelada, " +
					"\t    cast(cast(VariedFormQty AS numeric(12, 3)) AS varchar(15)) AS qtdformavariacao, " +
					"\t\tDescriptionRupture as descricaoruptura, " +
					"\t\tConvert(varchar(19), SalesTableCreatedDateTime, 120) as datafatura, " +
					"\t\tHCMWORKERRECID as rep_id " +
					"  FROM SalesForceSalesRuptureHistoryView " +
					" WHERE HCMWORKERRECID = " + AppConfig.repId + " "+
					"   AND SalesTableCreatedDateTime >= getDate() - " + AppUtils.parseIntSafe(AppConfig.parametros.getValor("rupturadiaspesquisa"));
			ruptures.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
			if (ruptures.rows.compressed == null) return false;
			
			LoginSession.postStatusMessage(h, "Recebendo Grupos...");
			groups = new GroupTable();
			sql = "select * from prc_esp_grupos_tot_0118('" + AppConfig.companyCode + "','" + AppConfig.repId + "', '" + AppSetup.categoryHierarchy + "','" + AppSetup.category + "')";
			groups.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
			if (groups.rows.compressed == null) return false;
			
			LoginSession.postStatusMessage(h, "Recebendo SubGrupos...");
			subGroups = new SubGroupTable();
			sql = "select * from prc_esp_subgru_tot_0118('" + AppConfig.companyCode + "','" + AppConfig.repId + "', '" + AppSetup.categoryHierarchy + "','" + AppSetup.category + "')";
			subGroups.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
			if (subGroups.rows.compressed == null) return false;
			
			LoginSession.postStatusMessage(h, "Recebendo Precos...");
			prices = new EspPriceTable();
			sql = "select * from prc_esp_precos_tot_0150('" + AppConfig.companyCode + "','" + AppConfig.repId + "')";
			prices.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
			if (prices.rows.compressed == null) return false;
			
			LoginSession.postStatusMessage(h, "Recebendo Esp_MinGrupo...");
			minGroups = new MinGroupTable();
			// Rules stored with HcmWorker 0 come back alongside this rep's rules, with their
			// Rep_Id turned to null.
			sql = "select distinct case when t.HcmWorker = 0 then null else t.HcmWorker end  Rep_Id," +
					" t.EcoResCategory CategoriaValorMinimo_Id," +
					" htree.name CategoriaValorMinimo_Descricao," +
					" cast(cast(t.MinimumAmount as numeric(10,3)) as varchar(20)) VlrMinPedido" +
					" from SalesForceMinimumOrderAmountRule t" +
					" inner join RetailProductCategoryHorizontalTree htree" +
					" on t.EcoResCategory = htree.ecorescategory" +
					" where t.HcmWorker = 0 or t.HcmWorker = " + AppConfig.repId;				
			minGroups.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
			if (minGroups.rows.compressed == null) return false;					
			
			LoginSession.postStatusMessage(h, "Sincronizando ações promocionais...");
			// The image sync runs only when external storage is writable. Otherwise it is skipped
			// and the fetch can still succeed.
			File f = Environment.getExternalStorageDirectory();
			if (f.canWrite()) {
				File f2 = new File(f, "/fullsoft/santaclarasfa/imagens/background/");
				if (!f2.exists()) f2.mkdirs();
				String path = f2.getPath();			
				// A null listing aborts the fetch. Only records whose first field is "F" are
				// handled: third holds the file name, fourth a flag and sixth the server
				// timestamp.
				List<StringRecord> files = WebServiceClient.listDirectoryWithRetry("\\imagens\\background\\");
				if (files == null) return false;
				
				// remove as imagens marcadas com "0" e baixa as ausentes ou mais antigas que as do servidor
				for (int a = 0; a < files.size(); a++)
					if (files.get(a).first.equals("F")) {
						String fname = path + "/" + files.get(a).third;
						File fi = new File(fname);
						// Names that resolve outside the background folder are skipped, so no
						// delete or download lands anywhere else.
						if (!isInsideFolder(f2, fi)) continue;
						boolean baixar = true;
						
						// Flag "0" deletes any local copy, and that file is never downloaded.
						if (files.get(a).fourth.equals("0")) {		
							File file = new File(fname);
							if (file.exists()) 
								file.delete();
							
							baixar = false;
						} else if (fi.exists()) {
							fi.lastModified();
							long val = fi.lastModified();
							Date data = new Date(val);	
							SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String dtVerifica = files.get(a).sixth;
							// The local modified time is formatted with the same yyyy-MM-dd
							// HH:mm:ss pattern, so comparing the text orders by time. The file
							// downloads only if the local stamp sorts before the server's. A
							// missing file always downloads.
							baixar = (format1.format(data).compareTo(dtVerifica) < 0);
						} 
						
						if (baixar) {
							LoginSession.postStatusMessage(h, "Recebendo " + files.get(a).third);
							// A single failed download aborts the whole fetch, rep stock and
							// signature parameters included.
							if (!WebServiceClient.downloadFile(fname, "\\imagens\\background\\" + files.get(a).third)) return false;
						}
					}
			}				
		};
		
		LoginSession.postStatusMessage(h, "Recebendo EstoqueRepresentante...");					
		// Requested in every mode, after the optional block.
		sql = "select * from prc_espEstoqueRepresentante('" + AppConfig.companyCode + "','" + AppConfig.repId + "')";
		repStock.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
		if (repStock.rows.compressed == null) return false;
		
		LoginSession.postStatusMessage(h, "Recebendo SignatureParametersView...");					
		// Built anew on each fetch, so runTask imports only this fetch's rows.
		signatureParams = new SignatureParamsTable();
		sql = "select t.recid id, " +
				   " t.signaturefilepath assinaturacaminhoarquivo " +
				   " from SignatureParametersView t with(nolock) ";
		signatureParams.rows.compressed = WebServiceClient.getDataReaderCompressedBE(sql, DatabaseType.SQLServer, connName);
		if (signatureParams.rows.compressed == null) return false;
		
		return true;
	}

}
