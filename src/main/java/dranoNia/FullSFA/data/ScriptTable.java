/*
 * Maps apl_scriptbd with a single Memo column, linha, and no id field.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class ScriptTable extends DbTable {
    public RecordField line;

    public ScriptTable() {
        tableName = "apl_scriptbd";
        line = new RecordField(this, FieldType.Memo, "linha", this, (byte) 0);
    }
}
