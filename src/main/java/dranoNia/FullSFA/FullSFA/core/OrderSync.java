/*
 * Keeps the current order and the device's pending records in step with the local database and
 * with the SQL script uploaded to the server, working through static globals such as
 * AppConfig.currentOrder, AppGlobals.currentPedido and AppDatabase.database. saveOrder and
 * finalizeOrder write the order's two header rows, and finalizeOrder also runs syncItemsToGrid,
 * which calls recalcTotals first. applyItemChanges reprices the items, then calls saveOrder and
 * syncItemsToGrid. buildSyncCommands and buildStockSyncCommands append SQL lines to upload.log and
 * register each record they send with its table name, its id and AppConfig.counter;
 * processCommunications later settles the registered records whose number is below the counter it
 * is given. deleteOrder and purgeOldRecords move sent orders to history directly, and they,
 * saveOrder and finalizeOrder all commit any open transaction before beginning their own.
 */
package dranoNia.FullSFA.FullSFA.core;

import android.content.Context;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.EspSFA.data.ClienteTable;
import dranoNia.FullSFA.EspSFA.data.ContatoTable;
import dranoNia.FullSFA.EspSFA.data.EnderecoTable;
import dranoNia.FullSFA.EspSFA.data.FilterCriteria;
import dranoNia.FullSFA.EspSFA.data.HistPedIteTable;
import dranoNia.FullSFA.EspSFA.data.HistPedidoTable;
import dranoNia.FullSFA.EspSFA.data.MercadoPesqTable;
import dranoNia.FullSFA.EspSFA.data.PedItemTable;
import dranoNia.FullSFA.EspSFA.data.PedidoTable;
import dranoNia.FullSFA.EspSFA.data.ShopPrecoTable;
import dranoNia.FullSFA.FullSFA.Forms.frm_Pedido;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.CarrierTable;
import dranoNia.FullSFA.data.CityTable;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.ClientVisit;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.Contact;
import dranoNia.FullSFA.data.DatabaseType;
import dranoNia.FullSFA.data.GpsRecord;
import dranoNia.FullSFA.data.LogTable;
import dranoNia.FullSFA.data.LoginSession;
import dranoNia.FullSFA.data.MarketSurveyTable;
import dranoNia.FullSFA.data.MatMerchSearchTable;
import dranoNia.FullSFA.data.MessageSentTable;
import dranoNia.FullSFA.data.NotServedTable;
import dranoNia.FullSFA.data.NroComuTable;
import dranoNia.FullSFA.data.NroPedAtuPrefs;
import dranoNia.FullSFA.data.OrderItemTable;
import dranoNia.FullSFA.data.PedidoItemTable;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.ParametroTable;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PaymentFormTable;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.ProductTable;
import dranoNia.FullSFA.data.SaleItem;
import dranoNia.FullSFA.data.ScriptTable;
import dranoNia.FullSFA.data.ShelfPriceTable;
import dranoNia.FullSFA.data.SyncType;
import dranoNia.FullSFA.data.UploadManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Order save, delete, report and sync command building.
 */
public final class OrderSync {

	/**
	 * Deletes the pending items of the given order from the current item table.
	 */
	public static void removeByPedidoId(String pedId) {
		// The id is placed inside a quoted ped_id condition, so every row of the current item
		// table that carries that order id is removed; if no row matches, nothing changes.
		AppGlobals.currentPedItemTable.deleteWhere("ped_id = '" + pedId + "'");
	}

	/**
	 * Finalizes the current order: saves it with its items, records the visit and refreshes the order form.
	 */
	public static boolean finalizeOrder() {
		// Each logStep call writes the label of the step about to run into the order's script
		// lines with flag "S", so the logged labels trace how far the finalization got.
		AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "if (Banco.bd.inTransaction())", "S");
		// A transaction left open by earlier work is marked successful and ended rather than
		// rolled back, because the beginTransaction that follows must start a fresh transaction
		// around this save.
		if (AppDatabase.database.inTransaction()) {
			AppDatabase.database.setTransactionSuccessful();
			AppDatabase.database.endTransaction();
		}
		AppDatabase.database.beginTransaction();

		AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "Apl_Var.wgPedidos.Finaliza();", "S");
		// The end date gets the current time here, before the items are written; saveOrder clears
		// the same field instead, so within this class only finalization fills it.
		AppConfig.currentOrder.endDate.setValue(new Date());
		// syncItemsToGrid recalculates the totals and rewrites each item row inside the
		// transaction just opened, so the items are committed together with the order header
		// below.
		syncItemsToGrid();

		// existsByValues chooses between update and insert; AppConfig.currentOrder and
		// AppGlobals.currentPedido always take the same branch, which keeps the two header rows
		// paired.
		if (AppConfig.currentOrder.existsByValues()) {
			AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "Apl_Var.wgPedidos.Update();", "S");

			AppConfig.currentOrder.updateCurrent();
			AppGlobals.currentPedido.updateCurrent();
		} else {
			AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "Apl_Var.wgPedidos.Insert();", "S");

			AppConfig.currentOrder.insertCurrent();
			AppGlobals.currentPedido.insertCurrent();

			// Only a newly inserted order stores its number as the current order number, and the
			// sync builders later send that stored value as PDAPEDNROATU. Updating an existing
			// order leaves the stored number as it was.
			new NroPedAtuPrefs();
			NroPedAtuPrefs.setNroPedAtu(AppConfig.currentOrder.orderNumber.getValue());
		}

		AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "Banco.bd.setTransactionSuccessful();", "S");
		// The commit happens before the visit is recorded and the form is refreshed, so those two
		// steps run outside the transaction, and a failure in them does not undo the saved order.
		AppDatabase.database.setTransactionSuccessful();
		AppDatabase.database.endTransaction();

		AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines,
				"(new Apl_Cli_Visitas()).Atualiza_Visita(Apl_Var.wgClientes.Id.getVStr(), new Date(), P);", "S");
		ClientVisit clientVisit = new ClientVisit();
		// The current client gets a visit with result code "P" at the current time, whether the
		// order was inserted or updated.
		clientVisit.saveVisitWithResult(AppConfig.currentClient.idField.getValue(), new Date(), "P");

		AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "frm_Pedido.Atualiza_Situacao();", "S");
		frm_Pedido.refreshSelection();
		return true;
	}

	/**
	 * Clears the local records already sent in communications numbered below the given one.
	 */
	public static boolean processCommunications(int counter) {
		AppConfig.scriptLog.recordLog("FullFuncoes.Apl_Processa_NroComu");

		// Each table object is created once and reused for the whole walk; every loadByKey
		// overwrites the row the object held before, so a value must be read right after the load
		// that produced it.
		PedidoTable Ped2Sinc = FormFactory.getPedidoTable();
		Pedido Ped = new Pedido();
		// This fully qualified PedidoTable is a separate class from the imported PedidoTable used
		// for Ped2Sinc; the order is copied into it after its history row is written.
		dranoNia.FullSFA.data.PedidoTable Ped2Arq = new dranoNia.FullSFA.data.PedidoTable();
		HistPedidoTable HisP2Sinc = FormFactory.getHistPedidoTable();
		PedItemTable IteP2Sinc = FormFactory.getPedItemTable();
		PedidoItemTable ItP2Arq = new PedidoItemTable();
		OrderItemTable ItP2Sinc = new OrderItemTable();
		HistPedIteTable HiI2Sinc = FormFactory.getHistPedIteTable();
		NotServedTable NaO2Sinc = new NotServedTable();

		NroComuTable NCUTable = new NroComuTable();
		// This first pass handles every table except clients, and clients get a second pass, so a
		// client marked "I" is deleted only after its orders, addresses and contacts have been
		// settled.
		NCUTable.openWhereMoveFirst("tabela <> 'apl_clientes'");
		while (NCUTable.found) {
			// Only entries registered by earlier communications are settled. With counter 5,
			// entries numbered 3 and 4 are processed, while entries numbered 5 or more stay for a
			// later run.
			if (NCUTable.nrocomu.readInt() < counter) {
				if (NCUTable.tabela.readColumn().equals("apl_pedidos")) {
					// The order moves only when both order tables hold it and its send status is
					// "S". Short-circuit evaluation means Ped2Sinc.loadByKey runs only after Ped
					// has loaded, and a failure in either leaves the order untouched.
					if (Ped.loadByKey(NCUTable.regId.readColumn()) && Ped2Sinc.loadByKey(Ped.pedidoId.getValue())
							&& Ped.sendStatus.getValue().equals("S")) {
						// The history row is keyed with the order id, handed to accepts and
						// inserted, and only then is the source row deleted, so the row reaches
						// history before it leaves the order table.
						HisP2Sinc.histPedIdField.setValue(Ped2Sinc.pedIdField.getValue());
						Ped2Sinc.accepts(HisP2Sinc);
						HisP2Sinc.insertCurrent();
						Ped2Sinc.deleteByKey(Ped2Sinc.pedIdField.getValue());

						Ped.copyTo(Ped2Arq);
						// Items are found by the order's ped_id. An item missing from the item
						// table is skipped entirely and gets neither a history row nor a copy.
						ItP2Arq.openWhereLoad("ped_id = '" + Ped.pedidoId.getValue() + "'");
						while (ItP2Arq.found) {
							if (IteP2Sinc.loadByKey(ItP2Arq.itemId.getValue())) {
								HiI2Sinc.histPedIteIdField.setValue(IteP2Sinc.pitIdField.getValue());
								IteP2Sinc.isValid(HiI2Sinc);
								HiI2Sinc.insertCurrent();
								IteP2Sinc.deleteByKey(IteP2Sinc.pitIdField.getValue());

								ItP2Arq.copyTo(ItP2Sinc, Ped);
							}
							ItP2Arq.moveNextLoad();
						}
						// The cursor is released after each order so the same object can be
						// reopened for the next one.
						ItP2Arq.releaseCursor();
						new Company();
						// The sent order's value and forecast value are passed to the balance and
						// the forecast balance of its company id.
						Company.addToBalance(Ped.companyId.getValue(), Ped.orderValue.getDouble());
						Company.addToForecastBalance(Ped.companyId.getValue(), Ped.forecastValue.getDouble());
					}
				} else if (NCUTable.tabela.readColumn().equals("apl_enderecos")) {
					AddressTable End2Sinc = new AddressTable();
					if (End2Sinc.loadByKey(NCUTable.regId.readColumn())) {
						// Registration type "A" is cleared to blank and the address is kept, type
						// "I" deletes the address, and any other value leaves it as it is.
						// Contacts and clients below follow the same rule.
						if (End2Sinc.tipoCadastro.getValue().equals("A")) {
							End2Sinc.tipoCadastro.setValue("");
							End2Sinc.updateCurrent();
						} else if (End2Sinc.tipoCadastro.getValue().equals("I")) {
							End2Sinc.deleteByKey(NCUTable.regId.readColumn());
						}
					}
				} else if (NCUTable.tabela.readColumn().equals("apl_contatos")) {
					Contact Cto2Sinc = new Contact();
					if (Cto2Sinc.loadByKey(NCUTable.regId.readColumn())) {
						if (Cto2Sinc.tpCad.getValue().equals("A")) {
							Cto2Sinc.tpCad.setValue("");
							Cto2Sinc.updateCurrent();
						} else if (Cto2Sinc.tpCad.getValue().equals("I")) {
							Cto2Sinc.deleteByKey(NCUTable.regId.readColumn());
						}
					}
				} else if (NCUTable.tabela.readColumn().equals("apl_naoatend")) {
					// Not-served entries are deleted outright once their communication is settled.
					NaO2Sinc.deleteByKey(NCUTable.regId.readColumn());
				} else if (NCUTable.tabela.readColumn().equals("tabelasgeral")) {
					// The "tabelasgeral" entry, which buildSyncCommands registers once per script
					// with an empty id, does not use regId: it archives the sent messages and
					// empties the script table.
					new MessageSentTable().archiveSentMessages();
					new ScriptTable().deleteAll();
				}
			}
			NCUTable.moveNext();
		}
		// The cursor is released so the same NroComuTable instance can be reopened with the client
		// filter.
		NCUTable.releaseCursor();

		NCUTable.openWhereMoveFirst("tabela = 'apl_clientes'");
		while (NCUTable.found) {
			if (NCUTable.nrocomu.readInt() < counter) {
				ClientQuery Cli2Sinc = new ClientQuery();
				if (Cli2Sinc.loadByKey(NCUTable.regId.readColumn())) {
					// Clients follow the same "A"/"I" rule as addresses and contacts; a client
					// whose id no longer loads is skipped.
					if (Cli2Sinc.registrationType.getValue().equals("A")) {
						Cli2Sinc.registrationType.setValue("");
						Cli2Sinc.updateCurrent();
					} else if (Cli2Sinc.registrationType.getValue().equals("I")) {
						Cli2Sinc.deleteByKey(NCUTable.regId.readColumn());
					}
				}
			}
			NCUTable.moveNext();
		}
		NCUTable.releaseCursor();
		return true;
	}

	/**
	 * Writes the order report (HTML header, items and closing lines) to the given file.
	 */
	public static boolean writeOrderReport(Context activity, String pedidoId, String outputFile) {
		ArrayList<String> bonifi = null;
		File temFile = new File(outputFile);
		// outputFile must contain a directory part, because getParent returns null for a bare file
		// name and the File constructor does not accept a null path.
		File dirFile = new File(temFile.getParent());
		BufferedWriter writer = null;

		try {
			// When mkdirs cannot create the directory, the FileOutputStream below throws an
			// IOException, which the catch reports in a dialog before the method returns false.
			if (!dirFile.exists())
				dirFile.mkdirs();
			// "8859_1" is Java's alias for ISO-8859-1 and matches the charset declared in the HTML
			// meta line; the encoder writes a replacement character for anything outside Latin-1.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), "8859_1"));
			new Pedido();
			FormFactory.getPedidoTable();
			boolean it = false;
			ArrayList<String> cabec;
			if (!it) {
				cabec = new ArrayList<String>();

				Pedido obPedido = new Pedido();
				obPedido.loadByKey(pedidoId);

				Company obJEmpresa = new Company();
				// When the order carries a company id, only that company is opened. When the id is
				// empty, openAllLoad opens every company and the header takes the row the cursor
				// holds.
				if (!obPedido.companyId.getValue().equals("")) {
					String whereClause = "id = '" + obPedido.companyId.getValue() + "'";
					obJEmpresa.openWhereLoad(whereClause);
				} else {
					obJEmpresa.openAllLoad();
				}

				String temHtml;

				temHtml = "";

				// The whole company block, from the opening HTML tag to the closing table tag, is
				// gathered into one string that becomes the first element of cabec.
				temHtml += "<HTML> ";
				temHtml += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=8859_1\" />";
				temHtml += "<BODY BGCOLOR=#FFFFFF TEXT=#000000 LINK=#000066 VLINK=#808080 ALINK=#FF0000>";
				temHtml += "<table>";
				temHtml += "<tr>";
				temHtml += "<td style='width: 520px; height: 21px;'>";
				temHtml += "<FONT SIZE=3><B>" + obJEmpresa.description.getValue() + "</FONT></B><BR><PRE>";
				temHtml += "<FONT SIZE=2><B>" + obJEmpresa.address.getValue() + "</FONT></B><PRE>";
				CityTable cityTable = new CityTable();
				// The city name comes from the city table by id; when that lookup returns an empty
				// string, the company's own stored city name is used.
				String cidadeDesc = cityTable.getDescriptionById(obJEmpresa.cityId.getValue());
				if (cidadeDesc.equals(""))
					cidadeDesc = obJEmpresa.cityName.getValue();

				// The line reads zip, " - ", city, "-", state: zip "12345-678", city "Cidade" and
				// state "UF" give "12345-678 - Cidade-UF".
				temHtml += "<FONT SIZE=2><B>" + obJEmpresa.zipCode.getValue() + " - " + cidadeDesc + "-"
						+ obJEmpresa.stateId.getValue() + "</FONT></B><PRE>";
				temHtml += "<FONT SIZE=2><B>FONE: " + obJEmpresa.phone.getValue() + "</FONT></B><PRE>";
				temHtml += "<FONT SIZE=2><B>CNPJ: " + obJEmpresa.cnpj.getValue() + "</FONT></B><PRE>";
				temHtml += "<FONT SIZE=2><B>INSCR EST: " + obJEmpresa.stateRegistration.getValue() + "</FONT></B><PRE>";
				temHtml += "</td>";

				// The logo cell appears only when a logo URL is set, and it is wrapped in a link
				// only when the site URL is also set.
				if (!obJEmpresa.logoUrl.getValue().equals("")) {
					temHtml += "<td style='width: 657px; height: 21px;' border='0' visible='false'>";
					if (!obJEmpresa.siteUrl.getValue().equals("")) {
						temHtml += "<A HREF=\"" + obJEmpresa.siteUrl.getValue() + "\">";
					}
					temHtml += "<IMG ALIGN=LEFT SRC=\"" + obJEmpresa.logoUrl.getValue() + "\" BORDER=0>";
					temHtml += "</td>";
				}
				temHtml += "</tr>";
				temHtml += "</table>";

				obJEmpresa.releaseCursor();
				cabec.add(temHtml);

				ClientQuery obJCliente = new ClientQuery();
				obJCliente.loadByKey(obPedido.clientId.getValue());

				// padLeft is asked for width 39 and substring(0, 39) keeps exactly 39 characters,
				// so every left-hand value has the same width and the right-hand labels line up
				// inside the PRE block. substring needs padLeft to return at least 39 characters.
				cabec.add("<PRE><B>Repres....: "
						+ AppUtils.padLeft(new ParametroTable().getValor("Rep_Descri"), 39, ' ').substring(0, 39)
						+ " N\u00famero....: " + obPedido.orderNumber.getValue());
				cabec.add("Cliente...: " + AppUtils.padLeft(obJCliente.descriptionField.getValue(), 39, ' ').substring(0, 39)
						+ " Ord Comp..: " + obPedido.purchaseOrder.getValue());
				cabec.add("Tipo......: "
						+ AppUtils.padLeft(new OrderTypeTable().getDescriptionById(obPedido.orderTypeId.getValue()), 39, ' ')
								.substring(0, 39)
						+ " Data......: " + obPedido.date.getFormattedDate());

				cabec.add("Cond. Pag.: "
						+ AppUtils.padLeft(new PaymentCondition().getDescriptionById(obPedido.paymentConditionCode.getValue()), 39,
								' ').substring(0, 39)
						+ " Dt. Entre.: " + obPedido.deliveryDate.getFormattedDate());
				// Freight type "C" prints CIF and "F" prints FOB; any other value, including an
				// empty one, leaves the field blank.
				String tipoFrete = "";
				if (obPedido.freightType.getValue().equals("C"))
					tipoFrete = "CIF";
				else if (obPedido.freightType.getValue().equals("F"))
					tipoFrete = "FOB";

				cabec.add("Transp....: "
						+ AppUtils.padLeft(new CarrierTable().getDescriptionById(obPedido.carrierId.getValue()), 39, ' ')
								.substring(0, 39)
						+ " Tipo Frete: " + tipoFrete);
				cabec.add("Form. Pag.: "
						+ AppUtils.padLeft(new PaymentFormTable().getDescriptionById(obPedido.formPagto.getValue()), 39, ' ')
								.substring(0, 39));
			} else {
				cabec = null;
			}
			// Header, item and totals lines are each written followed by CRLF.
			for (int j = 0; j < cabec.size(); j++) {
				writer.write(cabec.get(j) + "\r\n");
			}
			it = false;
			ArrayList<String> itens;
			if (!it) {
				// The item lines and then the totals lines come from Pedido's report builders,
				// keyed by the same order id as the header.
				itens = Pedido.buildItemsReport(pedidoId);
			} else {
				itens = null;
			}
			for (int j = 0; j < itens.size(); j++) {
				writer.write(itens.get(j) + "\r\n");
			}
			it = false;
			if (!it) {
				bonifi = Pedido.buildTotalsReport(pedidoId);
			}
			for (int j = 0; j < bonifi.size(); j++) {
				writer.write(bonifi.get(j) + "\r\n");
			}
			// The writer is closed here on success and again in finally; closing a BufferedWriter
			// that is already closed has no effect.
			writer.close();
			return true;
		} catch (IOException e) {
			// Only IOException is caught: its message is shown in an error dialog and the method
			// returns false, while other exceptions propagate.
			ErrorDialogs.showError(e.getMessage(), "", activity);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}

		return false;
	}

	/**
	 * Builds the upload script with every pending client, contact, address, order, visit reason, survey, message and
	 * log record, and the representative's update.
	 */
	public static boolean buildSyncCommands(UploadManager upload) {
		// All seven switches are set true, so every section runs. Judging by where they are used,
		// [0] covers orders, [1] clients with their contacts and addresses, [2] not-served
		// entries, [3] shelf prices and surveys, [4] sent messages, [5] script lines and [6] the
		// communication row.
		boolean[] ListaSinc = new boolean[7];
		for (int i = 0; i < 7; i++)
			ListaSinc[i] = true;

		FormFactory.getAppGlobals();
		// The counters are filled section by section and written, in this order, into the final
		// apl_comunicacoes row: successCount to qtdpedidos, errorCount to qtdcliinc, totalCount to
		// qtdclialt, retryCount to qtdendinc, batchCount to qtdendalt, pageCount to qtdcontinc,
		// lineCount to qtdcontalt, skipCount to qtdclimot and lastCount to qtdmensenv.
		upload.successCount = 0;
		upload.errorCount = 0;
		upload.totalCount = 0;
		upload.retryCount = 0;
		upload.batchCount = 0;
		upload.pageCount = 0;
		upload.lineCount = 0;
		upload.skipCount = 0;
		upload.lastCount = 0;

		// Sequence queries carry the name of the variable they fill after the \u001e separator
		if (AplConfig.comunicacaoFlags[0]) {
			// The communication id is fetched once, only when comunicacaoFlags[0] is set, and
			// later inserts refer to it as #V[SEQ_APL_COMUNICACOES]#. SQL Server reads a SEQUENCES
			// row under updlock and then increments it, the other engines use native sequences,
			// and a dbType outside these four branches emits no query.
			if (upload.dbType == DatabaseType.SQLServer) {
				upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_COMUNICACOES'\u001eSEQ_APL_COMUNICACOES");
				upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_COMUNICACOES'");
			} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
				upload.log.logScript("SELECT NEXT VALUE FOR SEQ_APL_COMUNICACOES FROM RDB$DATABASE\u001eSEQ_APL_COMUNICACOES");
			} else if (upload.dbType == DatabaseType.ODBC_PostgreSQL) {
				upload.log.logScript("SELECT NEXTVAL('SEQ_APL_COMUNICACOES')\u001eSEQ_APL_COMUNICACOES");
			} else if (upload.dbType == DatabaseType.Oracle) {
				upload.log.logScript("Select SEQ_APL_COMUNICACOES.NEXTVAL FROM DUAL\u001eSEQ_APL_COMUNICACOES");
			}
		}

		// One object per table is reused across all sections. Cli2Sinc in particular is reloaded
		// by the contact, address and order passes to check the owner's registration type.
		ClientQuery Cli2Sinc = new ClientQuery();
		ClienteTable C2SnT = FormFactory.getClienteTable();
		AddressTable Edc2Sinc = new AddressTable();
		EnderecoTable E2SnT = FormFactory.getEnderecoTable();
		Contact Cto2Sinc = new Contact();
		ContatoTable T2SnT = FormFactory.getContatoTable();
		PedidoTable Ped2Sinc = FormFactory.getPedidoTable();
		Pedido Ped = new Pedido();
		PedItemTable IteP2Sinc = FormFactory.getPedItemTable();
		PedidoItemTable ItP2Sinc = new PedidoItemTable();
		String sComando = "";

		if (ListaSinc[1]) {
			// The first pass covers every client registered as "A" or "I".
			Cli2Sinc.openWhereLoad("tp_cad = 'A' or tp_cad = 'I'");
			while (Cli2Sinc.found) {
				// upload.active becomes true as soon as any section finds a row; at the end it
				// decides whether PDANROCOMUNICACAO is updated when no order was seen.
				upload.active = true;
				// A client marked "I" counts toward errorCount and one marked "A" toward
				// totalCount, which become the new-client and changed-client totals of the
				// communication row.
				if (Cli2Sinc.registrationType.getValue().equals("I"))
					upload.errorCount++;
				else if (Cli2Sinc.registrationType.getValue().equals("A"))
					upload.totalCount++;

				// Registering the client under AppConfig.counter lets processCommunications settle
				// it once it is called with a higher counter.
				upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), Cli2Sinc.tableName,
						Cli2Sinc.idField.getValue());

				if (upload.dbType == DatabaseType.SQLServer) {
					upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_CLIENTESNOVOS'\u001eSEQ_APL_CLIENTESNOVOS");
					upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_CLIENTESNOVOS'");
				} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
					upload.log.logScript("SELECT gen_id(SEQ_APL_CLIENTESNOVOS, 1) FROM RDB$DATABASE\u001eSEQ_APL_CLIENTESNOVOS");
				} else if (upload.dbType == DatabaseType.Oracle) {
					upload.log.logScript("Select SEQ_APL_CLIENTESNOVOS.NEXTVAL FROM DUAL\u001eSEQ_APL_CLIENTESNOVOS");
				}
				upload.log.logScript(Cli2Sinc.buildInsertSql(upload.dbType));
				if (C2SnT.loadByKey(Cli2Sinc.idField.getValue())) {
					sComando = "";
					if (!sComando.equals(""))
						upload.log.logScript(sComando);
				}
				// A client marked "I" carries all its contacts, addresses and orders right behind
				// its own insert, whatever their own registration type. A row whose type is
				// neither "I" nor "A" is still sent but is counted in no total.
				if (Cli2Sinc.registrationType.getValue().equals("I")) {
					Cto2Sinc.openWhereLoad("clie_id = '" + Cli2Sinc.idField.getValue() + "'");
					while (Cto2Sinc.found) {
						if (Cto2Sinc.tpCad.getValue().equals("I"))
							upload.pageCount++;
						else if (Cto2Sinc.tpCad.getValue().equals("A"))
							upload.lineCount++;

						upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), Cto2Sinc.tableName,
								Cto2Sinc.clientId.getValue());

						if (upload.dbType == DatabaseType.SQLServer) {
							upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_CONTATOSNOVOS'\u001eSEQ_APL_CONTATOSNOVOS");
							upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_CONTATOSNOVOS'");
						} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
							upload.log.logScript("SELECT gen_id(SEQ_APL_CONTATOSNOVOS, 1) FROM RDB$DATABASE\u001eSEQ_APL_CONTATOSNOVOS");
						} else if (upload.dbType == DatabaseType.Oracle) {
							upload.log.logScript("Select SEQ_APL_CONTATOSNOVOS.NEXTVAL FROM DUAL\u001eSEQ_APL_CONTATOSNOVOS");
						}

						// getInsertSql receives true for rows emitted together with a new client;
						// the standalone contact and address passes below pass false.
						upload.log.logScript(Cto2Sinc.getInsertSql(true, upload.dbType));
						if (T2SnT.loadByKey(Cto2Sinc.clientId.getValue())) {
							sComando = "";
							if (!sComando.equals(""))
								upload.log.logScript(sComando);
						}
						Cto2Sinc.moveNextLoad();
					}
					Cto2Sinc.releaseCursor();
					Edc2Sinc.openWhereLoad("clie_id = '" + Cli2Sinc.idField.getValue() + "'");
					while (Edc2Sinc.found) {
						if (Edc2Sinc.tipoCadastro.getValue().equals("I"))
							upload.retryCount++;
						else if (Edc2Sinc.tipoCadastro.getValue().equals("A"))
							upload.batchCount++;

						upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), Edc2Sinc.tableName,
								Edc2Sinc.recordId.getValue());

						if (upload.dbType == DatabaseType.SQLServer) {
							upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_ENDERECOSNOVOS'\u001eSEQ_APL_ENDERECOSNOVOS");
							upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_ENDERECOSNOVOS'");
						} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
							upload.log.logScript("SELECT gen_id(SEQ_APL_ENDERECOSNOVOS,1) FROM RDB$DATABASE\u001eSEQ_APL_ENDERECOSNOVOS");
						} else if (upload.dbType == DatabaseType.Oracle) {
							upload.log.logScript("Select SEQ_APL_ENDERECOSNOVOS.NEXTVAL FROM DUAL\u001eSEQ_APL_ENDERECOSNOVOS");
						}

						upload.log.logScript(Edc2Sinc.getInsertSql(true, upload.dbType));
						if (E2SnT.loadByKey(Edc2Sinc.recordId.getValue())) {
							sComando = "";
							if (!sComando.equals(""))
								upload.log.logScript(sComando);
						}
						Edc2Sinc.moveNextLoad();
					}
					Edc2Sinc.releaseCursor();
					// Orders of the new client are emitted only when the order switch is on, and
					// ordersSent is set for every order row found, whether or not it is sent.
					if (ListaSinc[0]) {
						Ped.openWhereLoad("clie_id = '" + Cli2Sinc.idField.getValue() + "'");
						while (Ped.found) {
							upload.ordersSent = true;
							// An order goes out when its send status is "S", when it has item
							// quantities (required only if pedItemFlags[7] is "S"), and when its
							// companion row loads. Ped2Sinc.loadByKey is tested last, so it runs
							// only for orders that pass the first two tests.
							if (Ped.sendStatus.getValue().equals("S")
									&& (!AplConfig.pedItemFlags[7].equals("S") || Ped.hasItemQuantities())
									&& Ped2Sinc.loadByKey(Ped.pedidoId.getValue())) {
								upload.successCount++;
								upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), Ped.tableName,
										Ped.pedidoId.getValue());

								if (upload.dbType == DatabaseType.SQLServer) {
									upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_PEDIDOS'\u001eSEQ_APL_PEDIDOS");
									upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_PEDIDOS'");
								} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
									upload.log.logScript("SELECT gen_id(SEQ_APL_PEDIDOS,1) FROM RDB$DATABASE\u001eSEQ_APL_PEDIDOS");
								} else if (upload.dbType == DatabaseType.ODBC_PostgreSQL) {
									upload.log.logScript("SELECT NEXTVAL('SEQ_APL_PEDIDOS')\u001eSEQ_APL_PEDIDOS");
								} else if (upload.dbType == DatabaseType.Oracle) {
									upload.log.logScript("Select SEQ_APL_PEDIDOS.NEXTVAL FROM DUAL\u001eSEQ_APL_PEDIDOS");
								}

								upload.log.logScript(Ped.buildInsertSql(Cli2Sinc, true, upload.dbType));
								// Whatever getTableName returns follows the order insert as a line
								// of its own, unless it is empty.
								sComando = Ped2Sinc.getTableName();
								if (!sComando.equals(""))
									upload.log.logScript(sComando);

								// With pedidoItemOrdem[2] set to "D", the items go out sorted by
								// product description; otherwise the cursor's default order is
								// used.
								if (AplConfig.pedidoItemOrdem[2].equals("D")) {
									ItP2Sinc.openWhereOrdered("ped_id = '" + Ped.pedidoId.getValue() + "'", "prod_descr");
								} else {
									ItP2Sinc.openWhereLoad("ped_id = '" + Ped.pedidoId.getValue() + "'");
								}
								while (ItP2Sinc.found) {
									// With pedItemFlags[7] set to "S", an item is sent only if its
									// quantity, bonus quantity or exchange quantity is non-zero:
									// quantity 0 with bonus 2 is sent, while all three at 0 is
									// dropped. The item must also load from the item table.
									if ((!AplConfig.pedItemFlags[7].equals("S") || ItP2Sinc.quantity.getDouble() != 0.00
											|| ItP2Sinc.bonusQuantity.getDouble() != 0.00
											|| ItP2Sinc.exchangeQuantity.getDouble() != 0.00)
											&& IteP2Sinc.loadByKey(ItP2Sinc.itemId.getValue())) {
										if (upload.dbType == DatabaseType.SQLServer) {
											upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_PEDIDOSITENS'\u001eSEQ_APL_PEDIDOSITENS");
											upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_PEDIDOSITENS'");
										} else if (upload.dbType == DatabaseType.ODBC_Firebird
												|| upload.dbType == DatabaseType.Firebird) {
											upload.log.logScript("SELECT gen_id(SEQ_APL_PEDIDOSITENS,1) FROM RDB$DATABASE\u001eSEQ_APL_PEDIDOSITENS");
										} else if (upload.dbType == DatabaseType.ODBC_PostgreSQL) {
											upload.log.logScript("SELECT NEXTVAL('SEQ_APL_PEDIDOSITENS')\u001eSEQ_APL_PEDIDOSITENS");
										} else if (upload.dbType == DatabaseType.Oracle) {
											upload.log.logScript("Select SEQ_APL_PEDIDOSITENS.NEXTVAL FROM DUAL\u001eSEQ_APL_PEDIDOSITENS");
										}

										upload.log.logScript(ItP2Sinc.buildInsertSql(upload.dbType));
										// The text getWhereClause builds from upload is added as a
										// further line unless it is empty.
										sComando = IteP2Sinc.getWhereClause(upload);
										if (!sComando.equals(""))
											upload.log.logScript(sComando);
									}
									ItP2Sinc.moveNextLoad();
								}
								ItP2Sinc.releaseCursor();
							}
							Ped.moveNextLoad();
						}
						Ped.releaseCursor();
					}
				}
				Cli2Sinc.moveNextLoad();
			}
			Cli2Sinc.releaseCursor();
		}
		// This second pass covers changed contacts. Contacts whose client is "I" were already sent
		// with that client, so skipping them keeps each contact from appearing twice; contacts
		// whose client no longer loads are skipped as well.
		if (ListaSinc[1]) {
			Cto2Sinc.openWhereLoad("tp_cad = 'A' or tp_cad = 'I'");
			while (Cto2Sinc.found) {
				upload.active = true;
				if (Cli2Sinc.loadByKey(Cto2Sinc.clientId.getValue())
						&& !Cli2Sinc.registrationType.getValue().equals("I")) {
					if (Cto2Sinc.tpCad.getValue().equals("I"))
						upload.pageCount++;
					else if (Cto2Sinc.tpCad.getValue().equals("A"))
						upload.lineCount++;

					upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), Cto2Sinc.tableName,
							Cto2Sinc.clientId.getValue());

					if (upload.dbType == DatabaseType.SQLServer) {
						upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_CONTATOSNOVOS'\u001eSEQ_APL_CONTATOSNOVOS");
						upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_CONTATOSNOVOS'");
					} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
						upload.log.logScript("SELECT gen_id(SEQ_APL_CONTATOSNOVOS, 1) FROM RDB$DATABASE\u001eSEQ_APL_CONTATOSNOVOS");
					} else if (upload.dbType == DatabaseType.Oracle) {
						upload.log.logScript("Select SEQ_APL_CONTATOSNOVOS.NEXTVAL FROM DUAL\u001eSEQ_APL_CONTATOSNOVOS");
					}

					upload.log.logScript(Cto2Sinc.getInsertSql(false, upload.dbType));
					if (T2SnT.loadByKey(Cto2Sinc.clientId.getValue())) {
						sComando = "";
						if (!sComando.equals(""))
							upload.log.logScript(sComando);
					}
				}
				Cto2Sinc.moveNextLoad();
			}
			Cto2Sinc.releaseCursor();
			// Addresses follow the same rule as contacts and are matched to their client through
			// clienteId.
			Edc2Sinc.openWhereLoad("tp_cad = 'A' or tp_cad = 'I'");
			while (Edc2Sinc.found) {
				upload.active = true;
				if (Cli2Sinc.loadByKey(Edc2Sinc.clienteId.getValue())
						&& !Cli2Sinc.registrationType.getValue().equals("I")) {
					if (Edc2Sinc.tipoCadastro.getValue().equals("I"))
						upload.retryCount++;
					else if (Edc2Sinc.tipoCadastro.getValue().equals("A"))
						upload.batchCount++;

					upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), Edc2Sinc.tableName,
							Edc2Sinc.recordId.getValue());

					if (upload.dbType == DatabaseType.SQLServer) {
						upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_ENDERECOSNOVOS'\u001eSEQ_APL_ENDERECOSNOVOS");
						upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_ENDERECOSNOVOS'");
					} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
						upload.log.logScript("SELECT gen_id(SEQ_APL_ENDERECOSNOVOS,1) FROM RDB$DATABASE\u001eSEQ_APL_ENDERECOSNOVOS");
					} else if (upload.dbType == DatabaseType.Oracle) {
						upload.log.logScript("Select SEQ_APL_ENDERECOSNOVOS.NEXTVAL FROM DUAL\u001eSEQ_APL_ENDERECOSNOVOS");
					}

					upload.log.logScript(Edc2Sinc.getInsertSql(false, upload.dbType));
					if (E2SnT.loadByKey(Edc2Sinc.recordId.getValue())) {
						sComando = "";
						if (!sComando.equals(""))
							upload.log.logScript(sComando);
					}
				}
				Edc2Sinc.moveNextLoad();
			}
			Edc2Sinc.releaseCursor();
		}
		// Every order row sets ordersSent, even one that is not sent. Orders of "I" clients were
		// emitted with their client and are skipped here, as are orders whose client does not
		// load.
		if (ListaSinc[0]) {
			Ped.openAllLoad();
			while (Ped.found) {
				upload.active = true;
				upload.ordersSent = true;
				if (Cli2Sinc.loadByKey(Ped.clientId.getValue()) && !Cli2Sinc.registrationType.getValue().equals("I")
						&& Ped.sendStatus.getValue().equals("S")
						&& (!AplConfig.pedItemFlags[7].equals("S") || Ped.hasItemQuantities())
						&& Ped2Sinc.loadByKey(Ped.pedidoId.getValue())) {
					upload.successCount++;
					upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), Ped.tableName, Ped.pedidoId.getValue());

					if (upload.dbType == DatabaseType.SQLServer) {
						upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_PEDIDOS'\u001eSEQ_APL_PEDIDOS");
						upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_PEDIDOS'");
					} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
						upload.log.logScript("SELECT gen_id(SEQ_APL_PEDIDOS,1) FROM RDB$DATABASE\u001eSEQ_APL_PEDIDOS");
					} else if (upload.dbType == DatabaseType.ODBC_PostgreSQL) {
						upload.log.logScript("SELECT NEXTVAL('SEQ_APL_PEDIDOS')\u001eSEQ_APL_PEDIDOS");
					} else if (upload.dbType == DatabaseType.Oracle) {
						upload.log.logScript("Select SEQ_APL_PEDIDOS.NEXTVAL FROM DUAL\u001eSEQ_APL_PEDIDOS");
					}
					// false is passed here where the new-client pass passed true.
					upload.log.logScript(Ped.buildInsertSql(Cli2Sinc, false, upload.dbType));
					sComando = Ped2Sinc.getTableName();
					if (!sComando.equals(""))
						upload.log.logScript(sComando);
					if (AplConfig.pedidoItemOrdem[2].equals("D")) {
						ItP2Sinc.openWhereOrdered("ped_id = '" + Ped.pedidoId.getValue() + "'", "prod_descr");
					} else {
						ItP2Sinc.openWhereLoad("ped_id = '" + Ped.pedidoId.getValue() + "'");
					}

					while (ItP2Sinc.found) {
						if ((!AplConfig.pedItemFlags[7].equals("S") || ItP2Sinc.quantity.getDouble() != 0.00
								|| ItP2Sinc.bonusQuantity.getDouble() != 0.00
								|| ItP2Sinc.exchangeQuantity.getDouble() != 0.00)
								&& IteP2Sinc.loadByKey(ItP2Sinc.itemId.getValue())) {
							if (upload.dbType == DatabaseType.SQLServer) {
								upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_PEDIDOSITENS'\u001eSEQ_APL_PEDIDOSITENS");
								upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_PEDIDOSITENS'");
							} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
								upload.log.logScript("SELECT gen_id(SEQ_APL_PEDIDOSITENS,1) FROM RDB$DATABASE\u001eSEQ_APL_PEDIDOSITENS");
							} else if (upload.dbType == DatabaseType.ODBC_PostgreSQL) {
								upload.log.logScript("SELECT NEXTVAL('SEQ_APL_PEDIDOSITENS')\u001eSEQ_APL_PEDIDOSITENS");
							} else if (upload.dbType == DatabaseType.Oracle) {
								upload.log.logScript("Select SEQ_APL_PEDIDOSITENS.NEXTVAL FROM DUAL\u001eSEQ_APL_PEDIDOSITENS");
							}
							upload.log.logScript(ItP2Sinc.buildInsertSql(upload.dbType));
							sComando = IteP2Sinc.getWhereClause(upload);
							if (!sComando.equals(""))
								upload.log.logScript(sComando);
						}
						ItP2Sinc.moveNextLoad();
					}
					ItP2Sinc.releaseCursor();
				}
				Ped.moveNextLoad();
			}
			Ped.releaseCursor();
		}
		// Every not-served entry is sent and counted in skipCount.
		if (ListaSinc[2]) {
			NotServedTable NaO2Sinc = new NotServedTable();
			NaO2Sinc.openAllLoad();
			while (NaO2Sinc.found) {
				upload.active = true;
				upload.skipCount++;

				upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), NaO2Sinc.tableName, NaO2Sinc.id.getValue());

				if (upload.dbType == DatabaseType.SQLServer) {
					upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_CLIENTESMOTIVOS'\u001eSEQ_APL_CLIENTESMOTIVOS");
					upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_CLIENTESMOTIVOS'");
				} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
					upload.log.logScript("SELECT gen_id(SEQ_APL_CLIENTESMOTIVOS,1) FROM RDB$DATABASE\u001eSEQ_APL_CLIENTESMOTIVOS");
				} else if (upload.dbType == DatabaseType.Oracle) {
					upload.log.logScript("Select SEQ_APL_CLIENTESMOTIVOS.NEXTVAL FROM DUAL\u001eSEQ_APL_CLIENTESMOTIVOS");
				}

				// GPS columns go in only when gpsFlags[1] is "S" and the entry's GPS record loads.
				// The column list and the value list test the same flag, so their counts match.
				boolean incGPS = false;
				GpsRecord gps = new GpsRecord();
				if (AplConfig.gpsFlags[1].equals("S") && gps.loadByKey(NaO2Sinc.gpsId.getValue())) {
					incGPS = true;
				}

				// comunicacaoFlags[0] adds APL_COMUNICACAO_ID to both lists, filled with the id
				// fetched at the start. Single quotes are stripped from the motive id and the
				// notes before they are quoted, and the date goes through timestampLiteralSql so
				// each engine gets its own literal form.
				upload.log
						.logScript("insert into APL_CLIENTESMOTIVOS  (APL_CLIENTEMOTIVO_ID,"
								+ (AplConfig.comunicacaoFlags[0] ? "   APL_COMUNICACAO_ID," : "")
								+ "   APL_REPRESENTANTE_ID,"
								+ "   APL_CLIENTE_ID,"
								+ "   APL_MOTIVO_ID,"
								+ "   DATAHORA,"
								+ "   GERADO,"
								+ (incGPS ? "   GPSDTHR,   GPSLATI,   GPSLONG,   GPSTIPO, " : "")
								+ "   OBS)"
								+ "values  (#V[SEQ_APL_CLIENTESMOTIVOS]#,"
								+ (AplConfig.comunicacaoFlags[0] ? "'#V[SEQ_APL_COMUNICACOES]#'," : "")
								+ "'"
								+ AppConfig.repId
								+ "','"
								+ NaO2Sinc.clientId.getValue()
								+ "','"
								+ NaO2Sinc.motiveId.getValue().replace("'", "")
								+ "',"
								+ LoginSession.timestampLiteralSql(
										new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(NaO2Sinc.dateTime.getDateTime()),
										upload.dbType)
								+ ",'N',"
								+ (incGPS ? LoginSession.timestampLiteralSql(
										new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(gps.recordDate.getDateTime()), upload.dbType)
										+ ", " + Double.toString(gps.latitude.getDouble()).replace(',', '.') + ", "
										+ Double.toString(gps.longitude.getDouble()).replace(',', '.') + ", '" + gps.type.getValue()
										+ "'," : "")
								+ "'"
								+ NaO2Sinc.notes.getValue().replace("'", "") + "')");

				NaO2Sinc.moveNextLoad();
			}
			NaO2Sinc.releaseCursor();
		}
		// The "tabelasgeral" marker is registered with an empty id on every run, whatever sections
		// ran; processCommunications uses it to archive messages and clear the script table.
		upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), "tabelasgeral", "");
		if (ListaSinc[3]) {
			// Shelf price and market survey rows are not registered with upload.state, so
			// processCommunications never clears them and purgeOldRecords empties their tables
			// instead. Each row is sent only when its companion row loads.
			ShelfPriceTable ShP2Sinc = new ShelfPriceTable();
			ShopPrecoTable SPT = FormFactory.getShopPrecoTable();
			ShP2Sinc.openAllLoad();
			while (ShP2Sinc.found) {
				upload.active = true;
				if (SPT.loadByKey(ShP2Sinc.id.getValue())) {
					if (upload.dbType == DatabaseType.SQLServer) {
						upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_SHOPPRECO'\u001eSEQ_APL_SHOPPRECO");
						upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_SHOPPRECO'");
					} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
						upload.log.logScript("SELECT gen_id(SEQ_APL_SHOPPRECO,1) FROM RDB$DATABASE\u001eSEQ_APL_SHOPPRECO");
					} else if (upload.dbType == DatabaseType.Oracle) {
						upload.log.logScript("Select SEQ_APL_SHOPPRECO.NEXTVAL FROM DUAL\u001eSEQ_APL_SHOPPRECO");
					}
					// An empty position becomes SQL null. Price and facings go through
					// formatNumber with commas turned into dots, so a decimal comma cannot split
					// the value list.
					upload.log.logScript("insert into APL_SHOPPRECO  (APL_SHOPPRECO_ID,"
							+ "   APL_REPRESENTANTE_ID,"
							+ "   APL_CLIENTE_ID,"
							+ "   APL_PRODCONCORRENTE_ID,"
							+ "   DATA,"
							+ "   PRECO,"
							+ "   QTDFRENTES,"
							+ "   APL_MARCA_ID,"
							+ "   EMPRESA,"
							+ "   POSICAO)"
							+ "values  (#V[SEQ_APL_SHOPPRECO]#,'"
							+ AppConfig.repId
							+ "','"
							+ ShP2Sinc.clientId.getValue()
							+ "','"
							+ ShP2Sinc.productId.getValue()
							+ "',"
							+ LoginSession.dateLiteralSql(new SimpleDateFormat("yyyy-MM-dd").format(ShP2Sinc.date.getDateTime()),
									upload.dbType)
							+ ","
							+ AppUtils.formatNumber(ShP2Sinc.price.getDouble()).replace(',', '.')
							+ ","
							+ AppUtils.formatNumber(ShP2Sinc.facings.getDouble()).replace(',', '.')
							+ ",'"
							+ ShP2Sinc.brandId.getValue()
							+ "',"
							+ AppConfig.companyCode
							+ ","
							+ (!ShP2Sinc.position.getValue().equals("") ? ShP2Sinc.position.getValue() : "null") + ")");
					sComando = "";
					if (!sComando.equals(""))
						upload.log.logScript(sComando);
				}
				ShP2Sinc.moveNextLoad();
			}
			ShP2Sinc.releaseCursor();

			MarketSurveyTable MSS = new MarketSurveyTable();
			MercadoPesqTable MPT = FormFactory.getMercadoPesqTable();
			MSS.openAllLoad();
			while (MSS.found) {
				upload.active = true;
				if (MPT.loadByKey(MSS.itemId.getValue())) {
					if (upload.dbType == DatabaseType.SQLServer) {
						upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_PESQMERCADO'\u001eSEQ_APL_PESQMERCADO");
						upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_PESQMERCADO'");
					} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
						upload.log.logScript("SELECT gen_id(SEQ_APL_PESQMERCADO,1) FROM RDB$DATABASE\u001eSEQ_APL_PESQMERCADO");
					} else if (upload.dbType == DatabaseType.Oracle) {
						upload.log.logScript("Select SEQ_APL_PESQMERCADO.NEXTVAL FROM DUAL\u001eSEQ_APL_PESQMERCADO");
					}
					// The client, brand, basket, island and extra point values go in without
					// quotes, so they must already be numeric text.
					upload.log.logScript("insert into APL_PESQMERCADO  (APL_PESQMERCADO_ID,"
							+ "   EMPRESA,"
							+ "   APL_REPRESENTANTE_ID,"
							+ "   APL_CLIENTE_ID,"
							+ "   APL_MARCA_ID,"
							+ "   DATA,"
							+ "   CESTO,"
							+ "   ILHA,"
							+ "   PONTOEXTRA)"
							+ "values  (#V[SEQ_APL_PESQMERCADO]#,"
							+ AppConfig.companyCode
							+ ","
							+ AppConfig.repId
							+ ","
							+ MSS.clientId.getValue()
							+ ","
							+ MSS.brandId.getValue()
							+ ","
							+ LoginSession.dateLiteralSql(new SimpleDateFormat("yyyy-MM-dd").format(MSS.date.getDateTime()),
									upload.dbType)
							+ ","
							+ MSS.basket.getValue() + "," + MSS.island.getValue() + "," + MSS.extraPoint.getValue() + ")");
					sComando = "";
					if (!sComando.equals(""))
						upload.log.logScript(sComando);
				}
				MSS.moveNextLoad();
			}
			MSS.releaseCursor();

			// Every merchandising-material search row is sent and registered, with no
			// companion-table check.
			MatMerchSearchTable MMS = new MatMerchSearchTable();
			MMS.openAllLoad();
			while (MMS.found) {
				upload.active = true;

				upload.state.insertIfMissing(AppUtils.intToString(AppConfig.counter), MMS.tableName, MMS.id.getValue());

				if (upload.dbType == DatabaseType.SQLServer) {
					upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_MATMERCHPSQ'\u001eSEQ_APL_MATMERCHPSQ");
					upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_MATMERCHPSQ'");
				} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
					upload.log.logScript("SELECT gen_id(SEQ_APL_MATMERCHPSQ,1) FROM RDB$DATABASE\u001eSEQ_APL_MATMERCHPSQ");
				} else if (upload.dbType == DatabaseType.Oracle) {
					upload.log.logScript("Select SEQ_APL_MATMERCHPSQ.NEXTVAL FROM DUAL\u001eSEQ_APL_MATMERCHPSQ");
				}
				upload.log.logScript("insert into APL_MATMERCHPSQ  (APL_MATMERCHPSQ_ID,"
						+ "   EMPRESA,"
						+ "   APL_CLIENTE_ID,"
						+ "   APL_MARCA_ID,"
						+ "   APL_MATMERCH_ID,"
						+ "   DATA,"
						+ "   APL_REPRESENTANTE_ID)"
						+ "values  (#V[SEQ_APL_MATMERCHPSQ]#,"
						+ AppConfig.companyCode
						+ ",'"
						+ MMS.clientId.getValue()
						+ "','"
						+ MMS.brandId.getValue()
						+ "','"
						+ MMS.matMerchId.getValue()
						+ "',"
						+ LoginSession.dateLiteralSql(new SimpleDateFormat("yyyy-MM-dd").format(MMS.date.getDateTime()),
								upload.dbType)
						+ ","
						+ AppConfig.repId + ")");
				MMS.moveNextLoad();
			}
			MMS.releaseCursor();
		}
		// Each sent message counts in lastCount. Its stored date-time text is passed to TO_DATE
		// with the 'YYYY-MM-DD hh24:mi:ss' mask, so it must be kept in that layout.
		if (ListaSinc[4]) {
			MessageSentTable MNS = new MessageSentTable();
			MNS.openAllLoad();
			while (MNS.found) {
				upload.active = true;
				upload.lastCount++;
				upload.log.logScript("Select SEQ_APL_MSGRET.NEXTVAL FROM DUAL\u001eSEQ_APL_MSGRET");
				upload.log.logScript("insert into APL_MSGRET  (APL_MSGRET_ID,"
						+ (AplConfig.comunicacaoFlags[0] ? "   APL_COMUNICACAO_ID," : "")
						+ "   EMPRESA,"
						+ "   APL_REPRESENTANTE_ID,"
						+ "   APL_REMDEST_ID,"
						+ "   DTHR,"
						+ "   MENSAGEM,"
						+ "   LIDA)"
						+ "values  (#V[SEQ_APL_MSGRET]#,"
						+ (AplConfig.comunicacaoFlags[0] ? "'#V[SEQ_APL_COMUNICACOES]#'," : "")
						+ AppConfig.companyCode
						+ ",'"
						+ AppConfig.repId
						+ "','"
						+ MNS.senderRecipientId.getValue()
						+ "',"
						+ "TO_DATE('"
						+ MNS.dateTime.getValue()
						+ "','YYYY-MM-DD hh24:mi:ss')"
						+ ","
						+ "'"
						+ MNS.message.getValue().replace("'", "")
						+ "','" + "N')");
				MNS.moveNextLoad();
			}
			MNS.releaseCursor();
		}
		// Stored script lines are copied into the upload log verbatim, in cursor order.
		if (ListaSinc[5]) {
			ScriptTable SPT = new ScriptTable();
			SPT.openAllLoad();
			while (SPT.found) {
				upload.log.logScript(SPT.line.getValue());
				SPT.moveNextLoad();
			}
			SPT.releaseCursor();
		}
		// The communication row comes after every section, so all counters are final. Sync type
		// Total gives "1", Pacial gives "2" and any other type gives "3". Each optional column
		// (limit, validation time, password, device) is added to the column list and the value
		// list under the same test, which keeps the two aligned.
		if (ListaSinc[6] && AplConfig.comunicacaoFlags[0]) {
			upload.log.logScript("insert into apl_comunicacoes  (apl_comunicacao_id,"
					+ "   tipo,"
					+ "   apl_representante_id,"
					+ "   datahora,"
					+ "   qtdpedidos,"
					+ "   qtdcliinc,"
					+ "   qtdclialt,"
					+ "   qtdendinc,"
					+ "   qtdendalt,"
					+ "   qtdcontinc,"
					+ "   qtdcontalt,"
					+ "   qtdclimot,"
					+ "   qtdmensenv,"
					+ "   fullpdaversao"
					+ (LoginSession.userName.equals("") ? "" : ",horacomu_limite")
					+ (LoginSession.statusText.equals("") ? "" : ",horacomu_dthrvalidacao")
					+ (LoginSession.password.equals("") ? "" : ",horacomu_senha")
					+ (AplConfig.comunicacaoFlags[3] ? ",deviceid, devicename" : "")
					+ ") values ("
					+ "'#V[SEQ_APL_COMUNICACOES]#','"
					+ (upload.syncType == SyncType.Total ? "1" : (upload.syncType == SyncType.Pacial ? "2" : "3"))
					+ "','"
					+ AppConfig.repId
					+ "',"
					+ LoginSession.currentTimestampSql(upload.dbType)
					+ ","
					+ AppUtils.intToString(upload.successCount)
					+ ","
					+ AppUtils.intToString(upload.errorCount)
					+ ","
					+ AppUtils.intToString(upload.totalCount)
					+ ","
					+ AppUtils.intToString(upload.retryCount)
					+ ","
					+ AppUtils.intToString(upload.batchCount)
					+ ","
					+ AppUtils.intToString(upload.pageCount)
					+ ","
					+ AppUtils.intToString(upload.lineCount)
					+ ","
					+ AppUtils.intToString(upload.skipCount)
					+ ","
					+ AppUtils.intToString(upload.lastCount)
					+ ",'"
					+ AppConfig.appVersion
					+ "."
					+ AppGlobals.currentSession
					+ "'"
					+ (LoginSession.userName.equals("") ? "" : ", '" + LoginSession.userName + "'")
					+ (LoginSession.statusText.equals("") ? ""
							: ", " + LoginSession.timestampLiteralSql(LoginSession.statusText, upload.dbType))
					+ (LoginSession.password.equals("") ? "" : ", '" + LoginSession.password + "'")
					+ (AplConfig.comunicacaoFlags[3] ? ", '" + AppConfig.deviceId.replace("'", "") + "', '"
							+ AppConfig.deviceName.replace("'", "") + "'" : "")
					+ ")");
		}
		// Log rows flagged envia = 'S' are sent on every run, ordered by id and outside the
		// section switches. Only Oracle gets an APL_LOG_ID column, filled inline from SEQ_APL_LOG,
		// and the timestamp keeps milliseconds.
		LogTable LGT = new LogTable();
		LGT.openWhereOrdered("envia = 'S'", " id");
		while (LGT.found) {
			upload.log.logScript("insert into APL_LOG  (APL_REPRESENTANTE_ID,"
					+ (upload.dbType == DatabaseType.Oracle ? "   APL_LOG_ID," : "")
					+ "   DATA,"
					+ "   TIPO,"
					+ "   LOG)"
					+ "values  ("
					+ AppConfig.repId
					+ ","
					+ (upload.dbType == DatabaseType.Oracle ? "SEQ_APL_LOG.NEXTVAL," : "")
					+ LoginSession.timestampMillisLiteralSql(
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(LGT.date.getDateTimeMillis()), upload.dbType)
					+ ",'" + LGT.type.getValue() + "','" + LGT.message.getValue().replace("'", "") + "')");
			LGT.moveNextLoad();
		}
		LGT.releaseCursor();
		// When any order was seen, the representative row gets the stored current order number,
		// the communication counter and the version; otherwise it gets only the version, plus the
		// counter when any section found rows. usePreposto "S" targets APL_PREPOSTOS and also
		// matches on preposto, and useDeviceId sets DEVICENAME and filters by DEVICEID.
		if (upload.ordersSent) {
			new NroPedAtuPrefs();
			String stgAux = "";
			if (!AplConfig.usePreposto.equals("S")) {
				stgAux = "update APL_REPRESENTANTES SET "
						+ "PDAPEDNROATU = "
						+ NroPedAtuPrefs.getNroPedAtu()
						+ "   ,PDANROCOMUNICACAO = "
						+ AppUtils.intToString(AppConfig.counter)
						+ "   ,FULLPDAVERSAO = '"
						+ AppConfig.appVersion
						+ "."
						+ AppGlobals.currentSession
						+ "'"
						+ (AplConfig.useDeviceId ? ", DEVICENAME" + " = '" + AppConfig.deviceName.replace("'", "") + "'" : "")
						+ " where APL_REPRESENTANTE_ID = '"
						+ AppConfig.repId + "'"
						+ (AplConfig.useDeviceId ? " AND DEVICEID = '" + AppConfig.deviceId + "'" : "");
			} else {
				stgAux = "update APL_PREPOSTOS SET "
						+ "PDAPEDNROATU = "
						+ NroPedAtuPrefs.getNroPedAtu()
						+ "   ,PDANROCOMUNICACAO = "
						+ AppUtils.intToString(AppConfig.counter)
						+ "   ,FULLPDAVERSAO = '"
						+ AppConfig.appVersion
						+ "."
						+ AppGlobals.currentSession
						+ "'"
						+ (AplConfig.useDeviceId ? ", DEVICENAME" + " = '" + AppConfig.deviceName.replace("'", "") + "'" : "")
						+ " where APL_REPRESENTANTE_ID = '"
						+ AppConfig.repId + "'   AND PREPOSTO  = '" + AppConfig.preposto + "'"
						+ (AplConfig.useDeviceId ? " AND DEVICEID = '" + AppConfig.deviceId + "'" : "");
			}
			upload.log.logScript(stgAux);
		} else {
			String stgAux = "";
			if (!AplConfig.usePreposto.equals("S")) {
				stgAux = "update APL_REPRESENTANTES SET "
						+ "FULLPDAVERSAO"
						+ " = '"
						+ AppConfig.appVersion
						+ "."
						+ AppGlobals.currentSession
						+ "'"
						+ (upload.active ? ",PDANROCOMUNICACAO = " + AppUtils.intToString(AppConfig.counter) : "")
						+ (AplConfig.useDeviceId ? ", DEVICENAME" + " = '" + AppConfig.deviceName.replace("'", "") + "'" : "")
						+ " where APL_REPRESENTANTE_ID = '"
						+ AppConfig.repId + "'"
						+ (AplConfig.useDeviceId ? " AND DEVICEID = '" + AppConfig.deviceId + "'" : "");
			} else {
				stgAux = "update APL_PREPOSTOS SET "
						+ "FULLPDAVERSAO"
						+ " = '"
						+ AppConfig.appVersion
						+ "."
						+ AppGlobals.currentSession
						+ "'"
						+ (upload.active ? ",PDANROCOMUNICACAO = " + AppUtils.intToString(AppConfig.counter) : "")
						+ (AplConfig.useDeviceId ? ", DEVICENAME" + " = '" + AppConfig.deviceName.replace("'", "") + "'" : "")
						+ " where APL_REPRESENTANTE_ID = '"
						+ AppConfig.repId + "'   AND PREPOSTO  = '" + AppConfig.preposto + "'"
						+ (AplConfig.useDeviceId ? " AND DEVICEID = '" + AppConfig.deviceId + "'" : "");
			}

			upload.log.logScript(stgAux);
		}
		return true;
	}

	/**
	 * Recalculates each item's additional value from its product and apportions the order's total discount over the
	 * items, refreshing the item grid.
	 */
	public static void recalcTotals() {
		// The recalculation runs only when ipiFlags[0] is "S" and orderMode is "I"; otherwise the
		// items and the grid are left untouched.
		if (!AplConfig.ipiFlags[0].equals("S") || !AplConfig.orderMode.equals("I"))
			return;

		ProductTable prod = new ProductTable();
		// totalTudo sums quantity × final price over all items before any share is computed: items
		// of 2 × 10.00 and 1 × 30.00 give 50.00.
		double totalTudo = 0;

		for (int indItem = 0; indItem < AppConfig.currentOrder.items.size(); indItem++) {
			SaleItem item = (SaleItem) AppConfig.currentOrder.items.get(indItem);
			totalTudo += item.quantity * item.finalPrice;
		}

		double acreDesc = AppConfig.currentOrder.discount.getDouble();

		for (int indItem = 0; indItem < AppConfig.currentOrder.items.size(); indItem++) {
			SaleItem item = (SaleItem) AppConfig.currentOrder.items.get(indItem);

			// An item whose product does not load keeps its additional value but is still written
			// back to the grid.
			if (prod.loadByKey(item.productId)) {
				// A fixed per-unit value takes precedence over the percentage: ipiValue 1.50 with
				// quantity 4 gives 6.00. Otherwise a final price of 10.00 at 5% gives 0.50 per
				// unit, or 2.00 for 4 units, rounded to two decimals.
				if (prod.ipiValue.getDouble() != 0) {
					item.additionalValue = prod.ipiValue.getDouble() * item.quantity;
				} else {
					double valDoc = item.finalPrice * (prod.ipiPercent.getDouble() / 100);
					item.additionalValue = AppUtils.parseDouble(AppUtils.formatDouble(valDoc * item.quantity, "N2"));
				}

				// Share of the order's total discount/surcharge
				if (totalTudo != 0)
					item.additionalValue += item.additionalValue * (acreDesc / totalTudo);
				// Applying the share, a value of 2.00 with an order discount field of 5.00 against
				// a total of 50.00 becomes 2.00 + 2.00 × 0.1 = 2.20; a zero total skips the share.
				// The format-and-parse round trip then rounds the result to two decimals.
				item.additionalValue = AppUtils.parseDouble(AppUtils.formatDouble(item.additionalValue, "N2"));
			}

			// The grid row index is one-based, so item 0 fills row 1.
			AppConfig.orderItems.loadFrom(item, indItem + 1, true);
		}
	}

	/**
	 * Reprices the current order's items for the given price list and payment condition. All items are first checked
	 * against the discount and surcharge limits; if they pass, the new prices are applied and the order is saved.
	 */
	public static boolean applyItemChanges(Context activity, String priceListId, String payCondID) {
		boolean retorno = true;

		boolean handled = false;
		if (!handled) {
			// AdditionalInfo is the current order itself, so writes to its items change
			// AppConfig.currentOrder directly. Tabela's items must line up index by index with the
			// order's, because item i is always paired with Tabela entry i.
			Pedido AdditionalInfo = AppConfig.currentOrder;
			PedidoTable Tabela = AppGlobals.currentPedido;

			Double P_Max_DESCON;
			Double P_Max_ACRECIM;
			// A missing company or a blank limit field leaves that limit null, and the null is
			// passed on as it is to the limit calculations below.
			Company emp = new Company();
			if (emp.loadByKey(AppConfig.currentOrder.companyId.getValue())) {
				if (!emp.maxDiscountPercent.getValue().equals(""))
					P_Max_DESCON = emp.maxDiscountPercent.getDouble();
				else
					P_Max_DESCON = null;
				if (!emp.maxSurchargePercent.getValue().equals(""))
					P_Max_ACRECIM = emp.maxSurchargePercent.getDouble();
				else
					P_Max_ACRECIM = null;
			} else {
				P_Max_DESCON = null;
				P_Max_ACRECIM = null;
			}

			ProductTable Prod = new ProductTable();
			PaymentCondition CPa = new PaymentCondition();
			boolean valido;
			// If the payment condition does not load, no item is checked and the method returns
			// false without changing anything.
			if (CPa.loadByKey(payCondID)) {
				double indicador = CPa.indaju.getDouble();
				Double Max_Desconto = !CPa.descmax.getValue().equals("") ? Double.valueOf(CPa.descmax.getDouble()) : null;
				Double Max_acrecimo = !CPa.acremax.getValue().equals("") ? Double.valueOf(CPa.acremax.getDouble()) : null;
				// A zero adjustment index is taken as 1, so the price calculations never receive
				// 0: indaju 0 becomes 1, while indaju 1.05 stays 1.05.
				if (indicador == 0)
					indicador = 1;
				valido = true;
				// The validation pass works on a fresh SaleItem for each line, filled from the
				// order's item, so a failure leaves the order unchanged. Items whose product does
				// not load are skipped both here and in the apply pass.
				for (int i = 0; i < AdditionalInfo.items.size(); i++) {
					if (Prod.loadByKey(((SaleItem) AdditionalInfo.items.get(i)).productId)) {
						SaleItem Item = new SaleItem();
						Item.markupPercent = ((SaleItem) AdditionalInfo.items.get(i)).markupPercent;
						Item.discountPercent = ((SaleItem) AdditionalInfo.items.get(i)).discountPercent;
						Item.extraData = ((SaleItem) AdditionalInfo.items.get(i)).extraData;
						Item.code = ((SaleItem) AdditionalInfo.items.get(i)).code;
						Item.additionalValue = ((SaleItem) AdditionalInfo.items.get(i)).additionalValue;
						Item.unit = ((SaleItem) AdditionalInfo.items.get(i)).unit;
						Item.customerId = ((SaleItem) AdditionalInfo.items.get(i)).customerId;
						Item.productId = ((SaleItem) AdditionalInfo.items.get(i)).productId;
						Item.quantity = ((SaleItem) AdditionalInfo.items.get(i)).quantity;
						Item.discountValue = ((SaleItem) AdditionalInfo.items.get(i)).discountValue;
						Item.extraValue = ((SaleItem) AdditionalInfo.items.get(i)).extraValue;
						Item.categoryId = ((SaleItem) AdditionalInfo.items.get(i)).categoryId;
						Item.baseValue = ((SaleItem) AdditionalInfo.items.get(i)).baseValue;
						FilterCriteria Plain = FilterCriteria.copy((FilterCriteria) Tabela.items.get(i));
						boolean[] fSaleItemFound = { false };
						// The one-element arrays are out-parameters set by the called method. When
						// fSaleItemFound stays false, loadPriceRecord must succeed, or the whole
						// change is rejected.
						if (!Plain.isApplicableTo(Item, fSaleItemFound, priceListId)) {
							valido = false;
							break;
						}
						if (!fSaleItemFound[0] && !Item.loadPriceRecord()) {
							valido = false;
							break;
						}
						boolean[] fPre = { false };
						Prod.packQuantity.getDouble();
						// When isApplicable leaves fPre false, the price is recomputed from the
						// adjustment index, the order's unit price and the product's pack quantity
						// before the final price is calculated.
						Plain.isApplicable(Item, fPre);
						if (!fPre[0])
							Item.calculateQuantityPrice(indicador, AdditionalInfo.unitPrice, Prod.packQuantity.getDouble());
						Item.calculateFinalPrice();
						// The limits are checked only when the order's priceChange is not "N".
						if (!AdditionalInfo.priceChange.equals("N")) {
							// discount limit
							fSaleItemFound[0] = false;
							// The condition's maximum discount takes part only when contrCoPgDeMax
							// is "I"; otherwise null is passed in its place.
							Double Desconto_Cond = AplConfig.contrCoPgDeMax.equals("I") ? Max_Desconto : null;
							Double Max_desconto_item = !Prod.maxDiscount.getValue().equals("")
									? Double.valueOf(Prod.maxDiscount.getDouble()) : null;
							// The lowest allowed price is getCost's result. When getCost's flag
							// stays false, it is instead the value calculateTaxedValue derives
							// from the item, company and condition limits and the index.
							double Desconto_Permitido = Plain.getCost(Item, fSaleItemFound);
							if (!fSaleItemFound[0])
								Desconto_Permitido = Item.calculateTaxedValue(Max_desconto_item, P_Max_DESCON, Desconto_Cond,
										indicador);
							// A final price below the allowed floor fails with a dialog unless
							// discountRules[0] is "A" or "N": a floor of 9.00 and a price of 8.50
							// stop the change.
							if (Item.finalPrice < Desconto_Permitido && !AplConfig.discountRules[0].equals("A")
									&& !AplConfig.discountRules[0].equals("N")) {
								ErrorDialogs.showError("Desconto excedido.", "Aten\u00e7\u00e3o", activity);
								valido = false;
								break;
							}
							// surcharge limit
							fSaleItemFound[0] = false;
							Double Acrecimo_Cond = AplConfig.contrCoPgAcMax.equals("I") ? Max_acrecimo : null;
							Double Max_acrecimo_item = !Prod.maxSurcharge.getValue().equals("")
									? Double.valueOf(Prod.maxSurcharge.getDouble()) : null;
							double Acrecimo_Limite = Plain.getMaxCost(Item, fSaleItemFound);
							double Acrecimo_Permitido = !fSaleItemFound[0]
									? Item.calculateListValue(Max_acrecimo_item, P_Max_ACRECIM, Acrecimo_Cond, indicador)
									: Acrecimo_Limite;
							// A price above the ceiling fails unless discountRules[1] is "A";
							// unlike the discount check, "N" does not exempt it here.
							if (Item.finalPrice > Acrecimo_Permitido && !AplConfig.discountRules[1].equals("A")) {
								ErrorDialogs.showError("Acr\u00e9scimo excedido.", "Aten\u00e7\u00e3o", activity);
								valido = false;
								break;
							}
						}
					}
				}
			} else {
				valido = false;
			}

			if (valido) {
				ClientQuery cli2pedido = new ClientQuery();
				// The client supplies the state and tax options passed to loadTaxData below.
				cli2pedido.loadByKey(AdditionalInfo.clientId.getValue());

				PaymentCondition CPa2 = new PaymentCondition();
				ProductTable prod2pedido = new ProductTable();
				if (CPa2.loadByKey(payCondID)) {
					// The apply pass reloads the condition and repeats each lookup and price
					// calculation of the validation pass, then adds taxes and writes the results
					// into the order's own items.
					double indicador = CPa2.indaju.getDouble();
					Double Max_Desconto = !CPa2.descmax.getValue().equals("") ? Double.valueOf(CPa2.descmax.getDouble())
							: null;
					Double Max_acrecimo = !CPa2.acremax.getValue().equals("") ? Double.valueOf(CPa2.acremax.getDouble())
							: null;
					if (indicador == 0)
						indicador = 1;

					for (int i = 0; i < AdditionalInfo.items.size(); i++) {
						if (prod2pedido.loadByKey(((SaleItem) AdditionalInfo.items.get(i)).productId)) {
							SaleItem Item = new SaleItem();
							Item.markupPercent = ((SaleItem) AdditionalInfo.items.get(i)).markupPercent;
							Item.discountPercent = ((SaleItem) AdditionalInfo.items.get(i)).discountPercent;
							Item.extraData = ((SaleItem) AdditionalInfo.items.get(i)).extraData;
							Item.code = ((SaleItem) AdditionalInfo.items.get(i)).code;
							Item.additionalValue = ((SaleItem) AdditionalInfo.items.get(i)).additionalValue;
							Item.unit = ((SaleItem) AdditionalInfo.items.get(i)).unit;
							Item.customerId = ((SaleItem) AdditionalInfo.items.get(i)).customerId;
							Item.productId = ((SaleItem) AdditionalInfo.items.get(i)).productId;
							Item.quantity = ((SaleItem) AdditionalInfo.items.get(i)).quantity;
							Item.discountValue = ((SaleItem) AdditionalInfo.items.get(i)).discountValue;
							Item.extraValue = ((SaleItem) AdditionalInfo.items.get(i)).extraValue;
							Item.categoryId = ((SaleItem) AdditionalInfo.items.get(i)).categoryId;
							Item.baseValue = ((SaleItem) AdditionalInfo.items.get(i)).baseValue;

							FilterCriteria Plain = FilterCriteria.copy((FilterCriteria) Tabela.items.get(i));
							boolean[] fSaleItemFound = { false };
							if (!Plain.isApplicableTo(Item, fSaleItemFound, priceListId)) {
								return false;
							}
							if (!fSaleItemFound[0] && !Item.loadPriceRecord())
								return false;
							boolean[] fPre = { false };
							prod2pedido.packQuantity.getDouble();
							Plain.isApplicable(Item, fPre);
							if (!fPre[0])
								Item.calculateQuantityPrice(indicador, AdditionalInfo.unitPrice, prod2pedido.packQuantity.getDouble());
							Item.calculateFinalPrice();
							// The additional value is computed as in recalcTotals, but rounded
							// with "F2" and without any share of the order discount.
							if (AplConfig.ipiFlags[0].equals("S")) {
								if (prod2pedido.ipiValue.getDouble() != 0)
									Item.additionalValue = prod2pedido.ipiValue.getDouble() * Item.quantity;
								else {
									double valDoc = Item.finalPrice * (prod2pedido.ipiPercent.getDouble() / 100);
									Item.additionalValue = AppUtils.parseDouble(AppUtils.formatDouble(valDoc * Item.quantity, "F2"));
								}
							}
							// When hasSt is set, tax data is loaded unless isAllowed sets its
							// flag.
							if (AdditionalInfo.hasSt) {
								boolean[] ass = { false };
								prod2pedido.weight.getValue();
								cli2pedido.stateId.getValue();
								cli2pedido.valueAddedMargin.getValue();
								cli2pedido.addIpiToBase.getValue();
								cli2pedido.simpleTaxOption.getValue();
								Plain.isAllowed(Item, ass);
								if (!ass[0]) {
									Item.loadTaxData(AdditionalInfo.stateId, AdditionalInfo.clientUf,
											prod2pedido.weight.getValue(), cli2pedido.stateId.getValue(), cli2pedido.valueAddedMargin.getValue(),
											cli2pedido.addIpiToBase.getValue(), cli2pedido.simpleTaxOption.getValue());
								}
							}
							// Differences are calculated only when balanceRules[0] is "S" and the
							// order's balance operation is neither empty nor "N".
							if (AplConfig.balanceRules[0].equals("S") && !AdditionalInfo.balanceOp.getValue().equals("")
									&& !AdditionalInfo.balanceOp.getValue().equals("N")) {
								boolean[] asss = { false };
								AdditionalInfo.balanceOp.getValue();
								if (!asss[0]) {
									Item.calculateDifferences(AdditionalInfo.balanceOp.getValue());
								}
							}

							((SaleItem) AdditionalInfo.items.get(i)).unitPrice = Item.unitPrice;
							((SaleItem) AdditionalInfo.items.get(i)).listPrice = Item.listPrice;
							((SaleItem) AdditionalInfo.items.get(i)).fixedPrice = Item.fixedPrice;
							((SaleItem) AdditionalInfo.items.get(i)).basePrice = Item.basePrice;
							((SaleItem) AdditionalInfo.items.get(i)).finalPrice = Item.finalPrice;
							((SaleItem) AdditionalInfo.items.get(i)).markupPercent = Item.markupPercent;
							((SaleItem) AdditionalInfo.items.get(i)).discountPercent = Item.discountPercent;
							((SaleItem) AdditionalInfo.items.get(i)).extraData = Item.extraData;
							((SaleItem) AdditionalInfo.items.get(i)).code = Item.code;
							((SaleItem) AdditionalInfo.items.get(i)).additionalValue = Item.additionalValue;
							((SaleItem) AdditionalInfo.items.get(i)).unit = Item.unit;
							((SaleItem) AdditionalInfo.items.get(i)).customerId = Item.customerId;
							((SaleItem) AdditionalInfo.items.get(i)).productId = Item.productId;
							((SaleItem) AdditionalInfo.items.get(i)).quantity = Item.quantity;
							((SaleItem) AdditionalInfo.items.get(i)).discountValue = Item.discountValue;
							((SaleItem) AdditionalInfo.items.get(i)).extraValue = Item.extraValue;
							((SaleItem) AdditionalInfo.items.get(i)).stValue = Item.stValue;
						}
					}
					// The order-level fields take the new condition's index, limits and ids.
					// saveOrder then commits the header pair, and syncItemsToGrid rewrites the
					// grid and item rows after that commit, outside its transaction.
					AdditionalInfo.adjustmentIndex = indicador;
					AdditionalInfo.maxDiscount = Max_Desconto;
					AdditionalInfo.maxIncrease = Max_acrecimo;
					AdditionalInfo.paymentConditionCode.setValue(payCondID);
					AdditionalInfo.priceListId.setValue(priceListId);
					AdditionalInfo.modified = true;
					saveOrder();
					syncItemsToGrid();
					return true;
				}
				// A condition that no longer loads in the apply pass also gives false.
				retorno = false;
			} else {
				retorno = false;
			}
		}

		return retorno;
	}

	/**
	 * Builds the upload script for a single order (and its client when new) and the stock check query for its
	 * products.
	 */
	public static boolean buildStockSyncCommands(UploadManager upload) {

		FormFactory.getAppGlobals();

		// The counters are reset as in buildSyncCommands, but no communication row is written
		// here, so their values are simply left on upload for the caller.
		upload.successCount = 0;
		upload.errorCount = 0;
		upload.totalCount = 0;
		upload.retryCount = 0;
		upload.batchCount = 0;
		upload.pageCount = 0;
		upload.lineCount = 0;
		upload.skipCount = 0;
		upload.lastCount = 0;

		if (AplConfig.comunicacaoFlags[0]) {
			if (upload.dbType == DatabaseType.SQLServer) {
				upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_COMUNICACOES'\u001eSEQ_APL_COMUNICACOES");
				upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_COMUNICACOES'");
			} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
				upload.log.logScript("SELECT NEXT VALUE FOR SEQ_APL_COMUNICACOES FROM RDB$DATABASE\u001eSEQ_APL_COMUNICACOES");
			} else if (upload.dbType == DatabaseType.ODBC_PostgreSQL) {
				upload.log.logScript("SELECT NEXTVAL('SEQ_APL_COMUNICACOES')\u001eSEQ_APL_COMUNICACOES");
			} else if (upload.dbType == DatabaseType.Oracle) {
				upload.log.logScript("Select SEQ_APL_COMUNICACOES.NEXTVAL FROM DUAL\u001eSEQ_APL_COMUNICACOES");
			}
		}

		// Sent records are registered straight into NroComuTable rather than through upload.state.
		NroComuTable NCUTable = new NroComuTable();
		ClientQuery Cli2Sinc = new ClientQuery();
		ClienteTable C2SnT = FormFactory.getClienteTable();
		AddressTable Edc2Sinc = new AddressTable();
		EnderecoTable E2SnT = FormFactory.getEnderecoTable();
		Contact Cto2Sinc = new Contact();
		ContatoTable T2SnT = FormFactory.getContatoTable();
		PedidoTable Ped2Sinc = FormFactory.getPedidoTable();
		Pedido Ped = new Pedido();
		PedItemTable IteP2Sinc = FormFactory.getPedItemTable();
		PedidoItemTable ItP2Sinc = new PedidoItemTable();
		String sComando = "";

		// The order id is read from upload.localPath. When the order or its client does not load,
		// no insert lines are emitted, but the stock query and the representative update below are
		// still built.
		if (Ped.loadByKey(upload.localPath) && Cli2Sinc.loadByKey(Ped.clientId.getValue())) {
			// Only a client marked "I" is sent, together with all its contacts and addresses; a
			// client marked "A" is not sent by this method.
			if (Cli2Sinc.registrationType.getValue().equals("I")) {
				upload.errorCount++;

				NCUTable.insertIfMissing(AppUtils.intToString(AppConfig.counter), Cli2Sinc.tableName,
						Cli2Sinc.idField.getValue());

				if (upload.dbType == DatabaseType.SQLServer) {
					upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_CLIENTESNOVOS'\u001eSEQ_APL_CLIENTESNOVOS");
					upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_CLIENTESNOVOS'");
				} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
					upload.log.logScript("SELECT gen_id(SEQ_APL_CLIENTESNOVOS, 1) FROM RDB$DATABASE\u001eSEQ_APL_CLIENTESNOVOS");
				} else if (upload.dbType == DatabaseType.Oracle) {
					upload.log.logScript("Select SEQ_APL_CLIENTESNOVOS.NEXTVAL FROM DUAL\u001eSEQ_APL_CLIENTESNOVOS");
				}

				upload.log.logScript(Cli2Sinc.buildInsertSql(upload.dbType));
				if (C2SnT.loadByKey(Cli2Sinc.idField.getValue())) {
					sComando = "";
					if (!sComando.equals(""))
						upload.log.logScript(sComando);
				}
				Cto2Sinc.openWhereLoad("clie_id = '" + Cli2Sinc.idField.getValue() + "'");
				while (Cto2Sinc.found) {
					if (Cto2Sinc.tpCad.getValue().equals("I"))
						upload.pageCount++;
					else if (Cto2Sinc.tpCad.getValue().equals("A"))
						upload.lineCount++;

					NCUTable.insertIfMissing(AppUtils.intToString(AppConfig.counter), Cto2Sinc.tableName,
							Cto2Sinc.clientId.getValue());

					if (upload.dbType == DatabaseType.SQLServer) {
						upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_CONTATOSNOVOS'\u001eSEQ_APL_CONTATOSNOVOS");
						upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_CONTATOSNOVOS'");
					} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
						upload.log.logScript("SELECT gen_id(SEQ_APL_CONTATOSNOVOS, 1) FROM RDB$DATABASE\u001eSEQ_APL_CONTATOSNOVOS");
					} else if (upload.dbType == DatabaseType.Oracle) {
						upload.log.logScript("Select SEQ_APL_CONTATOSNOVOS.NEXTVAL FROM DUAL\u001eSEQ_APL_CONTATOSNOVOS");
					}

					upload.log.logScript(Cto2Sinc.getInsertSql(true, upload.dbType));
					if (T2SnT.loadByKey(Cto2Sinc.clientId.getValue())) {
						sComando = "";
						if (!sComando.equals(""))
							upload.log.logScript(sComando);
					}
					Cto2Sinc.moveNextLoad();
				}
				Cto2Sinc.releaseCursor();
				Edc2Sinc.openWhereLoad("clie_id = '" + Cli2Sinc.idField.getValue() + "'");
				while (Edc2Sinc.found) {
					if (Edc2Sinc.tipoCadastro.getValue().equals("I"))
						upload.retryCount++;
					else if (Edc2Sinc.tipoCadastro.getValue().equals("A"))
						upload.batchCount++;

					NCUTable.insertIfMissing(AppUtils.intToString(AppConfig.counter), Edc2Sinc.tableName,
							Edc2Sinc.recordId.getValue());

					if (upload.dbType == DatabaseType.SQLServer) {
						upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_ENDERECOSNOVOS'\u001eSEQ_APL_ENDERECOSNOVOS");
						upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_ENDERECOSNOVOS'");
					} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
						upload.log.logScript("SELECT gen_id(SEQ_APL_ENDERECOSNOVOS,1) FROM RDB$DATABASE\u001eSEQ_APL_ENDERECOSNOVOS");
					} else if (upload.dbType == DatabaseType.Oracle) {
						upload.log.logScript("Select SEQ_APL_ENDERECOSNOVOS.NEXTVAL FROM DUAL\u001eSEQ_APL_ENDERECOSNOVOS");
					}

					upload.log.logScript(Edc2Sinc.getInsertSql(true, upload.dbType));
					if (E2SnT.loadByKey(Edc2Sinc.recordId.getValue())) {
						sComando = "";
						if (!sComando.equals(""))
							upload.log.logScript(sComando);
					}
					Edc2Sinc.moveNextLoad();
				}
				Edc2Sinc.releaseCursor();
			}

			// The header goes out when its companion row loads. Unlike buildSyncCommands, neither
			// the send status nor the item quantities are checked, and the new-client flag passed
			// to buildInsertSql follows the client's own type.
			if (Ped2Sinc.loadByKey(Ped.pedidoId.getValue())) {
				upload.successCount++;

				NCUTable.insertIfMissing(AppUtils.intToString(AppConfig.counter), Ped.tableName, Ped.pedidoId.getValue());

				if (upload.dbType == DatabaseType.SQLServer) {
					upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_PEDIDOS'\u001eSEQ_APL_PEDIDOS");
					upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_PEDIDOS'");
				} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
					upload.log.logScript("SELECT gen_id(SEQ_APL_PEDIDOS,1) FROM RDB$DATABASE\u001eSEQ_APL_PEDIDOS");
				} else if (upload.dbType == DatabaseType.ODBC_PostgreSQL) {
					upload.log.logScript("SELECT NEXTVAL('SEQ_APL_PEDIDOS')\u001eSEQ_APL_PEDIDOS");
				} else if (upload.dbType == DatabaseType.Oracle) {
					upload.log.logScript("Select SEQ_APL_PEDIDOS.NEXTVAL FROM DUAL\u001eSEQ_APL_PEDIDOS");
				}

				upload.log.logScript(Ped.buildInsertSql(Cli2Sinc, Cli2Sinc.registrationType.getValue().equals("I"),
						upload.dbType));
				sComando = Ped2Sinc.getTableName();
				if (!sComando.equals(""))
					upload.log.logScript(sComando);
				if (AplConfig.pedidoItemOrdem[2].equals("D")) {
					ItP2Sinc.openWhereOrdered("ped_id = '" + Ped.pedidoId.getValue() + "'", "prod_descr");
				} else {
					ItP2Sinc.openWhereLoad("ped_id = '" + Ped.pedidoId.getValue() + "'");
				}
				while (ItP2Sinc.found) {
					// The item filter is the same as in buildSyncCommands: with pedItemFlags[7] at
					// "S", items whose three quantities are all zero are dropped.
					if ((!AplConfig.pedItemFlags[7].equals("S") || ItP2Sinc.quantity.getDouble() != 0.00
							|| ItP2Sinc.bonusQuantity.getDouble() != 0.00 || ItP2Sinc.exchangeQuantity.getDouble() != 0.00)
							&& IteP2Sinc.loadByKey(ItP2Sinc.itemId.getValue())) {
						if (upload.dbType == DatabaseType.SQLServer) {
							upload.log.logScript("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'APL_PEDIDOSITENS'\u001eSEQ_APL_PEDIDOSITENS");
							upload.log.logScript("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'APL_PEDIDOSITENS'");
						} else if (upload.dbType == DatabaseType.ODBC_Firebird || upload.dbType == DatabaseType.Firebird) {
							upload.log.logScript("SELECT gen_id(SEQ_APL_PEDIDOSITENS,1) FROM RDB$DATABASE\u001eSEQ_APL_PEDIDOSITENS");
						} else if (upload.dbType == DatabaseType.ODBC_PostgreSQL) {
							upload.log.logScript("SELECT NEXTVAL('SEQ_APL_PEDIDOSITENS')\u001eSEQ_APL_PEDIDOSITENS");
						} else if (upload.dbType == DatabaseType.Oracle) {
							upload.log.logScript("Select SEQ_APL_PEDIDOSITENS.NEXTVAL FROM DUAL\u001eSEQ_APL_PEDIDOSITENS");
						}

						upload.log.logScript(ItP2Sinc.buildInsertSql(upload.dbType));
						sComando = IteP2Sinc.getWhereClause(upload);
						if (!sComando.equals(""))
							upload.log.logScript(sComando);
					}
					ItP2Sinc.moveNextLoad();
				}
				ItP2Sinc.releaseCursor();
			}
		}

		String stgSelect = "";

		// Both query forms select each product with its stock minus the quantity on orders not yet
		// generated; Oracle uses nvl and to_char, the other engines ISNULL and CAST. The base
		// condition 1 <> 1 matches nothing, so only the product conditions appended below decide
		// which rows come back, and an order without items gives an empty result.
		if (upload.dbType == DatabaseType.Oracle) {
			stgSelect = "select pr.apl_produto_id prod_id,       to_char(pr.estoque -               nvl((select sum(pi.qtde)                     from apl_pedidos pe, apl_pedidositens pi                    where pe.apl_pedido_id = pi.apl_pedido_id                      and pi.apl_produto_id = pr.apl_produto_id                      and (pe.gerado is null or pe.gerado <> 'S')),                   0),               'FM9999990.00') estoque  from apl_produtos pr where 1 <> 1";
		} else {
			stgSelect = "SELECT PR.APL_PRODUTO_ID PROD_ID,       CAST(PR.ESTOQUE -               ISNULL((SELECT SUM(PI.QTDE)                     FROM APL_PEDIDOS PE, APL_PEDIDOSITENS PI                    WHERE PE.APL_PEDIDO_ID = PI.APL_PEDIDO_ID                      AND PI.APL_PRODUTO_ID = PR.APL_PRODUTO_ID                      AND (PE.GERADO IS NULL OR PE.GERADO <> 'S')),                   0) AS VARCHAR) ESTOQUE  FROM APL_PRODUTOS PR WHERE 1 <> 1";
		}

		// One condition per product, with the order's total quantity of that product
		ItP2Sinc.openOrdered("ped_id = '" + Ped.pedidoId.getValue() + "'", "prod_id");
		while (ItP2Sinc.found) {
			// Items are ordered by product id, so equal ids are adjacent and the inner loop sums
			// one run. The inner loop always consumes at least one row, which moves the outer loop
			// forward. Rows of one product holding 2 + 0 + 1 and 3 + 0 + 0 give 6, and the
			// appended condition matches that product when 6 exceeds its server stock.
			String ant = ItP2Sinc.productId.readColumn();
			double qtd = 0;
			while ((ItP2Sinc.found) && (ant.equals(ItP2Sinc.productId.readColumn()))) {
				qtd += ItP2Sinc.quantity.readDouble() + ItP2Sinc.bonusQuantity.readDouble()
						+ ItP2Sinc.exchangeQuantity.readDouble();
				ItP2Sinc.moveNext();
			}
			stgSelect += "   or (rtrim(PR.APL_PRODUTO_ID) = '" + ant.trim() + "' and "
					+ AppUtils.formatNumber(qtd).replace(',', '.') + " > PR.ESTOQUE)";
		}
		ItP2Sinc.releaseCursor();

		// The stock query is stored in upload.remoteName rather than in the script log, which
		// leaves running it to the caller.
		upload.remoteName = stgSelect;

		// Here the representative update always sets the current order number and the counter,
		// without the device name or the device filter.
		new NroPedAtuPrefs();
		String stgAux = "";
		if (!AplConfig.usePreposto.equals("S"))
			stgAux = "update APL_REPRESENTANTES SET " + "PDAPEDNROATU = " + NroPedAtuPrefs.getNroPedAtu()
					+ "   ,PDANROCOMUNICACAO = " + AppUtils.intToString(AppConfig.counter) + "   ,FULLPDAVERSAO = '"
					+ AppConfig.appVersion + "." + AppGlobals.currentSession + "' where APL_REPRESENTANTE_ID = '"
					+ AppConfig.repId + "'";
		else
			stgAux = "update APL_PREPOSTOS SET " + "PDAPEDNROATU = " + NroPedAtuPrefs.getNroPedAtu()
					+ "   ,PDANROCOMUNICACAO = " + AppUtils.intToString(AppConfig.counter) + "   ,FULLPDAVERSAO = '"
					+ AppConfig.appVersion + "." + AppGlobals.currentSession + "' where APL_REPRESENTANTE_ID = '"
					+ AppConfig.repId + "'   AND PREPOSTO  = '" + AppConfig.preposto + "'";
		upload.log.logScript(stgAux);

		return true;
	}

	/**
	 * Deletes a sent order and its items, moving them to history and the archive, returning stock, credit and company
	 * balances, and removing the order's client when it was created with the order.
	 */
	public static boolean deleteOrder(String pedId) {
		// A transaction left open is marked successful and ended, so the delete below runs in a
		// transaction of its own.
		if (AppDatabase.database.inTransaction()) {
			AppDatabase.database.setTransactionSuccessful();
			AppDatabase.database.endTransaction();
		}
		AppDatabase.database.beginTransaction();

		PedidoTable Ped2Sinc = FormFactory.getPedidoTable();
		Pedido Ped = new Pedido();
		dranoNia.FullSFA.data.PedidoTable Ped2Arq = new dranoNia.FullSFA.data.PedidoTable();
		HistPedidoTable HisP2Sinc = FormFactory.getHistPedidoTable();
		PedItemTable IteP2Sinc = FormFactory.getPedItemTable();
		PedidoItemTable ItP2Arq = new PedidoItemTable();
		OrderItemTable ItP2Sinc = new OrderItemTable();
		HistPedIteTable HiI2Sinc = FormFactory.getHistPedIteTable();
		new Company();
		ProductTable P2ESTQ = new ProductTable();

		// Only a sent order ("S") held in both order tables is removed. Otherwise nothing changes,
		// but the transaction is still committed and true is returned.
		if (Ped.loadByKey(pedId) && Ped2Sinc.loadByKey(pedId) && Ped.sendStatus.getValue().equals("S")) {
			ItP2Arq.openWhereLoad("ped_id = '" + Ped2Sinc.pedIdField.getValue() + "'");
			while (ItP2Arq.found) {
				if (IteP2Sinc.loadByKey(ItP2Arq.itemId.getValue())) {
					HiI2Sinc.histPedIteIdField.setValue(IteP2Sinc.pitIdField.getValue());
					IteP2Sinc.isValid(HiI2Sinc);
					HiI2Sinc.insertCurrent();
					IteP2Sinc.deleteByKey(IteP2Sinc.pitIdField.getValue());

					ItP2Arq.copyTo(ItP2Sinc, Ped);
					// The product's stock is lowered by the item's stock-debit quantity: a stock
					// of 10 with a debit of 3 becomes 7.
					if (P2ESTQ.loadByKey(ItP2Arq.productId.getValue())) {
						P2ESTQ.stock.setValue(P2ESTQ.stock.getDouble() - ItP2Arq.stockDebitQuantity.getDouble());
						P2ESTQ.updateCurrent();
					}
				}

				ItP2Arq.moveNextLoad();
			}
			ItP2Arq.releaseCursor();

			HisP2Sinc.histPedIdField.setValue(Ped2Sinc.pedIdField.getValue());
			Ped2Sinc.accepts(HisP2Sinc);
			HisP2Sinc.insertCurrent();
			Ped2Sinc.deleteByKey(Ped2Sinc.pedIdField.getValue());

			// The length check guards index 2 of creditFlags. The client's credit limit field is
			// then lowered by the order total, unless the order's own creditLimit field is "N".
			if (!Ped.creditLimit.getValue().equals("N") && AplConfig.creditFlags.length > 2
					&& AplConfig.creditFlags[2].equals("S")) {
				ClientQuery Cliente = new ClientQuery();
				if (Cliente.loadByKey(Ped.clientId.getValue())) {
					Cliente.creditLimit.setValue(Cliente.creditLimit.getDouble() - Ped.total.getDouble());
					Cliente.updateCurrent();
				}
			}

			// As in processCommunications, the order's value and forecast value go to its
			// company's two balances.
			Company.addToBalance(Ped.companyId.getValue(), Ped.orderValue.getDouble());
			Company.addToForecastBalance(Ped.companyId.getValue(), Ped.forecastValue.getDouble());

			Ped.copyTo(Ped2Arq);

			// For an order created together with its client, the client, its addresses and
			// contacts, and the order's start and end GPS records are deleted with SQL. Each ext_
			// delete reads ids from its apl_ table, so it must run before that table is emptied.
			if (Ped.newClient.getValue().equals("S")) {
				AppDatabase.database.execSQL("delete from ext_clientes  where clie_id = '" + Ped.clientId.getValue() + "'");

				AppDatabase.database.execSQL("delete from apl_clientes  where id = '" + Ped.clientId.getValue() + "'");

				AppDatabase.database.execSQL("delete from ext_enderecos  where ender_id in (select id from apl_enderecos where clie_id = '"
						+ Ped.clientId.getValue() + "')");

				AppDatabase.database.execSQL("delete from apl_enderecos  where clie_id = '" + Ped.clientId.getValue() + "'");

				AppDatabase.database.execSQL("delete from ext_contatos  where cont_id in (select id from apl_contatos where clie_id = '"
						+ Ped.clientId.getValue() + "')");

				AppDatabase.database.execSQL("delete from apl_contatos  where clie_id = '" + Ped.clientId.getValue() + "'");

				AppDatabase.database.execSQL("delete from apl_gps  where id in (select gpsini_id from apl_pedidos where id = '"
						+ Ped.pedidoId.getValue() + "')  or id in (select gpsfim_id from apl_pedidos where id = '"
						+ Ped.pedidoId.getValue() + "')");
			}
		}

		Ped2Sinc.releaseCursor();

		// The commit covers the history moves, stock, credit, balance and client changes together.
		AppDatabase.database.setTransactionSuccessful();
		AppDatabase.database.endTransaction();
		return true;
	}

	/**
	 * Saves the current order, inserting it or updating it when it already exists.
	 */
	public static boolean saveOrder() {
		boolean sucesso = true;

		// The end date is cleared, the opposite of finalizeOrder, which fills it.
		AppConfig.currentOrder.endDate.setValue("");
		AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "if (Banco.bd.inTransaction())", "S");

		if (AppDatabase.database.inTransaction()) {
			AppDatabase.database.setTransactionSuccessful();
			AppDatabase.database.endTransaction();
		}
		AppDatabase.database.beginTransaction();

		// This is the same insert-or-update as finalizeOrder, without the item rewrite, the visit
		// or the form refresh; applyItemChanges runs syncItemsToGrid itself after this returns.
		if (AppConfig.currentOrder.existsByValues()) {
			AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "Apl_Var.wgPedidos.Update();", "S");
			AppConfig.currentOrder.updateCurrent();
			AppGlobals.currentPedido.updateCurrent();
		} else {
			AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "Apl_Var.wgPedidos.Insert();", "S");

			AppConfig.currentOrder.insertCurrent();
			AppGlobals.currentPedido.insertCurrent();

			new NroPedAtuPrefs();
			NroPedAtuPrefs.setNroPedAtu(AppConfig.currentOrder.orderNumber.getValue());
		}

		AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "Banco.bd.setTransactionSuccessful();", "S");
		AppDatabase.database.setTransactionSuccessful();
		AppDatabase.database.endTransaction();

		return sucesso;
	}

	/**
	 * Moves every sent order to history and the archive, and clears the records already synchronized.
	 */
	public static boolean purgeOldRecords() {
		boolean sucesso = true;

		if (AppDatabase.database.inTransaction()) {
			AppDatabase.database.setTransactionSuccessful();
			AppDatabase.database.endTransaction();
		}
		AppDatabase.database.beginTransaction();

		PedidoTable Ped2Sinc = FormFactory.getPedidoTable();
		Pedido Ped = new Pedido();
		dranoNia.FullSFA.data.PedidoTable Ped2Arq = new dranoNia.FullSFA.data.PedidoTable();
		HistPedidoTable HisP2Sinc = FormFactory.getHistPedidoTable();
		PedItemTable IteP2Sinc = FormFactory.getPedItemTable();
		PedidoItemTable ItP2Arq = new PedidoItemTable();
		OrderItemTable ItP2Sinc = new OrderItemTable();
		HistPedIteTable HiI2Sinc = FormFactory.getHistPedIteTable();
		new Company();
		ClientQuery Cliente = new ClientQuery();
		ProductTable P2ESTQ = new ProductTable();

		// Every order in the companion table is checked. Sent ones ("S") go through the same
		// history, stock, credit and balance steps as deleteOrder, but their client is not
		// removed.
		Ped2Sinc.openAllLoad();
		while (Ped2Sinc.found) {
			if (Ped.loadByKey(Ped2Sinc.pedIdField.getValue()) && Ped.sendStatus.getValue().equals("S")) {
				ItP2Arq.openWhereLoad("ped_id = '" + Ped2Sinc.pedIdField.getValue() + "'");
				while (ItP2Arq.found) {
					if (IteP2Sinc.loadByKey(ItP2Arq.itemId.getValue())) {
						HiI2Sinc.histPedIteIdField.setValue(IteP2Sinc.pitIdField.getValue());
						IteP2Sinc.isValid(HiI2Sinc);
						HiI2Sinc.insertCurrent();
						IteP2Sinc.deleteByKey(IteP2Sinc.pitIdField.getValue());
						if (P2ESTQ.loadByKey(ItP2Arq.productId.getValue())) {
							P2ESTQ.stock.setValue(P2ESTQ.stock.getDouble() - ItP2Arq.stockDebitQuantity.getDouble());
							P2ESTQ.updateCurrent();
						}

						ItP2Arq.copyTo(ItP2Sinc, Ped);
					}

					ItP2Arq.moveNextLoad();
				}
				ItP2Arq.releaseCursor();

				HisP2Sinc.histPedIdField.setValue(Ped2Sinc.pedIdField.getValue());
				Ped2Sinc.accepts(HisP2Sinc);
				HisP2Sinc.insertCurrent();
				Ped2Sinc.deleteByKey(Ped2Sinc.pedIdField.getValue());

				// Here the credit step also requires the client to load, and Cliente is reused for
				// each order.
				if (!Ped.creditLimit.getValue().equals("N") && AplConfig.creditFlags.length > 2
						&& AplConfig.creditFlags[2].equals("S") && Cliente.loadByKey(Ped.clientId.getValue())) {
					Cliente.creditLimit.setValue(Cliente.creditLimit.getDouble() - Ped.total.getDouble());
					Cliente.updateCurrent();
				}

				Company.addToBalance(Ped.companyId.getValue(), Ped.orderValue.getDouble());
				Company.addToForecastBalance(Ped.companyId.getValue(), Ped.forecastValue.getDouble());

				Ped.copyTo(Ped2Arq);
			}

			Ped2Sinc.moveNextLoad();
		}
		Ped2Sinc.releaseCursor();

		// Clients, addresses and contacts are handled alike. The ext_ rows of "I" records are
		// removed first, since their subquery reads apl_ rows still marked "I"; "A" records are
		// then reset to blank, and finally the "I" records are deleted.
		AppDatabase.database.execSQL("delete from ext_clientes  " + "where clie_id in (select id from apl_clientes " + "where tp_cad = 'I')");

		AppDatabase.database.execSQL("update apl_clientes set tp_cad = '' " + "where tp_cad = 'A'");

		AppDatabase.database.execSQL("delete from apl_clientes  where tp_cad = 'I'");

		AppDatabase.database.execSQL("delete from ext_enderecos  " + "where ender_id in (select id from apl_enderecos " + "where tp_cad = 'I')");

		AppDatabase.database.execSQL("update apl_enderecos set tp_cad = '' " + "where tp_cad = 'A'");

		AppDatabase.database.execSQL("delete from apl_enderecos  where tp_cad = 'I'");

		AppDatabase.database.execSQL("delete from ext_contatos  " + "where cont_id in (select id from apl_contatos " + "where tp_cad = 'I')");

		AppDatabase.database.execSQL("update apl_contatos set tp_cad = '' " + "where tp_cad = 'A'");

		AppDatabase.database.execSQL("delete from apl_contatos  where tp_cad = 'I'");

		// Sent log rows are deleted; they are the same envia = 'S' rows that buildSyncCommands
		// sends.
		AppDatabase.database.execSQL("delete from apl_log  where envia = 'S'");

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		// The cutoff is now minus 30 days, formatted as yyyy-MM-dd HH:mm:ss and compared as text
		// with datahora, so the comparison holds only when datahora uses the same layout.
		calendar.add(Calendar.DATE, -30);
		String dtrefe = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
		AppDatabase.database.execSQL("delete from apl_clienteverificacao " + "where datahora < '" + dtrefe + "'");

		// The not-served, shelf price, market survey and merchandising tables and their companions
		// are emptied entirely with deleteAll.
		NotServedTable NaO2Sinc = new NotServedTable();
		NaO2Sinc.deleteAll();

		ShelfPriceTable ShP2Sinc = new ShelfPriceTable();
		ShP2Sinc.deleteAll();
		ShopPrecoTable SPT2Del = new ShopPrecoTable();
		SPT2Del.deleteAll();

		MarketSurveyTable MSS2Sinc = new MarketSurveyTable();
		MSS2Sinc.deleteAll();
		MercadoPesqTable MPT2Del = new MercadoPesqTable();
		MPT2Del.deleteAll();

		MatMerchSearchTable MMS2Sinc = new MatMerchSearchTable();
		MMS2Sinc.deleteAll();

		MessageSentTable MNS2Sinc = new MessageSentTable();
		// Sent messages are archived rather than deleted, as in processCommunications.
		MNS2Sinc.archiveSentMessages();

		ScriptTable SPT2Sinc = new ScriptTable();
		SPT2Sinc.deleteAll();

		NroComuTable NCT2Sinc = new NroComuTable();
		// Clearing NroComuTable leaves processCommunications nothing to settle afterwards.
		NCT2Sinc.deleteAll();

		// This runs after the orders were moved and removes GPS rows that no remaining order uses
		// as its start or end. By SQL rules, a NULL in either column of any apl_pedidos row makes
		// the NOT IN test fail for every id, so then nothing is deleted.
		AppDatabase.database.execSQL("delete from apl_gps  "
				+ "where id not in (select gpsini_id from apl_pedidos)  and id not in (select gpsfim_id from apl_pedidos)");

		AppDatabase.database.setTransactionSuccessful();
		AppDatabase.database.endTransaction();

		return sucesso;
	}

	/**
	 * Recalculates the totals and copies every order item into the grid and the current item table.
	 */
	private static void syncItemsToGrid() {
		// The totals are recalculated first, so the additional values written below are already up
		// to date.
		OrderSync.recalcTotals();

		AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "for (int i = 0; i <= (Esp_Var.wgPedidos.Items.size() - 1); i++)",
				"S");
		// The loop is bounded by AppGlobals.currentPedido's item count but also reads
		// AppConfig.currentOrder's items by the same index, so the two lists must hold matching
		// items in the same positions.
		for (int i = 0; i <= AppGlobals.currentPedido.items.size() - 1; i++) {
			AppConfig.orderItems.loadFrom((SaleItem) AppConfig.currentOrder.items.get(i), i + 1, true);

			// The item row's pit id and ped id come from the criteria's label and code, and
			// setFilter followed by updateCurrent stores that criteria on the row.
			AppGlobals.currentPedItemTable.pitIdField
					.setValue(((FilterCriteria) AppGlobals.currentPedido.items.get(i)).label);
			AppGlobals.currentPedItemTable.pedIdField
					.setValue(((FilterCriteria) AppGlobals.currentPedido.items.get(i)).code);
			FilterCriteria filter = (FilterCriteria) AppGlobals.currentPedido.items.get(i);
			AppConfig.currentOrder.items.get(i);
			AppGlobals.currentPedItemTable.setFilter(filter);
			AppGlobals.currentPedItemTable.updateCurrent();
		}
	}

}
