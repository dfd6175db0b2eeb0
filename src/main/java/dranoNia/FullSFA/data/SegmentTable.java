/*
 * Binds the shared dropdown table behaviour to the apl_segmerc table.
 */
package dranoNia.FullSFA.data;

public final class SegmentTable extends DropdownTable {
    public SegmentTable() {
        tableName = "apl_segmerc";
    }
}
