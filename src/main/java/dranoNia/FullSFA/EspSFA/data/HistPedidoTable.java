/*
 * Binds the DbTable to table ext_hpedidos and declares a single text RecordField, hped_id, owned
 * by this table.
 */
package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/** Maps to ext_hpedidos */
public class HistPedidoTable extends DbTable {
    public RecordField histPedIdField;

    public HistPedidoTable() {
        this.tableName = "ext_hpedidos";
        this.histPedIdField = new RecordField(this, FieldType.Texto, "hped_id", this);
    }
}
