package dranoNia.FullSFA.data;

/**
 * Dropdown lookup table backed by apl_transp.
 */
public final class ShippingCarrierTable extends DropdownTable {
    public ShippingCarrierTable() {
        tableName = "apl_transp";
    }
}
