/*
 * Keeps one order-item row of apl_ped_ite in RecordFields and moves it between SaleItem objects,
 * SQL text and other tables. loadFrom fills the fields from a SaleItem and then inserts or updates
 * the current row. buildInsertSql and copyTo read whatever values the fields hold when they are
 * called. copyTo inserts the row into an OrderItemTable and removes it here, and filterByPedId
 * deletes every row of one order. validatePrices does not use the fields: it reprices each order
 * item and reports the items that have no price or whose final price misses a minimum or maximum
 * limit.
 */
package dranoNia.FullSFA.data;

import java.util.ArrayList;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.EspSFA.data.FilterCriteria;
import dranoNia.FullSFA.EspSFA.data.PedidoTable;

public final class PedidoItemTable extends DbTable
{
    public RecordField itemId;
    public RecordField hpedId;
    public RecordField sequence;
    public RecordField productId;
    public RecordField price;
    public RecordField quantity;
    public RecordField bonusQuantity;
    public RecordField exchangeQuantity;
    public RecordField discount;
    public RecordField surcharge;
    public RecordField listPrice;
    public RecordField suggestedPrice;
    public RecordField ipi;
    public RecordField deliveryDate;
    public RecordField productDescription;
    public RecordField listPriceMin;
    public RecordField listPriceMax;
    public RecordField taxSubstitutionValue;
    public RecordField balanceValue;
    public RecordField projectedBalanceValue;
    public RecordField stockDebitQuantity;
    public RecordField clientStock;
    public RecordField purchaseOrder;
    public RecordField purchaseOrderItem;
    public RecordField priceListId;
    public RecordField commercialQuantity;
    public SaleItem currentItem;
    public int currentIndex;

    /**
     * Each RecordField binds one apl_ped_ite column with its FieldType. buildInsertSql writes its
     * own uppercase column names of APL_PEDIDOSITENS, so renaming a column here does not rename it
     * there.
     */
    public PedidoItemTable() {
        this.tableName = "apl_ped_ite";
        this.itemId = new RecordField(this, FieldType.Texto, "id", this);
        this.hpedId = new RecordField(this, FieldType.Texto, "ped_id", this, (byte) 0);
        this.sequence =new RecordField(this, FieldType.Texto, "seq", this, (byte) 0);
        this.productId = new RecordField(this, FieldType.Texto, "prod_id", this, (byte) 0);
        this.price = new RecordField(this, FieldType.Double, "preco", this, (byte) 0);
        this.quantity = new RecordField(this, FieldType.Double, "qtde", this, (byte) 0);
        this.bonusQuantity = new RecordField(this, FieldType.Double, "qtdeboni", this, (byte) 0);
        this.exchangeQuantity = new RecordField(this, FieldType.Double, "qtdetroca", this, (byte) 0);
        this.discount = new RecordField(this, FieldType.Double, "desconto", this, (byte) 0);
        this.surcharge = new RecordField(this, FieldType.Double, "acrescimo", this, (byte) 0);
        this.listPrice = new RecordField(this, FieldType.Double, "prelista", this, (byte) 0);
        this.suggestedPrice = new RecordField(this, FieldType.Double, "presuge", this, (byte) 0);
        this.ipi = new RecordField(this, FieldType.Double, "ipi", this, (byte) 0);
        this.deliveryDate = new RecordField(this, FieldType.Data, "dtentre", this, (byte) 0);
        this.productDescription = new RecordField(this, FieldType.Texto, "prod_descr", this, (byte) 0);
        this.listPriceMin = new RecordField(this, FieldType.Double, "prelstmin", this, (byte) 0);
        this.listPriceMax = new RecordField(this, FieldType.Double, "prelstmax", this, (byte) 0);
        this.taxSubstitutionValue = new RecordField(this, FieldType.Double, "vlrst", this, (byte) 0);
        this.balanceValue = new RecordField(this, FieldType.Double, "vlrsaldo", this, (byte) 0);
        this.projectedBalanceValue = new RecordField(this, FieldType.Double, "vlrsalprev", this, (byte) 0);
        this.stockDebitQuantity = new RecordField(this, FieldType.Double, "qtdedebest", this, (byte) 0);
        this.clientStock = new RecordField(this, FieldType.Texto, "estoquecli", this, (byte) 0);
        this.purchaseOrder = new RecordField(this, FieldType.Texto, "ordcomp", this, (byte) 0);
        this.purchaseOrderItem = new RecordField(this, FieldType.Texto, "iteordcomp", this, (byte) 0);
        this.priceListId = new RecordField(this, FieldType.Texto, "lispre_id", this, (byte) 0);
        this.commercialQuantity = new RecordField(this, FieldType.Double, "qtdecomercial", this, (byte) 0);
    }

    // Doubles single quotes so a value can sit inside a SQL string literal.
    private static String escapeQuotes(final String value) {
        // String.valueOf turns a null value into the text null. For example, O'Neil becomes
        // O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds the statement from the current field values, not from a SaleItem. The item and order
     * ids are the literal tokens #V[SEQ_APL_PEDIDOSITENS]# and #V[SEQ_APL_PEDIDOS]#, not itemId or
     * hpedId. dt only affects how a non-empty delivery date is written, through
     * LoginSession.dateLiteralSql; an empty date is written as SQL null.
     */
    public final String buildInsertSql(final DatabaseType dt) {
        // The optional columns and their values are chosen by the same four tests in the same
        // order: pedItemFlags 8, 9 and 12 equal to "S", and a non-blank commercialQuantity. That
        // keeps columns and values aligned, so change both halves together. Each number goes
        // through AppUtils.formatNumber and then has its commas turned into dots, so a formatted
        // 12,5 is written as 12.5. Text values are quote-doubled by escapeQuotes, except
        // productDescription, whose quotes are removed: O'Neil becomes ONeil.
        final String insertStatement = "insert into APL_PEDIDOSITENS " +
                " (APL_PEDIDOITEM_ID," +
                "   APL_PEDIDO_ID," +
                "   APL_PRODUTO_ID,"+
                "   QTDE,"+
                "   QTDEBONI,"+
                "   QTDETROCA,"+
                "   PRECO,"+
                "   PRECOTAB,"+
                "   DESCONTO,"+
                "   ACRESCIMO,"+
                "   DTENTREGA,"+
                "   NOMEPRODUTO,"+
                "   VALORIPI,"+
                "   VALORST" +
                (AplConfig.pedItemFlags[8].equals("S") ? ",ORDEM_COMPRA" : "") +
                (AplConfig.pedItemFlags[9].equals("S") ? ",ITEM_ORDEM_COMPRA" : "") +
                (AplConfig.pedItemFlags[12].equals("S") ? ",APL_LISTAPRECO_ID" : "") +
               (this.commercialQuantity.getValue().trim().equals("") ? "" : ",QTDECOMERCIAL") +
                ") VALUES ('#V[SEQ_APL_PEDIDOSITENS]#', '#V[SEQ_APL_PEDIDOS]#', '" + escapeQuotes(this.productId.getValue()) + "', " +
                AppUtils.formatNumber(this.quantity.getDouble()).replace(',', '.') + ", " +
                AppUtils.formatNumber(this.bonusQuantity.getDouble()).replace(',', '.') + ", " +
                AppUtils.formatNumber(this.exchangeQuantity.getDouble()).replace(',', '.') + ", " +
                AppUtils.formatNumber(this.price.getDouble()).replace(',', '.') + ", " +
                AppUtils.formatNumber(this.listPrice.getDouble()).replace(',', '.') + ", " +
                AppUtils.formatNumber(this.discount.getDouble()).replace(',', '.') + ", " +
                AppUtils.formatNumber(this.surcharge.getDouble()).replace(',', '.') + ", " +
                (this.deliveryDate.getValue().equals("") ? "null" : LoginSession.dateLiteralSql(this.deliveryDate.getValue(), dt)) + ", '" +
                this.productDescription.getValue().replace("'", "") + "', " +
                AppUtils.formatNumber(this.ipi.getDouble()).replace(',', '.') + ", " +
                AppUtils.formatNumber(this.taxSubstitutionValue.getDouble()).replace(',', '.') +
                (AplConfig.pedItemFlags[8].equals("S") ? ", '" + escapeQuotes(this.purchaseOrder.getValue()) + "'" : "") +
                (AplConfig.pedItemFlags[9].equals("S") ? ", '" + escapeQuotes(this.purchaseOrderItem.getValue()) + "'" : "") +
                (AplConfig.pedItemFlags[12].equals("S") ? ", '" + escapeQuotes(this.priceListId.getValue()) + "'" : "") +
                (this.commercialQuantity.getValue().trim().equals("") ? "" : ", " + AppUtils.formatNumber(this.commercialQuantity.getDouble()).replace(',', '.')) +
                ")";
        return insertStatement;
    }

    /**
     * Returns one PriceViolation per item that ends with a message. Items whose product cannot be
     * loaded are skipped. order.items and itemTable.items are read at the same index i, so
     * itemTable.items must be at least as long as order.items. An empty limit field becomes null.
     */
    public final ArrayList validatePrices(final Pedido order, final PedidoTable itemTable) {
        // Raw list; each element added to it is a PriceViolation.
        final ArrayList list = new ArrayList();
        final Company company = new Company();
        Double companyMaxSurcharge;
        Double companyMaxDiscount;
        // The company limits come from order.companyId. A blank limit, or a company that fails to
        // load, leaves the limit null, and that null is passed as is to the price calculations
        // below.
        if (company.loadByKey(order.companyId.getValue())) {
            if (!company.maxDiscountPercent.getValue().equals("")) {
                companyMaxDiscount = company.maxDiscountPercent.getDouble();
            }
            else {
                companyMaxDiscount = null;
            }
            if (!company.maxSurchargePercent.getValue().equals("")) {
                companyMaxSurcharge = company.maxSurchargePercent.getDouble();
            }
            else {
                companyMaxSurcharge = null;
            }
        }
        else {
            companyMaxSurcharge = null;
            companyMaxDiscount = null;
        }
        // One ProductTable is reused; each loop pass reloads it by the item's productId.
        final ProductTable product = new ProductTable();
        final PaymentCondition paymentCondition = new PaymentCondition();
        Double conditionMaxSurcharge;
        Double conditionMaxDiscount;
        double adjustmentIndex;
        // adjustmentIndex falls back to 1.0 when the condition fails to load or stores 0, so for
        // an indaju of 0 the calculations receive 1.0.
        if (paymentCondition.loadByKey(order.paymentConditionCode.getValue())) {
            adjustmentIndex = paymentCondition.indaju.getDouble();
            if (!paymentCondition.descmax.getValue().equals("")) {
                conditionMaxDiscount = paymentCondition.descmax.getDouble();
            }
            else {
                conditionMaxDiscount = null;
            }
            if (!paymentCondition.acremax.getValue().equals("")) {
                conditionMaxSurcharge = paymentCondition.acremax.getDouble();
            }
            else {
                conditionMaxSurcharge = null;
            }
            if (adjustmentIndex == 0.0) {
                adjustmentIndex = 1.0;
            }
        }
        else {
            conditionMaxSurcharge = null;
            conditionMaxDiscount = null;
            adjustmentIndex = 1.0;
        }
        for (int i = 0; i < order.items.size(); ++i) {
            if (product.loadByKey(((SaleItem)order.items.get(i)).productId)) {
                // Pricing below runs on this new SaleItem, built from selected fields, rather than
                // on the entry in order.items.
                final SaleItem saleItem = new SaleItem();
                saleItem.markupPercent = ((SaleItem)order.items.get(i)).markupPercent;
                saleItem.discountPercent = ((SaleItem)order.items.get(i)).discountPercent;
                saleItem.extraData = ((SaleItem)order.items.get(i)).extraData;
                saleItem.code = ((SaleItem)order.items.get(i)).code;
                saleItem.additionalValue = ((SaleItem)order.items.get(i)).additionalValue;
                saleItem.unit = ((SaleItem)order.items.get(i)).unit;
                saleItem.customerId = ((SaleItem)order.items.get(i)).customerId;
                saleItem.productId = ((SaleItem)order.items.get(i)).productId;
                saleItem.quantity = ((SaleItem)order.items.get(i)).quantity;
                saleItem.discountValue = ((SaleItem)order.items.get(i)).discountValue;
                saleItem.extraValue = ((SaleItem)order.items.get(i)).extraValue;
                saleItem.categoryId = ((SaleItem)order.items.get(i)).categoryId;
                saleItem.baseValue = ((SaleItem)order.items.get(i)).baseValue;
                // The criteria are taken by position, so they must line up with order.items item for
                // item.
                final FilterCriteria criteria = FilterCriteria.copy((FilterCriteria)itemTable.items.get(i));
                // flags is an out parameter. isApplicableTo can set flags[0], and when it does,
                // loadPriceRecord is not called.
                final boolean[] flags = { false };
                String message;
                // If the criteria are not applicable, the message is Preço não encontrado. If they
                // are applicable and flags[0] is set or a price record loads, the message is
                // empty. Otherwise it is Preço não encontrado again.
                if (!criteria.isApplicableTo(saleItem, flags, saleItem.categoryId)) {
                    message = "Preço não encontrado";
                }
                else if (flags[0] || saleItem.loadPriceRecord()) {
                    message = "";
                }
                else {
                    message = "Preço não encontrado";
                }
                final boolean[] quantityFlags = { false };
                order.paymentConditionCode.getValue();
                final boolean ai = order.unitPrice;
                product.packQuantity.getDouble();
                criteria.isApplicable(saleItem, quantityFlags);
                // criteria.isApplicable reports through quantityFlags. calculateQuantityPrice runs
                // only while quantityFlags[0] is still false, using adjustmentIndex,
                // order.unitPrice and the product's packQuantity.
                if (!quantityFlags[0]) {
                    saleItem.calculateQuantityPrice(adjustmentIndex, order.unitPrice, product.packQuantity.getDouble());
                }
                // finalPriceFlags is created false and not changed before this test, so
                // calculateFinalPrice runs for each item whose product loaded.
                final boolean[] finalPriceFlags = { false };
                if (!finalPriceFlags[0]) {
                    saleItem.calculateFinalPrice();
                }
                // getCost reports through the same flags array, so the flag is cleared first.
                // Otherwise a true left over from isApplicableTo would skip calculateTaxedValue
                // whenever getCost does not write flags[0].
                flags[0] = false;
                // The payment-condition discount limit counts only when AplConfig.contrCoPgDeMax is "I".
                final Double conditionDiscount = AplConfig.contrCoPgDeMax.equals("I") ? conditionMaxDiscount : null;
                Double productMaxDiscount;
                if (product.maxDiscount.getValue().equals("")) {
                    productMaxDiscount = null;
                }
                else {
                    productMaxDiscount = product.maxDiscount.getDouble();
                }
                // When getCost sets flags[0], its result is the minimum. Otherwise
                // calculateTaxedValue derives the minimum from adjustmentIndex and the product,
                // company and, if enabled, condition discount limits, any of which may be null.
                double minPrice = criteria.getCost(saleItem, flags);
                if (!flags[0]) {
                    minPrice = saleItem.calculateTaxedValue(productMaxDiscount, companyMaxDiscount, conditionDiscount, adjustmentIndex);
                }
                // The minimum check is skipped when AplConfig.discountRules[0] is "A" or "N". A minimum
                // message replaces an earlier not-found message.
                if (saleItem.finalPrice < minPrice && !AplConfig.discountRules[0].equals("A") && !AplConfig.discountRules[0].equals("N")) {
                    // Example: a finalPrice of 9.5 against a minPrice of 10.0, with
                    // discountRules[0] equal to "B", gives Preço mínimo: followed by 10.0
                    // formatted by AppUtils.formatDouble with "C".
                    message = "Preço mínimo: " + AppUtils.formatDouble(minPrice, "C");
                }
                // Cleared again for the same reason, before getMaxCost writes to it.
                flags[0] = false;
                // The payment-condition surcharge limit counts only when AplConfig.contrCoPgAcMax is "I".
                final Double conditionSurcharge = AplConfig.contrCoPgAcMax.equals("I") ? conditionMaxSurcharge : null;
                Double productMaxSurcharge;
                if (product.maxSurcharge.getValue().equals("")) {
                    productMaxSurcharge = null;
                }
                else {
                    productMaxSurcharge = product.maxSurcharge.getDouble();
                }
                final double maxCost = criteria.getMaxCost(saleItem, flags);
                double maxPrice;
                // When getMaxCost sets flags[0], its result is the maximum as is. Otherwise
                // calculateListValue derives the maximum from the surcharge limits and
                // adjustmentIndex.
                if (flags[0]) {
                    maxPrice = maxCost;
                }
                else {
                    maxPrice = saleItem.calculateListValue(productMaxSurcharge, companyMaxSurcharge, conditionSurcharge, adjustmentIndex);
                }
                // The maximum check is skipped only when AplConfig.discountRules[1] is "A". Since it runs
                // last, its message replaces any earlier one, so each item reports at most one
                // problem.
                if (saleItem.finalPrice > maxPrice && !AplConfig.discountRules[1].equals("A")) {
                    // Example: a finalPrice of 12.0 over a maxPrice of 11.0, with discountRules[1]
                    // not equal to "A", replaces any minimum or not-found message with Preço
                    // máximo: followed by the formatted 11.0.
                    message = "Preço máximo: " + AppUtils.formatDouble(maxPrice, "C");
                }
                // An empty message means the item passed. description is filled from
                // saleItem.customerId, the same SaleItem field that loadFrom stores as
                // productDescription.
                if (!message.equals("")) {
                    final PriceViolation violation = new PriceViolation(this);
                    violation.productCode = saleItem.code;
                    violation.description = saleItem.customerId;
                    violation.quantity = saleItem.quantity;
                    violation.price = saleItem.finalPrice;
                    violation.message = message;
                    // itemIndex is the item's position in order.items.
                    violation.itemIndex = i;
                    violation.productId = saleItem.productId;
                    list.add(violation);
                }
            }
        }
        return list;
    }

    /**
     * Copies a SaleItem into the fields and writes the row: update true calls updateCurrent, and
     * false calls insertCurrent. This method pairs the fields itself, not by matching names:
     * hpedId takes saleItem.unit, bonusQuantity takes discountValue, exchangeQuantity takes
     * extraValue, listPrice takes unitPrice, and productDescription takes customerId. Numbers are
     * stored as AppUtils.formatNumber text.
     */
    public final void loadFrom(final SaleItem saleItem, final int sequenceNumber, final boolean update) {
        this.itemId.setValue(saleItem.code);
        // A sequenceNumber of -1 leaves sequence with whatever value it already held, for example
        // from an earlier load.
        if (sequenceNumber != -1) {
            this.sequence.setValue(AppUtils.intToString(sequenceNumber));
        }
        this.productId.setValue(saleItem.productId);
        this.hpedId.setValue(saleItem.unit);
        this.price.setValue(AppUtils.formatNumber(saleItem.finalPrice));
        this.quantity.setValue(AppUtils.formatNumber(saleItem.quantity));
        this.bonusQuantity.setValue(AppUtils.formatNumber(saleItem.discountValue));
        this.exchangeQuantity.setValue(AppUtils.formatNumber(saleItem.extraValue));
        this.listPrice.setValue(AppUtils.formatNumber(saleItem.unitPrice));
        this.suggestedPrice.setValue(AppUtils.formatNumber(saleItem.basePrice));
        this.discount.setValue(AppUtils.formatNumber(saleItem.discountPercent));
        this.surcharge.setValue(AppUtils.formatNumber(saleItem.markupPercent));
        this.ipi.setValue(AppUtils.formatNumber(saleItem.additionalValue));
        this.productDescription.setValue(saleItem.customerId);
        // A null listPrice, fixedPrice or baseValue does not set its field. The field's modified
        // flag is cleared instead, and the field keeps its previous value.
        if (saleItem.listPrice != null) {
            this.listPriceMin.setValue(AppUtils.formatNumber(saleItem.listPrice));
        }
        else {
            this.listPriceMin.modified = false;
        }
        if (saleItem.fixedPrice != null) {
            this.listPriceMax.setValue(AppUtils.formatNumber(saleItem.fixedPrice));
        }
        else {
            this.listPriceMax.modified = false;
        }
        this.taxSubstitutionValue.setValue(AppUtils.formatNumber(saleItem.stValue));
        this.balanceValue.setValue(AppUtils.formatNumber(saleItem.gainAmount));
        this.projectedBalanceValue.setValue(AppUtils.formatNumber(saleItem.lossAmount));
        this.stockDebitQuantity.setValue(AppUtils.formatNumber(saleItem.taxValue));
        this.clientStock.setValue(saleItem.taxRegime);
        this.purchaseOrder.setValue(saleItem.origin);
        this.purchaseOrderItem.setValue(saleItem.destination);
        this.priceListId.setValue(saleItem.categoryId);
        if (saleItem.baseValue != null) {
            this.commercialQuantity.setValue(AppUtils.formatNumber(saleItem.baseValue));
        }
        else {
            this.commercialQuantity.modified = false;
        }
        if (update) {
            this.updateCurrent();
        }
        else {
            this.insertCurrent();
        }
    }

    /**
     * Deletes every row whose ped_id equals orderId. The id is quote-doubled first, so A'1 gives
     * the condition ped_id = 'A''1'. A null orderId becomes the text null through escapeQuotes.
     */
    public final void filterByPedId(final String orderId) {
        this.deleteWhere("ped_id = '" + escapeQuotes(orderId) + "'");
    }

    /**
     * Moves the current row into orderItemTable, adding pedido.date as orderDate and pedido.clientId as
     * clientId. The target row is inserted before this row is deleted by key. Always returns true.
     */
    public final boolean copyTo(final OrderItemTable orderItemTable, final Pedido pedido) {
        // listPriceMin, listPriceMax, balanceValue, projectedBalanceValue and stockDebitQuantity
        // are not copied, so the target keeps whatever those fields already hold.
        orderItemTable.itemId.setValue(this.itemId.getValue());
        orderItemTable.hpedId.setValue(this.hpedId.getValue());
        orderItemTable.sequence.setValue(this.sequence.getValue());
        orderItemTable.productId.setValue(this.productId.getValue());
        orderItemTable.price.setValue(this.price.getValue());
        orderItemTable.quantity.setValue(this.quantity.getValue());
        orderItemTable.bonusQuantity.setValue(this.bonusQuantity.getValue());
        orderItemTable.exchangeQuantity.setValue(this.exchangeQuantity.getValue());
        orderItemTable.listPrice.setValue(this.listPrice.getValue());
        orderItemTable.suggestedPrice.setValue(this.suggestedPrice.getValue());
        orderItemTable.discount.setValue(this.discount.getValue());
        orderItemTable.surcharge.setValue(this.surcharge.getValue());
        orderItemTable.ipi.setValue(this.ipi.getValue());
        // The raw value is tested, not getValue(). A null delivery date leaves the target's
        // deliveryDate as it was.
        if (this.deliveryDate.value != null) {
            orderItemTable.deliveryDate.setValue(this.deliveryDate.getValue());
        }
        orderItemTable.productDescription.setValue(this.productDescription.getValue());
        orderItemTable.taxSubstitutionValue.setValue(this.taxSubstitutionValue.getValue());
        orderItemTable.orderDate.setValue(pedido.date.getValue());
        orderItemTable.clientId.setValue(pedido.clientId.getValue());
        orderItemTable.clientStock.setValue(this.clientStock.getValue());
        orderItemTable.purchaseOrder.setValue(this.purchaseOrder.getValue());
        orderItemTable.purchaseOrderItem.setValue(this.purchaseOrderItem.getValue());
        orderItemTable.priceListId.setValue(this.priceListId.getValue());
        orderItemTable.commercialQuantity.setValue(this.commercialQuantity.getValue());
        // The insert comes before the delete, so the row is in the target before it leaves here.
        // If insertCurrent throws, deleteByKeyValues is not reached.
        orderItemTable.insertCurrent();
        this.deleteByKeyValues();
        return true;
    }
}
