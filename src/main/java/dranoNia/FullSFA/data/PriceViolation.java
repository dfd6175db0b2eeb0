package dranoNia.FullSFA.data;

/**
 * One price problem found by validatePrices; itemIndex indexes order.items.
 */
public final class PriceViolation
{
    public String productCode;
    public String description;
    public double quantity;
    public double price;
    public String message;
    public int itemIndex;
    public String productId;
    final PedidoItemTable table;

    public PriceViolation(final PedidoItemTable table) {
        this.table = table;
    }
}
