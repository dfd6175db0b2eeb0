/*
 * Binds a DropdownTable to the apl_portadores table through tableName.
 */
package dranoNia.FullSFA.data;

public final class CarrierTable extends DropdownTable
{
    public CarrierTable() {
        this.tableName = "apl_portadores";
    }
}
