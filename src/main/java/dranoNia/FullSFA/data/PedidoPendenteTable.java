/*
 * Maps apl_pedpend and offers two aggregates. weightTotals is static and, for one order id, sums
 * item quantities times product weight from apl_pedpendite joined with apl_produtos.
 * pendingBalance walks this table's own cursor over a client's rows and sums the difference
 * between vlrtotal and vlrfat.
 */
package dranoNia.FullSFA.data;

import android.database.Cursor;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class PedidoPendenteTable extends DbTable
{
	public RecordField id;
	public RecordField clieId;
	public RecordField numero;
	public RecordField dtemis;
	public RecordField condpgId;
	public RecordField vlrfat;
	public RecordField vlrtotal;
	public RecordField obs;
	public RecordField situacao;
	public RecordField empresa;
	public RecordField repId;
	public RecordField dtentrega;

	public PedidoPendenteTable()
	{
		tableName = "apl_pedpend";
		id        = new RecordField(this, FieldType.Texto   , "id"       , this);
		clieId    = new RecordField(this, FieldType.Texto   , "clie_id"  , this, (byte) 0);
		numero    = new RecordField(this, FieldType.Texto   , "numero"   , this, (byte) 0);
		dtemis    = new RecordField(this, FieldType.Data    , "dtemis"   , this, (byte) 0);
		condpgId  = new RecordField(this, FieldType.Texto   , "condpg_id", this, (byte) 0);
		vlrfat    = new RecordField(this, FieldType.Double  , "vlrfat"   , this, (byte) 0);
		vlrtotal  = new RecordField(this, FieldType.Double  , "vlrtotal" , this, (byte) 0);
		obs       = new RecordField(this, FieldType.Texto   , "obs"      , this, (byte) 0);
		situacao  = new RecordField(this, FieldType.Texto   , "situacao" , this, (byte) 0);
		empresa   = new RecordField(this, FieldType.Texto   , "empresa"  , this, (byte) 0);
		repId     = new RecordField(this, FieldType.Texto   , "rep_id"   , this, (byte) 0);
		dtentrega = new RecordField(this, FieldType.Data    , "dtentrega", this, (byte) 0);
	}

	// [0] = ordered weight, [1] = delivered weight
	public static double[] weightTotals(String pPedidoId)
	{
		// The inner join drops items whose prod_id has no apl_produtos row, so such items add
		// nothing to either total.
		final String lSql = "select ppi.qtde, ppi.qtdeatend, p.peso "+
				" from apl_pedpendite ppi, apl_produtos p"+
				" where ppi.prod_id = p.id " +
				"  and ppi.ped_id = ?";
		Cursor cursor;
		int qtdeIdx, qtdeAtendIdx, pesoIdx;
		boolean hasRows;
		final double totals[] = new double[2];

		cursor = AppDatabase.database.rawQuery(lSql, new String[] { String.valueOf(pPedidoId) });
		qtdeIdx = cursor.getColumnIndex("qtde");
		qtdeAtendIdx = cursor.getColumnIndex("qtdeatend");
		pesoIdx = cursor.getColumnIndex("peso");

		hasRows = cursor.moveToFirst();

		totals[0] = 0;
		totals[1] = 0;

		while ( hasRows )
		{
			// Each row adds qtde*peso to [0] and qtdeatend*peso to [1]; for example qtde 10,
			// qtdeatend 4 and peso 2.5 add 25 and 10. An order with no rows returns {0, 0}.
			totals[0] += AppUtils.parseDouble(cursor.getString(qtdeIdx)) * AppUtils.parseDouble(cursor.getString(pesoIdx));
			totals[1] += AppUtils.parseDouble(cursor.getString(qtdeAtendIdx)) * AppUtils.parseDouble(cursor.getString(pesoIdx));

			hasRows = cursor.moveToNext();
		}
        cursor.close();

        return totals;
	}

	public final double pendingBalance(String pClieId)
	{
		double pendingBalance = 0;
		// The client id is embedded as a quoted literal with single quotes doubled.
		openWhereMoveFirst("clie_id = '" + String.valueOf(pClieId).replace("'", "''") + "'");
		while ( found )
		{
			// For example, rows with vlrtotal 100/vlrfat 40 and vlrtotal 50/vlrfat 50 give 60; a
			// client with no rows gives 0.
			pendingBalance += vlrtotal.readDouble() - vlrfat.readDouble();
			moveNext();
		}
		// The cursor is released only after the loop ends, once found is false.
		releaseCursor();
		return pendingBalance;
	}
}
