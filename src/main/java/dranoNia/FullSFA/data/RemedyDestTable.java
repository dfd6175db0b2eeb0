/*
 * Binds the shared dropdown table behaviour to the apl_remedest table.
 */
package dranoNia.FullSFA.data;

public final class RemedyDestTable extends DropdownTable {
    public RemedyDestTable() {
        tableName = "apl_remedest";
    }
}
