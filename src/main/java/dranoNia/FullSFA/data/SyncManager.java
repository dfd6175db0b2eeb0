/*
 * Brings sales reference data from a server into the local database in two passes that share this
 * object's state. receiveAll checks each table's mode field, where Nenhum skips the table. It
 * calls one server procedure per fetched table and keeps the compressed reply in a new table
 * object. In a partial sync it first asks the server which tables changed and drops partial
 * fetches for the rest. importAll must run afterwards: it writes each received set into the local
 * database, guided by the modes receiveAll left behind. receiveAll also mirrors photos and report
 * files into external storage, reporting progress through postStatus and a Handler.
 */
package dranoNia.FullSFA.data;


import dranoNia.FullSFA.GerSFA.SummaryMode;
import android.os.Environment;
import android.os.Handler;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.StringRecord;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.GerSFA.download.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class SyncManager {
	/**
	 * Shared by every instance; syncReports does nothing unless this is true, so report folders
	 * are only refreshed after some caller switches it on.
	 */
	public static boolean reportsEnabled = false;
	/**
	 * Shared by every instance. When non-empty it is sent to the invoice and invoice-item
	 * procedures in place of a date. In importAll it also becomes the first range argument of
	 * their replace calls. Empty means the usual last-sync date or day-count window.
	 */
	public static String pedidoFilter = "";
	/**
	 * A table object is null until something assigns it. receiveAll assigns a new one for each
	 * table it fetches, holding the server reply in rows.compressed. importAll skips any table
	 * whose object is still null, so a table only reaches the database after a fetch.
	 */
	PriceListTable listaPrecos;
	BrandTable marcas;
	BrandProductConcTable marcProdConc;
	MatMerchTable matMerch;
	MessageReceivedTable mensRec;
	GoalTable metas;
	MetaSupplierTable metasForn;
	MetaGroupTable metasGru;
	MetaProductTable metasProd;
	MetaRepTable metasRep;
	MetaSubgroupTable metasSubGru;
	MotiveTable motivos;
	InvoiceTable notFis;
	NotaFiscalItemTable notFisIte;
	PautaTable pauta;
	SituacaoPedidoTable pedPendSituacao;
	PedidoPendenteTable pedPend;
	PedidoPendenteItemTable pedPendIte;
	CarrierTable portadores;
	PriceTable precos;
	CompetitorProductTable prodConc;
	ProductTable produtos;
	BranchActivityTable ramAtiv;
	PaymentRuleTable regrasPag;
	RemedyDestTable remeDest;
	RepTable rep;
	CircularTable circulares;
	ClientQuery clientes;
	ClientPriceList clienteListaPrecos;
	CityTable cidades;
	AddressTable enderecos;
	ICMSCalcTable calculoSt;
	Contact contatos;
	SalesChannelTable canaisVenda;
	PaymentCondition condPag;
	StockTable estoque;
	BranchTable filiais;
	PaymentFormTable formPag;
	SupplierTable fornecedores;
	GroupTable grupos;
	RepClientTable repCli;
	RouteTable roteiros;
	RouteClientTable rotCli;
	SegmentTable segMerc;
	SubGroupTable subGrupos;
	TitleTable titulos;
	SalesTotalsTable totaisVda;
	ContactTypeTable tpContatos;
	AddressTypeTable tpEnder;
	OrderTypeTable tpPed;
	ShippingCarrierTable transp;
	Company empresas;
	/**
	 * Set by receiveAll from its argument and read later by importAll, which only downloads
	 * company logos when this is Total.
	 */
	public SyncType syncMode;
	public DatabaseType dbType = DatabaseType.Oracle;
	/**
	 * Every mode starts as Nenhum, meaning the table is neither fetched nor imported, so callers
	 * must set the modes they want before receiveAll. receiveAll may lower a partial mode to
	 * Nenhum through the update list, or raise Parcial_Reg to Total when it fetches the full set.
	 */
	public SummaryMode circularesMode = SummaryMode.Nenhum;
	public SummaryMode clientesMode = SummaryMode.Nenhum;
	/**
	 * Suffix fields are spliced into the procedure name just before _200. For example,
	 * clientesSuffix "x" gives prc_clientes_totx_200 or prc_clientes_parx_200, and the empty
	 * default leaves the plain name.
	 */
	public String clientesSuffix = "";
	public SummaryMode cidadesMode = SummaryMode.Nenhum;
	public String cidadesSuffix = "";
	public String clienteListaPrecosSuffix = "";
	public SummaryMode enderecosMode = SummaryMode.Nenhum;
	public String enderecosSuffix = "";
	public SummaryMode calculoStMode = SummaryMode.Nenhum;
	public SummaryMode contatosMode = SummaryMode.Nenhum;
	public String contatosSuffix = "";
	public SummaryMode canaisVendaMode = SummaryMode.Nenhum;
	public SummaryMode condPagMode = SummaryMode.Nenhum;
	public SummaryMode estoqueMode = SummaryMode.Nenhum;
	public SummaryMode filiaisMode = SummaryMode.Nenhum;
	public SummaryMode formPagMode = SummaryMode.Nenhum;
	public SummaryMode fornecedoresMode = SummaryMode.Nenhum;
	public SummaryMode gruposMode = SummaryMode.Nenhum;
	public SummaryMode empresasMode = SummaryMode.Nenhum;
	public SummaryMode listaPrecosMode = SummaryMode.Nenhum;
	public SummaryMode marcasMode = SummaryMode.Nenhum;
	public SummaryMode marcProdConcMode = SummaryMode.Nenhum;
	public SummaryMode matMerchMode = SummaryMode.Nenhum;
	public SummaryMode mensRecMode = SummaryMode.Nenhum;
	public SummaryMode metasMode = SummaryMode.Nenhum;
	public SummaryMode metasFornMode = SummaryMode.Nenhum;
	public SummaryMode metasGruMode = SummaryMode.Nenhum;
	public SummaryMode metasProdMode = SummaryMode.Nenhum;
	public SummaryMode metasRepMode = SummaryMode.Nenhum;
	public SummaryMode metasSubGruMode = SummaryMode.Nenhum;
	public SummaryMode motivosMode = SummaryMode.Nenhum;
	public SummaryMode notFisMode = SummaryMode.Nenhum;
	public String notFisSuffix = "";
	public SummaryMode notFisIteMode = SummaryMode.Nenhum;
	public String notFisIteSuffix = "";
	public SummaryMode pautaMode = SummaryMode.Nenhum;
	public SummaryMode pedPendSituacaoMode = SummaryMode.Nenhum;
	public SummaryMode pedPendMode = SummaryMode.Nenhum;
	/**
	 * Besides the situation procedure, this suffix is also spliced into the pending-order header
	 * procedures, prc_pedpend_tot and prc_pedpendrep_tot.
	 */
	public String pedPendSituacaoSuffix = "";
	public SummaryMode pedPendIteMode = SummaryMode.Nenhum;
	public String pedPendIteSuffix = "";
	public SummaryMode portadoresMode = SummaryMode.Nenhum;
	public SummaryMode precosMode = SummaryMode.Nenhum;
	public SummaryMode prodConcMode = SummaryMode.Nenhum;
	public SummaryMode produtosMode = SummaryMode.Nenhum;
	public SummaryMode ramAtivMode = SummaryMode.Nenhum;
	public SummaryMode regrasPagMode = SummaryMode.Nenhum;
	public SummaryMode remeDestMode = SummaryMode.Nenhum;
	public SummaryMode repMode = SummaryMode.Nenhum;
	public SummaryMode repCliMode = SummaryMode.Nenhum;
	public SummaryMode roteirosMode = SummaryMode.Nenhum;
	public SummaryMode rotCliMode = SummaryMode.Nenhum;
	public SummaryMode segMercMode = SummaryMode.Nenhum;
	public SummaryMode subGruposMode = SummaryMode.Nenhum;
	public SummaryMode titulosMode = SummaryMode.Nenhum;
	public String titulosSuffix = "";
	public SummaryMode totaisVdaMode = SummaryMode.Nenhum;
	public SummaryMode tpContatosMode = SummaryMode.Nenhum;
	public SummaryMode tpEnderMode = SummaryMode.Nenhum;
	public SummaryMode tpPedMode = SummaryMode.Nenhum;
	public SummaryMode transpMode = SummaryMode.Nenhum;
	/**
	 * applyUpdateList never resets this mode. The same holds for empresas, marcas, marcProdConc,
	 * matMerch, the six metas tables, regrasPag, rep and repCli, so a partial mode on any of them
	 * survives whatever the update list says.
	 */
	public SummaryMode clienteListaPrecosMode = SummaryMode.Nenhum;

	public SyncManager() {
	}

	/**
	 * Only records the database type; every mode still starts at Nenhum and every table object at
	 * null.
	 */
	public SyncManager(final DatabaseType dbType) {
		this.dbType = dbType;
	}

	/**
	 * The Handler message carries no data: the text only travels through the static
	 * LoginSession.pendingMessage. A later call can therefore replace the text before the receiver
	 * handles an earlier message. The short pause comes before the send; an interruption only ends
	 * the pause early and the message still goes out.
	 */
	private static void postStatus(
			final Handler handler, final String pendingMessage) {
		// Written before sending so that the new text is already in place when the receiver reacts
		// to the message.
		LoginSession.pendingMessage = pendingMessage;
		try {
			Thread.sleep(20L);
		} catch (final InterruptedException ex) {
		}
		handler.sendMessage(handler.obtainMessage());
	}

	/**
	 * Compares canonical paths, so server-supplied names containing .. or symbolic links are
	 * resolved before the check. The separator appended to the folder path makes /x/fotos2/a.jpg
	 * fail for folder /x/fotos, which a bare prefix test would accept. Any IOException while
	 * resolving counts as outside, and both callers then skip that entry.
	 */
	private static boolean isInsideFolder(final File folder, final File file) {
		try {
			final String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (final IOException ex) {
			return false;
		}
	}

	// Partial updates are dropped for tables the server did not list as changed
	private void applyUpdateList(final CompressedDictionary compressedDictionary) {
		// Collects the Tabela value of every update-list entry. Each covered table whose mode is
		// neither Nenhum nor Total is then checked against that list by exact, case-sensitive
		// name.
		final ArrayList<String> list = new ArrayList<String>();
		// load must come before nextEntry. The dictionary is released once all names are copied,
		// so the checks below only use the list.
		compressedDictionary.load();
		while (compressedDictionary.nextEntry()) {
			list.add(compressedDictionary.lookup("Tabela"));
		}
		compressedDictionary.release();
		// Example: clientesMode Parcial_Reg with APL_CLIENTES absent becomes Nenhum, so receiveAll
		// fetches nothing for clients and importAll skips them. With the name present the mode
		// stays and receiveAll calls the _par procedure. A Total mode is never lowered here.
		if (calculoStMode != SummaryMode.Nenhum
				&& calculoStMode != SummaryMode.Total
				&& !listContains(list, "APL_CALCULOST")) {
			calculoStMode = SummaryMode.Nenhum;
		}
		if (circularesMode != SummaryMode.Nenhum
				&& circularesMode != SummaryMode.Total
				&& !listContains(list, "APL_CIRCULARES")) {
			circularesMode = SummaryMode.Nenhum;
		}
		if (clientesMode != SummaryMode.Nenhum
				&& clientesMode != SummaryMode.Total
				&& !listContains(list, "APL_CLIENTES")) {
			clientesMode = SummaryMode.Nenhum;
		}
		// Cities and branches are matched under a GER_ prefix rather than APL_, and the spelling
		// must match the server's Tabela value exactly.
		if (cidadesMode != SummaryMode.Nenhum
				&& cidadesMode != SummaryMode.Total
				&& !listContains(list, "GER_CIDADES")) {
			cidadesMode = SummaryMode.Nenhum;
		}
		if (enderecosMode != SummaryMode.Nenhum
				&& enderecosMode != SummaryMode.Total
				&& !listContains(list, "APL_ENDERECOS")) {
			enderecosMode = SummaryMode.Nenhum;
		}
		if (contatosMode != SummaryMode.Nenhum
				&& contatosMode != SummaryMode.Total
				&& !listContains(list, "APL_CONTATOS")) {
			contatosMode = SummaryMode.Nenhum;
		}
		if (canaisVendaMode != SummaryMode.Nenhum
				&& canaisVendaMode != SummaryMode.Total
				&& !listContains(list, "APL_CANAISVENDA")) {
			canaisVendaMode = SummaryMode.Nenhum;
		}
		if (condPagMode != SummaryMode.Nenhum
				&& condPagMode != SummaryMode.Total
				&& !listContains(list, "APL_CONDPAG")) {
			condPagMode = SummaryMode.Nenhum;
		}
		if (estoqueMode != SummaryMode.Nenhum
				&& estoqueMode != SummaryMode.Total
				&& !listContains(list, "APL_ESTOQUE")) {
			estoqueMode = SummaryMode.Nenhum;
		}
		if (filiaisMode != SummaryMode.Nenhum
				&& filiaisMode != SummaryMode.Total
				&& !listContains(list, "GER_FILIAIS")) {
			filiaisMode = SummaryMode.Nenhum;
		}
		if (formPagMode != SummaryMode.Nenhum
				&& formPagMode != SummaryMode.Total
				&& !listContains(list, "APL_FORMASPAG")) {
			formPagMode = SummaryMode.Nenhum;
		}
		if (fornecedoresMode != SummaryMode.Nenhum
				&& fornecedoresMode != SummaryMode.Total
				&& !listContains(list, "APL_FORNECEDORES")) {
			fornecedoresMode = SummaryMode.Nenhum;
		}
		if (gruposMode != SummaryMode.Nenhum
				&& gruposMode != SummaryMode.Total
				&& !listContains(list, "APL_GRUPOS")) {
			gruposMode = SummaryMode.Nenhum;
		}
		if (listaPrecosMode != SummaryMode.Nenhum
				&& listaPrecosMode != SummaryMode.Total
				&& !listContains(list, "APL_LISTAPRECOS")) {
			listaPrecosMode = SummaryMode.Nenhum;
		}
		if (mensRecMode != SummaryMode.Nenhum
				&& mensRecMode != SummaryMode.Total
				&& !listContains(list, "APL_MENSREC")) {
			mensRecMode = SummaryMode.Nenhum;
		}
		if (motivosMode != SummaryMode.Nenhum
				&& motivosMode != SummaryMode.Total
				&& !listContains(list, "APL_MOTIVOS")) {
			motivosMode = SummaryMode.Nenhum;
		}
		if (notFisMode != SummaryMode.Nenhum
				&& notFisMode != SummaryMode.Total
				&& !listContains(list, "APL_NOTASFISCAIS")) {
			notFisMode = SummaryMode.Nenhum;
		}
		if (notFisIteMode != SummaryMode.Nenhum
				&& notFisIteMode != SummaryMode.Total
				&& !listContains(list, "APL_NOTASFISCAISITENS")) {
			notFisIteMode = SummaryMode.Nenhum;
		}
		if (pautaMode != SummaryMode.Nenhum
				&& pautaMode != SummaryMode.Total
				&& !listContains(list, "APL_PAUTA")) {
			pautaMode = SummaryMode.Nenhum;
		}
		if (pedPendSituacaoMode != SummaryMode.Nenhum
				&& pedPendSituacaoMode != SummaryMode.Total
				&& !listContains(list, "APL_PEDIDOSPENDENTESSITUACAO")) {
			pedPendSituacaoMode = SummaryMode.Nenhum;
		}
		if (pedPendMode != SummaryMode.Nenhum
				&& pedPendMode != SummaryMode.Total
				&& !listContains(list, "APL_PEDIDOSPENDENTES")) {
			pedPendMode = SummaryMode.Nenhum;
		}
		if (pedPendIteMode != SummaryMode.Nenhum
				&& pedPendIteMode != SummaryMode.Total
				&& !listContains(list, "APL_PEDIDOSPENDENTESITENS")) {
			pedPendIteMode = SummaryMode.Nenhum;
		}
		if (portadoresMode != SummaryMode.Nenhum
				&& portadoresMode != SummaryMode.Total
				&& !listContains(list, "APL_PORTADORES")) {
			portadoresMode = SummaryMode.Nenhum;
		}
		if (precosMode != SummaryMode.Nenhum
				&& precosMode != SummaryMode.Total
				&& !listContains(list, "APL_PRECOS")) {
			precosMode = SummaryMode.Nenhum;
		}
		if (prodConcMode != SummaryMode.Nenhum
				&& prodConcMode != SummaryMode.Total
				&& !listContains(list, "APL_PRODCONC")) {
			prodConcMode = SummaryMode.Nenhum;
		}
		if (produtosMode != SummaryMode.Nenhum
				&& produtosMode != SummaryMode.Total
				&& !listContains(list, "APL_PRODUTOS")) {
			produtosMode = SummaryMode.Nenhum;
		}
		if (ramAtivMode != SummaryMode.Nenhum
				&& ramAtivMode != SummaryMode.Total
				&& !listContains(list, "APL_RAMOSATIVIDADE")) {
			ramAtivMode = SummaryMode.Nenhum;
		}
		if (remeDestMode != SummaryMode.Nenhum
				&& remeDestMode != SummaryMode.Total
				&& !listContains(list, "APL_REMEDEST")) {
			remeDestMode = SummaryMode.Nenhum;
		}
		if (roteirosMode != SummaryMode.Nenhum
				&& roteirosMode != SummaryMode.Total
				&& !listContains(list, "APL_ROTEIROS")) {
			roteirosMode = SummaryMode.Nenhum;
		}
		if (rotCliMode != SummaryMode.Nenhum
				&& rotCliMode != SummaryMode.Total
				&& !listContains(list, "APL_ROTEIROSCLIENTES")) {
			rotCliMode = SummaryMode.Nenhum;
		}
		if (segMercMode != SummaryMode.Nenhum
				&& segMercMode != SummaryMode.Total
				&& !listContains(list, "APL_SEGMENTOSMERCADO")) {
			segMercMode = SummaryMode.Nenhum;
		}
		if (subGruposMode != SummaryMode.Nenhum
				&& subGruposMode != SummaryMode.Total
				&& !listContains(list, "APL_SUBGRUPOS")) {
			subGruposMode = SummaryMode.Nenhum;
		}
		if (titulosMode != SummaryMode.Nenhum
				&& titulosMode != SummaryMode.Total
				&& !listContains(list, "APL_TITULOS")) {
			titulosMode = SummaryMode.Nenhum;
		}
		if (totaisVdaMode != SummaryMode.Nenhum
				&& totaisVdaMode != SummaryMode.Total
				&& !listContains(list, "APL_TOTAIS")) {
			totaisVdaMode = SummaryMode.Nenhum;
		}
		if (tpContatosMode != SummaryMode.Nenhum
				&& tpContatosMode != SummaryMode.Total
				&& !listContains(list, "APL_TIPOCONTATOS")) {
			tpContatosMode = SummaryMode.Nenhum;
		}
		if (tpEnderMode != SummaryMode.Nenhum
				&& tpEnderMode != SummaryMode.Total
				&& !listContains(list, "APL_TIPOENDERECOS")) {
			tpEnderMode = SummaryMode.Nenhum;
		}
		if (tpPedMode != SummaryMode.Nenhum && tpPedMode != SummaryMode.Total
				&& !listContains(list, "APL_TIPOPEDIDOS")) {
			tpPedMode = SummaryMode.Nenhum;
		}
		if (transpMode != SummaryMode.Nenhum
				&& transpMode != SummaryMode.Total
				&& !listContains(list, "APL_TRANSPORTADORAS")) {
			transpMode = SummaryMode.Nenhum;
		}
	}

	/**
	 * Mirrors one server report folder into fullsoft/<localeTag>/relatorios/<folder> under the
	 * given storage root. Each listed file that is missing locally or older than on the server is
	 * downloaded and recorded through ReportTable.saveReport. Afterwards, local files the listing
	 * no longer contains are removed together with their ReportTable rows. Returns false only when
	 * a download fails. A null listing skips both passes and still returns true.
	 */
	private static boolean syncReportFolder(final Handler handler,
			final File file,
			final String folder) {
		// file is the storage root; java.io.File resolves a child string that begins with a
		// separator under that parent, so the folder ends up inside external storage.
		final File file2 = new File(file, "/fullsoft/"
				+ dranoNia.FullSFA.GerSFA.ScreenScale.localeTag + "/"
				+ "relatorios" + "/" + folder + "/");
		if (!file2.exists()) {
			file2.mkdirs();
		}
		final String path = file2.getPath();
		// Server paths use backslash separators. Entries whose first field is F are handled below,
		// reading the name from third and the server timestamp from sixth.
		final List<StringRecord> directory = WebServiceClient
				.listDirectory("\\" + "relatorios" + "\\" + folder + "\\");
		if (directory != null) {
			for (int i = 0; i < directory.size(); ++i) {
				if (directory.get(i).first.equals("F")) {
					final String string = String.valueOf(path) + "/"
							+ directory.get(i).third;
					final File file3 = new File(string);
					// Any name that would resolve outside the report folder, such as one climbing
					// out with .., is skipped before anything is written or recorded.
					if (!isInsideFolder(file2, file3)) {
						continue;
					}
					// b decides the download: true when the file is missing, or when its local
					// modification time formatted as yyyy-MM-dd HH:mm:ss sorts before the server
					// timestamp. The string comparison follows time order only because both sides
					// use this fixed-width form. For example, a local stamp ending 09:59:59 sorts
					// before a server stamp ending 10:00:00 on the same day.
					boolean b = false;
					if (file3.exists()) {
						file3.lastModified();
						final Date date = new Date(file3.lastModified());
						if (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(date).compareTo(directory.get(i).sixth) < 0) {
							b = true;
						}
					} else {
						b = true;
					}
					if (b) {
						// Each file is named in the progress text as it is fetched.
						postStatus(handler,
								"Recebendo " + directory.get(i).third);
						// A failed download ends this folder with false at once, so the cleanup
						// pass below does not run for it.
						if (!WebServiceClient.downloadFile(string, "\\"
								+ "relatorios" + "\\" + folder + "\\"
								+ directory.get(i).third)) {
							return false;
						}
						// The report's stored name is the local path with its last extension cut
						// off. For example, .../geral/vendas.pdf becomes .../geral/vendas, and a
						// path without a dot is used whole.
						int index2;
						final int index = index2 = string.lastIndexOf(".");
						if (index < 0) {
							index2 = string.length();
						}
						final String substring = string.substring(0, index2);
						new ReportTable();
						// Files from the geral folder are saved with type G and those from any
						// other folder with R. The stored time is the current local time in the
						// same yyyy-MM-dd HH:mm:ss form.
						ReportTable.saveReport(substring, string, folder
								.equals("geral") ? "G" : "R" , "N",
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
										.format(new Date()));
					}
				}
			}
		}
		// Reached after every listed file is current, or straight away when the listing was null.
		postStatus(handler, "Atualizando Relatorios " + folder + "...");
		// listFiles gives null when the folder cannot be read, and the cleanup below needs both
		// this array and the server listing.
		final File[] listFiles = new File(path).listFiles();
		if (listFiles != null && directory != null) {
			for (int j = 0; j < listFiles.length; ++j) {
				// Local files no longer listed on the server are removed
				boolean b2 = true;
				// A local file is kept only if some F entry has exactly its name. A file matching
				// only a folder entry, or a name differing in case, is treated as gone from the
				// server.
				for (int k = 0; k < directory.size(); ++k) {
					if (directory.get(k).first.equals("F")
							&& directory.get(k).third.equals(listFiles[j]
									.getName())) {
						b2 = false;
						break;
					}
				}
				// The path is embedded in a SQL string literal with each single quote doubled, so
				// a name containing ' stays inside the literal. Any exception is swallowed so that
				// one failed removal does not stop the remaining files.
				if (b2) {
					try {
						new ReportTable().deleteWhere("path = '"
								+ listFiles[j].getAbsolutePath().replace("'", "''")
								+ "'");
						listFiles[j].delete();
					} catch (Exception ex) {
					}
				}
			}
		}
		return true;
	}

	/**
	 * Mirrors the server's fotos folder into fullsoft/<localeTag>/fotos. Returns true without
	 * doing anything when downloadPhotos is false or external storage is not writable. Returns
	 * false when the listing cannot be read or any download fails, and receiveAll passes that
	 * result on as its own.
	 */
	private static boolean syncPhotos(final Handler handler,
			final boolean downloadPhotos) {
		if (downloadPhotos) {
			postStatus(handler, "Sincronizando Fotos...");
			final File externalStorageDirectory = Environment
					.getExternalStorageDirectory();
			if (externalStorageDirectory.canWrite()) {
				final File file = new File(externalStorageDirectory,
						"/fullsoft/" + dranoNia.FullSFA.GerSFA.ScreenScale.localeTag + "/fotos/");
				if (!file.exists()) {
					file.mkdirs();
				}
				final String path = file.getPath();
				// Unlike the report listing, photos use the retrying listing call, and a null
				// result fails the photo sync instead of being skipped.
				final List<StringRecord> directory = WebServiceClient
						.listDirectoryWithRetry("\\fotos\\");
				if (directory == null) {
					return false;
				}
				for (int i = 0; i < directory.size(); ++i) {
					// Only file entries whose name contains .jpg, in any letter case and anywhere
					// in the name, are downloaded or removed by this loop.
					if (directory.get(i).first.equals("F")
							&& directory.get(i).third.toLowerCase()
									.indexOf(".jpg") >= 0) {
						final String string = String.valueOf(path) + "/"
								+ directory.get(i).third;
						final File file2 = new File(string);
						// Names resolving outside the photo folder are skipped, so nothing is
						// written or deleted for them.
						if (!isInsideFolder(file, file2)) {
							continue;
						}
						boolean b2;
						// A fourth field of 0 marks a photo for removal. The local copy is deleted
						// and nothing is downloaded, whatever the timestamps say.
						if (directory.get(i).fourth.equals("0")) {
							final File file3 = new File(string);
							b2 = false;
							if (file3.exists()) {
								file3.delete();
							}
						} else if (file2.exists()) {
							// Same rule as for reports: an existing photo is fetched again only if
							// its local time, formatted yyyy-MM-dd HH:mm:ss, sorts before the
							// server's sixth field.
							file2.lastModified();
							if (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
									.format(new Date(file2.lastModified()))
									.compareTo(directory.get(i).sixth) < 0) {
								b2 = true;
							} else {
								b2 = false;
							}
						} else {
							b2 = true;
						}
						if (b2) {
							postStatus(handler,
									"Recebendo " + directory.get(i).third);
							// A failed download returns false immediately, so the gallery cleanup
							// below is skipped.
							if (!WebServiceClient.downloadFile(string, "\\"
									+ "fotos" + "\\" + directory.get(i).third)) {
								return false;
							}
						}
					}
				}
				// A local file survives only if some server entry marked F has exactly its name.
				// The .jpg filter of the download loop does not apply here, so any other unlisted
				// file in the folder is deleted too.
				postStatus(handler, "Atualizando Galeria...");
				final File[] listFiles = new File(path).listFiles();
				for (int j = 0; j < listFiles.length; ++j) {
					boolean b3 = true;
					for (int k = 0; k < directory.size(); ++k) {
						if (directory.get(k).first.equals("F")
								&& directory.get(k).third.equals(listFiles[j]
										.getName())) {
							b3 = false;
							break;
						}
					}
					if (b3) {
						try {
							listFiles[j].delete();
						} catch (Exception ex2) {
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Linear, case-sensitive search by equals; an empty list gives false.
	 */
	private static boolean listContains(final ArrayList<String> list, final String s) {
		boolean b = false;
		for (int i = 0; i < list.size(); ++i) {
			if (list.get(i).toString().equals(s)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Refreshes the geral folder first and then the one named by AppConfig.reportFolder. Their
	 * results are ignored, so a failed report download never fails the sync. Returns true in every
	 * case, including when reportsEnabled is false or storage is not writable.
	 */
	private static boolean syncReports(final Handler handler) {
		if (SyncManager.reportsEnabled) {
			postStatus(handler, "Sincronizando Relatórios...");
			final File externalStorageDirectory = Environment
					.getExternalStorageDirectory();
			if (externalStorageDirectory.canWrite()) {
				// Creates the relatorios root first; syncReportFolder then creates its own
				// subfolder inside it.
				final File file = new File(externalStorageDirectory,
						"/fullsoft/" + dranoNia.FullSFA.GerSFA.ScreenScale.localeTag + "/"
								+ "relatorios" + "/");
				if (!file.exists()) {
					file.mkdirs();
				}
				syncReportFolder(handler, externalStorageDirectory, "geral");
				syncReportFolder(handler, externalStorageDirectory,
						AppConfig.reportFolder);
			}
		}
		return true;
	}

	/**
	 * Writes the data fetched by the last receiveAll into the local database one table at a time,
	 * in the fixed order below. Any table whose object is null or whose mode is Nenhum is skipped.
	 * Most tables are replaced wholesale. Clients, addresses, contacts, prices and products go
	 * through insertRows with their mode, and invoices and their items may be replaced only within
	 * a date range. Every return path yields true.
	 */
	public final boolean importAll(final Handler handler) {
		// Companies are merged rather than replaced: every local row is first marked inactive, and
		// each received row is updated or inserted and set active again. The final delete then
		// removes rows still inactive. Example: local companies 1, 2 and 3 with the server sending
		// 1 and 3 leaves 2 marked N, so it is deleted.
		if (empresas != null && empresasMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Empresas...");
			AppDatabase.database.execSQL("update apl_empresas set ativo = 'N'");
			empresas.rows.load();
			while (empresas.rows.nextEntry()) {
				// loadByKey reports whether the id already exists locally and loads that row. This
				// decides between updateCurrent and insertCurrent at the end of the loop body.
				final boolean loadByKey = empresas.loadByKey(empresas.rows
						.lookup("id"));
				empresas.id.setValue(empresas.rows.lookup("id"));
				if (!loadByKey) {
					// For a new company the balances come from the server and the forecast balance
					// starts at 0. Numbers arrive with a dot as the decimal mark, which is swapped
					// for ScreenScale.decimalSeparator before AppUtils.parseDouble; for example,
					// 1500.75 becomes 1500,75 on a device that uses a comma.
					empresas.initialBalance.setValue(
							AppUtils.parseDouble(empresas.rows
									.lookup("SaldoIni").replace('.',
											ScreenScale.decimalSeparator)));
					empresas.forecastBalance.setValue(0.0);
					// The maximum negative balance is only written when the received row carries
					// that column; otherwise it is not set in this pass.
					if (empresas.rows.entries.containsKey("salmaxneg")) {
						empresas.maxNegativeBalance
								.setValue(AppUtils
										.parseDouble(empresas.rows
												.lookup("SalMaxNeg")
												.replace('.',
														ScreenScale.decimalSeparator)));
					}
					empresas.balanceDate.setValue(empresas.rows
							.lookup("SaldoDtGer"));
				} else if (empresas.balanceDate.getValue().compareTo(
						empresas.rows.lookup("SaldoDtGer")) < 0) {
					// An existing company takes the server balances only when its stored
					// SaldoDtGer sorts before the server's. That is a plain string comparison,
					// which follows date order only for equal-width date strings. The forecast
					// balance is then reset to 0 as for a new row.
					empresas.initialBalance.setValue(
							AppUtils.parseDouble(empresas.rows
									.lookup("SaldoIni").replace('.',
											ScreenScale.decimalSeparator)));
					empresas.forecastBalance.setValue(0.0);
					if (empresas.rows.entries.containsKey("salmaxneg")) {
						empresas.maxNegativeBalance
								.setValue(AppUtils
										.parseDouble(empresas.rows
												.lookup("SalMaxNeg")
												.replace('.',
														ScreenScale.decimalSeparator)));
					}
					empresas.balanceDate.setValue(empresas.rows
							.lookup("SaldoDtGer"));
				} else {
					// Otherwise the three balance columns are marked unmodified instead of being
					// set. The values loaded from the local row stay in the object, and the
					// forecast balance is not touched.
					empresas.initialBalance.modified = false;
					empresas.maxNegativeBalance.modified = false;
					empresas.balanceDate.modified = false;
				}
				// Every field from here on is set on both the update and the insert path,
				// whichever branch ran above.
				empresas.code.setValue(empresas.rows.lookup("codigo"));
				empresas.multiplierRate.setValue(AppUtils.parseDouble(
						empresas.rows.lookup("MulAtra").replace('.',
								ScreenScale.decimalSeparator)));
				empresas.interestRate.setValue(AppUtils.parseDouble(
						empresas.rows.lookup("JurAtra").replace('.',
								ScreenScale.decimalSeparator)));
				// Kept as text with the device separator swapped in, rather than parsed into a
				// number like the rates above.
				empresas.minOrderValue
						.setValue(empresas.rows.lookup("VlrMinPed").replace(
								'.', ScreenScale.decimalSeparator));
				empresas.defaultOrderType.setValue(empresas.rows
						.lookup("TpPedIdDef"));
				empresas.defaultPriceListId.setValue(empresas.rows
						.lookup("LisPreIdDef"));
				empresas.defaultFreightType.setValue(empresas.rows
						.lookup("TpFreteDef"));
				empresas.defaultBranchId.setValue(empresas.rows
						.lookup("FilIdDef"));
				empresas.description
						.setValue(empresas.rows.lookup("Descricao"));
				empresas.active.setValue("S");
				// An empty percentage is stored as an empty string instead of being parsed; a
				// non-empty one goes through the same separator swap as the other numbers.
				if (!empresas.rows.lookup("PerMaxAcre").equals("")) {
					empresas.maxSurchargePercent.setValue(AppUtils
							.parseDouble(empresas.rows.lookup("PerMaxAcre")
									.replace('.',
											ScreenScale.decimalSeparator)));
				} else {
					empresas.maxSurchargePercent.setValue("");
				}
				if (!empresas.rows.lookup("PerMaxDesc").equals("")) {
					empresas.maxDiscountPercent.setValue(AppUtils
							.parseDouble(empresas.rows.lookup("PerMaxDesc")
									.replace('.',
											ScreenScale.decimalSeparator)));
				} else {
					empresas.maxDiscountPercent.setValue("");
				}
				empresas.cnpj.setValue(empresas.rows.lookup("CNPJ"));
				empresas.tradeName.setValue(empresas.rows.lookup("NomFant"));
				empresas.stateRegistration
						.setValue(empresas.rows.lookup("IE"));
				empresas.address.setValue(empresas.rows
						.lookup("Endereco"));
				empresas.neighborhood.setValue(empresas.rows
						.lookup("Bairro"));
				empresas.stateId.setValue(empresas.rows.lookup("UF_Id"));
				empresas.zipCode.setValue(empresas.rows.lookup("CEP"));
				empresas.phone.setValue(empresas.rows.lookup("Telefone"));
				empresas.fax.setValue(empresas.rows.lookup("Fax"));
				empresas.email.setValue(empresas.rows.lookup("Email"));
				empresas.cityId
						.setValue(empresas.rows.lookup("Cidade_Id"));
				empresas.cityName
						.setValue(empresas.rows.lookup("Cidade_Des"));
				empresas.siteUrl.setValue(empresas.rows.lookup("UrlSite"));
				empresas.logoUrl.setValue(empresas.rows.lookup("UrlLogo"));
				if (loadByKey) {
					empresas.updateCurrent();
				} else {
					empresas.insertCurrent();
				}
			}
			// Runs after the loop so that only companies absent from this download are still
			// marked N when the delete happens.
			AppDatabase.database
					.execSQL("delete from apl_empresas where ativo = 'N'");
		}
		// Tables handled with replaceAll are replaced wholesale from the received rows, whatever
		// their mode beyond not being Nenhum.
		if (calculoSt != null && calculoStMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando CalculoST...");
			calculoSt.replaceAll();
		}
		if (canaisVenda != null && canaisVendaMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando CanaisVenda...");
			canaisVenda.replaceAll();
		}
		if (circulares != null && circularesMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Circulares...");
			circulares.replaceAll();
		}
		if (clientes != null && clientesMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Clientes...");
			// receiveAll sets the mode to Total whenever it fetched the full set. Parcial_Reg here
			// therefore means only rows changed since the last sync were received, and insertRows
			// is told which case applies.
			clientes.insertRows(clientesMode);
		}
		if (cidades != null && cidadesMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Cidades...");
			cidades.replaceAll();
		}
		// Client price lists are always fetched in full by receiveAll and replaced wholesale here.
		if (clienteListaPrecos != null && clienteListaPrecosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Cliente X Lista de Preços...");
			clienteListaPrecos.replaceAll();
		}
		if (enderecos != null && enderecosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Enderecos...");
			enderecos.insertRows(enderecosMode);
		}
		if (contatos != null && contatosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Contatos...");
			contatos.insertRows(contatosMode);
		}
		if (condPag != null && condPagMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando CondPag...");
			condPag.replaceAll();
		}
		if (estoque != null && estoqueMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Estoque...");
			estoque.replaceAll();
		}
		if (filiais != null && filiaisMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Filiais...");
			filiais.replaceAll();
		}
		if (formPag != null && formPagMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando FormPag...");
			formPag.replaceAll();
		}
		if (fornecedores != null && fornecedoresMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Fornecedores...");
			fornecedores.replaceAll();
		}
		if (grupos != null && gruposMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Grupos...");
			grupos.replaceAll();
		}
		if (listaPrecos != null && listaPrecosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando ListaPrecos...");
			listaPrecos.replaceAll();
		}
		if (marcas != null && marcasMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Marcas...");
			marcas.replaceAll();
		}
		if (marcProdConc != null && marcProdConcMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando MarcProdConc...");
			marcProdConc.replaceAll();
		}
		if (matMerch != null && matMerchMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando MatMerch...");
			matMerch.replaceAll();
		}
		if (mensRec != null && mensRecMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando MensRec...");
			mensRec.replaceAll();
		}
		if (metas != null && metasMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Metas...");
			metas.replaceAll();
		}
		if (metasForn != null && metasFornMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando MetasForn...");
			metasForn.replaceAll();
		}
		if (metasGru != null && metasGruMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando MetasGru...");
			metasGru.replaceAll();
		}
		if (metasProd != null && metasProdMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando MetasProd...");
			metasProd.replaceAll();
		}
		if (metasRep != null && metasRepMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando MetasRep...");
			metasRep.replaceAll();
		}
		if (metasSubGru != null && metasSubGruMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando MetasSubGru...");
			metasSubGru.replaceAll();
		}
		if (motivos != null && motivosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Motivos...");
			motivos.replaceAll();
		}
		// getValue stays empty unless NroDiasReme has at least four ;-separated items and the
		// fourth is non-empty. Then it is today minus that many days as yyyy-MM-dd; for example,
		// 30;0;0;10 gives the date ten days back. It is only used when pedidoFilter is set.
		String getValue = "";
		final String[] split = AppConfig.configTable.getValor("NroDiasReme")
				.split(";", -1);
		if (split.length > 3 && !split[3].equals("")) {
			final Calendar instance = Calendar.getInstance();
			// Calendar field 6 is Calendar.DAY_OF_YEAR, so subtracting days crosses month and year
			// boundaries correctly.
			instance.add(6, -AppUtils.parseIntSafe(split[3]));
			getValue = new SimpleDateFormat("yyyy-MM-dd")
					.format(instance.getTime());
		}
		// With no pedidoFilter, Parcial_Reg replaces the range given by the first ten characters
		// of lastSyncDate, its date part, and any other mode replaces everything. receiveAll keeps
		// Parcial_Reg only when lastSyncDate was non-empty. With pedidoFilter set, the filter and
		// getValue are passed as the range instead.
		if (notFis != null && notFisMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando NotFis...");
			if (SyncManager.pedidoFilter.equals("")) {
				if (notFisMode == SummaryMode.Parcial_Reg) {
					notFis.replaceByDateRange(
							AppConfig.lastSyncDate.substring(0, 10), "");
				} else {
					notFis.replaceAll();
				}
			} else {
				notFis.replaceByDateRange(SyncManager.pedidoFilter, getValue);
			}
		}
		// Invoice items follow the same three cases as invoices, through replaceByDate instead of
		// replaceByDateRange.
		if (notFisIte != null && notFisIteMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando NotFisIte...");
			if (SyncManager.pedidoFilter.equals("")) {
				if (notFisIteMode == SummaryMode.Parcial_Reg) {
					notFisIte.replaceByDate(AppConfig.lastSyncDate.substring(0, 10),
							"");
				} else {
					notFisIte.replaceAll();
				}
			} else {
				notFisIte.replaceByDate(SyncManager.pedidoFilter, getValue);
			}
		}
		if (pauta != null && pautaMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Pauta...");
			pauta.replaceAll();
		}
		if (pedPendSituacao != null && pedPendSituacaoMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando PedPendSituacao...");
			pedPendSituacao.replaceAll();
		}
		if (pedPend != null && pedPendMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando PedPend...");
			pedPend.replaceAll();
		}
		if (pedPendIte != null && pedPendIteMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando PedPendIte...");
			pedPendIte.replaceAll();
		}
		if (portadores != null && portadoresMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Portadores...");
			portadores.replaceAll();
		}
		// Prices use insertRows so a partial fetch only touches the changed rows, as with clients.
		if (precos != null && precosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Precos...");
			precos.insertRows(precosMode);
		}
		if (prodConc != null && prodConcMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando ProdConc...");
			prodConc.replaceAll();
		}
		if (produtos != null && produtosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Produtos...");
			produtos.insertRows(produtosMode);
		}
		if (ramAtiv != null && ramAtivMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando RamAtiv...");
			ramAtiv.replaceAll();
		}
		if (regrasPag != null && regrasPagMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando RegrasPag...");
			regrasPag.replaceAll();
		}
		if (remeDest != null && remeDestMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando RemeDest...");
			remeDest.replaceAll();
		}
		if (rep != null && repMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Rep...");
			rep.replaceAll();
		}
		if (repCli != null && repCliMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando RepCli...");
			repCli.replaceAll();
		}
		if (roteiros != null && roteirosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Roteiros...");
			roteiros.replaceAll();
		}
		if (rotCli != null && rotCliMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando RotCli...");
			rotCli.replaceAll();
		}
		if (segMerc != null && segMercMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando SegMerc...");
			segMerc.replaceAll();
		}
		if (subGrupos != null && subGruposMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando SubGrupos...");
			subGrupos.replaceAll();
		}
		if (titulos != null && titulosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Titulos...");
			titulos.replaceAll();
		}
		if (totaisVda != null && totaisVdaMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando TotaisVda...");
			totaisVda.replaceAll();
		}
		if (tpContatos != null && tpContatosMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando TpContatos...");
			tpContatos.replaceAll();
		}
		if (tpEnder != null && tpEnderMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando TpEnder...");
			tpEnder.replaceAll();
		}
		if (tpPed != null && tpPedMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando TpPed...");
			tpPed.replaceAll();
		}
		if (transp != null && transpMode != SummaryMode.Nenhum) {
			postStatus(handler, "Importando Transp...");
			transp.replaceAll();
		}
		// Logos are downloaded only after a Total sync and only when ExtensaoCopiaPedido is pdf.
		// The loop walks every company now in the local table, including those just imported, and
		// fetches each non-empty logo URL to the path Company.getLogoPath builds.
		if (syncMode == SyncType.Total) {
			// Any exception in the logo step, such as a failed download, is swallowed and
			// importAll still returns true.
			try {
				if (AppConfig.configTable.getValor("ExtensaoCopiaPedido")
						.equals("pdf")) {
					for (empresas.openAllMoveFirst(); empresas.found; empresas
							.moveNext()) {
						final String trim = empresas.logoUrl.readColumn()
								.trim();
						if (!trim.equals("")) {
							postStatus(
									handler,
									"Donwload logo pdf (" + empresas.id.readColumn() + ") ...");
							FileDownloader.download(trim, Company
									.getLogoPath(trim, empresas.id
											.readColumn()));
						}
					}
					// Releases the cursor opened by openAllMoveFirst before returning.
					empresas.releaseCursor();
					return true;
				}
			} catch (Exception ex) {
			}
		}
		return true;
	}

	/**
	 * Downloads every wanted table into memory, then photos and reports. Each fetch builds a new
	 * table object and stores the server's compressed reply in its rows. A null reply makes the
	 * method return false at once, keeping tables fetched so far and leaving later ones untouched.
	 * connectionType and s are passed unchanged to every WebServiceClient call. Returns false when
	 * the photo sync fails, and true otherwise.
	 */
	public final boolean receiveAll(final Handler handler,
			final SyncType syncMode2,
			final boolean downloadPhotos,
			final dranoNia.FullSFA.GerSFA.DatabaseType connectionType,
			final String s) {
		syncMode = syncMode2;
		// RemeRepCli holds three ;-separated flags. C selects the client procedures and any other
		// value the rep ones: item 0 for invoices and their items, item 1 for pending orders and
		// their items, item 2 for titles. A value with a single item, including an empty one,
		// becomes C;C;C.
		String[] split2 = new AplConfig().getValor("RemeRepCli").split(";", -1);
		if (split2.length == 1) {
			split2 = "C;C;C".split(";", -1);
		}
		// A partial sync first asks prc_atu_parc_200 which tables changed since the last sync,
		// sending a fixed early timestamp when no sync date is stored. A null reply fails the
		// whole call before any table is fetched.
		if (syncMode2 == SyncType.Pacial) {
			final CompressedDictionary compressed = new CompressedDictionary();
			postStatus(handler, "Recebendo Lista Atualizações...");
			String s2;
			if (!AppConfig.lastSyncDate.equals("")) {
				s2 = "select * from prc_atu_parc_200('" + AppConfig.companyCode
						+ "','" + AppConfig.userName + "', '"
						+ AppConfig.lastSyncDate + "')";
			} else {
				s2 = "select * from prc_atu_parc_200('" + AppConfig.companyCode
						+ "','" + AppConfig.userName
						+ "', '1900-01-01 00:00:00')";
			}
			compressed.compressed = WebServiceClient.getDataReaderCompressedBE(
					s2, connectionType, s);
			if (compressed.compressed == null) {
				return false;
			}
			// Must run before the per-table fetches below, since it can lower partial modes to
			// Nenhum and so skip those fetches.
			this.applyUpdateList(compressed);
		}
		// Companies are fetched in every sync type, Pedidos included, while the block below skips
		// all other tables for Pedidos.
		if (empresasMode != SummaryMode.Nenhum) {
			postStatus(handler, "Recebendo Empresas...");
			empresas = new Company();
			empresas.rows.compressed = WebServiceClient
					.getDataReaderCompressedBE("select * from prc_empresas_tot_200('"
							+ AppConfig.companyCode + "','"
							+ AppConfig.userName + "')", connectionType,
							s);
			if (empresas.rows.compressed == null) {
				return false;
			}
		}
		// Everything in this block is skipped when syncMode2 is Pedidos, so importAll then only
		// finds companies from this call.
		if (syncMode2 != SyncType.Pedidos) {
			if (calculoStMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo CalculoST...");
				calculoSt = new ICMSCalcTable();
				calculoSt.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_calculost_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (calculoSt.rows.compressed == null) {
					return false;
				}
			}
			if (canaisVendaMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo CanaisVenda...");
				canaisVenda = new SalesChannelTable();
				canaisVenda.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_CanaisVenda_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (canaisVenda.rows.compressed == null) {
					return false;
				}
			}
			if (clientesMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Clientes...");
				clientes = new ClientQuery();
				// Parcial_Reg outside a Total sync asks the _par procedure for rows changed since
				// lastSyncDate. In every other case the mode is raised to Total and the _tot
				// procedure sends everything, which tells importAll's insertRows which case
				// applies.
				if (clientesMode == SummaryMode.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					clientes.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_clientes_par"
									+ this.clientesSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName
									+ "', '"
									+ AppConfig.lastSyncDate + "')",
									connectionType, s);
				} else {
					clientesMode = SummaryMode.Total;
					clientes.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_clientes_tot"
									+ this.clientesSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
				}
				if (clientes.rows.compressed == null) {
					return false;
				}
			}
			if (cidadesMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Cidades...");
				cidades = new CityTable();
				// Cities are always fetched in full, with cidadesSuffix spliced into the procedure
				// name.
				cidades.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_cidades_tot"
								+ this.cidadesSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (cidades.rows.compressed == null) {
					return false;
				}
			}
			if (clienteListaPrecosMode != SummaryMode.Nenhum) {
				postStatus(handler,
						"Recebendo Clientes x Listas de Preços...");
				clienteListaPrecos = new ClientPriceList();
				clienteListaPrecos.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_clilispre_tot"
								+ this.clienteListaPrecosSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (clienteListaPrecos.rows.compressed == null) {
					return false;
				}
			}
			if (circularesMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Circulares...");
				circulares = new CircularTable();
				circulares.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_circulares_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (circulares.rows.compressed == null) {
					return false;
				}
			}
			if (enderecosMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Enderecos...");
				enderecos = new AddressTable();
				// Same partial-or-total rule as clients, with enderecosSuffix in both procedure
				// names.
				if (enderecosMode == SummaryMode.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					enderecos.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_enderecos_par"
									+ this.enderecosSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName
									+ "', '"
									+ AppConfig.lastSyncDate + "')",
									connectionType, s);
				} else {
					enderecosMode = SummaryMode.Total;
					enderecos.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_enderecos_tot"
									+ this.enderecosSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
				}
				if (enderecos.rows.compressed == null) {
					return false;
				}
			}
			if (contatosMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Contatos...");
				contatos = new Contact();
				// Same partial-or-total rule as clients, with contatosSuffix in both procedure
				// names.
				if (contatosMode == SummaryMode.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					contatos.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_contatos_par"
									+ this.contatosSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName
									+ "', '"
									+ AppConfig.lastSyncDate + "')",
									connectionType, s);
				} else {
					contatosMode = SummaryMode.Total;
					contatos.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_contatos_tot"
									+ this.contatosSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
				}
				if (contatos.rows.compressed == null) {
					return false;
				}
			}
			if (condPagMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo CondPag...");
				condPag = new PaymentCondition();
				condPag.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_condpag_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (condPag.rows.compressed == null) {
					return false;
				}
			}
			if (estoqueMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Estoque...");
				estoque = new StockTable();
				estoque.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_estoque_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (estoque.rows.compressed == null) {
					return false;
				}
			}
			if (filiaisMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Filiais...");
				filiais = new BranchTable();
				filiais.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_filiais_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (filiais.rows.compressed == null) {
					return false;
				}
			}
			if (formPagMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo FormPag...");
				formPag = new PaymentFormTable();
				formPag.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_formpag_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (formPag.rows.compressed == null) {
					return false;
				}
			}
			if (fornecedoresMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Fornecedores...");
				fornecedores = new SupplierTable();
				fornecedores.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_fornecedores_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (fornecedores.rows.compressed == null) {
					return false;
				}
			}
			if (gruposMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Grupos...");
				grupos = new GroupTable();
				grupos.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_grupos_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (grupos.rows.compressed == null) {
					return false;
				}
			}
			if (listaPrecosMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo ListaPrecos...");
				listaPrecos = new PriceListTable();
				// UtiRepLstPre set to S switches to the rep price-list procedure; the price fetch
				// below reads the same setting.
				if (new AplConfig().getValor("UtiRepLstPre").equals("S")) {
					listaPrecos.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE(
									"select * from prc_listaprecosrep_tot_200('"
											+ AppConfig.companyCode + "','"
											+ AppConfig.userName + "')",
									connectionType, s);
				} else {
					listaPrecos.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE(
									"select * from prc_listaprecos_tot_200('"
											+ AppConfig.companyCode + "','"
											+ AppConfig.userName + "')",
									connectionType, s);
				}
				if (listaPrecos.rows.compressed == null) {
					return false;
				}
			}
			if (marcasMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Marcas...");
				marcas = new BrandTable();
				marcas.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_marcas_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (marcas.rows.compressed == null) {
					return false;
				}
			}
			if (marcProdConcMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo MarcProdConc...");
				marcProdConc = new BrandProductConcTable();
				marcProdConc.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE(
								"select * from prc_marcprodconc_tot_200('"
										+ AppConfig.companyCode + "','"
										+ AppConfig.userName + "')",
								connectionType, s);
				if (marcProdConc.rows.compressed == null) {
					return false;
				}
			}
			if (matMerchMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo MatMerch...");
				matMerch = new MatMerchTable();
				matMerch.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_matmerch_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (matMerch.rows.compressed == null) {
					return false;
				}
			}
			if (mensRecMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo MensRec...");
				mensRec = new MessageReceivedTable();
				mensRec.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_mensrec_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (mensRec.rows.compressed == null) {
					return false;
				}
			}
			if (motivosMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Motivos...");
				motivos = new MotiveTable();
				motivos.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_motivos_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (motivos.rows.compressed == null) {
					return false;
				}
			}
			if (notFisMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo NotFis...");
				notFis = new InvoiceTable();
				// With pedidoFilter set, the else branch sends the filter as the procedure's date
				// argument in place of lastSyncDate or the computed start date.
				if (SyncManager.pedidoFilter.equals("")) {
					// Without a last sync date there is nothing to continue from, so the whole
					// period of NroDiasReme's first item comes down, as in a total sync.
					if (notFisMode == SummaryMode.Parcial_Reg
							&& syncMode2 != SyncType.Total && !AppConfig.lastSyncDate.equals("")) {
						String s2;
						if (split2[0].equals("C")) {
							s2 = "select * from prc_notfis_tot"
									+ this.notFisSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "', '"
									+ AppConfig.lastSyncDate + "')";
						} else {
							s2 = "select * from prc_notfisrep_tot"
									+ this.notFisSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "', '"
									+ AppConfig.lastSyncDate + "')";
						}
						notFis.rows.compressed = WebServiceClient.getDataReaderCompressedBE(
								s2, connectionType, s);
					} else {
						// Example: with NroDiasReme 60;7 the procedure gets the date 60 days
						// before today as yyyy-MM-dd, and only the first item matters here.
						// Setting the mode to Total makes importAll replace all invoices rather
						// than a range.
						notFisMode = SummaryMode.Total;
						final Calendar instance = Calendar.getInstance();
						instance.add(6, -AppUtils
								.parseIntSafe(new AplConfig().getValor("NroDiasReme")
										.split(";", -1)[0]));
						final String format = new SimpleDateFormat("yyyy-MM-dd")
								.format(instance.getTime());
						String s3;
						if (split2[0].equals("C")) {
							s3 = "select * from prc_notfis_tot"
									+ this.notFisSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "', '"
									+ format + "')";
						} else {
							s3 = "select * from prc_notfisrep_tot"
									+ this.notFisSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "', '"
									+ format + "')";
						}
						notFis.rows.compressed = WebServiceClient.getDataReaderCompressedBE(
								s3, connectionType, s);
					}
				} else {
					String s4;
					if (split2[0].equals("C")) {
						s4 = "select * from prc_notfis_tot"
								+ this.notFisSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "', '"
								+ SyncManager.pedidoFilter + "')";
					} else {
						s4 = "select * from prc_notfisrep_tot"
								+ this.notFisSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "', '"
								+ SyncManager.pedidoFilter + "')";
					}
					notFis.rows.compressed = WebServiceClient.getDataReaderCompressedBE(
							s4, connectionType, s);
				}
				if (notFis.rows.compressed == null) {
					return false;
				}
			}
			if (notFisIteMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo NotFisIte...");
				notFisIte = new NotaFiscalItemTable();
				// Same three cases as invoices, using the item procedures and notFisIteSuffix; the
				// day count comes from the first NroDiasReme item here too.
				if (SyncManager.pedidoFilter.equals("")) {
					// Without a last sync date there is nothing to continue from, so the whole
					// period of NroDiasReme's first item comes down, as in a total sync.
					if (notFisIteMode == SummaryMode.Parcial_Reg
							&& syncMode2 != SyncType.Total && !AppConfig.lastSyncDate.equals("")) {
						String s5;
						if (split2[0].equals("C")) {
							s5 = "select * from prc_notfisite_tot"
									+ this.notFisIteSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "', '"
									+ AppConfig.lastSyncDate + "')";
						} else {
							s5 = "select * from prc_notfisiterep_tot"
									+ this.notFisIteSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "', '"
									+ AppConfig.lastSyncDate + "')";
						}
						notFisIte.rows.compressed = WebServiceClient.getDataReaderCompressedBE(
								s5, connectionType, s);
					} else {
						notFisIteMode = SummaryMode.Total;
						final Calendar instance2 = Calendar.getInstance();
						instance2.add(6, -AppUtils
								.parseIntSafe(new AplConfig().getValor("NroDiasReme")
										.split(";", -1)[0]));
						final String format2 = new SimpleDateFormat(
								"yyyy-MM-dd").format(instance2.getTime());
						String s6;
						if (split2[0].equals("C")) {
							s6 = "select * from prc_notfisite_tot"
									+ this.notFisIteSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "', '"
									+ format2 + "')";
						} else {
							s6 = "select * from prc_notfisiterep_tot"
									+ this.notFisIteSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "', '"
									+ format2 + "')";
						}
						notFisIte.rows.compressed = WebServiceClient.getDataReaderCompressedBE(
								s6, connectionType, s);
					}
				} else {
					String s7;
					if (split2[0].equals("C")) {
						s7 = "select * from prc_notfisite_tot"
								+ this.notFisIteSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "', '"
								+ SyncManager.pedidoFilter + "')";
					} else {
						s7 = "select * from prc_notfisiterep_tot"
								+ this.notFisIteSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "', '"
								+ SyncManager.pedidoFilter + "')";
					}
					notFisIte.rows.compressed = WebServiceClient.getDataReaderCompressedBE(
							s7, connectionType, s);
				}
				if (notFisIte.rows.compressed == null) {
					return false;
				}
			}
			if (pautaMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Pauta...");
				pauta = new PautaTable();
				pauta.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_pauta_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (pauta.rows.compressed == null) {
					return false;
				}
			}
			if (pedPendSituacaoMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo PedPendSituacao...");
				pedPendSituacao = new SituacaoPedidoTable();
				pedPendSituacao.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_pedpendsituacao_tot"
								+ this.pedPendSituacaoSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (pedPendSituacao.rows.compressed == null) {
					return false;
				}
			}
			if (pedPendMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo PedPend...");
				pedPend = new PedidoPendenteTable();
				String s8;
				// split2[1] picks client or rep pending orders; this header call splices in
				// pedPendSituacaoSuffix.
				if (split2[1].equals("C")) {
					s8 = "select * from prc_pedpend_tot"
							+ this.pedPendSituacaoSuffix + "_200('"
							+ AppConfig.companyCode + "','"
							+ AppConfig.userName + "')";
				} else {
					s8 = "select * from prc_pedpendrep_tot"
							+ this.pedPendSituacaoSuffix + "_200('"
							+ AppConfig.companyCode + "','"
							+ AppConfig.userName + "')";
				}
				pedPend.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE(s8, connectionType, s);
				if (pedPend.rows.compressed == null) {
					return false;
				}
			}
			if (pedPendIteMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo PedPendIte...");
				pedPendIte = new PedidoPendenteItemTable();
				String s9;
				// The item call follows the same client-or-rep choice as the header, but with
				// pedPendIteSuffix.
				if (split2[1].equals("C")) {
					s9 = "select * from prc_pedpendite_tot"
							+ this.pedPendIteSuffix + "_200('"
							+ AppConfig.companyCode + "','"
							+ AppConfig.userName + "')";
				} else {
					s9 = "select * from prc_pedpenditerep_tot"
							+ this.pedPendIteSuffix + "_200('"
							+ AppConfig.companyCode + "','"
							+ AppConfig.userName + "')";
				}
				pedPendIte.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE(s9, connectionType, s);
				if (pedPendIte.rows.compressed == null) {
					return false;
				}
			}
			if (portadoresMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Portadores...");
				portadores = new CarrierTable();
				portadores.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_portadores_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (portadores.rows.compressed == null) {
					return false;
				}
			}
			if (precosMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Precos...");
				precos = new PriceTable();
				// Same partial-or-total rule as clients, with UtiRepLstPre choosing the rep or
				// plain procedure on each side, four procedures in all.
				if (precosMode == SummaryMode.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					if (new AplConfig().getValor("UtiRepLstPre").equals("S")) {
						precos.rows.compressed = WebServiceClient
								.getDataReaderCompressedBE(
										"select * from prc_precosrep_par_200('"
												+ AppConfig.companyCode
												+ "','"
												+ AppConfig.userName
												+ "', '"
												+ AppConfig.lastSyncDate + "')",
										connectionType, s);
					} else {
						precos.rows.compressed = WebServiceClient
								.getDataReaderCompressedBE(
										"select * from prc_precos_par_200('"
												+ AppConfig.companyCode
												+ "','"
												+ AppConfig.userName
												+ "', '"
												+ AppConfig.lastSyncDate + "')",
										connectionType, s);
					}
				} else {
					precosMode = SummaryMode.Total;
					if (new AplConfig().getValor("UtiRepLstPre").equals("S")) {
						precos.rows.compressed = WebServiceClient
								.getDataReaderCompressedBE(
										"select * from prc_precosrep_tot_200('"
												+ AppConfig.companyCode + "','"
												+ AppConfig.userName + "')",
												connectionType, s);
					} else {
						precos.rows.compressed = WebServiceClient
								.getDataReaderCompressedBE(
										"select * from prc_precos_tot_200('"
												+ AppConfig.companyCode + "','"
												+ AppConfig.userName + "')",
												connectionType, s);
					}
				}
				if (precos.rows.compressed == null) {
					return false;
				}
			}
			if (prodConcMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo ProdConc...");
				prodConc = new CompetitorProductTable();
				prodConc.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_prodconc_tot('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (prodConc.rows.compressed == null) {
					return false;
				}
			}
			if (produtosMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Produtos...");
				produtos = new ProductTable();
				// Same partial-or-total rule as clients; importAll passes the resulting mode to
				// insertRows.
				if (produtosMode == SummaryMode.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					produtos.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_produtos_par_200('"
									+ AppConfig.companyCode
									+ "','"
									+ AppConfig.userName
									+ "','"
									+ AppConfig.lastSyncDate + "')",
									connectionType, s);
				} else {
					produtosMode = SummaryMode.Total;
					produtos.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_produtos_tot_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
				}
				if (produtos.rows.compressed == null) {
					return false;
				}
			}
			if (ramAtivMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo RamAtiv...");
				ramAtiv = new BranchActivityTable();
				ramAtiv.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_ramativ_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (ramAtiv.rows.compressed == null) {
					return false;
				}
			}
			if (regrasPagMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo RegrasPag...");
				regrasPag = new PaymentRuleTable();
				regrasPag.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_regraspag_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (regrasPag.rows.compressed == null) {
					return false;
				}
			}
			if (remeDestMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo RemeDest...");
				remeDest = new RemedyDestTable();
				remeDest.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_remedest_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (remeDest.rows.compressed == null) {
					return false;
				}
			}
			// Reps and rep-client links are only fetched when AppConfig.flagEnabled is true.
			// Otherwise their objects are not rebuilt in this call, and importAll uses whatever
			// these fields already hold.
			if (AppConfig.flagEnabled) {
				if (repMode != SummaryMode.Nenhum) {
					postStatus(handler, "Recebendo Rep...");
					rep = new RepTable();
					rep.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_rep_tots_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
					if (rep.rows.compressed == null) {
						return false;
					}
				}
				if (repCliMode != SummaryMode.Nenhum) {
					postStatus(handler, "Recebendo RepCli...");
					repCli = new RepClientTable();
					repCli.rows.compressed = WebServiceClient
							.getDataReaderCompressedBE("select * from prc_repcli_tots_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
					if (repCli.rows.compressed == null) {
						return false;
					}
				}
			}
			if (roteirosMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Roteiros...");
				roteiros = new RouteTable();
				roteiros.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_roteiros_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (roteiros.rows.compressed == null) {
					return false;
				}
			}
			if (rotCliMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo RotCli...");
				rotCli = new RouteClientTable();
				rotCli.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_rotcli_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (rotCli.rows.compressed == null) {
					return false;
				}
			}
			if (segMercMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo SegMerc...");
				segMerc = new SegmentTable();
				segMerc.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_segmerc_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (segMerc.rows.compressed == null) {
					return false;
				}
			}
			if (subGruposMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo SubGrupos...");
				subGrupos = new SubGroupTable();
				subGrupos.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_subgrupos_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (subGrupos.rows.compressed == null) {
					return false;
				}
			}
			if (totaisVdaMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo TotaisVda...");
				totaisVda = new SalesTotalsTable();
				totaisVda.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_TotaisVda_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (totaisVda.rows.compressed == null) {
					return false;
				}
			}
			if (tpContatosMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo TpContatos...");
				tpContatos = new ContactTypeTable();
				tpContatos.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_tpcontatos_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (tpContatos.rows.compressed == null) {
					return false;
				}
			}
			if (tpEnderMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo TpEnder...");
				tpEnder = new AddressTypeTable();
				tpEnder.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_tpender_tot_200('"
								+ AppConfig.companyCode
								+ "','"
								+ AppConfig.userName + "')",
								connectionType, s);
				if (tpEnder.rows.compressed == null) {
					return false;
				}
			}
			if (tpPedMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo TpPed...");
				tpPed = new OrderTypeTable();
				tpPed.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_tpped_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (tpPed.rows.compressed == null) {
					return false;
				}
			}
			if (titulosMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Titulos...");
				titulos = new TitleTable();
				String s10;
				// split2[2] picks client or rep titles, with titulosSuffix spliced into either
				// name.
				if (split2[2].equals("C")) {
					s10 = "select * from prc_titulos_tot" + this.titulosSuffix
							+ "_200('" + AppConfig.companyCode + "','"
							+ AppConfig.userName + "')";
				} else {
					s10 = "select * from prc_titulosrep_tot"
							+ this.titulosSuffix + "_200('"
							+ AppConfig.companyCode + "','"
							+ AppConfig.userName + "')";
				}
				titulos.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE(s10, connectionType, s);
				if (titulos.rows.compressed == null) {
					return false;
				}
			}
			if (transpMode != SummaryMode.Nenhum) {
				postStatus(handler, "Recebendo Transp...");
				transp = new ShippingCarrierTable();
				transp.rows.compressed = WebServiceClient
						.getDataReaderCompressedBE("select * from prc_transp_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (transp.rows.compressed == null) {
					return false;
				}
			}
		}
		// Photos come after all tables. A photo failure makes the result false, while reports are
		// synced only when photos succeed and never change the result.
		boolean b2;
		if (!syncPhotos(handler, downloadPhotos)) {
			b2 = false;
		} else {
			syncReports(handler);
			b2 = true;
		}
		return b2;
	}

}
