/*
 * Declares the columns of apl_pauta for the DbTable base: a text id built with the shorter
 * RecordField constructor, the text keys prod_id, uf_id, empresa, clie_id and tpped_id, a Double
 * valor, and a dtini/dtfim pair of Data fields. It adds no methods of its own.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class PautaTable extends DbTable
{
	public RecordField id;
	public RecordField prodId;
	public RecordField ufId;
	public RecordField valor;
	public RecordField dtini;
	public RecordField dtfim;
	public RecordField empresa;
	public RecordField clieId;
	public RecordField tpPedId;

	public PautaTable()
	{
		tableName = "apl_pauta";
		id        = new RecordField(this, FieldType.Texto  , "id"        , this);
		prodId    = new RecordField(this, FieldType.Texto  , "prod_id"   , this, (byte) 0);
		ufId      = new RecordField(this, FieldType.Texto  , "uf_id"     , this, (byte) 0);
		// valor is the only numeric column here.
		valor     = new RecordField(this, FieldType.Double , "valor"     , this, (byte) 0);
		dtini     = new RecordField(this, FieldType.Data   , "dtini"     , this, (byte) 0);
		dtfim     = new RecordField(this, FieldType.Data   , "dtfim"     , this, (byte) 0);
		empresa   = new RecordField(this, FieldType.Texto  , "empresa"   , this, (byte) 0);
		clieId    = new RecordField(this, FieldType.Texto  , "clie_id"   , this, (byte) 0);
		tpPedId   = new RecordField(this, FieldType.Texto  , "tpped_id"  , this, (byte) 0);
	}
}
