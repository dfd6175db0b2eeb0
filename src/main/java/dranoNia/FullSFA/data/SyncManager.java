package dranoNia.FullSFA.data;

import android.os.Environment;
import android.os.Handler;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.GerSFA.ConnectionType;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.StringRecord;
import dranoNia.FullSFA.GerSFA.UpdateType;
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
	public static boolean reportsEnabled = false;
	public static String pedidoFilter = "";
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
	CarrierTable2 transp;
	Company empresas;
	public SyncType syncMode;
	public DatabaseType dbType = DatabaseType.Oracle;
	public UpdateType circularesMode = UpdateType.Nenhum;
	public UpdateType clientesMode = UpdateType.Nenhum;
	public String clientesSuffix = "";
	public UpdateType cidadesMode = UpdateType.Nenhum;
	public String cidadesSuffix = "";
	public String clienteListaPrecosSuffix = "";
	public UpdateType enderecosMode = UpdateType.Nenhum;
	public String enderecosSuffix = "";
	public UpdateType calculoStMode = UpdateType.Nenhum;
	public UpdateType contatosMode = UpdateType.Nenhum;
	public String contatosSuffix = "";
	public UpdateType canaisVendaMode = UpdateType.Nenhum;
	public UpdateType condPagMode = UpdateType.Nenhum;
	public UpdateType estoqueMode = UpdateType.Nenhum;
	public UpdateType filiaisMode = UpdateType.Nenhum;
	public UpdateType formPagMode = UpdateType.Nenhum;
	public UpdateType fornecedoresMode = UpdateType.Nenhum;
	public UpdateType gruposMode = UpdateType.Nenhum;
	public UpdateType empresasMode = UpdateType.Nenhum;
	public UpdateType listaPrecosMode = UpdateType.Nenhum;
	public UpdateType marcasMode = UpdateType.Nenhum;
	public UpdateType marcProdConcMode = UpdateType.Nenhum;
	public UpdateType matMerchMode = UpdateType.Nenhum;
	public UpdateType mensRecMode = UpdateType.Nenhum;
	public UpdateType metasMode = UpdateType.Nenhum;
	public UpdateType metasFornMode = UpdateType.Nenhum;
	public UpdateType metasGruMode = UpdateType.Nenhum;
	public UpdateType metasProdMode = UpdateType.Nenhum;
	public UpdateType metasRepMode = UpdateType.Nenhum;
	public UpdateType metasSubGruMode = UpdateType.Nenhum;
	public UpdateType motivosMode = UpdateType.Nenhum;
	public UpdateType notFisMode = UpdateType.Nenhum;
	public String notFisSuffix = "";
	public UpdateType notFisIteMode = UpdateType.Nenhum;
	public String notFisIteSuffix = "";
	public UpdateType pautaMode = UpdateType.Nenhum;
	public UpdateType pedPendSituacaoMode = UpdateType.Nenhum;
	public UpdateType pedPendMode = UpdateType.Nenhum;
	public String pedPendSituacaoSuffix = "";
	public UpdateType pedPendIteMode = UpdateType.Nenhum;
	public String pedPendIteSuffix = "";
	public UpdateType portadoresMode = UpdateType.Nenhum;
	public UpdateType precosMode = UpdateType.Nenhum;
	public UpdateType prodConcMode = UpdateType.Nenhum;
	public UpdateType produtosMode = UpdateType.Nenhum;
	public UpdateType ramAtivMode = UpdateType.Nenhum;
	public UpdateType regrasPagMode = UpdateType.Nenhum;
	public UpdateType remeDestMode = UpdateType.Nenhum;
	public UpdateType repMode = UpdateType.Nenhum;
	public UpdateType repCliMode = UpdateType.Nenhum;
	public UpdateType roteirosMode = UpdateType.Nenhum;
	public UpdateType rotCliMode = UpdateType.Nenhum;
	public UpdateType segMercMode = UpdateType.Nenhum;
	public UpdateType subGruposMode = UpdateType.Nenhum;
	public UpdateType titulosMode = UpdateType.Nenhum;
	public String titulosSuffix = "";
	public UpdateType totaisVdaMode = UpdateType.Nenhum;
	public UpdateType tpContatosMode = UpdateType.Nenhum;
	public UpdateType tpEnderMode = UpdateType.Nenhum;
	public UpdateType tpPedMode = UpdateType.Nenhum;
	public UpdateType transpMode = UpdateType.Nenhum;
	public UpdateType clienteListaPrecosMode = UpdateType.Nenhum;

	public SyncManager() {
	}

	public SyncManager(final DatabaseType dbType) {
		this.dbType = dbType;
	}

	private static void postStatus(
			final Handler handler, final String pendingMessage) {
		LoginSession.pendingMessage = pendingMessage;
		try {
			Thread.sleep(20L);
		} catch (final InterruptedException ex) {
		}
		handler.sendMessage(handler.obtainMessage());
	}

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
		final ArrayList<String> list = new ArrayList<String>();
		compressedDictionary.load();
		while (compressedDictionary.nextEntry()) {
			list.add(compressedDictionary.lookup("Tabela"));
		}
		compressedDictionary.release();
		if (calculoStMode != UpdateType.Nenhum
				&& calculoStMode != UpdateType.Total
				&& !listContains(list, "APL_CALCULOST")) {
			calculoStMode = UpdateType.Nenhum;
		}
		if (circularesMode != UpdateType.Nenhum
				&& circularesMode != UpdateType.Total
				&& !listContains(list, "APL_CIRCULARES")) {
			circularesMode = UpdateType.Nenhum;
		}
		if (clientesMode != UpdateType.Nenhum
				&& clientesMode != UpdateType.Total
				&& !listContains(list, "APL_CLIENTES")) {
			clientesMode = UpdateType.Nenhum;
		}
		if (cidadesMode != UpdateType.Nenhum
				&& cidadesMode != UpdateType.Total
				&& !listContains(list, "GER_CIDADES")) {
			cidadesMode = UpdateType.Nenhum;
		}
		if (enderecosMode != UpdateType.Nenhum
				&& enderecosMode != UpdateType.Total
				&& !listContains(list, "APL_ENDERECOS")) {
			enderecosMode = UpdateType.Nenhum;
		}
		if (contatosMode != UpdateType.Nenhum
				&& contatosMode != UpdateType.Total
				&& !listContains(list, "APL_CONTATOS")) {
			contatosMode = UpdateType.Nenhum;
		}
		if (canaisVendaMode != UpdateType.Nenhum
				&& canaisVendaMode != UpdateType.Total
				&& !listContains(list, "APL_CANAISVENDA")) {
			canaisVendaMode = UpdateType.Nenhum;
		}
		if (condPagMode != UpdateType.Nenhum
				&& condPagMode != UpdateType.Total
				&& !listContains(list, "APL_CONDPAG")) {
			condPagMode = UpdateType.Nenhum;
		}
		if (estoqueMode != UpdateType.Nenhum
				&& estoqueMode != UpdateType.Total
				&& !listContains(list, "APL_ESTOQUE")) {
			estoqueMode = UpdateType.Nenhum;
		}
		if (filiaisMode != UpdateType.Nenhum
				&& filiaisMode != UpdateType.Total
				&& !listContains(list, "GER_FILIAIS")) {
			filiaisMode = UpdateType.Nenhum;
		}
		if (formPagMode != UpdateType.Nenhum
				&& formPagMode != UpdateType.Total
				&& !listContains(list, "APL_FORMASPAG")) {
			formPagMode = UpdateType.Nenhum;
		}
		if (fornecedoresMode != UpdateType.Nenhum
				&& fornecedoresMode != UpdateType.Total
				&& !listContains(list, "APL_FORNECEDORES")) {
			fornecedoresMode = UpdateType.Nenhum;
		}
		if (gruposMode != UpdateType.Nenhum
				&& gruposMode != UpdateType.Total
				&& !listContains(list, "APL_GRUPOS")) {
			gruposMode = UpdateType.Nenhum;
		}
		if (listaPrecosMode != UpdateType.Nenhum
				&& listaPrecosMode != UpdateType.Total
				&& !listContains(list, "APL_LISTAPRECOS")) {
			listaPrecosMode = UpdateType.Nenhum;
		}
		if (mensRecMode != UpdateType.Nenhum
				&& mensRecMode != UpdateType.Total
				&& !listContains(list, "APL_MENSREC")) {
			mensRecMode = UpdateType.Nenhum;
		}
		if (motivosMode != UpdateType.Nenhum
				&& motivosMode != UpdateType.Total
				&& !listContains(list, "APL_MOTIVOS")) {
			motivosMode = UpdateType.Nenhum;
		}
		if (notFisMode != UpdateType.Nenhum
				&& notFisMode != UpdateType.Total
				&& !listContains(list, "APL_NOTASFISCAIS")) {
			notFisMode = UpdateType.Nenhum;
		}
		if (notFisIteMode != UpdateType.Nenhum
				&& notFisIteMode != UpdateType.Total
				&& !listContains(list, "APL_NOTASFISCAISITENS")) {
			notFisIteMode = UpdateType.Nenhum;
		}
		if (pautaMode != UpdateType.Nenhum
				&& pautaMode != UpdateType.Total
				&& !listContains(list, "APL_PAUTA")) {
			pautaMode = UpdateType.Nenhum;
		}
		if (pedPendSituacaoMode != UpdateType.Nenhum
				&& pedPendSituacaoMode != UpdateType.Total
				&& !listContains(list, "APL_PEDIDOSPENDENTESSITUACAO")) {
			pedPendSituacaoMode = UpdateType.Nenhum;
		}
		if (pedPendMode != UpdateType.Nenhum
				&& pedPendMode != UpdateType.Total
				&& !listContains(list, "APL_PEDIDOSPENDENTES")) {
			pedPendMode = UpdateType.Nenhum;
		}
		if (pedPendIteMode != UpdateType.Nenhum
				&& pedPendIteMode != UpdateType.Total
				&& !listContains(list, "APL_PEDIDOSPENDENTESITENS")) {
			pedPendIteMode = UpdateType.Nenhum;
		}
		if (portadoresMode != UpdateType.Nenhum
				&& portadoresMode != UpdateType.Total
				&& !listContains(list, "APL_PORTADORES")) {
			portadoresMode = UpdateType.Nenhum;
		}
		if (precosMode != UpdateType.Nenhum
				&& precosMode != UpdateType.Total
				&& !listContains(list, "APL_PRECOS")) {
			precosMode = UpdateType.Nenhum;
		}
		if (prodConcMode != UpdateType.Nenhum
				&& prodConcMode != UpdateType.Total
				&& !listContains(list, "APL_PRODCONC")) {
			prodConcMode = UpdateType.Nenhum;
		}
		if (produtosMode != UpdateType.Nenhum
				&& produtosMode != UpdateType.Total
				&& !listContains(list, "APL_PRODUTOS")) {
			produtosMode = UpdateType.Nenhum;
		}
		if (ramAtivMode != UpdateType.Nenhum
				&& ramAtivMode != UpdateType.Total
				&& !listContains(list, "APL_RAMOSATIVIDADE")) {
			ramAtivMode = UpdateType.Nenhum;
		}
		if (remeDestMode != UpdateType.Nenhum
				&& remeDestMode != UpdateType.Total
				&& !listContains(list, "APL_REMEDEST")) {
			remeDestMode = UpdateType.Nenhum;
		}
		if (roteirosMode != UpdateType.Nenhum
				&& roteirosMode != UpdateType.Total
				&& !listContains(list, "APL_ROTEIROS")) {
			roteirosMode = UpdateType.Nenhum;
		}
		if (rotCliMode != UpdateType.Nenhum
				&& rotCliMode != UpdateType.Total
				&& !listContains(list, "APL_ROTEIROSCLIENTES")) {
			rotCliMode = UpdateType.Nenhum;
		}
		if (segMercMode != UpdateType.Nenhum
				&& segMercMode != UpdateType.Total
				&& !listContains(list, "APL_SEGMENTOSMERCADO")) {
			segMercMode = UpdateType.Nenhum;
		}
		if (subGruposMode != UpdateType.Nenhum
				&& subGruposMode != UpdateType.Total
				&& !listContains(list, "APL_SUBGRUPOS")) {
			subGruposMode = UpdateType.Nenhum;
		}
		if (titulosMode != UpdateType.Nenhum
				&& titulosMode != UpdateType.Total
				&& !listContains(list, "APL_TITULOS")) {
			titulosMode = UpdateType.Nenhum;
		}
		if (totaisVdaMode != UpdateType.Nenhum
				&& totaisVdaMode != UpdateType.Total
				&& !listContains(list, "APL_TOTAIS")) {
			totaisVdaMode = UpdateType.Nenhum;
		}
		if (tpContatosMode != UpdateType.Nenhum
				&& tpContatosMode != UpdateType.Total
				&& !listContains(list, "APL_TIPOCONTATOS")) {
			tpContatosMode = UpdateType.Nenhum;
		}
		if (tpEnderMode != UpdateType.Nenhum
				&& tpEnderMode != UpdateType.Total
				&& !listContains(list, "APL_TIPOENDERECOS")) {
			tpEnderMode = UpdateType.Nenhum;
		}
		if (tpPedMode != UpdateType.Nenhum && tpPedMode != UpdateType.Total
				&& !listContains(list, "APL_TIPOPEDIDOS")) {
			tpPedMode = UpdateType.Nenhum;
		}
		if (transpMode != UpdateType.Nenhum
				&& transpMode != UpdateType.Total
				&& !listContains(list, "APL_TRANSPORTADORAS")) {
			transpMode = UpdateType.Nenhum;
		}
	}

	private static boolean syncReportFolder(final Handler handler,
			final File file,
			final String folder) {
		final File file2 = new File(file, "/fullsoft/"
				+ dranoNia.FullSFA.GerSFA.ScreenScale.localeTag + "/"
				+ "relatorios" + "/" + folder + "/");
		if (!file2.exists()) {
			file2.mkdirs();
		}
		final String path = file2.getPath();
		final List<StringRecord> directory = WebServiceClient
				.listDirectory("\\" + "relatorios" + "\\" + folder + "\\");
		if (directory != null) {
			for (int i = 0; i < directory.size(); ++i) {
				if (directory.get(i).first.equals("F")) {
					final String string = String.valueOf(path) + "/"
							+ directory.get(i).third;
					final File file3 = new File(string);
					if (!isInsideFolder(file2, file3)) {
						continue;
					}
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
						postStatus(handler,
								"Recebendo " + directory.get(i).third);
						if (!WebServiceClient.downloadFile(string, "\\"
								+ "relatorios" + "\\" + folder + "\\"
								+ directory.get(i).third)) {
							return false;
						}
						int index2;
						final int index = index2 = string.lastIndexOf(".");
						if (index < 0) {
							index2 = string.length();
						}
						final String substring = string.substring(0, index2);
						new ReportTable();
						ReportTable.saveReport(substring, string, folder
								.equals("geral") ? "G" : "R" , "N",
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
										.format(new Date()));
					}
				}
			}
		}
		postStatus(handler, "Atualizando Relatorios " + folder + "...");
		final File[] listFiles = new File(path).listFiles();
		if (listFiles != null) {
			for (int j = 0; j < listFiles.length; ++j) {
				// Local files no longer listed on the server are removed
				boolean b2 = true;
				for (int k = 0; k < directory.size(); ++k) {
					if (directory.get(k).first.equals("F")
							&& directory.get(k).third.equals(listFiles[j]
									.getName())) {
						b2 = false;
						break;
					}
				}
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
				final List<StringRecord> directory = WebServiceClient
						.listDirectoryWithRetry("\\fotos\\");
				if (directory == null) {
					return false;
				}
				for (int i = 0; i < directory.size(); ++i) {
					if (directory.get(i).first.equals("F")
							&& directory.get(i).third.toLowerCase()
									.indexOf(".jpg") >= 0) {
						final String string = String.valueOf(path) + "/"
								+ directory.get(i).third;
						final File file2 = new File(string);
						if (!isInsideFolder(file, file2)) {
							continue;
						}
						boolean b2;
						if (directory.get(i).fourth.equals("0")) {
							final File file3 = new File(string);
							b2 = false;
							if (file3.exists()) {
								file3.delete();
							}
						} else if (file2.exists()) {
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
							if (!WebServiceClient.downloadFile(string, "\\"
									+ "fotos" + "\\" + directory.get(i).third)) {
								return false;
							}
						}
					}
				}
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

	private static boolean syncReports(final Handler handler) {
		if (SyncManager.reportsEnabled) {
			postStatus(handler, "Sincronizando Relatórios...");
			final File externalStorageDirectory = Environment
					.getExternalStorageDirectory();
			if (externalStorageDirectory.canWrite()) {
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

	public final boolean importAll(final Handler handler) {
		if (empresas != null && empresasMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Empresas...");
			AppDatabase.database.execSQL("update apl_empresas set ativo = 'N'");
			empresas.rows.load();
			while (empresas.rows.nextEntry()) {
				final boolean loadByKey = empresas.loadByKey(empresas.rows
						.lookup("id"));
				empresas.id.setValue(empresas.rows.lookup("id"));
				if (!loadByKey) {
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
				} else if (empresas.balanceDate.getValue().compareTo(
						empresas.rows.lookup("SaldoDtGer")) < 0) {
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
					empresas.initialBalance.changed = false;
					empresas.maxNegativeBalance.changed = false;
					empresas.balanceDate.changed = false;
				}
				empresas.code.setValue(empresas.rows.lookup("codigo"));
				empresas.multiplierRate.setValue(AppUtils.parseDouble(
						empresas.rows.lookup("MulAtra").replace('.',
								ScreenScale.decimalSeparator)));
				empresas.interestRate.setValue(AppUtils.parseDouble(
						empresas.rows.lookup("JurAtra").replace('.',
								ScreenScale.decimalSeparator)));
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
			AppDatabase.database
					.execSQL("delete from apl_empresas where ativo = 'N'");
		}
		if (calculoSt != null && calculoStMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando CalculoST...");
			calculoSt.replaceAll();
		}
		if (canaisVenda != null && canaisVendaMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando CanaisVenda...");
			canaisVenda.replaceAll();
		}
		if (circulares != null && circularesMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Circulares...");
			circulares.replaceAll();
		}
		if (clientes != null && clientesMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Clientes...");
			clientes.insertRows(clientesMode);
		}
		if (cidades != null && cidadesMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Cidades...");
			cidades.replaceAll();
		}
		if (clienteListaPrecos != null && clienteListaPrecosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Cliente X Lista de Preços...");
			clienteListaPrecos.replaceAll();
		}
		if (enderecos != null && enderecosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Enderecos...");
			enderecos.insertRows(enderecosMode);
		}
		if (contatos != null && contatosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Contatos...");
			contatos.insertRows(contatosMode);
		}
		if (condPag != null && condPagMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando CondPag...");
			condPag.replaceAll();
		}
		if (estoque != null && estoqueMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Estoque...");
			estoque.replaceAll();
		}
		if (filiais != null && filiaisMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Filiais...");
			filiais.replaceAll();
		}
		if (formPag != null && formPagMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando FormPag...");
			formPag.replaceAll();
		}
		if (fornecedores != null && fornecedoresMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Fornecedores...");
			fornecedores.replaceAll();
		}
		if (grupos != null && gruposMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Grupos...");
			grupos.replaceAll();
		}
		if (listaPrecos != null && listaPrecosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando ListaPrecos...");
			listaPrecos.replaceAll();
		}
		if (marcas != null && marcasMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Marcas...");
			marcas.replaceAll();
		}
		if (marcProdConc != null && marcProdConcMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando MarcProdConc...");
			marcProdConc.replaceAll();
		}
		if (matMerch != null && matMerchMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando MatMerch...");
			matMerch.replaceAll();
		}
		if (mensRec != null && mensRecMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando MensRec...");
			mensRec.replaceAll();
		}
		if (metas != null && metasMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Metas...");
			metas.replaceAll();
		}
		if (metasForn != null && metasFornMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando MetasForn...");
			metasForn.replaceAll();
		}
		if (metasGru != null && metasGruMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando MetasGru...");
			metasGru.replaceAll();
		}
		if (metasProd != null && metasProdMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando MetasProd...");
			metasProd.replaceAll();
		}
		if (metasRep != null && metasRepMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando MetasRep...");
			metasRep.replaceAll();
		}
		if (metasSubGru != null && metasSubGruMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando MetasSubGru...");
			metasSubGru.replaceAll();
		}
		if (motivos != null && motivosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Motivos...");
			motivos.replaceAll();
		}
		String getValue = "";
		final String[] split = AppConfig.settings.getValor("NroDiasReme")
				.split(";", -1);
		if (split.length > 3 && !split[3].equals("")) {
			final Calendar instance = Calendar.getInstance();
			instance.add(6, -AppUtils.parseIntSafe(split[3]));
			getValue = new SimpleDateFormat("yyyy-MM-dd")
					.format(instance.getTime());
		}
		if (notFis != null && notFisMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando NotFis...");
			if (SyncManager.pedidoFilter.equals("")) {
				if (notFisMode == UpdateType.Parcial_Reg) {
					notFis.replaceByDateRange(
							AppConfig.lastSyncDate.substring(0, 10), "");
				} else {
					notFis.replaceAll();
				}
			} else {
				notFis.replaceByDateRange(SyncManager.pedidoFilter, getValue);
			}
		}
		if (notFisIte != null && notFisIteMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando NotFisIte...");
			if (SyncManager.pedidoFilter.equals("")) {
				if (notFisIteMode == UpdateType.Parcial_Reg) {
					notFisIte.replaceByDate(AppConfig.lastSyncDate.substring(0, 10),
							"");
				} else {
					notFisIte.replaceAll();
				}
			} else {
				notFisIte.replaceByDate(SyncManager.pedidoFilter, getValue);
			}
		}
		if (pauta != null && pautaMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Pauta...");
			pauta.replaceAll();
		}
		if (pedPendSituacao != null && pedPendSituacaoMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando PedPendSituacao...");
			pedPendSituacao.replaceAll();
		}
		if (pedPend != null && pedPendMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando PedPend...");
			pedPend.replaceAll();
		}
		if (pedPendIte != null && pedPendIteMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando PedPendIte...");
			pedPendIte.replaceAll();
		}
		if (portadores != null && portadoresMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Portadores...");
			portadores.replaceAll();
		}
		if (precos != null && precosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Precos...");
			precos.insertRows(precosMode);
		}
		if (prodConc != null && prodConcMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando ProdConc...");
			prodConc.replaceAll();
		}
		if (produtos != null && produtosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Produtos...");
			produtos.insertRows(produtosMode);
		}
		if (ramAtiv != null && ramAtivMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando RamAtiv...");
			ramAtiv.replaceAll();
		}
		if (regrasPag != null && regrasPagMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando RegrasPag...");
			regrasPag.replaceAll();
		}
		if (remeDest != null && remeDestMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando RemeDest...");
			remeDest.replaceAll();
		}
		if (rep != null && repMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Rep...");
			rep.replaceAll();
		}
		if (repCli != null && repCliMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando RepCli...");
			repCli.replaceAll();
		}
		if (roteiros != null && roteirosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Roteiros...");
			roteiros.replaceAll();
		}
		if (rotCli != null && rotCliMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando RotCli...");
			rotCli.replaceAll();
		}
		if (segMerc != null && segMercMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando SegMerc...");
			segMerc.replaceAll();
		}
		if (subGrupos != null && subGruposMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando SubGrupos...");
			subGrupos.replaceAll();
		}
		if (titulos != null && titulosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Titulos...");
			titulos.replaceAll();
		}
		if (totaisVda != null && totaisVdaMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando TotaisVda...");
			totaisVda.replaceAll();
		}
		if (tpContatos != null && tpContatosMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando TpContatos...");
			tpContatos.replaceAll();
		}
		if (tpEnder != null && tpEnderMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando TpEnder...");
			tpEnder.replaceAll();
		}
		if (tpPed != null && tpPedMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando TpPed...");
			tpPed.replaceAll();
		}
		if (transp != null && transpMode != UpdateType.Nenhum) {
			postStatus(handler, "Importando Transp...");
			transp.replaceAll();
		}
		if (syncMode == SyncType.Total) {
			try {
				if (AppConfig.settings.getValor("ExtensaoCopiaPedido")
						.equals("pdf")) {
					for (empresas.openAllMoveFirst(); empresas.found; empresas
							.moveNext()) {
						final String trim = empresas.logoUrl.getText()
								.trim();
						if (!trim.equals("")) {
							postStatus(
									handler,
									"Donwload logo pdf (" + empresas.id.getText() + ") ...");
							FileDownloader.download(trim, Company
									.getLogoPath(trim, empresas.id
											.getText()));
						}
					}
					empresas.releaseCursor();
					return true;
				}
			} catch (Exception ex) {
			}
		}
		return true;
	}

	public final boolean receiveAll(final Handler handler,
			final SyncType syncMode2,
			final boolean downloadPhotos,
			final ConnectionType connectionType,
			final String s) {
		syncMode = syncMode2;
		String[] split2 = new AplConfig().getValor("RemeRepCli").split(";", -1);
		if (split2.length == 1) {
			split2 = "C;C;C".split(";", -1);
		}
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
			compressed.result = WebServiceClient.WS_RX_TOT_200(
					s2, connectionType, s);
			if (compressed.result == null) {
				return false;
			}
			this.applyUpdateList(compressed);
		}
		if (empresasMode != UpdateType.Nenhum) {
			postStatus(handler, "Recebendo Empresas...");
			empresas = new Company();
			empresas.rows.result = WebServiceClient
					.WS_RX_TOT_200("select * from prc_empresas_tot_200('"
							+ AppConfig.companyCode + "','"
							+ AppConfig.userName + "')", connectionType,
							s);
			if (empresas.rows.result == null) {
				return false;
			}
		}
		if (syncMode2 != SyncType.Pedidos) {
			if (calculoStMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo CalculoST...");
				calculoSt = new ICMSCalcTable();
				calculoSt.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_calculost_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (calculoSt.rows.result == null) {
					return false;
				}
			}
			if (canaisVendaMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo CanaisVenda...");
				canaisVenda = new SalesChannelTable();
				canaisVenda.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_CanaisVenda_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (canaisVenda.rows.result == null) {
					return false;
				}
			}
			if (clientesMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Clientes...");
				clientes = new ClientQuery();
				if (clientesMode == UpdateType.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					clientes.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_clientes_par"
									+ this.clientesSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName
									+ "', '"
									+ AppConfig.lastSyncDate + "')",
									connectionType, s);
				} else {
					clientesMode = UpdateType.Total;
					clientes.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_clientes_tot"
									+ this.clientesSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
				}
				if (clientes.rows.result == null) {
					return false;
				}
			}
			if (cidadesMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Cidades...");
				cidades = new CityTable();
				cidades.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_cidades_tot"
								+ this.cidadesSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (cidades.rows.result == null) {
					return false;
				}
			}
			if (clienteListaPrecosMode != UpdateType.Nenhum) {
				postStatus(handler,
						"Recebendo Clientes x Listas de Preços...");
				clienteListaPrecos = new ClientPriceList();
				clienteListaPrecos.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_clilispre_tot"
								+ this.clienteListaPrecosSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (clienteListaPrecos.rows.result == null) {
					return false;
				}
			}
			if (circularesMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Circulares...");
				circulares = new CircularTable();
				circulares.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_circulares_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (circulares.rows.result == null) {
					return false;
				}
			}
			if (enderecosMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Enderecos...");
				enderecos = new AddressTable();
				if (enderecosMode == UpdateType.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					enderecos.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_enderecos_par"
									+ this.enderecosSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName
									+ "', '"
									+ AppConfig.lastSyncDate + "')",
									connectionType, s);
				} else {
					enderecosMode = UpdateType.Total;
					enderecos.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_enderecos_tot"
									+ this.enderecosSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
				}
				if (enderecos.rows.result == null) {
					return false;
				}
			}
			if (contatosMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Contatos...");
				contatos = new Contact();
				if (contatosMode == UpdateType.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					contatos.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_contatos_par"
									+ this.contatosSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName
									+ "', '"
									+ AppConfig.lastSyncDate + "')",
									connectionType, s);
				} else {
					contatosMode = UpdateType.Total;
					contatos.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_contatos_tot"
									+ this.contatosSuffix + "_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
				}
				if (contatos.rows.result == null) {
					return false;
				}
			}
			if (condPagMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo CondPag...");
				condPag = new PaymentCondition();
				condPag.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_condpag_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (condPag.rows.result == null) {
					return false;
				}
			}
			if (estoqueMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Estoque...");
				estoque = new StockTable();
				estoque.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_estoque_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (estoque.rows.result == null) {
					return false;
				}
			}
			if (filiaisMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Filiais...");
				filiais = new BranchTable();
				filiais.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_filiais_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (filiais.rows.result == null) {
					return false;
				}
			}
			if (formPagMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo FormPag...");
				formPag = new PaymentFormTable();
				formPag.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_formpag_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (formPag.rows.result == null) {
					return false;
				}
			}
			if (fornecedoresMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Fornecedores...");
				fornecedores = new SupplierTable();
				fornecedores.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_fornecedores_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (fornecedores.rows.result == null) {
					return false;
				}
			}
			if (gruposMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Grupos...");
				grupos = new GroupTable();
				grupos.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_grupos_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (grupos.rows.result == null) {
					return false;
				}
			}
			if (listaPrecosMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo ListaPrecos...");
				listaPrecos = new PriceListTable();
				if (new AplConfig().getValor("UtiRepLstPre").equals("S")) {
					listaPrecos.rows.result = WebServiceClient
							.WS_RX_TOT_200(
									"select * from prc_listaprecosrep_tot_200('"
											+ AppConfig.companyCode + "','"
											+ AppConfig.userName + "')",
									connectionType, s);
				} else {
					listaPrecos.rows.result = WebServiceClient
							.WS_RX_TOT_200(
									"select * from prc_listaprecos_tot_200('"
											+ AppConfig.companyCode + "','"
											+ AppConfig.userName + "')",
									connectionType, s);
				}
				if (listaPrecos.rows.result == null) {
					return false;
				}
			}
			if (marcasMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Marcas...");
				marcas = new BrandTable();
				marcas.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_marcas_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (marcas.rows.result == null) {
					return false;
				}
			}
			if (marcProdConcMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo MarcProdConc...");
				marcProdConc = new BrandProductConcTable();
				marcProdConc.rows.result = WebServiceClient
						.WS_RX_TOT_200(
								"select * from prc_marcprodconc_tot_200('"
										+ AppConfig.companyCode + "','"
										+ AppConfig.userName + "')",
								connectionType, s);
				if (marcProdConc.rows.result == null) {
					return false;
				}
			}
			if (matMerchMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo MatMerch...");
				matMerch = new MatMerchTable();
				matMerch.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_matmerch_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (matMerch.rows.result == null) {
					return false;
				}
			}
			if (mensRecMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo MensRec...");
				mensRec = new MessageReceivedTable();
				mensRec.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_mensrec_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (mensRec.rows.result == null) {
					return false;
				}
			}
			if (motivosMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Motivos...");
				motivos = new MotiveTable();
				motivos.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_motivos_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (motivos.rows.result == null) {
					return false;
				}
			}
			if (notFisMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo NotFis...");
				notFis = new InvoiceTable();
				if (SyncManager.pedidoFilter.equals("")) {
					if (notFisMode == UpdateType.Parcial_Reg
							&& syncMode2 != SyncType.Total) {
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
						notFis.rows.result = WebServiceClient.WS_RX_TOT_200(
								s2, connectionType, s);
					} else {
						notFisMode = UpdateType.Total;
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
						notFis.rows.result = WebServiceClient.WS_RX_TOT_200(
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
					notFis.rows.result = WebServiceClient.WS_RX_TOT_200(
							s4, connectionType, s);
				}
				if (notFis.rows.result == null) {
					return false;
				}
			}
			if (notFisIteMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo NotFisIte...");
				notFisIte = new NotaFiscalItemTable();
				if (SyncManager.pedidoFilter.equals("")) {
					if (notFisIteMode == UpdateType.Parcial_Reg
							&& syncMode2 != SyncType.Total) {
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
						notFisIte.rows.result = WebServiceClient.WS_RX_TOT_200(
								s5, connectionType, s);
					} else {
						notFisIteMode = UpdateType.Total;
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
						notFisIte.rows.result = WebServiceClient.WS_RX_TOT_200(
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
					notFisIte.rows.result = WebServiceClient.WS_RX_TOT_200(
							s7, connectionType, s);
				}
				if (notFisIte.rows.result == null) {
					return false;
				}
			}
			if (pautaMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Pauta...");
				pauta = new PautaTable();
				pauta.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_pauta_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (pauta.rows.result == null) {
					return false;
				}
			}
			if (pedPendSituacaoMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo PedPendSituacao...");
				pedPendSituacao = new SituacaoPedidoTable();
				pedPendSituacao.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_pedpendsituacao_tot"
								+ this.pedPendSituacaoSuffix + "_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (pedPendSituacao.rows.result == null) {
					return false;
				}
			}
			if (pedPendMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo PedPend...");
				pedPend = new PedidoPendenteTable();
				String s8;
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
				pedPend.rows.result = WebServiceClient
						.WS_RX_TOT_200(s8, connectionType, s);
				if (pedPend.rows.result == null) {
					return false;
				}
			}
			if (pedPendIteMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo PedPendIte...");
				pedPendIte = new PedidoPendenteItemTable();
				String s9;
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
				pedPendIte.rows.result = WebServiceClient
						.WS_RX_TOT_200(s9, connectionType, s);
				if (pedPendIte.rows.result == null) {
					return false;
				}
			}
			if (portadoresMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Portadores...");
				portadores = new CarrierTable();
				portadores.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_portadores_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (portadores.rows.result == null) {
					return false;
				}
			}
			if (precosMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Precos...");
				precos = new PriceTable();
				if (precosMode == UpdateType.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					if (new AplConfig().getValor("UtiRepLstPre").equals("S")) {
						precos.rows.result = WebServiceClient
								.WS_RX_TOT_200(
										"select * from prc_precosrep_par_200('"
												+ AppConfig.companyCode
												+ "','"
												+ AppConfig.userName
												+ "', '"
												+ AppConfig.lastSyncDate + "')",
										connectionType, s);
					} else {
						precos.rows.result = WebServiceClient
								.WS_RX_TOT_200(
										"select * from prc_precos_par_200('"
												+ AppConfig.companyCode
												+ "','"
												+ AppConfig.userName
												+ "', '"
												+ AppConfig.lastSyncDate + "')",
										connectionType, s);
					}
				} else {
					precosMode = UpdateType.Total;
					if (new AplConfig().getValor("UtiRepLstPre").equals("S")) {
						precos.rows.result = WebServiceClient
								.WS_RX_TOT_200(
										"select * from prc_precosrep_tot_200('"
												+ AppConfig.companyCode + "','"
												+ AppConfig.userName + "')",
												connectionType, s);
					} else {
						precos.rows.result = WebServiceClient
								.WS_RX_TOT_200(
										"select * from prc_precos_tot_200('"
												+ AppConfig.companyCode + "','"
												+ AppConfig.userName + "')",
												connectionType, s);
					}
				}
				if (precos.rows.result == null) {
					return false;
				}
			}
			if (prodConcMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo ProdConc...");
				prodConc = new CompetitorProductTable();
				prodConc.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_prodconc_tot('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (prodConc.rows.result == null) {
					return false;
				}
			}
			if (produtosMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Produtos...");
				produtos = new ProductTable();
				if (produtosMode == UpdateType.Parcial_Reg
						&& syncMode2 != SyncType.Total) {
					produtos.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_produtos_par_200('"
									+ AppConfig.companyCode
									+ "','"
									+ AppConfig.userName
									+ "','"
									+ AppConfig.lastSyncDate + "')",
									connectionType, s);
				} else {
					produtosMode = UpdateType.Total;
					produtos.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_produtos_tot_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
				}
				if (produtos.rows.result == null) {
					return false;
				}
			}
			if (ramAtivMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo RamAtiv...");
				ramAtiv = new BranchActivityTable();
				ramAtiv.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_ramativ_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (ramAtiv.rows.result == null) {
					return false;
				}
			}
			if (regrasPagMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo RegrasPag...");
				regrasPag = new PaymentRuleTable();
				regrasPag.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_regraspag_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (regrasPag.rows.result == null) {
					return false;
				}
			}
			if (remeDestMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo RemeDest...");
				remeDest = new RemedyDestTable();
				remeDest.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_remedest_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (remeDest.rows.result == null) {
					return false;
				}
			}
			if (AppConfig.flagEnabled) {
				if (repMode != UpdateType.Nenhum) {
					postStatus(handler, "Recebendo Rep...");
					rep = new RepTable();
					rep.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_rep_tots_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
					if (rep.rows.result == null) {
						return false;
					}
				}
				if (repCliMode != UpdateType.Nenhum) {
					postStatus(handler, "Recebendo RepCli...");
					repCli = new RepClientTable();
					repCli.rows.result = WebServiceClient
							.WS_RX_TOT_200("select * from prc_repcli_tots_200('"
									+ AppConfig.companyCode + "','"
									+ AppConfig.userName + "')", connectionType,
									s);
					if (repCli.rows.result == null) {
						return false;
					}
				}
			}
			if (roteirosMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Roteiros...");
				roteiros = new RouteTable();
				roteiros.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_roteiros_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (roteiros.rows.result == null) {
					return false;
				}
			}
			if (rotCliMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo RotCli...");
				rotCli = new RouteClientTable();
				rotCli.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_rotcli_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (rotCli.rows.result == null) {
					return false;
				}
			}
			if (segMercMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo SegMerc...");
				segMerc = new SegmentTable();
				segMerc.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_segmerc_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (segMerc.rows.result == null) {
					return false;
				}
			}
			if (subGruposMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo SubGrupos...");
				subGrupos = new SubGroupTable();
				subGrupos.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_subgrupos_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (subGrupos.rows.result == null) {
					return false;
				}
			}
			if (totaisVdaMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo TotaisVda...");
				totaisVda = new SalesTotalsTable();
				totaisVda.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_TotaisVda_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (totaisVda.rows.result == null) {
					return false;
				}
			}
			if (tpContatosMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo TpContatos...");
				tpContatos = new ContactTypeTable();
				tpContatos.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_tpcontatos_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (tpContatos.rows.result == null) {
					return false;
				}
			}
			if (tpEnderMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo TpEnder...");
				tpEnder = new AddressTypeTable();
				tpEnder.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_tpender_tot_200('"
								+ AppConfig.companyCode
								+ "','"
								+ AppConfig.userName + "')",
								connectionType, s);
				if (tpEnder.rows.result == null) {
					return false;
				}
			}
			if (tpPedMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo TpPed...");
				tpPed = new OrderTypeTable();
				tpPed.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_tpped_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (tpPed.rows.result == null) {
					return false;
				}
			}
			if (titulosMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Titulos...");
				titulos = new TitleTable();
				String s10;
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
				titulos.rows.result = WebServiceClient
						.WS_RX_TOT_200(s10, connectionType, s);
				if (titulos.rows.result == null) {
					return false;
				}
			}
			if (transpMode != UpdateType.Nenhum) {
				postStatus(handler, "Recebendo Transp...");
				transp = new CarrierTable2();
				transp.rows.result = WebServiceClient
						.WS_RX_TOT_200("select * from prc_transp_tot_200('"
								+ AppConfig.companyCode + "','"
								+ AppConfig.userName + "')", connectionType,
								s);
				if (transp.rows.result == null) {
					return false;
				}
			}
		}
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
