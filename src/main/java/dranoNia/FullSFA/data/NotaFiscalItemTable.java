/*
 * Maps the apl_notfisite table and adds two operations on it. loadProdutosCliente queries the
 * distinct products found in one client's rows within a dtemis range, and appends those not
 * already in the given Pedido to a ProductListAdapter. replaceByDate deletes rows by dtemis in one
 * transaction, then loads the inherited rows source and inserts each entry with literal SQL,
 * committing in batches.
 */
package dranoNia.FullSFA.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dranoNia.FullSFA.FullSFA.Forms.ProductListAdapter;
import dranoNia.FullSFA.FullSFA.Forms.TextRecord;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.ScreenScale;

public final class NotaFiscalItemTable extends DbTable
{
	public RecordField id;
	public RecordField nfId;
	public RecordField prodId;
	public RecordField preco;
	public RecordField qtde;
	public RecordField clieId;
	public RecordField dtemis;
	public RecordField prodDescr;

	public NotaFiscalItemTable()
	{
		tableName = "apl_notfisite";
		id        = new RecordField(this, FieldType.Texto  , "id"        , this);
		nfId      = new RecordField(this, FieldType.Texto  , "nf_id"     , this, (byte) 0);
		prodId    = new RecordField(this, FieldType.Texto  , "prod_id"   , this, (byte) 0);
		preco     = new RecordField(this, FieldType.Double , "preco"     , this, (byte) 0);
		qtde      = new RecordField(this, FieldType.Double , "qtde"      , this, (byte) 0);
		clieId    = new RecordField(this, FieldType.Texto  , "clie_id"   , this, (byte) 0);
		dtemis    = new RecordField(this, FieldType.Data   , "dtemis"    , this, (byte) 0);
		prodDescr = new RecordField(this, FieldType.Texto  , "prod_descr", this, (byte) 0);
	}

	public static void loadProdutosCliente(ProductListAdapter pProdutosAdapter, Pedido pPedido,
			String pDataIni, String pDataFim)
	{
		// Only the selection is reset here; this method does not remove existing adapter items, so
		// the rows found are appended to whatever the adapter already holds.
		pProdutosAdapter.clearSelection();
		
		String lSelect;
		final List<String> lArgs = new ArrayList<String>();
		// When configFlags[2] is "S", the join with apl_precos keeps only products that have a row
		// for the order's price list, and that list id becomes the second argument.
		if (AplConfig.configFlags[2].equals("S"))
		{
			lSelect = "select distinct p.descricao descricao, p.id id, p.um, p.qtdemb "+
					" from apl_notfisite nfi, apl_produtos p, apl_precos pr"+
					" where nfi.clie_id = ? "+
					"  and nfi.prod_id = p.id "+
					"  and pr.prod_id = nfi.prod_id"+
					"\tand pr.lispre_id = ?" + 
					((AplConfig.filterByCompany) ? " and (ifnull(p.empresa,'') = '' or p.empresa = ?)" : "") +
					"   and nfi.dtemis between ? and ?"+
					" order by p.descricao";
			lArgs.add(String.valueOf(pPedido.clientId.getValue()));
			lArgs.add(String.valueOf(pPedido.priceListId.getValue()));
		}
		else
		{
			lSelect = "select distinct p.descricao descricao, p.id id, p.um, p.qtdemb "+
					" from apl_notfisite nfi, apl_produtos p"+
					" where nfi.clie_id = ? "+
					"  and nfi.prod_id = p.id" +
					((AplConfig.filterByCompany) ? " and (ifnull(p.empresa,'') = '' or p.empresa = ?)" : "") +
					"   and nfi.dtemis between ? and ?"+
					" order by p.descricao";			
			lArgs.add(String.valueOf(pPedido.clientId.getValue()));
		}
		// Arguments follow placeholder order: client, then price list in the "S" branch, then
		// company when filterByCompany is set, then pDataIni and pDataFim.
		if (AplConfig.filterByCompany)
			lArgs.add(String.valueOf(AppConfig.companyCode));
		lArgs.add(String.valueOf(pDataIni));
		lArgs.add(String.valueOf(pDataFim));
		
		final Cursor lCursor = AppDatabase.database.rawQuery(lSelect, lArgs.toArray(new String[0]));
		final int lIdx_id        = lCursor.getColumnIndex("id"       );
		final int lIdx_descricao = lCursor.getColumnIndex("descricao");
		final int lIdx_um        = lCursor.getColumnIndex("um");
		final int lIdx_qtdemb    = lCursor.getColumnIndex("qtdemb");

		for ( boolean hasRows = lCursor.moveToFirst(); hasRows; hasRows = lCursor.moveToNext() )
		{
			// only products not yet in the order
			if ( pPedido.indexOfProduct(lCursor.getString(lIdx_id)) == -1 )
			{
				final TextRecord lTextRecord = new TextRecord();
				lTextRecord.code = lCursor.getString(lIdx_id);
				lTextRecord.description = lCursor.getString(lIdx_descricao);
				lTextRecord.unit = lCursor.getString(lIdx_um);
				lTextRecord.value= lCursor.getString(lIdx_qtdemb);
				lTextRecord.note = "";
				
				pProdutosAdapter.items.add(lTextRecord);
			}
		}
		
		lCursor.close();
	}

	/**
	 * Deletes rows with dtemis on or after pDataIni, plus rows before pDataFim when pDataFim is
	 * non-empty. Then reloads the table from rows.
	 */
	public final void replaceByDate(String pDataIni, String pDataFim)
	{
		// An already open transaction is marked successful and ended, so the delete below begins
		// its own transaction.
		if ( AppDatabase.database.inTransaction() )
		{
			AppDatabase.database.setTransactionSuccessful();
			AppDatabase.database.endTransaction();
		}
		AppDatabase.database.beginTransaction();
		// With pDataFim empty the clause is just "dtemis >= ?" with one argument; otherwise " or
		// dtemis < ?" is appended and pDataFim becomes the second argument.
		String lWhere = "dtemis >= ?" +
				  ((pDataFim.equals("")) ? "" : " or dtemis < ?");
		String[] lWhereArgs = (pDataFim.equals("")) ? new String[] { String.valueOf(pDataIni) }
				: new String[] { String.valueOf(pDataIni), pDataFim };
		AppDatabase.database.delete(tableName, lWhere, lWhereArgs);
		AppDatabase.database.setTransactionSuccessful();
		AppDatabase.database.endTransaction();
		
		// rows must be loaded before the insert prefix is built, because the column list comes from
		// rows.lines.
		rows.load();
		
		// The prefix is built once from the column names in rows.lines. For example, lines {id,
		// preco} give "insert into apl_notfisite(id,preco) values", and each entry later appends
		// its own value list.
		String lSql = "insert into " + tableName;
		int iRow;
		String lColumn;
		// columns whose values get the local decimal separator
		final List<String> lDoubleColumns = new ArrayList<String>();
		for ( iRow = 0; iRow < rows.lines.length; iRow++ )
		{
			lColumn = rows.lines[iRow];
			if ( iRow == 0 )
				lSql += "(";
			else
				lSql += ",";

			lSql += lColumn;

			if ( hasDoubleColumn(lColumn) )
				lDoubleColumns.add(lColumn);
		}
		lSql += ") values";

		String lStrColumn;
		int lQtyInserts = 0;

		AppDatabase.database.beginTransaction();
		
		while ( rows.nextEntry() )
		{
			// commit in batches of 200 inserts
			lQtyInserts++;
			// The counter is incremented before the test, so the first commit happens after 199
			// inserts and each later one after 200; the remaining rows are committed at the end.
			if ( lQtyInserts == 200 )
			{
				AppDatabase.database.setTransactionSuccessful();
				AppDatabase.database.endTransaction();
				AppDatabase.database.beginTransaction();
				lQtyInserts = 0;
			}

			// Each entry starts from a fresh copy of the prefix, and every value is written as a
			// quoted string literal in the same column order as the prefix.
			final StringBuilder sb = new StringBuilder(lSql);
			for ( iRow = 0; iRow < rows.lines.length; iRow++ )
			{
				lColumn = rows.lines[iRow];
				if ( iRow == 0 )
					sb.append("(");
				else
					sb.append(",");
				
				if ( lDoubleColumns.contains(lColumn) )
				{
					sb.append("'");
					// Dots become ScreenScale.decimalSeparator and single quotes are doubled, so
					// "2.5" with a ',' separator is written as '2,5'.
					sb.append(rows.lookup(lColumn).replace('.', ScreenScale.decimalSeparator).replace("'", "''"));
					sb.append("'");
				}
				else
				{
					lStrColumn = rows.lookup(lColumn);

					// A value such as D'AGUA is written as 'D''AGUA'; values without quotes are
					// appended unchanged.
					if ( lStrColumn.indexOf('\'') >= 0 )
						sb.append("'").append(lStrColumn.replace("'", "''")).append("'");
					else
						sb.append("'").append(lStrColumn).append("'");
				}
			}
			sb.append(")");
			AppDatabase.database.execSQL(sb.toString());
		}

		rows.release();

		AppDatabase.database.setTransactionSuccessful();
		AppDatabase.database.endTransaction();
	}	
}
