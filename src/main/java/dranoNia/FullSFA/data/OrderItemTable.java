/*
 * Maps the order-item table apl_hped_ite column by column and offers loadProducts. loadProducts
 * fills a product grid with the products found in the order's client's earlier order items. When
 * configured, it also requires a price in the order's price list and filters by company. Products
 * already on the order are skipped. The grid's selection is cleared first, and rows are appended
 * to its items list without emptying it.
 */
package dranoNia.FullSFA.data;

import android.database.Cursor;

import dranoNia.FullSFA.FullSFA.Forms.ProductListAdapter;
import dranoNia.FullSFA.FullSFA.Forms.TextRecord;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class OrderItemTable extends DbTable
{
	public RecordField itemId;
	public RecordField hpedId;
	public RecordField sequence;
	public RecordField productId;
	public RecordField price;
	public RecordField quantity;
	public RecordField bonusQuantity;
	public RecordField exchangeQuantity;
	public RecordField discount;
	public RecordField surcharge;
	public RecordField listPrice;
	public RecordField suggestedPrice;
	public RecordField ipi;
	public RecordField deliveryDate;
	public RecordField productDescription;
	public RecordField taxSubstitutionValue;
	public RecordField clientId;
	public RecordField orderDate;
	public RecordField clientStock;
	public RecordField purchaseOrder;
	public RecordField purchaseOrderItem;
	public RecordField priceListId;
	public RecordField commercialQuantity;	
	
	//--------------------------------------------------------------------------------------------------------------
	public OrderItemTable()
	{
		tableName = "apl_hped_ite";
		
		itemId = new RecordField(this, FieldType.Texto, "id", this);
		hpedId = new RecordField(this, FieldType.Texto, "hped_id", this, (byte) 0);
		sequence = new RecordField(this, FieldType.Texto, "seq", this);
		productId = new RecordField(this, FieldType.Texto, "prod_id", this, (byte) 0);
		price = new RecordField(this, FieldType.Double, "preco", this, (byte) 0);
		quantity = new RecordField(this, FieldType.Double, "qtde", this, (byte) 0);
		bonusQuantity = new RecordField(this, FieldType.Double, "qtdeboni", this, (byte) 0);
		exchangeQuantity = new RecordField(this, FieldType.Double, "qtdetroca", this, (byte) 0);
		discount = new RecordField(this, FieldType.Double, "desconto", this, (byte) 0);
		surcharge = new RecordField(this, FieldType.Double, "acrescimo", this, (byte) 0);
		listPrice = new RecordField(this, FieldType.Double, "prelista", this, (byte) 0);
		suggestedPrice = new RecordField(this, FieldType.Double, "presuge", this, (byte) 0);
		ipi = new RecordField(this, FieldType.Double, "ipi", this, (byte) 0);
		deliveryDate = new RecordField(this, FieldType.Data, "dtentre", this, (byte) 0);
		productDescription = new RecordField(this, FieldType.Texto, "prod_descr", this, (byte) 0);
		taxSubstitutionValue = new RecordField(this, FieldType.Double, "vlrst", this, (byte) 0);
		clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
		orderDate = new RecordField(this, FieldType.Data, "dtped", this, (byte) 0);
		clientStock = new RecordField(this, FieldType.Texto, "estoquecli", this, (byte) 0);
		purchaseOrder = new RecordField(this, FieldType.Texto, "ordcomp", this, (byte) 0);
		purchaseOrderItem = new RecordField(this, FieldType.Texto, "iteordcomp", this, (byte) 0);
		priceListId = new RecordField(this, FieldType.Texto, "lispre_id", this, (byte) 0);
		commercialQuantity = new RecordField(this, FieldType.Double, "qtdecomercial", this, (byte) 0);
	}
	
	public static void loadProducts(ProductListAdapter gridProducts, Pedido order)
	{
		// Only the selection is reset; items already in the grid stay and new rows are added after
		// them.
		gridProducts.clearSelection();
		String sql;
		String[] args;
		
		// When configFlags[2] is "S", only products that have a price in the order's price list are
		// offered.
		if (AplConfig.configFlags[2].equals("S"))
		{
			// distinct collapses the many order items of one product into a single row. The join
			// with apl_precos drops products with no price in the order's list.
			sql = "select distinct p.descricao descricao, p.id id, p.um, p.qtdemb " +
					" from apl_produtos p, apl_hped_ite hpi, apl_precos pr" +
					" where p.id = hpi.prod_id" +
					"   and pr.prod_id = hpi.prod_id" +
					"\tand pr.lispre_id = ?" +
					"   and hpi.clie_id = ?" +
					(AplConfig.filterByCompany ? 
					" and (ifnull(p.empresa,'') = '" + "' or p.empresa = '" + AppConfig.companyCode +
					"')" : "") +
					" order by p.descricao";
			// The bound values follow placeholder order: price list id for pr.lispre_id, then
			// client id for hpi.clie_id.
			args = new String[] { String.valueOf(order.priceListId.getValue()), String.valueOf(order.clientId.getValue()) };
		
		}
		else
		{
			sql = "select distinct p.descricao descricao, p.id id, p.um, p.qtdemb " +
					" from apl_produtos p, apl_hped_ite hpi" +
					" where p.id = hpi.prod_id" +
					"   and hpi.clie_id = ?" +
					(AplConfig.filterByCompany ? 
					"   and (ifnull(p.empresa,'') = '' or p.empresa = '" + AppConfig.companyCode +
					"')" : "") +
					" order by p.descricao";
			// Only the client id is bound here, so any product the client has had is offered,
			// priced or not.
			args = new String[] { String.valueOf(order.clientId.getValue()) };
		}
					
		Cursor cursor = AppDatabase.database.rawQuery(sql, args);
		
		// Column indexes are looked up once, before the loop, and reused for every row.
		final int prCod = cursor.getColumnIndex("id");
		final int prDesc = cursor.getColumnIndex("descricao");
		final int prUm = cursor.getColumnIndex("um");
		final int prVal = cursor.getColumnIndex("qtdemb");

		boolean result = cursor.moveToFirst();

		while (result) 
		{
			// indexOfProduct returns -1 for a product not yet on the order; e.g. if the client had
			// products 10 and 20 and the order holds 20, only 10 is added.
			if (order.indexOfProduct(cursor.getString(prCod)) == -1)
			{
				TextRecord rec = new TextRecord();
				
				rec.code = cursor.getString(prCod);
				rec.description = cursor.getString(prDesc);
				// note starts blank; value holds the qtdemb column as text.
				rec.note = "";
				rec.unit = cursor.getString(prUm);
				rec.value = cursor.getString(prVal);
				
				// Rows go straight into the items list, and nothing here notifies the grid of the
				// change.
				gridProducts.items.add(rec);
			}
	    	
	    	result = cursor.moveToNext();
		}
		
		cursor.close();
	}
}
