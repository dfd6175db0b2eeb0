/*
 * Extends the order-item table with eight client fields and moves their values in and out of an
 * OrderItemRecord. setFilter copies record values into the fields and removeFilter copies them
 * back, so both require an OrderItemRecord. getWhereClause builds the upload SQL for an item: it
 * logs an update of the hierarchy and returns an insert of the culture id into the extension
 * table. isValid passes the culture id on to the item's history row.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import dranoNia.FullSFA.EspSFA.data.FilterCriteria;
import dranoNia.FullSFA.EspSFA.data.HistPedIteTable;
import dranoNia.FullSFA.EspSFA.data.PedItemTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.UploadManager;

public final class OrderItemEntity extends PedItemTable {
    public RecordField clientPrice;
    public RecordField composite;
    public RecordField minimumExcess;
    public RecordField minValueCategoryId;
    public RecordField withPassword;
    public RecordField cultureIdField;
    public RecordField hierarchy;
    public RecordField icmsStPercent;

    public OrderItemEntity() {
        this.clientPrice = new RecordField(this, FieldType.Texto, "precocli", this, ((byte) 0));
        this.composite = new RecordField(this, FieldType.Texto, "composto", this, ((byte) 0));
        this.minimumExcess = new RecordField(this, FieldType.Texto, "excminimo", this, ((byte) 0));
        this.minValueCategoryId = new RecordField(this, FieldType.Texto, "categoriavalorminimo_id", this, ((byte) 0));
        this.withPassword = new RecordField(this, FieldType.Texto, "comsenha", this, ((byte) 0));
        this.cultureIdField = new RecordField(this, FieldType.Texto, "cultura_id", this, ((byte) 0));
        this.hierarchy = new RecordField(this, FieldType.Texto, "hierarquia", this, ((byte) 0));
        // Only the ICMS-ST percentage is a Double field. clientPrice is text, yet removeFilter
        // reads it back with getDouble.
        this.icmsStPercent = new RecordField(this, FieldType.Double, "perc_icmsst", this, ((byte) 0));
    }

    @Override
    public final String getWhereClause(final UploadManager uploadManager) {
        String cultureValue;

        // The hierarchy is only sent when a category hierarchy is configured
        if (!AppSetup.categoryHierarchy.equals("")) {
            uploadManager.log.logScript("update APL_PEDIDOSITENS set HIERARQUIA = \'" + escapeLiteral(this.hierarchy.getValue()) + "\'" + " where APL_PEDIDOITEM_ID = \'" + "#V[SEQ_APL_PEDIDOSITENS]#" + "\'");
        }

        // An empty culture id is sent as SQL null, not as ''. Otherwise the value is quoted with
        // its single quotes doubled, so O'X becomes 'O''X'.
        if (this.cultureIdField.getValue().equals("")) {
            cultureValue = "null";
        }
        else {
            cultureValue = "\'" + escapeLiteral(this.cultureIdField.getValue()) + "\'";
        }

        // For culture 12 this yields: insert into EXT_PEDIDOSITENS (APL_PEDIDOITEM_ID, CULTURA_ID)
        // VALUES ('#V[SEQ_APL_PEDIDOSITENS]#', '12'), with extra spaces kept.
        String test = new StringBuilder("insert into EXT_PEDIDOSITENS  (APL_PEDIDOITEM_ID, ").append("  ").append("CULTURA_ID").append(") VALUES (").append("'").append("#V[SEQ_APL_PEDIDOSITENS]#").append("', ").append(cultureValue).append(")").toString();

        return test;
    }

    @Override
    public final void setFilter(FilterCriteria filter) {
        // icmsStFlag is stored in the composite field, so the S or N set by
        // OrderItemRecord.isApplicableTo is what gets persisted.
        var record = (OrderItemRecord) filter;
        this.clientPrice.setValue(record.price);
        this.composite.setValue(record.icmsStFlag);
        this.minimumExcess.setValue(record.minimumExcess);
        this.minValueCategoryId.setValue(record.minValueCategoryId);
        this.withPassword.setValue(record.withPassword);
        this.cultureIdField.setValue(record.cultureIdField);
        this.hierarchy.setValue(record.hierarchy);
        this.icmsStPercent.setValue(record.icmsStPercent);
    }

    @Override
    public final boolean isValid(HistPedIteTable history) {
        ((CultureEntity) history).cultureId.setValue(this.cultureIdField.getValue());
        return true;
    }

    @Override
    public final void removeFilter(FilterCriteria filter) {
        OrderItemRecord record = (OrderItemRecord) filter;
        // removeFilter mirrors setFilter field by field. Only price and icmsStPercent are
        // converted back to doubles.
        record.price = this.clientPrice.getDouble();
        record.icmsStFlag = this.composite.getValue();
        record.minimumExcess = this.minimumExcess.getValue();
        record.minValueCategoryId = this.minValueCategoryId.getValue();
        record.withPassword = this.withPassword.getValue();
        record.cultureIdField = this.cultureIdField.getValue();
        record.hierarchy = this.hierarchy.getValue();
        record.icmsStPercent = this.icmsStPercent.getDouble();
    }

    /**
     * Doubles single quotes so a value can sit inside an SQL string literal; a null value becomes
     * the text null.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}
