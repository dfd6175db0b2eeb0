/*
 * Maps esp_historicorupturas, a history of sales-order lines per rep. Each row holds the order and
 * sales-order numbers and type, client account and name, and item number and name. It also holds
 * the ordered, invoiced and cancelled quantities, a rupture description, and the order date-time
 * and invoice date.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;

public final class RuptureTable extends DbTable
{
	/**
	 * Fifteen columns, all created with the extra byte argument.
	 */
	public RecordField repId,
	orderNumber,
	orderDateTime,
	saleOrderNumber,
	saleOrderType,
	clientContact,
	clientName,
	itemNumber,
	itemName,
	orderQty,
	invoicedQty,
	cancelledQty,
	ruptureDescription,
	invoiceDate,
	variationForm;

	public RuptureTable()
	{
		tableName = "esp_historicorupturas"; // CUSTOMIZAÇÃO ESP!

		repId = new RecordField(this, FieldType.Texto,  "rep_id", this, (byte) 0); 
		orderNumber = new RecordField(this, FieldType.Texto,  "numeropedido", this, (byte) 0); 
		// orderDateTime and invoiceDate are the only DataHora columns.
		orderDateTime = new RecordField(this, FieldType.DataHora,  "dthrordemvenda", this, (byte) 0); 
		saleOrderNumber = new RecordField(this, FieldType.Texto,  "numeroordemvenda", this, (byte) 0); 
		saleOrderType = new RecordField(this, FieldType.Texto,  "tipoordemvenda", this, (byte) 0); 
		clientContact = new RecordField(this, FieldType.Texto,  "contacliente", this, (byte) 0); 
		clientName = new RecordField(this, FieldType.Texto,  "nomecliente", this, (byte) 0); 
		itemNumber = new RecordField(this, FieldType.Texto,  "numeroitem", this, (byte) 0); 
		itemName = new RecordField(this, FieldType.Texto,  "nomeitem", this, (byte) 0); 
		// The ordered, invoiced and cancelled quantities are kept as three separate Double
		// columns. None of them is derived from the others in this class.
		orderQty = new RecordField(this, FieldType.Double,  "qtdeordemvenda", this, (byte) 0); 
		invoicedQty = new RecordField(this, FieldType.Double, "qtdefaturada", this, (byte) 0); 
		cancelledQty = new RecordField(this, FieldType.Double,  "qtdecancelada", this, (byte) 0); 
		ruptureDescription = new RecordField(this, FieldType.Texto, "descricaoruptura", this, (byte) 0); 
		invoiceDate = new RecordField(this, FieldType.DataHora,  "datafatura", this, (byte) 0); 
		// Typed Texto, unlike the three quantity columns above, which are Double.
		variationForm = new RecordField(this, FieldType.Texto,  "qtdformavariacao", this, (byte) 0); 
	}
}
