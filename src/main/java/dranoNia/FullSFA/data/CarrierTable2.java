package dranoNia.FullSFA.data;

/**
 * Dropdown lookup table backed by apl_transp.
 */
public final class CarrierTable2 extends DropdownTable {
    public CarrierTable2() {
        tableName = "apl_transp";
    }
}
