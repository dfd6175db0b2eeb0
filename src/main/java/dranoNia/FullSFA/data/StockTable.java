/*
 * Describes the apl_estoque table and sums the stock quantity of one product across all of its
 * rows, using the load cursor inherited from DbTable.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.FieldType;

public final class StockTable extends dranoNia.FullSFA.GerSFA.DbTable {
	public dranoNia.FullSFA.GerSFA.RecordField recordId;
	public dranoNia.FullSFA.GerSFA.RecordField filialId;
	public dranoNia.FullSFA.GerSFA.RecordField prodId;
	public dranoNia.FullSFA.GerSFA.RecordField estoque;
	public dranoNia.FullSFA.GerSFA.RecordField empresa;

	public StockTable() {
		tableName = "apl_estoque";
		recordId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "id", this);
		filialId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "filial_id", this, (byte) 0);
		prodId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "prod_id", this, (byte) 0);
		estoque = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Double, "estoque", this, (byte) 0);
		empresa = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
	}

	/**
	 * Walks every row whose prod_id matches and adds its estoque. For example, rows of 3.0 and 2.5
	 * give 5.5, and no matching rows give 0.0.
	 */
	public final Double totalEstoque(String prodId) {
		Double total = 0.0;
		// Quotes in the id are doubled before it is placed in the where text. releaseCursor runs
		// after the loop ends.
		openWhereLoad("prod_id = '" + String.valueOf(prodId).replace("'", "''") + "'");
		while (loadCurrent()) {
			total += estoque.getDouble();
			moveNextLoad();
		}
		releaseCursor();
		return total;
	}

}
