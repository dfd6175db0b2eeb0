/*
 * Renders one stored order as a PDF, fills the order's address fields from configuration and the
 * client's address row, and totals ordered quantities per product against a multiple. validate
 * loads the order, company, client and items through the table classes. It draws a header, one row
 * per item and a totals block, starting a new page whenever the next row would pass y 828. Last,
 * it writes the document to the given path. The notes beside the totals come from noteLines, which
 * wrapText fills and drawNoteLine consumes through the shared noteIndex counter. isEditable and
 * isDeletable set the address fields and representativeId, accepts copies the address into a
 * history record, and getTableName builds an insert statement carrying the address.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;

import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.MultiploRepItem;
import dranoNia.FullSFA.EspSFA.data.HistPedidoTable;
import dranoNia.FullSFA.EspSFA.data.PedidoTable;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.b.TextWrapper;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.PedidoItemTable;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PaymentFormTable;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.ParametroTable;
import dranoNia.FullSFA.data.ProductTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Geração de relatórios PDF para pedidos
 */
public final class OrderPdfReport extends PedidoTable {
	
	/**
	 * Lines for the left column of the totals block: the wrapped order notes followed by three
	 * fixed notice lines, drawn in list order.
	 */
	ArrayList noteLines;
	/**
	 * Position of the next noteLines entry to draw; drawNoteLine advances it by one per drawn
	 * line, which is what ends the loop over the remaining notes.
	 */
	int noteIndex = 0;

	/**
	 * Text field bound to the column named in quotes; the three fields below follow the same
	 * pattern.
	 */
	public RecordField installmentCount = new RecordField(this, FieldType.Texto
			, "qtdeparc", this, (byte) 0);
	
	public RecordField firstInstallmentDate = new RecordField(this, FieldType.Texto
			, "dtprimparc", this, (byte) 0);
	
	public RecordField addressId = new RecordField(this, FieldType.Texto
			, "endereco_id", this, (byte) 0);
	
	public RecordField addressDescription = new RecordField(this, FieldType.Texto
			, "endereco_descricao", this, (byte) 0);
	
	
	@Override
	public boolean isEditable() {
		// Copies the address from AppSetup.menuConfig. representativeId changes only when the current
		// order's client has an address row; otherwise it keeps its previous value.
		this.addressId.setValue(AppSetup.menuConfig.addressId.getValue());
		this.addressDescription.setValue(AppSetup.menuConfig.addressDescription.getValue());
		
		// The client id is quoted with sqlEscapeString, and only the first matching address row is
		// read; found tells whether any row matched.
		AddressTable address_table = new AddressTable();
		address_table.openWhereMoveFirst("clie_id = " + DatabaseUtils.sqlEscapeString(AppConfig.currentOrder.clientId.getValue()));
		if(address_table.found){
			representativeId = address_table.ufId.readColumn();
		}
		address_table.closeCursor();
		
		// The result does not depend on the lookup: true is returned whether or not an address row
		// exists.
		return true;
	}
	
	
	@Override
	public boolean isDeletable() {
		// Unlike isEditable, the address fields are cleared here, but representativeId is set by
		// the same client address lookup.
		this.addressId.setValue("");
		this.addressDescription.setValue("");
		
		AddressTable address_table = new AddressTable();
		address_table.openWhereMoveFirst("clie_id = " + DatabaseUtils.sqlEscapeString(AppConfig.currentOrder.clientId.getValue()));
		if(address_table.found){
			representativeId = address_table.ufId.readColumn();
		}
		address_table.closeCursor();
		
		return true;
	}
	
	
	/**
	 * Set from the ufId column of the client's first address row by isEditable or isDeletable; it
	 * stays null until one of them finds a row.
	 */
	public String representativeId;
	
	
	/**
	 * historico must be an AddressEntity, or the cast throws ClassCastException. Its address fields
	 * receive this order's address.
	 */
	@Override
	public boolean accepts(HistPedidoTable historico) {
		((AddressEntity) historico).addressId.setValue(this.addressId.getValue());
		((AddressEntity) historico).addressDescription.setValue(this.addressDescription.getValue());
		// Always accepts once both fields are copied.
		return true;
	}


	/**
	 * Draws the order on A4 pages of 595 by 842 points with a 36-point margin. Every y is written
	 * as 36 + yPos, so yPos counts from the top margin. Below API 19, where PdfDocument does not
	 * exist, it returns false without writing anything, and so it does when writing the file fails.
	 */
	@Override
	public boolean validate(boolean[] bools, String orderId, String reportFileName) {
		
		// Set before anything else, so the caller sees true even when false is returned; bools
		// needs at least one element.
		bools[0] = true;
		
		// One-based page number passed to each PageInfo and raised by one at every page break.
		int pageNumber = 1;

		final int width = 595;
		final int height = 842;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			
			int yPos = 0;

			// The paint is kept across pages, while canvas and page are replaced at each break, so
			// drawing must always use the current canvas variable.
			PdfDocument pdfDocument = new PdfDocument();
			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, pageNumber).create();
			PdfDocument.Page page = pdfDocument.startPage(pageInfo);
			Canvas canvas = page.getCanvas();
			Paint paint = new Paint();
			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize(15);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

			Pedido pedido = new Pedido();
			pedido.loadByKey(orderId);
			
			Company company = new Company();
			
			// With no company id on the order, the company is loaded without a filter instead.
			if (!pedido.companyId.getValue().equals("")) {
				company.openWhereLoad("id = " + DatabaseUtils.sqlEscapeString(pedido.companyId.getValue()));
			} else {
				company.openAllLoad();
			}

			// Top rule of the header at y 36, the top margin.
			canvas.drawLine(36, 36 + yPos, 559, 36 + yPos, paint);
			yPos += 5;

			boolean isPrescient = false;

			// Any exception while decoding or drawing the logo skips it and leaves isPrescient
			// false, which makes the header shorter.
			if (!company.logoUrl.getValue().equals("")) {
				try {
					Bitmap bmp = BitmapFactory.decodeFile(Company.getLogoPath(company.logoUrl.getValue(), company.id.getValue()));
					canvas.drawBitmap(bmp, 36, 36 + yPos, paint);
					isPrescient = true;
					yPos += 10;
				} catch (Exception e){
					// Logotipo indisponível, segue sem ele
				}
			}

			// Without a logo, yPos goes 5, 27 (title at y 63), 32, 36, so the rule falls at y 72.
			// With a logo it goes 15, 37 (title at y 73), 42, 67, 71, so the rule falls at y 107.
			yPos += 22;
			// The company name starts at x 170, clear of a logo drawn from x 36.
			canvas.drawText(company.description.getValue(), 170, 36 + yPos, paint);
			yPos += 5;

			if (isPrescient) yPos += 25;

			yPos += 4;
			canvas.drawLine(36, 36 + yPos, 559, 36 + yPos, paint);

			yPos += 22;
			paint.setTextSize(12);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("Cliente:", 36, 36 + yPos, paint);

			ClientQuery client = new ClientQuery();
			client.loadByKey(pedido.clientId.getValue());

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			canvas.drawText(client.descriptionField.getValue(), 100, 36 + yPos, paint);
			yPos += 22;

			String documentType = "";
			String documentValue = "";

			// Type "F" selects the 11-digit CPF mask and any other type the 14-digit CNPJ mask.
			// Both read client.cnpj, with its digits extracted first so stored punctuation does
			// not disturb the mask.
			if (client.type.getValue().equals("F")) {
				documentType = "CPF:";
				documentValue = AppUtils.applyMask(AppUtils.extractDigits(client.cnpj.getValue()), "###.###.###-##");
			} else {
				documentType = "CNPJ:";
				documentValue = AppUtils.applyMask(AppUtils.extractDigits(client.cnpj.getValue()), "##.###.###/####-##");
			}

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText(documentType, 36, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			canvas.drawText(documentValue, 100, 36+ yPos, paint);

			// The IE label and value go on the same row at x 400 and 440, only when a state
			// registration is present.
			if (!client.stateRegistration.getValue().equals("")) {
				paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
				canvas.drawText("IE:", 400, 36 + yPos, paint);
				paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
				canvas.drawText(client.stateRegistration.getValue(), 440, 36 + yPos, paint);
			}

			yPos += 9;
			canvas.drawLine(36, 36 + yPos, 559, 36 + yPos, paint);
			yPos += 22;

			// Label rows at 10 points: bold labels at x 36, normal values at x 190, 18 points
			// apart.
			paint.setTextSize(10);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("Representante:", 36, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			canvas.drawText((new ParametroTable()).getValor("Rep_Descri"), 190, 36 + yPos, paint);
			yPos += 18;

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("Data:", 36, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			canvas.drawText(pedido.date.getFormattedDate(), 190, 36 + yPos, paint);
			yPos += 18;

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("N° Pedido / Tipo Operação:", 36, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			canvas.drawText((pedido.orderNumber.getValue() + " / " + (new OrderTypeTable()).getDescriptionById(pedido.orderTypeId.getValue())), 190, 36 + yPos, paint);
			yPos += 18;

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("Cond. Pgto:", 36, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			canvas.drawText((new PaymentCondition()).getDescriptionById(pedido.paymentConditionCode.getValue()), 190, 36 + yPos, paint);
			yPos += 18;

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("Método de Pgto:", 36, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			canvas.drawText((new PaymentFormTable()).getDescriptionById(pedido.formPagto.getValue()), 190, 36 + yPos, paint);
			yPos += 18;

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("Ordem de Compra:", 36, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			canvas.drawText(pedido.purchaseOrder.getValue(), 190, 36 + yPos, paint);

			yPos += 10;
			// Grey bar 20 points tall; the column titles are drawn inside it in white, 15 points
			// below its top.
			paint.setARGB(255, 180, 180, 180);
      canvas.drawRect(36, 36 + yPos, 559, 36 + 20 + yPos, paint);

			yPos += 15;
      paint.setARGB(255, 255, 255, 255);

			new OrderTypeTable().loadByKey(pedido.orderTypeId.getValue());

			// Numeric titles are right-aligned so they end at x 557, 502 and 452, and text titles
			// start at x 382, 100 and 40; the item rows use the same anchors.
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("Total", 557, 36 + yPos, paint);
			canvas.drawText("Preço", 502, 36 + yPos, paint);
			canvas.drawText("Qtde", 452, 36 + yPos, paint);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("UN", 382, 36 + yPos, paint);
			canvas.drawText("Descrição Item", 100, 36 + yPos, paint);
			canvas.drawText("Código", 40, 36 + yPos, paint);

			ProductTable product = new ProductTable();

			PedidoItemTable orderItemTable = new PedidoItemTable();
			String sort = "id";
			// Items are sorted by description when the second pedidoItemOrdem entry is "D",
			// otherwise by id.
			if (AplConfig.pedidoItemOrdem[1].equals("D")) sort = "prod_descr";

			yPos += 3;

			// This rule is drawn before the colour is set back to black, so it uses the white
			// paint.
			canvas.drawLine(36, 36 + 5 + yPos, 559, 36 + 5 + yPos, paint);
			paint.setARGB(255, 0, 0, 0);

			orderItemTable.openOrdered("ped_id = " + DatabaseUtils.sqlEscapeString(orderId), sort);
			
			
			paint.setTextSize(10);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			
			int xPos = 40;
			yPos += 17;
			int totalWidth = 282;
			
			

			// Rows whose product is not found draw nothing, yet yPos still advances by the default
			// 17 plus 5.
			while (orderItemTable.found) {
				orderItemTable.loadCurrent();

				float textHeight = 17;
				if(product.loadByKey(orderItemTable.productId.readColumn())){

					String productDescri = orderItemTable.productDescription.readColumn();
					
					// Verifica se ja atingiu parte inferior da folha
					if ((TextWrapper.drawWrappedText(canvas, paint, xPos, 36 + yPos, totalWidth, productDescri, false, 4) + 36 + yPos) > 828) {
						// The first wrap call, with the draw flag false, gives the height the
						// description needs. If that row's bottom would pass 828 (the page height
						// 842 less 14), the page is finished and a fresh one begins with yPos 17.
						pdfDocument.finishPage(page);
						// Eleva em um o numero da página e cria uma nova
						pageNumber++;
						pageInfo = new PdfDocument.PageInfo.Builder(width, height, pageNumber).create();
						page = pdfDocument.startPage(pageInfo);
						canvas = page.getCanvas();
						yPos = 17;
					}

					paint.setTextAlign(Paint.Align.RIGHT);
					// The line total is computed here from quantity times price, for example 3 ×
					// 12.5 = 37.5 before formatting, rather than read from the row.
					String totalItem = AppUtils.formatDouble(orderItemTable.quantity.getDouble() * orderItemTable.price.getDouble(), "N2");
					canvas.drawText(totalItem, 557, 36 + yPos, paint);
					totalWidth = 286;
					String precoUnitario = AppUtils.formatDouble(orderItemTable.price.getDouble(), "N2");
					canvas.drawText(precoUnitario, 502, 36 + yPos, paint);
					String qtdeItem = AppUtils.formatNumber(orderItemTable.quantity.getDouble());
					canvas.drawText(qtdeItem, 452, 36 + yPos, paint);

					paint.setTextAlign(Paint.Align.LEFT);

					canvas.drawText(product.unit.getValue(), 382, 36 + yPos, paint);

					// The description is drawn from x 96 (100 minus 4), and its returned height
					// becomes the row height.
					textHeight = (TextWrapper.drawWrappedText(canvas, paint, 100 - 4, 36 + yPos, totalWidth, productDescri, true, 4));
					xPos = 36;
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(product.codeField.getValue(), 36, 36 + yPos, paint);
				}
				orderItemTable.moveNext();

				// The row advance is the height plus 5, truncated to int: a height of 30.6 moves
				// yPos by 35.
				yPos = (int) (yPos + (textHeight + 5));
			}

			orderItemTable.releaseCursor();

			yPos += 8;
			// After the loop yPos is the next row's baseline Y; adding 8, then 5, then subtracting
			// 17 places this rule at Y minus 4.
			canvas.drawLine(36, 36 + yPos + 5 - 17, 559, 36 + yPos + 5 - 17, paint);

			// totalProducts, printed below, is read only after these two calls.
			pedido.loadItems();
			pedido.computeItemTotals();

			// Verifica se ja atingiu parte inferior da folha
			if ((36 + yPos + 17) > 828) {
				// Same break rule as in the item loop, but with a fixed 17-point row; it is
				// repeated before each totals row below.
				pdfDocument.finishPage(page);
				// Eleva em um o numero da página e cria uma nova
				pageNumber++;
				pageInfo = new PdfDocument.PageInfo.Builder(width, height, pageNumber).create();
				page = pdfDocument.startPage(pageInfo);
				canvas = page.getCanvas();
				yPos = 17;
			}

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("Observações:", 40, 36 + yPos, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("Valor Produtos:", 487, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			String valoriPed = AppUtils.formatDouble(pedido.totalProducts, "N2");
			canvas.drawText(valoriPed, 557, 36 + yPos, paint);
			yPos += 17;

			// Verifica se ja atingiu parte inferior da folha
			if ((36 + yPos + 17) > 828) {
				pdfDocument.finishPage(page);
				// Eleva em um o numero da página e cria uma nova
				pageNumber++;
				pageInfo = new PdfDocument.PageInfo.Builder(width, height, pageNumber).create();
				page = pdfDocument.startPage(pageInfo);
				canvas = page.getCanvas();
				yPos = 17;
			}

			String observacoes = pedido.notes.getValue();

			paint.setTextAlign(Paint.Align.LEFT);
			// Notes are wrapped with the current 10-point normal paint; the three notices are
			// appended afterwards, so they always follow the order notes.
			noteLines = wrapText(paint, observacoes);
			noteLines.add("(*) O valor de ST é uma estimativa e deverá ser somado no valor Total.");
			noteLines.add("(**) A efetivação do pedido está condicionada à disponibilidade de estoques");
			noteLines.add("e validação financeira.");

			// Each totals row also draws the next note line at x 40 on its own baseline. The notes
			// thus fill the left column beside Desconto, Total and Valor ST, and any left over get
			// one 17-point row each in the loop below.
			drawNoteLine(canvas, paint, 36 + yPos);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("Desconto:", 487, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			// The discount printed is the constant 0, formatted like the other amounts.
			valoriPed = AppUtils.formatFloat((float)0.00, "N2");
			canvas.drawText(valoriPed, 557, 36 + yPos, paint);
			yPos += 17;

			// Verifica se ja atingiu parte inferior da folha
			if ((36 + yPos + 17) > 828) {
				pdfDocument.finishPage(page);
				// Eleva em um o numero da página e cria uma nova
				pageNumber++;
				pageInfo = new PdfDocument.PageInfo.Builder(width, height, pageNumber).create();
				page = pdfDocument.startPage(pageInfo);
				canvas = page.getCanvas();
				yPos = 17;
			}

			drawNoteLine(canvas, paint, 36 + yPos);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText("Total:", 487, 36 + yPos, paint);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			valoriPed = AppUtils.formatDouble(pedido.total.getDouble(), "N2");
			canvas.drawText(valoriPed, 557, 36 + yPos, paint);
			yPos += 17;

			// Verifica se ja atingiu parte inferior da folha
			if ((36 + yPos + 17) > 828) {
				pdfDocument.finishPage(page);
				// Eleva em um o numero da página e cria uma nova
				pageNumber++;
				pageInfo = new PdfDocument.PageInfo.Builder(width, height, pageNumber).create();
				page = pdfDocument.startPage(pageInfo);
				canvas = page.getCanvas();
				yPos = 17;
			}

			drawNoteLine(canvas, paint, 36 + yPos);
			paint.setTextAlign(Paint.Align.RIGHT);
			// The typeface is still normal from the Total value, so this label is not bold like
			// the others.
			canvas.drawText("Valor ST (*):", 487, 36 + yPos, paint);
			valoriPed = AppUtils.formatDouble(pedido.stValue.getDouble(), "N2");
			canvas.drawText(valoriPed, 557, 36 + yPos, paint);
			yPos += 17;

			// Verifica se ja atingiu parte inferior da folha
			if ((36 + yPos + 17) > 828) {
				pdfDocument.finishPage(page);
				// Eleva em um o numero da página e cria uma nova
				pageNumber++;
				pageInfo = new PdfDocument.PageInfo.Builder(width, height, pageNumber).create();
				page = pdfDocument.startPage(pageInfo);
				canvas = page.getCanvas();
				yPos = 17;
			}

			drawNoteLine(canvas, paint, 36 + yPos);

			// Draws the remaining note lines, checking before each one whether a new page is
			// needed.
			while (noteLines.size() > noteIndex) {
				yPos += 17;

				// Verifica se ja atingiu parte inferior da folha
				if ((36 + yPos + 17) > 828) {
					pdfDocument.finishPage(page);
					// Eleva em um o numero da página e cria uma nova
					pageNumber++;
					pageInfo = new PdfDocument.PageInfo.Builder(width, height, pageNumber).create();
					page = pdfDocument.startPage(pageInfo);
					canvas = page.getCanvas();
					yPos = 17;
				}

				drawNoteLine(canvas, paint, 36 + yPos);
			}

			// The last page must be finished before writeTo, since PdfDocument rejects writing
			// while a page is open.
			pdfDocument.finishPage(page);

			File file = new File(reportFileName);

			// reportFileName needs a directory part: getParent returns null without one, and the
			// File constructor then throws.
			File parentFile = new File(file.getParent());

			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			// An existing file is deleted first, so the output replaces it.
			if (file.exists()) {
				file.delete();
			}
			// The stream is closed even when writeTo throws, and the document is closed on both
			// paths; an IOException makes the method return false.
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					pdfDocument.writeTo(out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				pdfDocument.close();
			}

			return true;
			
		} else {
			return false;
		}
	}


	/**
	 * Draws the next unread note at x 40 and advances noteIndex. Once every note has been drawn it
	 * does nothing, so the totals rows still draw when there are few notes.
	 */
	private void drawNoteLine(Canvas canvas, Paint paint, int y) {
		if (noteLines.size()> noteIndex) {
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText((String)noteLines.get(noteIndex), 40, y, paint);
			noteIndex++;
		}
	}


	// Quebra o texto em linhas de até 350 pontos de largura
	private static ArrayList wrapText(final Paint paint, String text) {
		// breakText counts how many characters fit in 350 points, with no regard for word
		// boundaries. Each pass keeps that prefix and cuts it off text, repeating while the break
		// fell short of the remaining length. Empty text yields an empty list, and empty pieces
		// are never added.
		final ArrayList lines = new ArrayList();

		paint.descent();
		paint.ascent();
		   
		int textLength;
		int breakPos;
		do {
			textLength = text.length();
			char[] chars = text.toCharArray();
			breakPos = paint.breakText(chars, 0, chars.length, 350, null);

			String temp = text.substring(0, breakPos);
			
			if (!temp.equals("")) {
				lines.add(temp);
			}

			text = text.substring(breakPos, text.length());
		} while (breakPos < textLength);

		return lines;
	}


	// Quantidade pedida por produto e quanto falta para completar o múltiplo do representante
	public static ArrayList<MultiploRepItem> loadProductItems() {
		// Each item carries the summed quantity, the product's multiple and the amount still
		// needed to reach the next multiple.
		ArrayList<MultiploRepItem> items = new ArrayList<MultiploRepItem>();

		String sql;
		// Quantities are stored as text with a comma decimal, so the comma is replaced by a point
		// before casting to numeric. The sum spans every order whose type has vallimcred 'S' and
		// skips products whose ismultiplopedido is '1'.
		sql =  "select pi.prod_id, pro.descricao produtodescri, pro.multiplo_rep multiplorep, sum(cast(replace(pi.qtde, ',', '.') as numeric(10, 2))) qtdeatingida from apl_ped_ite pi";
		sql += " inner join apl_produtos pro on pi.prod_id = pro.id";
		sql += " inner join apl_pedidos ped on pi.ped_id = ped.id";
		sql += " inner join apl_tpped tp on ped.tpped_id = tp.id";
		sql += " where tp.vallimcred = 'S' ";
		sql += " and ifnull(pro.ismultiplopedido,'') != '1'";
		sql += " group by pi.prod_id, pro.descricao, pro.multiplo_rep";

		Cursor cursor = AppDatabase.database.rawQuery(sql, null);

		MultiploRepItem item;
		double qtdeAtingida;
		double multiplo;
		double resto;

		int nameIndex = cursor.getColumnIndex("produtodescri");
		int multiploRepIndex = cursor.getColumnIndex("multiplorep");
		int qtdeIndex = cursor.getColumnIndex("qtdeatingida");

		boolean found = cursor.moveToFirst();
		while (found) {
			// A zero multiple skips the modulo, since x % 0.0 on doubles gives NaN, and the item
			// then shows nothing missing.
			multiplo = AppUtils.parseDouble(cursor.getString(multiploRepIndex));
			qtdeAtingida = cursor.getDouble(qtdeIndex);
			resto = 0.0;

			if (multiplo != 0.0) {
				// For example, 7 ordered with a multiple of 5 leaves a remainder of 2, so 3 is
				// missing; 10 ordered leaves 0 and nothing is missing.
				resto = qtdeAtingida % multiplo;
			}

			item = new MultiploRepItem();
			item.description = cursor.getString(nameIndex);

			item.multiplo = multiplo;
			item.qtdeAtingida = qtdeAtingida;
			item.qtdeFaltante = 0.0;

			if (resto != 0.0) {
				item.qtdeFaltante = (multiplo - resto);
			}

			found = cursor.moveToNext();

			items.add(item);
		}

		cursor.close();

		return items;
	}
	
	
	
	
	@Override
	public String getTableName() {	
		// Returns an insert statement rather than a table name. The sequence token is kept as a
		// quoted literal, and both address values are escaped with sqlEscapeString.
		return " INSERT INTO EXT_PEDIDOS ( "
				+ "  APL_PEDIDO_ID, "
				+ "  ENDERECO_ID, "
				+ "  ENDERECO_DESCRICAO "
				+ " )VALUES("
				+ "'#V[SEQ_APL_PEDIDOS]#',"
				+ DatabaseUtils.sqlEscapeString(addressId.getValue()) + ", "
				+ DatabaseUtils.sqlEscapeString(addressDescription.getValue())
				+ " )";
	}
}
