/*
 * Binds the shared dropdown table behaviour to the apl_tpender table.
 */
package dranoNia.FullSFA.data;

public final class AddressTypeTable extends DropdownTable {
    public AddressTypeTable() {
        tableName = "apl_tpender";
    }
}
