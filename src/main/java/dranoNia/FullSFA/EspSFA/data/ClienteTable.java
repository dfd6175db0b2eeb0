/*
 * Binds the DbTable to table ext_clientes and declares one text column, clie_id, as a RecordField
 * owned by this table.
 */
package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/** Maps to ext_clientes */
public class ClienteTable extends DbTable {
    public RecordField clieIdField;

    public ClienteTable() {
        this.tableName = "ext_clientes";
        this.clieIdField = new RecordField(this, FieldType.Texto, "clie_id", this);
    }
}
