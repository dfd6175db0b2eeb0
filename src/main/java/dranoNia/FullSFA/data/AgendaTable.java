/*
 * Maps apl_agenda (id, client id, date, time, company) and builds two list adapters from it. One
 * lists the visits scheduled for a date, ordered by time. The other lists the clients in a city
 * with no visit on that date. Both loaders run a raw query, pair each row's id with display text
 * in a NamedValue, and close the cursor before returning the adapter.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.ListboxAdapter;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class AgendaTable extends DbTable 
{
	public RecordField idColumn;
	public RecordField clieIdColumn;
	public RecordField dataColumn;
	public RecordField horaColumn;
	public RecordField empresaColumn;
	
	//--------------------------------------------------------------------------------------------------------------
	public AgendaTable()
	{
		tableName = "apl_agenda";
		
		idColumn = new RecordField(this, FieldType.Texto, "id", this);
		clieIdColumn = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
		dataColumn = new RecordField(this, FieldType.Data, "data", this, (byte) 0);
		horaColumn = new RecordField(this, FieldType.Hora, "hora", this, (byte) 0);
		empresaColumn = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
	}
	//--------------------------------------------------------------------------------------------------------------
	public static ListboxAdapter loadAgenda(boolean bFantasia, String data, Context context)
	{
		ListboxAdapter adapter = new ListboxAdapter(context);
		adapter.setNotifyOnChange(true);
		
		// The company filter keeps clients with an empty or null company as well as those with the
		// configured code. That code is spliced into the SQL text, while the date is a bound
		// parameter.
		String sql = "select c.descricao descricao, c.nomfant nomfant, a.id id, a.hora hora " +
						" from apl_clientes c, apl_agenda a" +
						" where a.clie_id = c.id" +
						(AplConfig.filterByCompany ? 
						"   and (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')"  : "") +
						"    and a.data = ?" +
						" order by a.hora";
		
		Cursor cursor = AppDatabase.database.rawQuery(sql, new String[] { data });
		
		final int idId = cursor.getColumnIndex("id");
		final int hrHora = cursor.getColumnIndex("hora");
		// bFantasia picks the nomfant column over descricao for the label; e.g. hora 09:30 with
		// descricao Loja Central gives "09:30 - Loja Central".
		final int nmDesc = bFantasia ? cursor.getColumnIndex("nomfant") : cursor.getColumnIndex("descricao");

		boolean result = cursor.moveToFirst();
		
		while (result) 
		{
			adapter.add(new NamedValue(cursor.getString(idId), 
					                   cursor.getString(hrHora) + " - " + cursor.getString(nmDesc))); 
			
	    	result = cursor.moveToNext();
		}
		
		cursor.close();
	
		return adapter;
	}
	//--------------------------------------------------------------------------------------------------------------
	public static ListboxAdapter loadClientesDisponiveis(boolean bFantasia, String data, String cidade, Context context)
	{
		ListboxAdapter adapter = new ListboxAdapter(context);
		adapter.setNotifyOnChange(true);
		
		// distinct collapses a client with several addresses in the same city into one row. The
		// subquery drops clients that already have an agenda row on the given date.
		String sql = "select distinct c.descricao descricao, c.nomfant nomfant, c.id id " +
						" from apl_enderecos e, apl_clientes c" +
						" where e.clie_id = c.id" +
						"   and e.cidade_id = ?" +
						(AplConfig.filterByCompany ? 
						"   and (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')"  : "") +
						"   and e.clie_id not in (select a.clie_id from apl_agenda a " + 
						" where a.clie_id = e.clie_id " +
						"   and a.data = ?)";
		
		// The bound values follow placeholder order: cidade for e.cidade_id, then data for a.data.
		Cursor cursor = AppDatabase.database.rawQuery(sql, new String[] { cidade, data });
		
		final int idId = cursor.getColumnIndex("id");
		final int nmDesc = bFantasia ? cursor.getColumnIndex("nomfant") : cursor.getColumnIndex("descricao");

		boolean result = cursor.moveToFirst();
		
		while (result) 
		{
			// Unlike loadAgenda, there is no time prefix: the label is just the chosen client
			// name.
			adapter.add(new NamedValue(cursor.getString(idId), cursor.getString(nmDesc))); 
			
	    	result = cursor.moveToNext();
		}
		
		cursor.close();
		// The query has no order by clause, so the list is sorted only after all rows are added.
		adapter.sort(null);
	
		return adapter;
	}
}
