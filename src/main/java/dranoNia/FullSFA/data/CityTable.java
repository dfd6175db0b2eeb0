/*
 * Reuses the id, codigo and descricao spinner helpers for the apl_cidades table and adds a uf_id
 * text column.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Tabela de cidades vinculadas a UFs.
 */
public final class CityTable extends DropdownTable {
	public RecordField ufIdField;

	public CityTable() {
		super();
		tableName = "apl_cidades";
		ufIdField = new RecordField(this, FieldType.Texto, "uf_id", this, (byte) 0);
	}
}
