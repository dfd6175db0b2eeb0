/*
 * Binds the dropdown base to esp_spsituacaopreco and adds the text column padrao as isDefault.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.data.DropdownTable;

/**
 * Situações de preço.
 */
public final class SituacaoPrecoTable extends DropdownTable
{
	public RecordField isDefault;
	
	public SituacaoPrecoTable()
	{
		tableName = "esp_spsituacaopreco";
		
		isDefault = new RecordField(this, FieldType.Texto, "padrao", this, (byte) 0);
	}
}
