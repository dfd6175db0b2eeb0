/*
 * Holds one product's code, description, quantity and price, plus the PedidoItemTable it was
 * created with.
 */
package dranoNia.FullSFA.data;

public final class PriceRange
{
    public String productCode;
    public String description;
    public double quantity;
    public double price;
    final PedidoItemTable table;

    public PriceRange(final PedidoItemTable table) {
        this.table = table;
    }
}
