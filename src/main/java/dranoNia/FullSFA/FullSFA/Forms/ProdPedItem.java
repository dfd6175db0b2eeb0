package dranoNia.FullSFA.FullSFA.Forms;

import dranoNia.FullSFA.GerSFA.CheckRow;

/**
 * A list row that also carries a product description and quantity.
 */
public final class ProdPedItem extends CheckRow {
	public String description;	
	public int quantity;
}
