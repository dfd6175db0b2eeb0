/*
 * Maps rows of apl_precos onto RecordFields that link a price list and a product to a price, with
 * its minimum, its maximum and a company column. The prices are Double and the ids and company are
 * Texto. Unlike the other tables here, this class is not final, so a subclass inherits the fields
 * and the tableName set in this constructor.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public class PriceTable extends DbTable
{
    public RecordField itemId;
    public RecordField priceListId;
    public RecordField productId;
    public RecordField price;
    public RecordField minPrice;
    public RecordField maxPrice;
    public RecordField company;

    public PriceTable() {
        this.tableName = "apl_precos";
        this.itemId = new RecordField(this, FieldType.Texto, "id", this);
        this.priceListId = new RecordField(this, FieldType.Texto, "lispre_id", this, (byte) 0);
        this.productId = new RecordField(this, FieldType.Texto, "prod_id", this, (byte) 0);
        this.price = new RecordField(this, FieldType.Double, "preco", this, (byte) 0);
        this.minPrice = new RecordField(this, FieldType.Double, "precomin", this, (byte) 0);
        this.maxPrice = new RecordField(this, FieldType.Double, "precomax", this, (byte) 0);
        this.company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
    }
}
