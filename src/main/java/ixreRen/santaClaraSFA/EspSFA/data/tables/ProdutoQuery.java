/*
 * Maps esp_spprodutomarca. Each row relates a product code (codprodutosp) to a brand code
 * (codmarca) under its own text key, codprodutospmarca.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;

/**
 * Tabela de correlação entre código de produto e de marca.
 */
public final class ProdutoQuery extends DbTable
{
	public RecordField productBrandCode,
	productCode,
	brandCode;

	public ProdutoQuery()
	{
		tableName = "esp_spprodutomarca"; // CUSTOMIZAÇÃO ESP!

		// Only this key column leaves out the extra byte argument passed to the other two.
		productBrandCode        = new RecordField(this, FieldType.Texto,     "codprodutospmarca", this);
		productCode = new RecordField(this, FieldType.Texto,     "codprodutosp", this, (byte) 0);
		brandCode   = new RecordField(this, FieldType.Texto,     "codmarca", this, (byte) 0);
	}
}
