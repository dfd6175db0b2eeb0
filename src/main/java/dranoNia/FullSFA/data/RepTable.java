/*
 * Binds the shared dropdown table behaviour to the apl_rep table.
 */
package dranoNia.FullSFA.data;

public final class RepTable extends DropdownTable {
    public RepTable() {
        tableName = "apl_rep";
    }
}
