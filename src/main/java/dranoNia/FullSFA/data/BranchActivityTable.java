/*
 * Binds a DropdownTable to the apl_ramativ table through tableName.
 */
package dranoNia.FullSFA.data;

public final class BranchActivityTable extends DropdownTable
{
    public BranchActivityTable() {
        this.tableName = "apl_ramativ";
    }
}
