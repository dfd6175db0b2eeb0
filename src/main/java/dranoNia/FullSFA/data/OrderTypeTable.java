/*
 * Extends the dropdown table for apl_tpped with nine extra columns. Each column is a public
 * RecordField built in the constructor, so callers reach each column through its field on this
 * table. The constructor sets tableName first, then registers the fields against this table.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class OrderTypeTable extends DropdownTable {
    public RecordField priceChange;
    public RecordField creditLimit;
    public RecordField condPayId;
    public RecordField formPayId;
    public RecordField calcTax;
    public RecordField unitPrice;
    public RecordField balanceOp;
    public RecordField multiplier;
    public RecordField stockDebit;

    /**
     * All nine columns are registered as FieldType.Texto, including vallimcred, precouni and
     * valmulti. The Double columns of other tables here are not used for these.
     */
    public OrderTypeTable() {
        tableName = "apl_tpped";
        priceChange = new RecordField(this, FieldType.Texto, "altpreco", this, (byte) 0);
        creditLimit = new RecordField(this, FieldType.Texto, "vallimcred", this, (byte) 0);
        condPayId = new RecordField(this, FieldType.Texto, "condpag_id", this, (byte) 0);
        formPayId = new RecordField(this, FieldType.Texto, "formpag_id", this, (byte) 0);
        calcTax = new RecordField(this, FieldType.Texto, "calcst", this, (byte) 0);
        unitPrice = new RecordField(this, FieldType.Texto, "precouni", this, (byte) 0);
        balanceOp = new RecordField(this, FieldType.Texto, "opersaldo", this, (byte) 0);
        multiplier = new RecordField(this, FieldType.Texto, "valmulti", this, (byte) 0);
        stockDebit = new RecordField(this, FieldType.Texto, "debestoque", this, (byte) 0);
    }
}
