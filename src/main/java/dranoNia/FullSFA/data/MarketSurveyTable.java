/*
 * Maps rows of apl_pesqmercado onto public RecordFields, one per column, each created against this
 * table with a FieldType. The ids, approach and tasting fields are Texto, date is Data, and
 * basket, island and extraPoint are Numerico. The constructor sets tableName and builds every
 * field, so all fields exist once it returns.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class MarketSurveyTable extends DbTable
{
    public RecordField itemId;
    public RecordField clientId;
    public RecordField date;
    public RecordField brandId;
    public RecordField basket;
    public RecordField island;
    public RecordField extraPoint;
    public RecordField approach;
    public RecordField tasting;

    public MarketSurveyTable() {
        this.tableName = "apl_pesqmercado";
        // itemId is the only field built with the four-argument constructor; every other field
        // passes an extra (byte) 0.
        this.itemId = new RecordField(this, FieldType.Texto, "id", this);
        this.clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        this.date = new RecordField(this, FieldType.Data, "data", this, (byte) 0);
        this.brandId = new RecordField(this, FieldType.Texto, "marca_id", this, (byte) 0);
        this.basket = new RecordField(this, FieldType.Numerico, "cesto", this, (byte) 0);
        this.island = new RecordField(this, FieldType.Numerico, "ilha", this, (byte) 0);
        this.extraPoint = new RecordField(this, FieldType.Numerico, "pontoextra", this, (byte) 0);
        this.approach = new RecordField(this, FieldType.Texto, "abordagem", this, (byte) 0);
        this.tasting = new RecordField(this, FieldType.Texto, "degustacao", this, (byte) 0);
    }
}
