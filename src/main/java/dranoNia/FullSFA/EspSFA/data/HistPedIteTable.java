/*
 * Binds the DbTable to table ext_hped_ite and declares a single text RecordField, hpit_id, owned
 * by this table.
 */
package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/** Maps to ext_hped_ite */
public class HistPedIteTable extends DbTable {
    public RecordField histPedIteIdField;

    public HistPedIteTable() {
        this.tableName = "ext_hped_ite";
        this.histPedIteIdField = new RecordField(this, FieldType.Texto, "hpit_id", this);
    }
}
