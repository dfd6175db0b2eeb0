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
    final OrderItemTable2 table;

    public PriceViolation(final OrderItemTable2 table) {
        this.table = table;
    }
}
