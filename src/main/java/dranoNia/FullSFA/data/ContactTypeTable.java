/*
 * Binds the shared dropdown table behaviour to the apl_tpcontatos table.
 */
package dranoNia.FullSFA.data;

public final class ContactTypeTable extends DropdownTable {
    public ContactTypeTable() {
        tableName = "apl_tpcontatos";
    }
}
