/*
 * Maps esp_precoscli. Each row holds, for one customer and product, a price together with a lower
 * and an upper price bound, all stored as Double.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;

public final class CustomerPriceTable extends DbTable
{
	public RecordField customerId,
	productId,
	price,
	minPrice,
	maxPrice;
	

	public CustomerPriceTable()
	{
		tableName = "esp_precoscli";	// CUSTOMIZAÇÃO ESP!

		// The two id columns use the four-argument RecordField constructor. The three price
		// columns pass the extra byte argument.
		customerId = new RecordField(this, FieldType.Texto,  "clie_id", this); 
		productId = new RecordField(this, FieldType.Texto,  "prod_id", this); 
		price = new RecordField(this, FieldType.Double, "preco", this, (byte) 0); 
		minPrice = new RecordField(this, FieldType.Double,  "precomin", this, (byte) 0); 
		maxPrice = new RecordField(this, FieldType.Double,  "precomax", this, (byte) 0); 
	}
}
