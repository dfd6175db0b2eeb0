/*
 * Holds one order header row of apl_pedidos as RecordField columns, plus the work done around an
 * order: reading its apl_ped_ite rows into SaleItem objects, computing totals, building printable
 * report lines and writing the text of an insert statement for APL_PEDIDOS. loadItems fills items,
 * codigosItens, endTimeMissing and clientUf. computeTotals then derives the running totals from
 * that list and writes total and weight back into the header fields. computeItemTotals derives the
 * same running totals directly from stored item rows. The two static report builders load their
 * own Pedido by key and read AplConfig flag arrays to choose which columns and lines appear, while
 * the sum and lookup methods walk this object's own table cursor.
 */
package dranoNia.FullSFA.data;

import android.database.Cursor;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.EspSFA.data.FilterCriteria;
import dranoNia.FullSFA.EspSFA.data.PedItemTable;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Order header record (apl_pedidos) with its loaded items and computed totals.
 */
public final class Pedido extends DbTable {
    /**
     * Product ids of the loaded items in ascending order, rebuilt by sortItemCodes; after items
     * changes it matches the list again only once that method runs.
     */
    public String[] codigosItens;
    public String note = "";
    /**
     * Set by loadItems to true when the stored end date/time column is empty.
     */
    public boolean endTimeMissing = false;
    /**
     * Running totals shared by computeItemTotals (from stored item rows) and computeTotals (from
     * items in memory); each of those calls resets them before summing, and itemCount counts rows
     * as a double.
     */
    public double totalProducts = 0.0d, totalIpi = 0.0d, totalSt = 0.0d,
            totalBalance = 0.0d, totalPreviousBalance = 0.0d, totalBonus = 0.0d,
            totalExchange = 0.0d, totalQuantity = 0.0d, itemCount = 0.0d,
            totalAdjust = 0.0d;
    public Double maxDiscount = new Double(0.0d);
    public Double maxIncrease = new Double(0.0d);
    public String orderNote = "";
    public String clientNote = "";
    public String photoPath = "";
    public boolean cancelled = false, editable = true;
    public boolean error = false, active = true;
    /**
     * clientUf is filled by loadItems from the first address row found for the client.
     */
    public String clientUf = "", clientTown = "";
    public double adjustmentIndex = 1.0d, adjustment = 0.0d;
    public boolean modified = false, forceRefresh = false;
    public String priceChange = "", condPayId = "", formPayId = "", stateId = "", externalNumber = "", scriptLines = "";
    public boolean multiplierEnabled = true, hasSt = false, unitPrice = false, stockDebit = true;
    public double installments = 0.0d, averageTerm = 0.0d, minimumValue = 0.0d;
    public String branchCode = "", statusDoPedido = "", titulo = "";
    public RecordField pedidoId;
    public RecordField orderNumber;
    public RecordField clientId;
    public RecordField paymentConditionCode;
    public RecordField priceListId;
    public RecordField purchaseOrder;
    public RecordField date;
    public RecordField endDate;
    public RecordField contact;
    public RecordField newClient;
    public RecordField orderTypeId;
    public RecordField total;
    public RecordField weight;
    public RecordField discount;
    public RecordField surcharge;
    public RecordField deliveryDate;
    public RecordField notes;
    public RecordField invoiceNotes;
    public RecordField formPagto;
    public RecordField deliveryAddressId;
    public RecordField billingAddressId;
    public RecordField carrierId;
    public RecordField freightType;
    public RecordField freightValue;
    public RecordField sendStatus;
    public RecordField stockCheck;
    public RecordField branchId;
    public RecordField balanceOp;
    public RecordField creditLimit;
    public RecordField stValue;
    public RecordField ipiValue;
    public RecordField orderValue;
    public RecordField companyId;
    public RecordField forecastValue;
    public RecordField gpsStartId;
    public RecordField gpsEndId;
    public RecordField repId;
    public RecordField guid;
    public RecordField signatureId;
    /**
     * Filled by loadItems; computeTotals, totalGainExcept, indexOfProduct and sortItemCodes all
     * work on this list.
     */
    public ArrayList<SaleItem> items;

    public Pedido() {
        // Every column field below registers with this object as its table; pedidoId, column id,
        // is the value matched against ped_id in the item queries and is the only field created
        // without the trailing byte argument.
        tableName = "apl_pedidos";
        pedidoId = new RecordField(this, FieldType.Texto, "id", this);
        orderNumber = new RecordField(this, FieldType.Texto, "numero", this, (byte) 0);
        clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        paymentConditionCode = new RecordField(this, FieldType.Texto, "condpag_id", this, (byte) 0);
        priceListId = new RecordField(this, FieldType.Texto, "lispre_id", this, (byte) 0);
        purchaseOrder = new RecordField(this, FieldType.Texto, "ordcomp", this, (byte) 0);
        date = new RecordField(this, FieldType.DataHora, "dthrini", this, (byte) 0);
        endDate = new RecordField(this, FieldType.DataHora, "dthrfim", this, (byte) 0);
        contact = new RecordField(this, FieldType.Texto, "contato", this, (byte) 0);
        newClient = new RecordField(this, FieldType.Texto, "clinovo", this, (byte) 0);
        orderTypeId = new RecordField(this, FieldType.Texto, "tpped_id", this, (byte) 0);
        total = new RecordField(this, FieldType.Double, "total", this, (byte) 0);
        weight = new RecordField(this, FieldType.Double, "peso", this, (byte) 0);
        discount = new RecordField(this, FieldType.Double, "desconto", this, (byte) 0);
        surcharge = new RecordField(this, FieldType.Double, "acrescimo", this, (byte) 0);
        deliveryDate = new RecordField(this, FieldType.Data, "dtentre", this, (byte) 0);
        notes = new RecordField(this, FieldType.Texto, "obs", this, (byte) 0);
        invoiceNotes = new RecordField(this, FieldType.Texto, "obsnota", this, (byte) 0);
        formPagto = new RecordField(this, FieldType.Texto, "formpag_id", this, (byte) 0);
        deliveryAddressId = new RecordField(this, FieldType.Texto, "endentr_id", this, (byte) 0);
        billingAddressId = new RecordField(this, FieldType.Texto, "endcob_id", this, (byte) 0);
        carrierId = new RecordField(this, FieldType.Texto, "transp_id", this, (byte) 0);
        freightType = new RecordField(this, FieldType.Texto, "tpfrete", this, (byte) 0);
        freightValue = new RecordField(this, FieldType.Double, "vlrfrete", this, (byte) 0);
        sendStatus = new RecordField(this, FieldType.Texto, "envia", this, (byte) 0);
        stockCheck = new RecordField(this, FieldType.Texto, "valest", this, (byte) 0);
        branchId = new RecordField(this, FieldType.Texto, "filial_id", this, (byte) 0);
        balanceOp = new RecordField(this, FieldType.Texto, "opersaldo", this, (byte) 0);
        creditLimit = new RecordField(this, FieldType.Texto, "vallimcred", this, (byte) 0);
        stValue = new RecordField(this, FieldType.Double, "vlrst", this, (byte) 0);
        ipiValue = new RecordField(this, FieldType.Double, "vlripi", this, (byte) 0);
        orderValue = new RecordField(this, FieldType.Texto, "vlrsaldo", this, (byte) 0);
        companyId = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
        forecastValue = new RecordField(this, FieldType.Texto, "vlrsalprev", this, (byte) 0);
        gpsStartId = new RecordField(this, FieldType.Texto, "gpsini_id", this, (byte) 0);
        gpsEndId = new RecordField(this, FieldType.Texto, "gpsfim_id", this, (byte) 0);
        repId = new RecordField(this, FieldType.Texto, "rep_id", this, (byte) 0);
        guid = new RecordField(this, FieldType.Texto, "guid", this, (byte) 0);
        signatureId = new RecordField(this, FieldType.Texto, "assinatura_id", this, (byte) 0);
        items = new ArrayList<>();
    }

    /**
     * Builds the printable item grid of an order: header, one line per item and separators.
     */
    public static ArrayList buildItemsReport(String orderId) {
        // The report loads its own copy of the header by key, so whatever order a caller holds in
        // memory is not what gets printed.
        Pedido pedido = new Pedido();
        pedido.loadByKey(orderId);
        ArrayList list = new ArrayList<>();
        list.add("<FONT SIZE=1>" + AppUtils.padLeft("", 110, '-'));
        String valueColumns = "     Total";
        boolean showProductTotal = false;
        OrderTypeTable orderType = new OrderTypeTable();
        orderType.loadByKey(pedido.orderTypeId.getValue());
        // Value columns are built by prepending, so the checks run from the rightmost column (ST)
        // to the leftmost (Pre Uni) and the header ends in the same order in which each item line
        // later appends its values.
        if (orderType.calcTax.getValue().equals("S")) {
            showProductTotal = true;
            valueColumns = "   Vlr ST" + "     Total";
        }
        if (AplConfig.ipiFlags[2].equals("S")) {
            showProductTotal = true;
            valueColumns = "  Vlr IPI" + valueColumns;
        }
        if (AplConfig.ipiFlags[1].equals("S")) {
            showProductTotal = true;
            valueColumns = "  % IPI" + valueColumns;
        }
        if (AplConfig.pedItemFlags.length >= 6 && AplConfig.pedItemFlags[5].equals("S")) {
            valueColumns = " Pre Uni" + valueColumns;
        }
        // Tot Prod appears when any IPI or ST column does, but not for Pre Uni alone. Example:
        // with no flags set, columns is the 17-character quantity and price header plus the
        // 10-character Total, 27 in all, leaving 73 for the description; with all four flags and
        // Tot Prod it is 70, leaving 30.
        String columns = "    Qtde    Pre\u00e7o" + (showProductTotal ? "  Tot Prod" + valueColumns : valueColumns);
        // the description column takes what is left of a 100-character line
        int descriptionWidth = 100 - columns.length();
        // The code and description labels are padded to the 10-character code column plus the
        // description width, so the headings sit over the values printed below them.
        list.add(AppUtils.padLeft("Codigo    Descri\u00e7\u00e3o Item", descriptionWidth + 10, ' ') + columns);
        list.add(AppUtils.padLeft("", 110, '-'));
        ProductTable product = new ProductTable();
        PedidoItemTable item = new PedidoItemTable();
        // Item order follows the second entry of pedidoItemOrdem: D sorts by product description,
        // anything else by item id.
        String orderBy = AplConfig.pedidoItemOrdem[1].equals("D") ? "prod_descr" : "id";
        item.openWhereOrdered("ped_id = '" + orderId + "'", orderBy);
        while (item.found) {
            // An item whose product cannot be loaded prints nothing at all, neither its line nor
            // any description overflow.
            if (product.loadByKey(item.productId.readColumn())) {
                // Column widths are code 10, description descriptionWidth, quantity 8 and price 9,
                // and the later appends use 10, 8, 7, 9 and 9, matching the header labels built
                // above; the description is cut to exactly descriptionWidth characters.
                String line = AppUtils.padLeft(product.codeField.getValue(), 10, ' ')
                        + AppUtils.padLeft(item.productDescription.readColumn(), descriptionWidth, ' ').substring(0, descriptionWidth)
                        + AppUtils.padLeft(AppUtils.formatNumber(item.quantity.readDouble()), 8, ' ')
                        + AppUtils.padLeft(AppUtils.formatDouble(item.price.readDouble(), "N2"), 9, ' ');
                if (showProductTotal) {
                    line += AppUtils.padLeft(AppUtils.formatDouble(item.quantity.readDouble() * item.price.readDouble(), "N2"), 10, ' ');
                }
                if (AplConfig.pedItemFlags.length >= 6 && AplConfig.pedItemFlags[5].equals("S")) {
                    // The unit price divides the item price by the product's pack quantity, and a
                    // zero pack quantity prints the plain price instead of dividing. Example:
                    // price 12.00 with pack 6 prints 2.00.
                    if (product.packQuantity.getDouble() != 0.0d) {
                        line += AppUtils.padLeft(AppUtils.formatDouble(item.price.readDouble() / product.packQuantity.getDouble(), "N2"), 8, ' ');
                    } else {
                        line += AppUtils.padLeft(AppUtils.formatDouble(item.price.readDouble(), "N2"), 8, ' ');
                    }
                }
                if (AplConfig.ipiFlags[1].equals("S")) {
                    line += AppUtils.padLeft(AppUtils.formatDouble(product.ipiPercent.getDouble(), "N2"), 7, ' ');
                }
                if (AplConfig.ipiFlags[2].equals("S")) {
                    line += AppUtils.padLeft(AppUtils.formatDouble(item.ipi.readDouble(), "N2"), 9, ' ');
                }
                if (orderType.calcTax.getValue().equals("S")) {
                    line += AppUtils.padLeft(AppUtils.formatDouble(item.taxSubstitutionValue.readDouble(), "N2"), 9, ' ');
                }
                // The closing Total column is always printed and is quantity times price plus the
                // item's IPI and ST values, even when flags hide those columns. Example: 3 x 10.00
                // + 1.50 + 0.75 prints 32.25.
                list.add(line + AppUtils.padLeft(AppUtils.formatDouble(item.quantity.readDouble() * item.price.readDouble()
                        + item.ipi.readDouble() + item.taxSubstitutionValue.readDouble(), "N2"), 10, ' '));
                // the rest of a long description goes on its own line
                if (item.productDescription.readColumn().length() > descriptionWidth) {
                    // Only the characters beyond descriptionWidth go on the extra line, unpadded
                    // and without the code column.
                    list.add(item.productDescription.readColumn().substring(descriptionWidth));
                }
            }
            item.moveNext();
        }
        item.releaseCursor();
        // The closing rule carries the tag that returns to font size 2, pairing with the size 1
        // tag on the first line.
        list.add(AppUtils.padLeft("", 110, '-') + "<FONT SIZE=2>");
        return list;
    }

    /**
     * Builds the printable totals block of an order, with the notes wrapped at 60 characters on the left.
     */
    public static ArrayList buildTotalsReport(String orderId) {
        ArrayList list = new ArrayList<>();
        Pedido pedido = new Pedido();
        // This also loads a fresh copy of the order and recomputes running totals from stored item
        // rows through computeItemTotals; only Tot Prod uses those computed totals, while the IPI,
        // ST, freight and Total rows print the header's stored fields.
        pedido.loadByKey(orderId);
        OrderTypeTable orderType = new OrderTypeTable();
        orderType.loadByKey(pedido.orderTypeId.getValue());
        pedido.computeItemTotals();
        // Each label row carries up to 60 characters of obs on its left; line counts how many
        // 60-character slices are used, slice n is obs[n*60, (n+1)*60), and a last, shorter slice
        // is padded to 60.
        String obs = "OBS: " + pedido.notes.getValue();
        int line = 0;
        // Since obs always begins with the five-character prefix, the Tot Prod row takes the first
        // slice and sets line to 1. Example: a 130-character obs with IPI on and ST and freight
        // off puts 0-59 beside Tot Prod, 60-119 beside Tot IPI and 120-129 padded beside Total,
        // and the loop at the end adds nothing.
        if (AplConfig.ipiFlags[0].equals("S") || orderType.calcTax.getValue().equals("S")) {
            String label = AppUtils.padLeft("Tot Prod:"
                    + AppUtils.padLeft(AppUtils.formatDouble(pedido.totalProducts, "N2"), 12, ' '), 22, ' ');
            String text;
            if (obs.length() > 0) {
                text = obs.length() > 60 ? obs.substring(0, 60) + label
                        : AppUtils.padLeft(obs, 60, ' ') + label;
                line = 1;
            } else {
                text = AppUtils.padLeft("", 60, ' ') + label;
            }
            list.add(text);
        }
        // Each following row takes the next slice while obs still has characters past line*60;
        // otherwise it prints 60 blanks before its label.
        if (AplConfig.ipiFlags[0].equals("S")) {
            String label = AppUtils.padLeft("Tot IPI:"
                    + AppUtils.padLeft(AppUtils.formatDouble(pedido.ipiValue.getDouble(), "N2"), 12, ' '), 22, ' ');
            String text;
            if (obs.length() > line * 60) {
                text = obs.length() > (line + 1) * 60
                        ? obs.substring(line * 60, (line + 1) * 60) + label
                        : AppUtils.padLeft(obs.substring(line * 60), 60, ' ') + label;
                line++;
            } else {
                text = AppUtils.padLeft("", 60, ' ') + label;
            }
            list.add(text);
        }
        if (orderType.calcTax.getValue().equals("S")) {
            String label = AppUtils.padLeft("Tot ST:"
                    + AppUtils.padLeft(AppUtils.formatDouble(pedido.stValue.getDouble(), "N2"), 12, ' '), 22, ' ');
            String text;
            if (obs.length() > line * 60) {
                text = obs.length() > (line + 1) * 60
                        ? obs.substring(line * 60, (line + 1) * 60) + label
                        : AppUtils.padLeft(obs.substring(line * 60), 60, ' ') + label;
                line++;
            } else {
                text = AppUtils.padLeft("", 60, ' ') + label;
            }
            list.add(text);
        }
        // Freight is printed only when the freight type is C and its value is non-zero.
        if (pedido.freightType.getValue().equals("C") && pedido.freightValue.getDouble() != 0.0d) {
            String label = AppUtils.padLeft("Vlr Frete:"
                    + AppUtils.padLeft(AppUtils.formatDouble(pedido.freightValue.getDouble(), "N2"), 12, ' '), 22, ' ');
            String text;
            if (obs.length() > line * 60) {
                text = obs.length() > (line + 1) * 60
                        ? obs.substring(line * 60, (line + 1) * 60) + label
                        : AppUtils.padLeft(obs.substring(line * 60), 60, ' ') + label;
                line++;
            } else {
                text = AppUtils.padLeft("", 60, ' ') + label;
            }
            list.add(text);
        }
        // The Total row is always printed, so it takes the first slice when none of the rows above
        // was printed.
        String label = AppUtils.padLeft("Total:"
                + AppUtils.padLeft(AppUtils.formatDouble(pedido.total.getDouble(), "N2"), 12, ' '), 22, ' ');
        String text;
        if (obs.length() > line * 60) {
            text = obs.length() > (line + 1) * 60
                    ? obs.substring(line * 60, (line + 1) * 60) + label
                    : AppUtils.padLeft(obs.substring(line * 60), 60, ' ') + label;
            line++;
        } else {
            text = AppUtils.padLeft("", 60, ' ') + label;
        }
        list.add(text);
        // remaining note lines
        for (; obs.length() > line * 60; line++) {
            list.add(obs.length() > (line + 1) * 60 ? obs.substring(line * 60, (line + 1) * 60)
                    : AppUtils.padLeft(obs.substring(line * 60), 60, ' '));
        }
        return list;
    }

    /**
     * Sums gainAmount over the items in memory, leaving out the one at index; an index outside the
     * list, such as -1, leaves nothing out. Example: gains 5, 7 and 2 with index 1 give 7.
     */
    public final double totalGainExcept(int index) {
        double total2 = 0.0d;
        for (int i = 0; i <= items.size() - 1; i++) {
            if (i != index) {
                total2 += ((SaleItem) items.get(i)).gainAmount;
            }
        }
        return total2;
    }

    public final double sumClientTotals(String clientId2, String designation) {
        double result = 0.0d;
        // Walks this object's own cursor over the client's orders, skipping the one whose id
        // equals designation and rows whose ValLimCred is N, and sums their stored total column;
        // with no such rows the result is 0.
        openWhereMoveFirst("clie_id = '" + clientId2 + "' and id <> '" + designation + "' and ValLimCred <> 'N'");
        while (found) {
            result += total.readDouble();
            moveNext();
        }
        closeCursor();
        return result;
    }

    /**
     * Returns the position of the first item whose productId equals code, or -1 when no item
     * matches.
     */
    public final int indexOfProduct(String code) {
        for (int i = 0; i <= items.size() - 1; i++) {
            if (((SaleItem) items.get(i)).productId.equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the insert text from this header, the client's CNPJ and global configuration. When
     * newClient is true, the new-client column gets the SEQ_APL_CLIENTESNOVOS token and the client
     * id is null; otherwise the reverse. The device's own order number goes to NROPDA. An empty
     * delivery date, carrier or branch becomes null, and an empty repId falls back to
     * AppConfig.repId.
     */
    public final String buildInsertSql(ClientQuery client, boolean newClient, DatabaseType dbType) {
        // The two signature file columns are added only when the row named by signatureId loads.
        boolean hasSignature = false;
        SignatureTable signatureTable = new SignatureTable();
        if (signatureTable.loadByKey(this.signatureId.getValue())) {
            hasSignature = true;
        }
        boolean hasGpsStart = false, hasGpsEnd = false;
        GpsRecord gpsStart = new GpsRecord(), gpsEnd = new GpsRecord();
        // GPS start and end columns are included only when the second GPS flag is S and the
        // matching GPS row loads; each is decided on its own, so one can appear without the other.
        if (AplConfig.gpsFlags[1].equals("S")) {
            if (gpsStart.loadByKey(gpsStartId.getValue())) {
                hasGpsStart = true;
            }
            if (gpsEnd.loadByKey(gpsEndId.getValue())) {
                hasGpsEnd = true;
            }
        }
        // One timestamp pattern formats the start, end and GPS times, which LoginSession then
        // turns into literals for the given database type.
        SimpleDateFormat sdfTs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Column and value lists are built in parallel, and each optional column is guarded by the
        // same condition in both, so any change to one list must be matched in the other to keep
        // positions aligned. The SEQ_APL_PEDIDOS token fills both the order id and NUMERO, and
        // text values pass through sqlText or a quote replace.
        return "insert into APL_PEDIDOS "
                + " (APL_PEDIDO_ID,"
                + (AplConfig.comunicacaoFlags[0] ? " APL_COMUNICACAO_ID," : "")
                + (AplConfig.comunicacaoFlags[1] ? " PDANROCOMUNICACAO," : "")
                + (AplConfig.comunicacaoFlags[2] ? " USUARIO," : "")
                + (AplConfig.comunicacaoFlags[3] ? " DEVICEID, DEVICENAME," : "")
                + (AplConfig.comunicacaoFlags[4] ? " APL_PEDIDO_GUID," : "")
                + "   EMPRESA,"
                + "   NUMERO,"
                + "   APL_CLIENTENOVO_ID,"
                + "   APL_CLIENTE_ID,"
                + "   APL_CONDPAG_ID,"
                + "   APL_LISTAPRECO_ID,"
                + "   ORDEMCOMPRA,"
                + "   DTHRINI,"
                + "   DTHRFIM,"
                + "   CNPJ,"
                + "   CONTATO,"
                + "   CLINOVO,"
                + "   APL_TIPOPEDIDO_ID,"
                + "   TOTAL,"
                + "   NROPDA,"
                + "   DTENTREGA,"
                + "   OBS,"
                + "   APL_REPRESENTANTE_ID,"
                + "   OBSNOTA,"
                + "   GERADO,"
                + "   DATAINCLUSAO,"
                + "   APL_FORMAPAG_ID,"
                + "   APL_TRANSPORTADORA_ID,"
                + "   TIPOFRETE,"
                + "   PREPOSTO,"
                + "   VALORFRETE,"
                + "   VALORIPI,"
                + "   VALORST,"
                + "   DESCONTO,"
                + "   ACRESCIMO,"
                + "   FULLPDAVERSAO,"
                + (hasGpsStart ? "   GPSINIDTHR,   GPSINILATI,   GPSINILONG,   GPSINITIPO, " : "")
                + (hasGpsEnd ? "   GPSFIMDTHR,   GPSFIMLATI,   GPSFIMLONG,   GPSFIMTIPO, " : "")
                + "   GER_FILIAL_ID "
                + (hasSignature ? ",NomeArquivoAssinatura,CaminhoArquivoAssinatura" : "")
                + ") VALUES ("
                + "'#V[SEQ_APL_PEDIDOS]#'"
                + (AplConfig.comunicacaoFlags[0] ? ", '#V[SEQ_APL_COMUNICACOES]#'" : "") // apl_comunicacao_id
                + (AplConfig.comunicacaoFlags[1] ? ", '" + AppConfig.counter + "'" : "") // pdanrocomunicacao
                + (AplConfig.comunicacaoFlags[2] ? ", '" + AppConfig.userName + "'" : "") // usuario
                + (AplConfig.comunicacaoFlags[3] ? ", '" + AppConfig.deviceId.replace("'", "") + "', '" + AppConfig.deviceName.replace("'", "") + "'" : "") // deviceid, devicename
                + (AplConfig.comunicacaoFlags[4] ? ", " + (TextUtils.isEmpty(this.guid.getValue()) ? "null" : "'" + sqlText(this.guid.getValue()) + "'") + "" : "") // apl_pedido_guid
                + ", '" + sqlText(this.companyId.getValue()) + "'"
                + ", '#V[SEQ_APL_PEDIDOS]#'" // numero
                + ", " + (newClient ? "'#V[SEQ_APL_CLIENTESNOVOS]#'" : "null") // apl_clientenovo_id
                + ", " + (newClient ? "null" : "'" + sqlText(this.clientId.getValue()) + "'") // apl_cliente_id
                + ", '" + sqlText(this.paymentConditionCode.getValue()) + "'" // condpag
                + ", '" + sqlText(this.priceListId.getValue()) + "'" // listapreco
                + ", '" + this.purchaseOrder.getValue().replace("'", "") + "'" // ordemcompra
                + ", " + LoginSession.timestampLiteralSql(sdfTs.format(this.date.getDateTime()), dbType) + "" // dthrini
                + ", " + LoginSession.timestampLiteralSql(sdfTs.format(this.endDate.getDateTime()), dbType) + "" // dthrfim
                + ", '" + sqlText(client.cnpj.getValue()) + "'" // cnpj
                + ", '" + sqlText(this.contact.getValue()) + "'" // contato
                + ", '" + sqlText(this.newClient.getValue()) + "'" // clinovo
                + ", '" + sqlText(this.orderTypeId.getValue()) + "'" // tpped id
                + ", " + Double.toString(this.total.getDouble()).replace(',', '.') + "" // total
                + ", '" + sqlText(this.orderNumber.getValue()) + "'" // nropda
                + ", " + (this.deliveryDate.getValue().equals("") ? "null" : LoginSession.dateLiteralSql(new SimpleDateFormat("yyyy-MM-dd").format(this.deliveryDate.getDate()), dbType)) + "" // dtentrega
                + ", '" + this.notes.getValue().replace("'", "") + "'" // obs
                + ", '" + (this.repId.getValue().equals("") ? AppConfig.repId : sqlText(this.repId.getValue())) + "'" // rep_id
                + ", '" + this.invoiceNotes.getValue().replace("'", "") + "'" // obsnota
                + ", 'N'" // gerado
                + ", " + LoginSession.currentTimestampSql(dbType) + "" // datainclusao
                + ", '" + sqlText(this.formPagto.getValue()) + "'" // forma de pagto
                + ", " + (this.carrierId.getValue().equals("") ? "null" : "'" + sqlText(this.carrierId.getValue()) + "'") + "" // transportadora_id
                + ", '" + sqlText(this.freightType.getValue()) + "'" // tipo frete
                + ", '" + AppConfig.preposto + "'" // preposto
                + ", " + Double.toString(this.freightValue.getDouble()).replace(',', '.') + "" // valor do frete
                + ", " + Double.toString(this.ipiValue.getDouble()).replace(',', '.') + "" // valoripi
                + ", " + Double.toString(this.stValue.getDouble()).replace(',', '.') + "" // valor st
                + ", " + Double.toString(this.discount.getDouble()).replace(',', '.') + "" // desconto
                + ", " + Double.toString(this.surcharge.getDouble()).replace(',', '.') + "" // acrescimo
                + ", '" + AppConfig.appVersion + "." + AppGlobals.currentSession + "'" // fullpdaversao
                + (hasGpsStart ? ", " + LoginSession.timestampLiteralSql(sdfTs.format(gpsStart.recordDate.getDateTime()), dbType) + ", " + Double.toString(gpsStart.latitude.getDouble()).replace(',', '.')
                + ", " + Double.toString(gpsStart.longitude.getDouble()).replace(',', '.') + ", '" + sqlText(gpsStart.type.getValue()) + "'" : "")
                + (hasGpsEnd ? ", " + LoginSession.timestampLiteralSql(sdfTs.format(gpsEnd.recordDate.getDateTime()), dbType) + ", " + Double.toString(gpsEnd.latitude.getDouble()).replace(',', '.')
                + ", " + Double.toString(gpsEnd.longitude.getDouble()).replace(',', '.') + ", '" + sqlText(gpsEnd.type.getValue()) + "'" : "")
                + ", " + (this.branchId.getValue().equals("") ? "null" : "'" + sqlText(this.branchId.getValue()) + "'") // ger_filial_id
                + (hasSignature
                ? "," + "'" + sqlText(signatureTable.photoFileName.getValue()) + "','" + sqlText((signatureTable.getPath() + signatureTable.photoFileName.getValue()).replace(">", "")) + "'"
                : "")
                + ")";
    }

    /**
     * Maps null to an empty string and drops every single quote, so a value can sit between quotes
     * in the statement text.
     */
    private static String sqlText(String value) {
        return value == null ? "" : value.replace("'", "");
    }

    /**
     * Clears form.items, then adds one FilterCriteria per item row of this order. Each entry takes
     * pedIdField as code and pitIdField as label, and is passed to items.removeFilter before it is
     * added. The PedItemTable cursor is released at the end.
     */
    public final void copyTo(dranoNia.FullSFA.EspSFA.data.PedidoTable form, PedItemTable items) {
        form.items.clear();
        items.openWhereLoad("ped_id = '" + pedidoId.getValue() + "'");
        while (items.found) {
            FilterCriteria line = FormFactory.getFilterCriteria();
            line.code = items.pedIdField.getValue();
            line.label = items.pitIdField.getValue();
            items.removeFilter(line);
            form.items.add(line);
            items.moveNextLoad();
        }
        items.releaseCursor();
    }

    public final boolean loadItems() {
        // The header is loaded by its key values first, so the pedidoId, endDate and clientId used
        // below come from the stored row.
        loadByKeyValues();
        endTimeMissing = this.endDate.getValue().equals(""); // order still open
        String sql = "select * "
                + " from apl_ped_ite"
                + " where ped_id = ?";
        // Reads every apl_ped_ite row of this order; the column indexes are looked up once and
        // reused for each row.
        Cursor dt = AppDatabase.database.rawQuery(sql, new String[]{this.pedidoId.getValue()});
        int idField = dt.getColumnIndex("id"),
                orderIdField = dt.getColumnIndex("ped_id"),
                productIdField = dt.getColumnIndex("prod_id"),
                quantityField = dt.getColumnIndex("qtde"),
                discountValueField = dt.getColumnIndex("qtdeboni"),
                extraValueField = dt.getColumnIndex("qtdetroca"),
                unitPriceField = dt.getColumnIndex("preco"),
                listPriceField = dt.getColumnIndex("prelista"),
                fixedPriceField = dt.getColumnIndex("presuge"),
                discountPercentField = dt.getColumnIndex("desconto"),
                markupPercentField = dt.getColumnIndex("acrescimo"),
                additionalValueField = dt.getColumnIndex("ipi"),
                stValueField = dt.getColumnIndex("vlrst"),
                gainAmountField = dt.getColumnIndex("vlrsaldo"),
                customerIdField = dt.getColumnIndex("prod_descr"),
                minimumPriceField = dt.getColumnIndex("prelstmin"),
                maximumPriceField = dt.getColumnIndex("prelstmax"),
                dateField = dt.getColumnIndex("dtentre"),
                lossAmountField = dt.getColumnIndex("vlrsalprev"),
                taxValueField = dt.getColumnIndex("qtdedebest"),
                taxRegimeField = dt.getColumnIndex("estoquecli"),
                originField = dt.getColumnIndex("ordcomp"),
                destinationField = dt.getColumnIndex("iteordcomp"),
                categoryField = dt.getColumnIndex("lispre_id"),
                baseValueField = dt.getColumnIndex("qtdecomercial");
        SaleItem item;
        // items is cleared before reading, so a repeated call replaces the list instead of
        // appending to it.
        items.clear();
        if (dt.moveToFirst()) {
            do {
                item = new SaleItem();
                // The mapping does not follow names: ped_id goes to unit, preco to finalPrice,
                // prelista to unitPrice, presuge to basePrice, qtdeboni to discountValue,
                // qtdetroca to extraValue, ipi to additionalValue and prod_descr to customerId.
                // computeTotals relies on this, treating discountValue and extraValue as the bonus
                // and exchange quantities and finalPrice as the price.
                item.code = dt.getString(idField);
                item.unit = dt.getString(orderIdField);
                item.productId = dt.getString(productIdField);
                item.quantity = AppUtils.parseDouble(dt.getString(quantityField));
                item.discountValue = AppUtils.parseDouble(dt.getString(discountValueField));
                item.extraValue = AppUtils.parseDouble(dt.getString(extraValueField));
                item.finalPrice = AppUtils.parseDouble(dt.getString(unitPriceField));
                item.unitPrice = AppUtils.parseDouble(dt.getString(listPriceField));
                item.basePrice = AppUtils.parseDouble(dt.getString(fixedPriceField));
                item.discountPercent = AppUtils.parseDouble(dt.getString(discountPercentField));
                item.markupPercent = AppUtils.parseDouble(dt.getString(markupPercentField));
                item.additionalValue = AppUtils.parseDouble(dt.getString(additionalValueField));
                item.stValue = AppUtils.parseDouble(dt.getString(stValueField));
                item.gainAmount = AppUtils.parseDouble(dt.getString(gainAmountField));
                item.lossAmount = AppUtils.parseDouble(dt.getString(lossAmountField));
                item.customerId = dt.getString(customerIdField);
                // Minimum and maximum list price, delivery date and the qtdecomercial value are
                // set only when the column holds a non-empty string; otherwise the SaleItem keeps
                // the value it was constructed with.
                if (dt.getString(minimumPriceField) != null && !dt.getString(minimumPriceField).equals("")) {
                    item.listPrice = AppUtils.parseDouble(dt.getString(minimumPriceField));
                }
                if (dt.getString(maximumPriceField) != null && !dt.getString(maximumPriceField).equals("")) {
                    item.fixedPrice = AppUtils.parseDouble(dt.getString(maximumPriceField));
                }
                if (dt.getString(dateField) != null && !dt.getString(dateField).equals("")) {
                    item.extraData = dt.getString(dateField);
                }
                item.taxValue = AppUtils.parseDouble(dt.getString(taxValueField));
                // Text columns that may be null become empty strings, so later string comparisons
                // on these fields do not meet null.
                if (dt.getString(taxRegimeField) != null) {
                    item.taxRegime = dt.getString(taxRegimeField);
                } else {
                    item.taxRegime = "";
                }
                if (dt.getString(originField) != null) {
                    item.origin = dt.getString(originField);
                } else {
                    item.origin = "";
                }
                if (dt.getString(destinationField) != null) {
                    item.destination = dt.getString(destinationField);
                } else {
                    item.destination = "";
                }
                if (dt.getString(categoryField) != null) {
                    item.categoryId = dt.getString(categoryField);
                } else {
                    item.categoryId = "";
                }
                if (dt.getString(baseValueField) != null && !dt.getString(baseValueField).equals("")) {
                    item.baseValue = AppUtils.parseDouble(dt.getString(baseValueField));
                }
                this.items.add(item);
            } while (dt.moveToNext());
        }
        dt.close();
        // codigosItens is rebuilt here so it matches the freshly loaded items.
        this.sortItemCodes();
        AddressTable q = new AddressTable();
        // clientUf takes the state of the first address row found for the client; with no address
        // it keeps its previous value.
        q.openWhereMoveFirst("clie_id = '" + this.clientId.getValue() + "'");
        if (q.found) {
            this.clientUf = q.ufId.readColumn();
        }
        q.closeCursor();

        // Always returns true; the result does not report whether the order or any item was found.
        return true;

    }

    /**
     * Copies the header into a PedidoTable row, inserts it and then deletes this order's row; the
     * insert comes first, so the values are written before the source row is removed.
     */
    public final boolean copyTo(PedidoTable target) {
        target.orderId.setValue(pedidoId.getValue());
        target.orderNumber.setValue(orderNumber.getValue());
        target.clientId.setValue(clientId.getValue());
        target.paymentTermId.setValue(paymentConditionCode.getValue());
        target.priceListId.setValue(priceListId.getValue());
        target.purchaseOrder.setValue(purchaseOrder.getValue());
        target.issueDate.setValue(date.getValue());
        ClientQuery ri = new ClientQuery();
        if (ri.loadByKey(clientId.getValue())) {
            // The client name shown is the fantasy name when the first campoExibidoList entry is
            // N, and the description otherwise; an unknown client gets a fixed text with its id in
            // parentheses.
            target.clientName.setValue(AplConfig.campoExibidoList[0].equals("N") ? ri.fantasyName.getValue() : ri.descriptionField.getValue());
        } else {
            target.clientName.setValue("Cliente indefinido (" + clientId.getValue() + ")");
        }
        target.orderTypeId.setValue(orderTypeId.getValue());
        target.total.setValue(total.getValue());
        target.weight.setValue(weight.getValue());
        target.deliveryDate.setValue(deliveryDate.getValue());
        target.notes.setValue(notes.getValue());
        target.invoiceNotes.setValue(invoiceNotes.getValue());
        target.paymentMethodId.setValue(formPagto.getValue());
        target.deliveryAddressId.setValue(deliveryAddressId.getValue());
        target.billingAddressId.setValue(billingAddressId.getValue());
        target.carrierId.setValue(carrierId.getValue());
        target.freightType.setValue(freightType.getValue());
        target.freightValue.setValue(freightValue.getValue());
        target.discount.setValue(discount.getValue());
        target.surcharge.setValue(surcharge.getValue());
        target.branchId.setValue(branchId.getValue());
        target.taxSubstitutionValue.setValue(stValue.getValue());
        // The communication number is the current global counter, not a value taken from this
        // order.
        target.communicationNumber.setValue(AppUtils.intToString(AppConfig.counter));
        target.representativeId.setValue(repId.getValue());
        target.guid.setValue(guid.getValue());
        target.insertCurrent();
        deleteByKeyValues();
        return true;
    }

    /**
     * Scans every row of the table through this object's cursor and sums vlrsaldo for rows of
     * companyKey, skipping the row whose id is orderId. Example: rows A 100 and B 40 for company X
     * and C 25 for company Y, with orderId B and companyKey X, give 100.
     */
    public final double sumBalanceByCompany(String companyKey, String orderId) {
        double result = 0.0d;
        openAllMoveFirst();
        while (found) {
            if (companyId.readColumn().equals(companyKey) && !orderId.equals(pedidoId.readColumn())) {
                result += orderValue.readDouble();
            }
            moveNext();
        }
        releaseCursor();
        return result;
    }

    public final void sortItemCodes() {
        // Copies each item's productId and sorts the copy; an empty items list gives an empty
        // array.
        codigosItens = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            codigosItens[i] = ((SaleItem) items.get(i)).productId;
        }
        Arrays.sort(codigosItens);
    }

    public final boolean existsByClient(String clientId2) {
        // True when at least one order row has the given client id; the cursor is closed before
        // returning.
        openWhereMoveFirst(clientId.name + " = '" + clientId2 + "'");
        boolean result = this.found;
        closeCursor();
        return result;
    }

    /**
     * The same scan as sumBalanceByCompany, summing vlrsalprev instead of vlrsaldo.
     */
    public final double sumPreviousBalance(String companyKey, String orderId) {
        double result = 0.0d;
        openAllMoveFirst();
        while (found) {
            if (companyId.readColumn().equals(companyKey) && !orderId.equals(pedidoId.readColumn())) {
                result += forecastValue.readDouble();
            }
            moveNext();
        }
        releaseCursor();
        return result;
    }

    /**
     * Totals computed from the item rows stored in the database.
     */
    public final void computeItemTotals() {
        // All nine accumulators are reset first, so a call never adds to an earlier result.
        totalProducts = 0.0d;
        totalIpi = 0.0d;
        totalSt = 0.0d;
        totalBalance = 0.0d;
        totalPreviousBalance = 0.0d;
        totalBonus = 0.0d;
        totalExchange = 0.0d;
        totalQuantity = 0.0d;
        itemCount = 0.0d;
        PedidoItemTable ri = new PedidoItemTable();
        // Only rows whose hpedId column equals this order's id are summed.
        String sql = ri.hpedId.name + " = '" + pedidoId.getValue() + "'";
        ri.openWhereMoveFirst(sql);
        while (ri.found) {
            // Quantity counts sold, bonus and exchange units together, while only sold and bonus
            // units are valued. Example: quantity 2, bonus 1 and exchange 3 at price 10 add 6 to
            // totalQuantity, 10 to totalBonus, 3 to totalExchange and 20 to totalProducts.
            totalQuantity += ri.quantity.readDouble() + ri.bonusQuantity.readDouble() + ri.exchangeQuantity.readDouble();
            itemCount += 1.0d;
            totalBonus += ri.bonusQuantity.readDouble() * ri.price.readDouble();
            totalExchange += ri.exchangeQuantity.readDouble();
            totalProducts += ri.quantity.readDouble() * ri.price.readDouble();
            totalIpi += ri.ipi.readDouble();
            totalSt += ri.taxSubstitutionValue.readDouble();
            totalBalance += ri.balanceValue.readDouble();
            totalPreviousBalance += ri.projectedBalanceValue.readDouble();
            ri.moveNext();
        }
        ri.closeCursor();
    }

    /**
     * Totals computed from the items in memory; also sets the order total and weight.
     */
    public final void computeTotals() {
        totalProducts = 0.0d;
        totalIpi = 0.0d;
        totalSt = 0.0d;
        totalBalance = 0.0d;
        totalPreviousBalance = 0.0d;
        totalBonus = 0.0d;
        totalExchange = 0.0d;
        // Weight is summed locally and written to the weight field only at the end.
        double totalWeight = 0.0d;
        totalQuantity = 0.0d;
        itemCount = 0.0d;
        ProductTable ri = new ProductTable();
        for (int i = 0; i <= items.size() - 1; i++) {
            // discountValue and extraValue hold the bonus and exchange quantities read by
            // loadItems, and finalPrice holds the price, so these sums mirror computeItemTotals
            // for the in-memory list.
            totalQuantity += ((SaleItem) items.get(i)).quantity + ((SaleItem) items.get(i)).discountValue + ((SaleItem) items.get(i)).extraValue;
            itemCount += 1.0d;
            totalBonus += ((SaleItem) items.get(i)).discountValue * ((SaleItem) items.get(i)).finalPrice;
            totalExchange += ((SaleItem) items.get(i)).extraValue;
            totalProducts += ((SaleItem) items.get(i)).quantity * ((SaleItem) items.get(i)).finalPrice;
            totalIpi += ((SaleItem) items.get(i)).additionalValue;
            totalSt += ((SaleItem) items.get(i)).stValue;
            totalBalance += ((SaleItem) items.get(i)).gainAmount;
            totalPreviousBalance += ((SaleItem) items.get(i)).lossAmount;
            // Weight counts sold, bonus and exchange units times the product's weight; an item
            // whose product does not load adds no weight.
            if (ri.loadByKey(((SaleItem) items.get(i)).productId)) {
                totalWeight += (((SaleItem) items.get(i)).quantity + ((SaleItem) items.get(i)).discountValue + ((SaleItem) items.get(i)).extraValue) * ri.weight.getDouble();
            }
        }
        // Discount and surcharge are percentages applied in turn to the products total only; IPI,
        // freight and ST are then added unchanged. Example: products 200 with discount 10 and
        // surcharge 5 gives 189, and with IPI 15, freight 20 and ST 6 the total is 230.
        double totalValue = (totalProducts * (1.0d - (discount.getDouble() / 100.0d))) * (1.0d + (surcharge.getDouble() / 100.0d));
        total.setValue((totalValue + totalIpi + freightValue.getDouble()) + totalSt);
        weight.setValue(totalWeight);
    }

    public final ArrayList listStockCheckIds() {
        ArrayList ids = new ArrayList<>();
        // Collects the ids of every order whose valest column is S.
        String sql = stockCheck.name + " = 'S'";
        openWhereMoveFirst(sql);
        while (found) {
            ids.add(pedidoId.readColumn());
            moveNext();
        }
        closeCursor();
        return ids;
    }

    /**
     * Whether any item of this order has a non-zero quantity, exchange quantity or bonus quantity.
     */
    public final boolean hasItemQuantities() {
        // Counts this order's item rows where quantity, exchange or bonus quantity is non-zero
        // after a null becomes 0 and a decimal comma becomes a point; any result other than
        // exactly the string 0 returns true.
        return !AppDatabase.queryString("select count(*) cont from apl_ped_ite pi where ped_id = '" + pedidoId.getValue()
                + "' and (cast(replace(ifnull(pi.qtde, '0'), ',', '.') as number) != 0 or cast(replace(ifnull(pi.qtdetroca, '0'), ',', '.') as number) != 0 or cast(replace(ifnull(pi.qtdeboni, '0'), ',', '.') as number) != 0)")
                .equals("0");
    }
}
