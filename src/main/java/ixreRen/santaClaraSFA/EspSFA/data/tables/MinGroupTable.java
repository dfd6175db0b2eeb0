/*
 * Maps esp_politicavalorminimo. For each rep and minimum-value category, it stores the category
 * description and a minimum order value as a Double.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;

public final class MinGroupTable extends DbTable
{
	public RecordField repId,
	minValueCategoryId,
	minValueCategoryDesc,
	minOrderValue;

	public MinGroupTable()
	{
		tableName = "esp_politicavalorminimo"; // CUSTOMIZAÇÃO ESP!

		repId = new RecordField(this, FieldType.Texto,  "rep_id", this);  
		// Same column name as EspProductTable.minValueCategoryId.
		minValueCategoryId = new RecordField(this, FieldType.Texto,  "categoriavalorminimo_id", this);  
		minValueCategoryDesc = new RecordField(this, FieldType.Texto,  "categoriavalorminimo_descricao", this);  
		minOrderValue = new RecordField(this, FieldType.Double,  "vlrminpedido", this, (byte) 0);  
	}
}
