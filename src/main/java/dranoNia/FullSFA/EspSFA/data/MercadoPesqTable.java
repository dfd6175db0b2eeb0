package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/** Maps to ext_pesqmercado */
public final class MercadoPesqTable extends DbTable {
    public RecordField pesqMerIdField;

    /** Creates and initializes MercadoPesqTable with field bindings. */
    public MercadoPesqTable() {
        this.tableName = "ext_pesqmercado";
        // tableName is assigned first, so it is already set when the field receives this table.
        this.pesqMerIdField = new RecordField(this, FieldType.Texto, "pesqmer_id", this);
    }
}
