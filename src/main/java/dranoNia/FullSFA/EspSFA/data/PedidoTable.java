/*
 * Binds the DbTable to ext_pedidos with the text column ped_id and starts with an empty raw items
 * list. getTableName returns an empty string rather than the tableName set here. isEditable,
 * isDeletable, validate and accepts all return true without inspecting their arguments.
 */
package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

import java.util.ArrayList;

/** Maps to ext_pedidos */
public class PedidoTable extends DbTable {
    public RecordField pedIdField;
    public ArrayList items;

    public PedidoTable() {
        this.tableName = "ext_pedidos";
        this.pedIdField = new RecordField(this, FieldType.Texto, "ped_id", this);
        this.items = new ArrayList();
    }

    public String getTableName() { return ""; }
    public boolean isEditable() { return true; }
    public boolean isDeletable() { return true; }
    public boolean validate(boolean[] outFlags, String message, String table) { return true; }
    public boolean accepts(HistPedidoTable hist) { return true; }
}
