/*
 * Maps esp_compprod. Each row pairs a prod_id text key with a prodi_id text key and holds a Double
 * quantity, qtde.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;

public final class PedidoItemCursor extends DbTable
{
	public RecordField  prodId,
	prodiId,
	qtde;


	public PedidoItemCursor()
	{
		tableName = "esp_compprod";

		prodId   = new RecordField(this, FieldType.Texto,  "prod_id",  this); 
		prodiId   = new RecordField(this, FieldType.Texto,  "prodi_id",  this); 
		qtde     = new RecordField(this, FieldType.Double, "qtde",  this, (byte) 0);  
	}
}
