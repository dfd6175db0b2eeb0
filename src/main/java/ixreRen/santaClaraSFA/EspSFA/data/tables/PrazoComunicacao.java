/*
 * Binds the dropdown base to table esp_unidadesdemedida and adds two Numerico columns, quantidade
 * and quantidadedecimais.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.data.DropdownTable;

/**
 * Tabela de unidades de medida.
 */
public final class PrazoComunicacao extends DropdownTable
{
	public RecordField quantity, decimalPlaces;

	public PrazoComunicacao()
	{
		tableName = "esp_unidadesdemedida";

		quantity = new RecordField(this, FieldType.Numerico, "quantidade", this, (byte) 0);
		decimalPlaces = new RecordField(this, FieldType.Numerico, "quantidadedecimais", this, (byte) 0);
	}
}
