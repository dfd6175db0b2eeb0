/*
 * Maps table esp_itensculturas, whose rows link a product to a culture through two text keys,
 * prod_id and cultura_id.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;

/**
 * Tabela de culturas por produto.
 */
public final class CultureItemTable extends DbTable
{
	public RecordField productId,
	cultureId;

	public CultureItemTable()
	{
		tableName = "esp_itensculturas"; // CUSTOMIZAÇÃO ESP!

		productId = new RecordField(this, FieldType.Texto,  "prod_id", this);
		cultureId = new RecordField(this, FieldType.Texto,  "cultura_id", this);
	}
}
