package dranoNia.FullSFA.FullSFA.Forms;

import dranoNia.FullSFA.GerSFA.CheckRow;

/**
 * A totals list row that also carries its order item id and its index in the order.
 */
public final class ProdPedItem extends CheckRow {
	public String itemId;
	public int index;
}
