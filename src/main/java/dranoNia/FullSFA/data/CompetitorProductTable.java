/*
 * Binds a DropdownTable to the apl_prodconc table through tableName.
 */
package dranoNia.FullSFA.data;

public final class CompetitorProductTable extends DropdownTable
{
    public CompetitorProductTable() {
        this.tableName = "apl_prodconc";
    }
}
