/*
 * Maps apl_repcli rows that pair a clie_id with a rep_id. The id field uses the shorter
 * RecordField constructor, which has no trailing byte argument; the other two fields pass 0.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class RepClientTable extends DbTable {
    public RecordField id;
    public RecordField clientId;
    public RecordField repId;

    public RepClientTable() {
        tableName = "apl_repcli";
        id = new RecordField(this, FieldType.Texto, "id", this);
        clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        repId = new RecordField(this, FieldType.Texto, "rep_id", this, (byte) 0);
    }
}
