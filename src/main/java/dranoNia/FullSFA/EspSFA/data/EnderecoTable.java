package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/** Maps to ext_enderecos */
public final class EnderecoTable extends DbTable {
    public RecordField enderecoIdField;

    /** Creates and initializes EnderecoTable with field bindings. */
    public EnderecoTable() {
        this.tableName = "ext_enderecos";
        // tableName is assigned first, so it is already set when the field receives this table.
        this.enderecoIdField = new RecordField(this, FieldType.Texto, "ender_id", this);
    }
}
