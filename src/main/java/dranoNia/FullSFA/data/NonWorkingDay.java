/*
 * Maps the `apl_diasnaouteis` table to two fields, a text `empresa` column and a date `data`
 * column, with no logic of its own.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class NonWorkingDay extends DbTable {
    public RecordField company, date;

    public NonWorkingDay() {
        super();
        tableName = "apl_diasnaouteis";
        company = new RecordField(this, FieldType.Texto, "empresa", this);
        date = new RecordField(this, FieldType.Data, "data", this);
    }
}
