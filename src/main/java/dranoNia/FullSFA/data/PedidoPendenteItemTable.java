/*
 * Declares the columns of apl_pedpendite for the DbTable base: text id, ped_id, prod_id and
 * descricao, Double preco, qtde and qtdeatend, and a Data dtentre.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class PedidoPendenteItemTable extends DbTable
{
	public RecordField id;
	public RecordField pedId;
	public RecordField prodId;
	public RecordField preco;
	public RecordField qtde;
	public RecordField qtdeatend;
	public RecordField descricao;
	public RecordField dtentre;

	public PedidoPendenteItemTable()
	{
		tableName = "apl_pedpendite";
		id         = new RecordField(this, FieldType.Texto  , "id"       , this);
		pedId      = new RecordField(this, FieldType.Texto  , "ped_id"   , this, (byte) 0);
		prodId     = new RecordField(this, FieldType.Texto  , "prod_id"  , this, (byte) 0);
		preco      = new RecordField(this, FieldType.Double , "preco"    , this, (byte) 0);
		// qtde and qtdeatend are the two quantities that PedidoPendenteTable.weightTotals
		// multiplies by product weight, and ped_id is the key it filters on.
		qtde       = new RecordField(this, FieldType.Double , "qtde"     , this, (byte) 0);
		qtdeatend  = new RecordField(this, FieldType.Double , "qtdeatend", this, (byte) 0);
		descricao  = new RecordField(this, FieldType.Texto  , "descricao", this, (byte) 0);
		dtentre    = new RecordField(this, FieldType.Data   , "dtentre"  , this, (byte) 0);
	}
}
