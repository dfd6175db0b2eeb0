/*
 * Maps esp_sppesquisa. Each row records a price found for a product and brand, with the user code,
 * the client company code, a date-time and a price situation code.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;

public final class SpSurveyTable extends DbTable
{
	public RecordField surveyCode,
	userCode,
	clientCompanyCode,
	productCode,
	date,
	brandCode,
	price,
	priceSituationCode;
	
	public SpSurveyTable()
	{
		tableName = "esp_sppesquisa"; // CUSTOMIZAÇÃO ESP!

		// Only surveyCode leaves out the extra byte argument, as the key columns do in
		// ProdutoQuery and CultureItemTable.
		surveyCode        = new RecordField(this, FieldType.Texto,     "codpesquisasp", this);
		userCode          = new RecordField(this, FieldType.Texto,     "codusuario", this, (byte) 0);
		clientCompanyCode = new RecordField(this, FieldType.Texto,     "codclienteempresa", this, (byte) 0);
		// productCode and brandCode use the same column names as ProdutoQuery.productCode and
		// brandCode.
		productCode       = new RecordField(this, FieldType.Texto,     "codprodutosp", this, (byte) 0);
		date              = new RecordField(this, FieldType.DataHora,  "data", this, (byte) 0);
		brandCode         = new RecordField(this, FieldType.Texto,     "codmarca", this, (byte) 0);
		price             = new RecordField(this, FieldType.Double,    "preco", this, (byte) 0);
		priceSituationCode= new RecordField(this, FieldType.Texto,     "codsituacaopreco", this, (byte) 0);
	}
}
