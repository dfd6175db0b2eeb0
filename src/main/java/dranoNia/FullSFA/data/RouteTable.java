/*
 * Dropdown table for apl_roteiros, adding a text diasemana column as weekDay.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class RouteTable extends DropdownTable {
    public RecordField weekDay;

    public RouteTable() {
        tableName = "apl_roteiros";
        weekDay = new RecordField(this, FieldType.Texto, "diasemana", this, (byte) 0);
    }
}
