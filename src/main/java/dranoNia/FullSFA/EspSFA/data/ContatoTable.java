package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/** Maps to ext_contatos */
public final class ContatoTable extends DbTable {
    public RecordField contatoIdField;

    /** Creates and initializes ContatoTable with field bindings. */
    public ContatoTable() {
        this.tableName = "ext_contatos";
        // tableName is assigned first, so it is already set when the field receives this table.
        this.contatoIdField = new RecordField(this, FieldType.Texto, "cont_id", this);
    }
}
