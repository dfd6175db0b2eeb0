/*
 * Renders an order as a multi-page PDF of 595 by 842 point pages and writes it to outputPath,
 * replacing any existing file. generatePdf draws a bold company block, then the order's header
 * fields in two label/value columns, then an item table. The table's optional columns depend on
 * the order type's calcTax value and on AplConfig flags. Before each item, drawWrappedText
 * measures the description to decide whether a new page is needed, then draws it; wrapText splits
 * the notes into lines that share rows with the totals block and continue after it. Pages break
 * whenever the next row would pass y 828, restarting at y 54 with no repeated header. It returns
 * false below API 19 or on a write error.
 */
package dranoNia.FullSFA.report;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.graphics.pdf.PdfDocument.PageInfo.Builder;
import android.os.Build.VERSION;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.ShippingCarrierTable;
import dranoNia.FullSFA.data.CityTable;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.PedidoItemTable;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PaymentFormTable;
import dranoNia.FullSFA.data.ParametroTable;
import dranoNia.FullSFA.data.ProductTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class OrderPdfWriter {
    // Breaks the text into lines of at most maxWidth; draws them only when drawText is set. Returns the height used.
    private static float drawWrappedText(Canvas canvas, Paint paint, float x, float startY, float maxWidth, String text, boolean drawText) {
        // Line spacing is descent minus ascent; ascent is negative, so this is the full glyph
        // height of one line.
        float lineSpacing = paint.descent() - paint.ascent();
        float currentY = startY;
        text.length();
        while (true) {
            int prevLength = text.length();
            char[] charArray = text.toCharArray();
            // breakText returns how many leading characters fit in maxWidth, which is where the
            // current line is cut.
            int breakCount = paint.breakText(charArray, 0, charArray.length, maxWidth, null);
            String lineText = text.substring(0, breakCount);
            text = text.substring(breakCount, text.length());
            if (drawText) {
                canvas.drawText(lineText, x, currentY, paint);
            }
            currentY += lineSpacing;
            // The loop ends once a cut takes all remaining text, so a description of three lines
            // at 12-point spacing returns 36. Empty text still counts as one line.
            if (breakCount >= prevLength) {
                return currentY - startY;
            }
        }
    }

    /**
     * Uses the same cut rule as drawWrappedText but at a fixed width of 350. The lines are kept so
     * the totals rows can interleave them, and text with no characters still yields one empty
     * line.
     */
    private static ArrayList<String> wrapText(Paint paint, String text) {
        ArrayList<String> lines = new ArrayList<>();
        paint.descent();
        paint.ascent();
        text.length();
        while (true) {
            int prevLength = text.length();
            char[] charArray = text.toCharArray();
            int breakCount = paint.breakText(charArray, 0, charArray.length, 350.0f, null);
            lines.add(text.substring(0, breakCount));
            text = text.substring(breakCount, text.length());
            if (breakCount >= prevLength) {
                return lines;
            }
        }
    }

    public static boolean generatePdf(String orderId, String outputPath) {
        // PdfDocument is only available from API 19, so older devices get false and no file.
        if (VERSION.SDK_INT < 19) {
            return false;
        }
        PdfDocument document = new PdfDocument();
        // A 595 by 842 point page with page number 1; later pages are built the same way with the
        // incremented number.
        PageInfo pageInfo = new Builder(595, 842, 1).create();
        Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Pedido order = new Pedido();
        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        paint.setTextSize(10.0f);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        order.loadByKey(orderId);
        Company company = new Company();
        // With an order company id, the matching company is loaded, with quotes doubled for the
        // SQL literal; otherwise the unfiltered company query is used.
        if (!order.companyId.getValue().equals("")) {
            company.openWhereLoad("id = '" + order.companyId.getValue().replace("'", "''") + "'");
        } else {
            company.openAllLoad();
        }
        canvas.drawText(company.description.getValue(), 36.0f, 36.0f, paint);
        String addressText = company.address.getValue();
        String cityDescription = new CityTable().getDescriptionById(company.cityId.getValue());
        char c = '-';
        // The city name prefers the CityTable description and falls back to the company's own city
        // name when that lookup is empty.
        String cityName = cityDescription.equals("") ? company.cityName.getValue() : cityDescription;
        StringBuilder sb = new StringBuilder();
        sb.append(addressText);
        sb.append(company.zipCode.getValue());
        sb.append(" - ");
        sb.append(cityName);
        sb.append(c);
        sb.append(company.stateId.getValue());
        canvas.drawText(sb.toString(), 36.0f, 56.0f, paint);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("FONE: ");
        sb2.append(company.phone.getValue());
        canvas.drawText(sb2.toString(), 36.0f, 76.0f, paint);
        StringBuilder sb3 = new StringBuilder();
        sb3.append("CNPJ: ");
        sb3.append(company.cnpj.getValue());
        canvas.drawText(sb3.toString(), 36.0f, 96.0f, paint);
        StringBuilder sb4 = new StringBuilder();
        sb4.append("INSCR EST: ");
        sb4.append(company.stateRegistration.getValue());
        canvas.drawText(sb4.toString(), 36.0f, 116.0f, paint);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        ClientQuery client = new ClientQuery();
        client.loadByKey(order.clientId.getValue());
        // Header rows run 18 points apart from y 146 to 236. Left labels sit at x 36 with values
        // at 100; right labels sit at 405 with values at 470.
        canvas.drawText("Repres.:", 36.0f, 146.0f, paint);
        canvas.drawText(new ParametroTable().getValor("Rep_Descri"), 100.0f, 146.0f, paint);
        canvas.drawText("Número:", 405.0f, 146.0f, paint);
        canvas.drawText(order.orderNumber.getValue(), 470.0f, 146.0f, paint);
        canvas.drawText("Cliente:", 36.0f, 164.0f, paint);
        canvas.drawText(client.descriptionField.getValue(), 100.0f, 164.0f, paint);
        canvas.drawText("Ord Comp.:", 405.0f, 164.0f, paint);
        canvas.drawText(order.purchaseOrder.getValue(), 470.0f, 164.0f, paint);
        canvas.drawText("Tipo:", 36.0f, 182.0f, paint);
        canvas.drawText(new OrderTypeTable().getDescriptionById(order.orderTypeId.getValue()), 100.0f, 182.0f, paint);
        canvas.drawText("Data:", 405.0f, 182.0f, paint);
        canvas.drawText(order.date.getFormattedDate(), 470.0f, 182.0f, paint);
        canvas.drawText("Cond. Pag.:", 36.0f, 200.0f, paint);
        canvas.drawText(new PaymentCondition().getDescriptionById(order.paymentConditionCode.getValue()), 100.0f, 200.0f, paint);
        canvas.drawText("Dt. Entre.:", 405.0f, 200.0f, paint);
        canvas.drawText(order.deliveryDate.getFormattedDate(), 470.0f, 200.0f, paint);
        canvas.drawText("Transp.:", 36.0f, 218.0f, paint);
        canvas.drawText(new ShippingCarrierTable().getDescriptionById(order.carrierId.getValue()), 100.0f, 218.0f, paint);
        canvas.drawText("Tipo Frete:", 405.0f, 218.0f, paint);
        // Freight code "C" prints CIF, "F" prints FOB and any other value prints nothing.
        canvas.drawText(order.freightType.getValue().equals("C") ? "CIF" : order.freightType.getValue().equals("F") ? "FOB" : "", 470.0f, 218.0f, paint);
        canvas.drawText("Form. Pag.:", 36.0f, 236.0f, paint);
        canvas.drawText(new PaymentFormTable().getDescriptionById(order.formPagto.getValue()), 100.0f, 236.0f, paint);
        canvas.drawLine(36.0f, 245.0f, 559.0f, 245.0f, paint);
        paint.setTextSize(9.0f);
        OrderTypeTable orderTypeTable = new OrderTypeTable();
        orderTypeTable.loadByKey(order.orderTypeId.getValue());
        // Column headers are laid out right to left from the 55-wide Total column centred at 531.
        // totalX tracks the left edge of the columns placed so far and each header is centred in
        // its column.
        int totalX = 504;
        paint.setTextAlign(Align.CENTER);
        canvas.drawText("Total", 531.0f, 258.0f, paint);
        int productTotalColWidth = 0;
        // Order types with calcTax "S" add Tot Prod (449 to 504) and Vlr ST (399 to 449).
        // productTotalColWidth records that Tot Prod already exists so the IPI columns do not add
        // it again.
        if (orderTypeTable.calcTax.getValue().equals("S")) {
            productTotalColWidth = 55;
            totalX = 399;
            canvas.drawText("Tot Prod", 476.0f, 258.0f, paint);
            canvas.drawText("Vlr ST", 424.0f, 258.0f, paint);
        }
        // ipiFlags[2] adds a 50-wide IPI value column, creating the 55-wide Tot Prod column first
        // if needed.
        if (AplConfig.ipiFlags[2].equals("S")) {
            if (productTotalColWidth == 0) {
                totalX -= 55;
                productTotalColWidth = 55;
                canvas.drawText("Tot Prod", (float) (totalX + 27), 258.0f, paint);
            }
            totalX -= 50;
            canvas.drawText("Vlr IPI", (float) (totalX + 25), 258.0f, paint);
        }
        // ipiFlags[1] adds a 50-wide IPI percent column, also creating Tot Prod first if it is
        // missing.
        if (AplConfig.ipiFlags[1].equals("S")) {
            if (productTotalColWidth == 0) {
                totalX -= 55;
                canvas.drawText("Tot Prod", (float) (totalX + 27), 258.0f, paint);
            }
            totalX -= 50;
            canvas.drawText("% IPI", (float) (totalX + 25), 258.0f, paint);
        }
        if (AplConfig.pedItemFlags.length >= 6 && AplConfig.pedItemFlags[5].equals("S")) {
            totalX -= 50;
            canvas.drawText("Pre Uni", (float) (totalX + 25), 258.0f, paint);
        }
        // The description column takes the width left after the code, quantity and price columns
        int descWidth = totalX - 36 - 60 - 45 - 50;
        int priceX = totalX - 50;
        canvas.drawText("Preço", (float) (priceX + 25), 258.0f, paint);
        int qtyX = priceX - 45;
        canvas.drawText("Qtde", (float) (qtyX + 22), 258.0f, paint);
        int descX = qtyX - descWidth;
        paint.setTextAlign(Align.LEFT);
        canvas.drawText("Descrição Item", (float) descX, 258.0f, paint);
        int codeX = descX - 60;
        canvas.drawText("Codigo", (float) codeX, 258.0f, paint);
        ProductTable product = new ProductTable();
        PedidoItemTable orderItem = new PedidoItemTable();
        String orderField = "id";
        // Items are sorted by product description when the second pedidoItemOrdem entry is "D",
        // otherwise by id.
        if (AplConfig.pedidoItemOrdem[1].equals("D")) {
            orderField = "prod_descr";
        }
        canvas.drawLine(36.0f, 267.0f, 559.0f, 267.0f, paint);
        int itemCounter = 0;
        orderItem.openOrdered("ped_id = '" + orderId.replace("'", "''") + "'", orderField);
        // The first item row's baseline sits just under the separator line drawn at 267.
        int y = 280;
        int pageNumber = 1;
        while (orderItem.found) {
            float lineHeight;
            // An item whose product cannot be loaded is skipped without an item number and only
            // advances y by 18.
            if (product.loadByKey(orderItem.productId.readColumn())) {
                itemCounter++;
                // The description is measured without drawing so the whole wrapped row can move to
                // a new page before anything is drawn; 828 leaves a 14-point bottom margin.
                if (drawWrappedText(canvas, paint, codeX, y, descWidth, orderItem.productDescription.readColumn(), false) + y > 828.0f) {
                    document.finishPage(page);
                    pageNumber++;
                    PageInfo pageInfo2 = new Builder(595, 842, pageNumber).create();
                    page = document.startPage(pageInfo2);
                    canvas = page.getCanvas();
                    y = 54;
                }
                int productValueColWidth = 0;
                // totalStX repeats the header's right-to-left walk for this row. Values are
                // right-aligned at each column's right edge: Total at 559, Tot Prod at 504, Vlr ST
                // at 449.
                int totalStX = 504;
                paint.setTextAlign(Align.RIGHT);
                // The row total is quantity times price plus the item's IPI and tax substitution
                // values; e.g. 3 × 10.00 + 1.50 + 0.80 = 32.30.
                double totalValue = (orderItem.quantity.readDouble() * orderItem.price.readDouble()) + orderItem.ipi.readDouble() + orderItem.taxSubstitutionValue.readDouble();
                canvas.drawText(AppUtils.formatDouble(totalValue, "N2"), 559.0f, (float) y, paint);
                if (orderTypeTable.calcTax.getValue().equals("S")) {
                    productValueColWidth = 55;
                    canvas.drawText(AppUtils.formatDouble(orderItem.quantity.readDouble() * orderItem.price.readDouble(), "N2"), 504.0f, (float) y, paint);
                    totalStX = 399;
                    canvas.drawText(AppUtils.formatDouble(orderItem.taxSubstitutionValue.readDouble(), "N2"), 449.0f, (float) y, paint);
                }
                if (AplConfig.ipiFlags[2].equals("S")) {
                    if (productValueColWidth == 0) {
                        productValueColWidth = 55;
                        totalStX -= 55;
                        canvas.drawText(AppUtils.formatDouble(orderItem.quantity.readDouble() * orderItem.price.readDouble(), "N2"), (float) (totalStX + 55), (float) y, paint);
                    }
                    totalStX -= 50;
                    canvas.drawText(AppUtils.formatDouble(orderItem.ipi.readDouble(), "N2"), (float) (totalStX + 50), (float) y, paint);
                }
                if (AplConfig.ipiFlags[1].equals("S")) {
                    if (productValueColWidth == 0) {
                        totalStX -= 55;
                        canvas.drawText(AppUtils.formatDouble(orderItem.quantity.readDouble() * orderItem.price.readDouble(), "N2"), (float) (totalStX + 55), (float) y, paint);
                    }
                    totalStX -= 50;
                    canvas.drawText(AppUtils.formatDouble(product.ipiPercent.getDouble(), "N2"), (float) (totalStX + 50), (float) y, paint);
                }
                if (AplConfig.pedItemFlags.length >= 6 && AplConfig.pedItemFlags[5].equals("S")) {
                    totalStX -= 50;
                    // The unit price divides the item price by the product's pack quantity when
                    // that is non-zero; e.g. a price of 12.00 with a pack of 6 prints 2.00, and a
                    // zero pack prints 12.00.
                    canvas.drawText(product.packQuantity.getDouble() != 0.0d ? AppUtils.formatDouble(orderItem.price.readDouble() / product.packQuantity.getDouble(), "N2") : AppUtils.formatDouble(orderItem.price.readDouble(), "N2"), (float) (totalStX + 50), (float) y, paint);
                }
                // Recomputed from this row's walk; with the same flags it equals the header's
                // width, so values stay under their headers.
                descWidth = totalStX - 36 - 60 - 45 - 50;
                totalStX -= 50;
                canvas.drawText(AppUtils.formatDouble(orderItem.price.readDouble(), "N2"), (float) (totalStX + 50), (float) y, paint);
                int itemQtyX = totalStX - 45;
                canvas.drawText(AppUtils.formatNumber(orderItem.quantity.readDouble()), (float) (itemQtyX + 45), (float) y, paint);
                int itemDescX = itemQtyX - descWidth;
                paint.setTextAlign(Align.LEFT);
                // The drawn description's height sets how far this row pushes y down.
                lineHeight = drawWrappedText(canvas, paint, (float) itemDescX, (float) y, descWidth, orderItem.productDescription.readColumn(), true);
                codeX = itemDescX - 60;
                paint.setTextAlign(Align.LEFT);
                // The code is prefixed with the running count of loaded items, e.g. "3.ABC".
                canvas.drawText(itemCounter + "." + product.codeField.getValue(), (float) codeX, (float) y, paint);
            } else {
                lineHeight = 18.0f;
            }
            orderItem.moveNext();
            // Each row adds a 5-point gap below its text.
            y = (int) (y + (lineHeight + 5.0f));
        }
        orderItem.releaseCursor();
        y += 8;
        canvas.drawLine(36.0f, (float) ((y + 5) - 18), 559.0f, (float) ((y + 5) - 18), paint);
        // Order totals are computed here, before any of the totals rows below read them.
        order.computeItemTotals();
        String observation = "OBS: " + order.notes.getValue();
        paint.setTextAlign(Align.LEFT);
        // The notes always begin with "OBS: ", so there is at least one line. At width 350 they
        // fit left of the right-aligned total labels ending at 489.
        ArrayList<String> arrayList = wrapText(paint, observation);
        int obsIndex = 0;
        // The products total appears when IPI totals are enabled or the order type computes tax.
        // Each totals row may carry the next note line at 8 points on its left side.
        if (AplConfig.ipiFlags[0].equals("S") || orderTypeTable.calcTax.getValue().equals("S")) {
            if (y + 18 > 828) {
                document.finishPage(page);
                pageNumber++;
                page = document.startPage(new Builder(595, 842, pageNumber).create());
                canvas = page.getCanvas();
                y = 54;
            }
            if (arrayList.size() > 0) {
                paint.setTextSize(8.0f);
                paint.setTextAlign(Align.LEFT);
                canvas.drawText((String) arrayList.get(0), 36.0f, (float) y, paint);
                // obsIndex counts the note lines already drawn, so each later row takes the next
                // one.
                obsIndex = 1;
            }
            paint.setTextSize(9.0f);
            paint.setTextAlign(Align.RIGHT);
            canvas.drawText("Tot Prod:", 489.0f, (float) y, paint);
            canvas.drawText(AppUtils.formatDouble(order.totalProducts, "N2"), 559.0f, (float) y, paint);
            y += 18;
        }
        if (AplConfig.ipiFlags[0].equals("S")) {
            if (y + 18 > 828) {
                document.finishPage(page);
                pageNumber++;
                page = document.startPage(new Builder(595, 842, pageNumber).create());
                canvas = page.getCanvas();
                y = 54;
            }
            if (arrayList.size() > obsIndex) {
                paint.setTextSize(8.0f);
                paint.setTextAlign(Align.LEFT);
                canvas.drawText((String) arrayList.get(obsIndex), 36.0f, (float) y, paint);
                obsIndex++;
            }
            paint.setTextSize(9.0f);
            paint.setTextAlign(Align.RIGHT);
            canvas.drawText("Tot IPI:", 489.0f, (float) y, paint);
            canvas.drawText(AppUtils.formatDouble(order.ipiValue.getDouble(), "N2"), 559.0f, (float) y, paint);
            y += 18;
        }
        if (orderTypeTable.calcTax.getValue().equals("S")) {
            if (y + 18 > 828) {
                document.finishPage(page);
                pageNumber++;
                page = document.startPage(new Builder(595, 842, pageNumber).create());
                canvas = page.getCanvas();
                y = 54;
            }
            if (arrayList.size() > obsIndex) {
                paint.setTextSize(8.0f);
                paint.setTextAlign(Align.LEFT);
                canvas.drawText((String) arrayList.get(obsIndex), 36.0f, (float) y, paint);
                obsIndex++;
            }
            paint.setTextSize(9.0f);
            paint.setTextAlign(Align.RIGHT);
            canvas.drawText("Tot ST:", 489.0f, (float) y, paint);
            canvas.drawText(AppUtils.formatDouble(order.stValue.getDouble(), "N2"), 559.0f, (float) y, paint);
            y += 18;
        }
        // The freight row appears only for CIF orders with a non-zero freight value.
        if (order.freightType.getValue().equals("C")) {
            if (order.freightValue.getDouble() != 0.0d) {
                if (y + 18 > 828) {
                    document.finishPage(page);
                    pageNumber++;
                    page = document.startPage(new Builder(595, 842, pageNumber).create());
                    canvas = page.getCanvas();
                    y = 54;
                }
                if (arrayList.size() > obsIndex) {
                    paint.setTextSize(8.0f);
                    paint.setTextAlign(Align.LEFT);
                    canvas.drawText((String) arrayList.get(obsIndex), 36.0f, (float) y, paint);
                    obsIndex++;
                }
                paint.setTextSize(9.0f);
                paint.setTextAlign(Align.RIGHT);
                canvas.drawText("Vlr Frete:", 489.0f, (float) y, paint);
                canvas.drawText(AppUtils.formatDouble(order.freightValue.getDouble(), "N2"), 559.0f, (float) y, paint);
                y += 18;
            }
        }
        // The grand total row is always printed, in bold at 11 points, after all optional rows.
        if (y + 18 > 828) {
            document.finishPage(page);
            pageNumber++;
            page = document.startPage(new Builder(595, 842, pageNumber).create());
            canvas = page.getCanvas();
            y = 54;
        }
        if (arrayList.size() > obsIndex) {
            paint.setTextSize(8.0f);
            paint.setTextAlign(Align.LEFT);
            canvas.drawText((String) arrayList.get(obsIndex), 36.0f, (float) y, paint);
            obsIndex++;
        }
        paint.setTextSize(11.0f);
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        canvas.drawText("Total:", 489.0f, (float) y, paint);
        canvas.drawText(AppUtils.formatDouble(order.total.getDouble(), "N2"), 559.0f, (float) y, paint);
        y += 18;
        // Remaining observation lines below the totals
        while (arrayList.size() > obsIndex) {
            if (y + 18 > 828) {
                document.finishPage(page);
                pageNumber++;
                page = document.startPage(new Builder(595, 842, pageNumber).create());
                canvas = page.getCanvas();
                y = 54;
            }
            paint.setTextSize(8.0f);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            paint.setTextAlign(Align.LEFT);
            canvas.drawText((String) arrayList.get(obsIndex), 36.0f, (float) y, paint);
            y += 18;
            obsIndex++;
        }
        // The last page must be finished before writeTo.
        document.finishPage(page);
        File file = new File(outputPath);
        // Creates any missing parent directories and deletes an old file so the PDF replaces it.
        File parentDir = new File(file.getParent());
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // try-with-resources closes the stream, and the finally block closes the document whether
        // or not the write succeeds.
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            document.close();
        }
        return true;
    }
}
