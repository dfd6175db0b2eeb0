/*
 * Describes the apl_filiais table as a DropdownTable with one text RecordField per column. The
 * constructor only sets the table name and registers the fields, and nothing here queries the
 * database.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.FieldType;

public final class BranchTable extends DropdownTable {
	/**
	 * The Java field names differ from the SQL columns they read. For example, nomeFantasia maps
	 * to nomfant, inscricaoEstadual to ie, and urlSite to urlsite, so raw queries must use the
	 * column strings given in the constructor.
	 */
	public dranoNia.FullSFA.GerSFA.RecordField cnpj;
	public dranoNia.FullSFA.GerSFA.RecordField nomeFantasia;
	public dranoNia.FullSFA.GerSFA.RecordField inscricaoEstadual;
	public dranoNia.FullSFA.GerSFA.RecordField endereco;
	public dranoNia.FullSFA.GerSFA.RecordField bairro;
	public dranoNia.FullSFA.GerSFA.RecordField ufId;
	public dranoNia.FullSFA.GerSFA.RecordField pais;
	public dranoNia.FullSFA.GerSFA.RecordField cep;
	public dranoNia.FullSFA.GerSFA.RecordField telefone;
	public dranoNia.FullSFA.GerSFA.RecordField fax;
	public dranoNia.FullSFA.GerSFA.RecordField email;
	public dranoNia.FullSFA.GerSFA.RecordField cidadeId;
	public dranoNia.FullSFA.GerSFA.RecordField urlSite;
	public dranoNia.FullSFA.GerSFA.RecordField urlLogo;

	/**
	 * Every field is typed Texto, including cep, telefone and fax, so callers receive these values
	 * as strings and must do any numeric handling themselves. tableName is assigned before the
	 * fields, which are all built on this table.
	 */
	public BranchTable() {
		tableName = "apl_filiais";
		cnpj = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "cnpj", this, (byte) 0);
		nomeFantasia = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "nomfant", this, (byte) 0);
		inscricaoEstadual = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "ie", this, (byte) 0);
		endereco = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "endereco", this, (byte) 0);
		bairro = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "bairro", this, (byte) 0);
		ufId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "uf_id", this, (byte) 0);
		pais = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "pais", this, (byte) 0);
		cep = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "cep", this, (byte) 0);
		telefone = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "telefone", this, (byte) 0);
		fax = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "fax", this, (byte) 0);
		email = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "email", this, (byte) 0);
		cidadeId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "cidade_id", this, (byte) 0);
		urlSite = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "urlsite", this, (byte) 0);
		urlLogo = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "urllogo", this, (byte) 0);
	}
}
