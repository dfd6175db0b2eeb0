package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/** Maps to ext_shoppreco */
public final class ShopPrecoTable extends DbTable {
    public RecordField shopPrecoIdField;

    /** Creates and initializes ShopPrecoTable with field bindings. */
    public ShopPrecoTable() {
        this.tableName = "ext_shoppreco";
        // tableName is assigned first, so it is already set when the field receives this table.
        this.shopPrecoIdField = new RecordField(this, FieldType.Texto, "shoppre_id", this);
    }
}
