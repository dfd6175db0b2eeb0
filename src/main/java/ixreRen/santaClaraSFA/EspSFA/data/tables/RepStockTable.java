/*
 * Maps esp_estoquerepresentante, a dropdown-based table of stock balances per product and cost
 * centre. listByProduct reads the rows for one product, ordered by cost-centre description, into a
 * list of StockItem objects.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.data.DropdownTable;

import java.util.ArrayList;

public final class RepStockTable extends DropdownTable
{
	public RecordField prodId,
	centerName,
	stock;

	public RepStockTable()
	{
		tableName = "esp_estoquerepresentante"; // CUSTOMIZAÇÃO ESP!

		prodId       = new RecordField(this, FieldType.Texto,  "prod_id", this, (byte) 0); 
		centerName   = new RecordField(this, FieldType.Texto,  "centrodecustodescricao", this, (byte) 0); 
		stock        = new RecordField(this, FieldType.Double, "estoquesaldo", this, (byte) 0); 
	}
	
	/**
	 * Opens an ordered cursor and copies centre name and balance from each row into a new
	 * StockItem. It then closes the cursor and returns the list, which is empty when no row
	 * matches.
	 */
	public final ArrayList listByProduct(String forProdId) {
		ArrayList list = new ArrayList();
		// aspas simples duplicadas para não quebrar o literal SQL
		String safeProdId = forProdId == null ? null : forProdId.replace("'", "''");
		openOrdered("prod_id = '" + safeProdId + "'", "centrodecustodescricao");
		// found and moveNext come from the base table. The loop ends when moveNext leaves no
		// current row.
		while(found)
		{
			ixreRen.santaClaraSFA.EspSFA.Forms.Esp.StockItem item = new ixreRen.santaClaraSFA.EspSFA.Forms.Esp.StockItem();
			item.centerName = centerName.readColumn();
			item.stock = stock.readDouble();
			
			list.add(item);
			moveNext();
		}
		// Runs after the loop so the cursor is released before the list is returned.
		closeCursor();
		return list;
	}
}
