/*
 * Wraps one SQLite table in AppDatabase.database behind a list of RecordField columns, whose name,
 * value, modified, isKey and columnIndex fields act as the current-row buffer. The open methods
 * query into the shared cursor field and cache each column's index. loadCurrent and the move
 * methods copy the cursor row into those fields, and the insert, update and delete methods build
 * SQL back from them. insertRows and replaceAll bulk-load entries from the rows dictionary,
 * matching its header against the columns and committing every 200 entries. Key columns registered
 * through addColumn drive the by-key lookups.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;

import dranoNia.FullSFA.frm_MenuLib;

import java.util.ArrayList;

public class DbTable 
{
	/**
	 * Shared by the open methods, moveNext, moveNextLoad and loadCurrent; each open call
	 * overwrites it, so close an earlier cursor through closeCursor or releaseCursor before
	 * opening again.
	 */
	public Cursor cursor;
	/**
	 * Source for insertRows and replaceAll; load must run before lines, nextEntry and lookup are
	 * read, and release afterwards.
	 */
	public CompressedDictionary rows;
	public ArrayList columns;
	/**
	 * The columns with isKey set, in the order they were added; addColumn is what keeps it in step
	 * with columns, and its order fixes the concatenation order in the by-key methods.
	 */
	public ArrayList myKeyColumns;
	/**
	 * Result of the last positioning or existence check; loadCurrent reads it to decide whether to
	 * fill or clear the field values.
	 */
	public boolean found;
	public String tableName;

	public DbTable()
	{
		rows = new CompressedDictionary();
		columns = new ArrayList();
		myKeyColumns = new ArrayList();
	}
	
	/**
	 * Adding the same field twice lists it twice in columns, and also twice in myKeyColumns when
	 * it is a key.
	 */
	public final void addColumn(RecordField recfld) 
	{
		columns.add(recfld);
		if ( recfld.isKey ) {
			myKeyColumns.add(recfld);
		}
	}
	
	/**
	 * Writes every dictionary entry to the table inside batched transactions. In Parcial_Reg mode
	 * each entry is looked up by key and then updated or inserted; any other mode deletes all
	 * rows, commits, then inserts every entry.
	 */
	public final void insertRows(SummaryMode myMode)
	{
		int i,j,k,l;
		String sInsert;
		String sWhere;
		String sEntry;
		
		boolean bExists;
		
		ArrayList parametros = new ArrayList();
		
		StringBuilder strInsertInto;
		
		//iniciamos la transacción
    	if (AppDatabase.database.inTransaction())
    	{
    		// A transaction that is already open is committed first, so this method starts its own
    		// and the work done before the call is kept.
    		AppDatabase.database.setTransactionSuccessful();
    		AppDatabase.database.endTransaction();
    	}
    	AppDatabase.database.beginTransaction();
    	try {
		// rows.lines is only filled after load, so this must come before the header is read.
		rows.load();		
		
		sInsert	= "insert into "+tableName;
		
		//Obtenemos solo los campos que necesitamos
		String[] linea; 
		linea = rows.lines ;
		// The column list follows columns order and keeps only columns whose name matches a header
		// in rows.lines, ignoring case. For example, columns cod,desc,price with header COD,price
		// give "insert into T(cod,price) values". parametros keeps the same order, so the values
		// line up with the names.
		for(i = 0; i < columns.size(); i++){
			for(j=0; j< linea.length;j++){
				if(((RecordField)columns.get(i)).name.equalsIgnoreCase(linea[j])){
					sInsert = (parametros.size() == 0) ? sInsert + "(" : sInsert + ",";
					sInsert = sInsert + ((RecordField)columns.get(i)).name;
					parametros.add(new FieldDef(this,((RecordField)columns.get(i)).name, ((RecordField)columns.get(i)).type));
					// break stops at the first matching header, so a header name that repeats adds
					// the column only once.
					break;
				}
			}
		}
		
		sInsert = sInsert + ") values";
		
		if (myMode == SummaryMode.Parcial_Reg)
		{
			k = 0;
			while (rows.nextEntry())
			{
				// k reaches 200 on the 200th entry before that entry is written, so the first
				// batch commits 199 entries and each later batch 200. A failure rolls back only
				// the batch still open.
				k++;
				if (k == 200)
	                {
	                    k = 0;
	                    AppDatabase.database.setTransactionSuccessful();
	    	    		AppDatabase.database.endTransaction();
	    	    		AppDatabase.database.beginTransaction();
	                }

				sWhere = "";
				
				// ANDs each key column against its quoted entry value with single quotes doubled,
				// e.g. cod= 'O''Neil' and suc= '1'.
				for (i=0; i< myKeyColumns.size(); i++)
				{
					RecordField rf = (RecordField)myKeyColumns.get(i);
					sWhere = (sWhere.equals("")	? sWhere + rf.name + "= '" + String.valueOf(rows.lookup(rf.name)).replace("'", "''") + "'"
												: sWhere + " and " + rf.name + "= '" + String.valueOf(rows.lookup(rf.name)).replace("'", "''") + "'");
				}
			
				//Buscamos si existe el registro
				cursor = AppDatabase.database.query(tableName, null, sWhere, null, null, null, null);
				// Only existence matters, so the cursor is closed at once; the shared cursor field
				// is overwritten here.
				bExists = cursor.moveToFirst();
				cursor.close();
				if (bExists)
				{ //Si existe lo actualizamos
					strInsertInto = new StringBuilder("update ");
					strInsertInto.append(tableName);
					strInsertInto.append(" set ");
					
					for(i=0; i< parametros.size(); i++){
						
						if(i != 0)
							strInsertInto.append(",");
                    
						// Double values get '.' swapped for ScreenScale.decimalSeparator and are
						// quoted like text; quote doubling is not applied to them.
						if (((FieldDef)parametros.get(i)).type == FieldType.Double)
		                        {
		                        	strInsertInto.append(((FieldDef)parametros.get(i)).name.toLowerCase());
		                        	strInsertInto.append(" = ");
		                        	strInsertInto.append("'");                
		                        	strInsertInto.append(rows.lookup(((FieldDef)parametros.get(i)).name).replace('.', ScreenScale.decimalSeparator));
		                        	strInsertInto.append("'");
		                        }
		                        else
		                        {
		                            sEntry = rows.lookup(((FieldDef)parametros.get(i)).name);
		                            // Other types have their single quotes doubled; every value,
		                            // numeric or not, is written as a quoted literal.
		                            if(sEntry.indexOf('\'') >= 0){
		                            	strInsertInto.append(((FieldDef)parametros.get(i)).name.toLowerCase()); 
		                            	strInsertInto.append(" = ");
		                            	strInsertInto.append("'");
		                            	strInsertInto.append(sEntry.replace("'", "''"));
		                            	strInsertInto.append("'");
		                            }
		                            else{
		                            	strInsertInto.append(((FieldDef)parametros.get(i)).name.toLowerCase());
		                            	strInsertInto.append(" = ");
		                            	strInsertInto.append("'");                
		                            	strInsertInto.append(sEntry);
		                            	strInsertInto.append("'");
		                            }
		                        }
					}
					
					// The update hits exactly the rows that the existence query matched, because
					// it reuses the same key where clause.
					strInsertInto.append(" where ");
					strInsertInto.append(sWhere);
					
					AppDatabase.database.execSQL(strInsertInto.toString());
				}
				else
				{ //No existe el registo y lo insertamos.
					// Values follow parametros order. With decimalSeparator ',' an entry cod=A1,
					// price=3.5 becomes "insert into T(cod,price) values('A1','3,5')".
					strInsertInto = new StringBuilder(sInsert);
					for (int z = 0; z < parametros.size(); z++)
	                    {
	                        if (z == 0)
	                            strInsertInto.append("(");
	                        else
	                        	strInsertInto.append(",");

	                        if (((FieldDef)parametros.get(z)).type == FieldType.Double)
	                        {
	                        	strInsertInto.append("'");                
	                        	strInsertInto.append(rows.lookup(((FieldDef)parametros.get(z)).name).replace('.', ScreenScale.decimalSeparator));
	                        	strInsertInto.append("'");
	                        }
	                        else
	                        {
	                            sEntry = rows.lookup(((FieldDef)parametros.get(z)).name);
	                            if(sEntry.indexOf('\'') >= 0){
	                            	strInsertInto.append("'");
	                            	strInsertInto.append(sEntry.replace("'", "''"));
	                            	strInsertInto.append("'");
	                            }
	                            else{
	                            	strInsertInto.append("'");                
	                            	strInsertInto.append(sEntry);
	                            	strInsertInto.append("'");
	                            }
	                            	
	                        }
                    }
					strInsertInto.append(")");
					AppDatabase.database.execSQL(strInsertInto.toString());
				}
			}		
		}
		else
		{
			// In full-replace mode the delete is committed on its own before any insert, so it
			// stands even when a later batch fails.
			deleteAll();
			AppDatabase.database.setTransactionSuccessful();
    		AppDatabase.database.endTransaction();
    		AppDatabase.database.beginTransaction();
    		
    		k = 0;
			while (rows.nextEntry())
			{
				k++;
	                if (k == 200)
	                {
	                    k = 0;
	                    AppDatabase.database.setTransactionSuccessful();
	    	    		AppDatabase.database.endTransaction();
	    	    		AppDatabase.database.beginTransaction();
	                }

				// Same value formatting as the insert branch of Parcial_Reg.
				strInsertInto = new StringBuilder(sInsert);
				for (l = 0; l < parametros.size(); l++)
                    {
                        if (l == 0)
                            strInsertInto.append("(");
                        else
                        	strInsertInto.append(",");

                        if (((FieldDef)parametros.get(l)).type == FieldType.Double)
                        {
                        	strInsertInto.append("'");                
                        	strInsertInto.append(rows.lookup(((FieldDef)parametros.get(l)).name).replace('.', ScreenScale.decimalSeparator));
                        	strInsertInto.append("'");
                        }
                        else
                        {
                            sEntry = rows.lookup(((FieldDef)parametros.get(l)).name);
                            if(sEntry.indexOf('\'') >= 0){
                            	strInsertInto.append("'");
                            	strInsertInto.append(sEntry.replace("'", "''"));
                            	strInsertInto.append("'");
                            }
                            else{
                            	strInsertInto.append("'");
                            	strInsertInto.append(sEntry);
                            	strInsertInto.append("'");
                            }
                        }
                    }
				strInsertInto.append(")");
				AppDatabase.database.execSQL(strInsertInto.toString());
				
			}
		}
		
		
		//cerramos la transaccción 
		AppDatabase.database.setTransactionSuccessful();
    	} finally {
		// The dictionary is released and the transaction ended even on an exception; if
		// setTransactionSuccessful was not reached, endTransaction rolls back the open batch,
		// while earlier 200-entry batches stay committed.
		rows.release();
		AppDatabase.database.endTransaction();
    	}
		
	}

	/**
	 * Queries with a where clause and a sort order, caches each column index and sets found from
	 * the first row without loading values; on any exception it reports the error and sets found
	 * to false.
	 */
	public final void openOrdered(String where, String sort)
	{
		int i;

    	try{
    		cursor = AppDatabase.database.query(tableName, null, where, null, null, null, sort);
	        for (i = 0; i < columns.size(); i++)
	        {
	        	RecordField rf = (RecordField)columns.get(i);
	        	// getColumnIndex returns -1 when the column is absent from the result.
	        	rf.columnIndex = cursor.getColumnIndex(rf.name);
	        }
	        found = cursor.moveToFirst();    		
    	}catch(Exception e){
    		CrashReporter.report(e);
    		found = false;
    	}		
	}

	/**
	 * Leaves the cursor before its first row and does not touch found, so the caller must move it
	 * before calling loadCurrent.
	 */
	public final void openWhere(String where)
	{
		int i;
    	try{
    		cursor = AppDatabase.database.query(tableName, null, where, null, null, null, null);
	        for (i = 0; i < columns.size(); i++)
	        {
	        	RecordField rf = (RecordField)columns.get(i);
	        	rf.columnIndex = cursor.getColumnIndex(rf.name);
	        }
    	}catch(Exception e){
    		CrashReporter.report(e);
    	}
	}

	/**
	 * Like openOrdered but also loads the first row into the fields; failures go to the analytics
	 * exception tracker instead of CrashReporter.
	 */
	public final void openWhereOrdered(String where, String sort)
	{
		int i;
		try{
			cursor = AppDatabase.database.query(tableName, null, where, null, null, null, sort);
	        for (i = 0; i < columns.size(); i++)
	        {
	        	RecordField rf = (RecordField)columns.get(i);
	        	rf.columnIndex = cursor.getColumnIndex(rf.name);        	
	        }
	        found = cursor.moveToFirst();
	        loadCurrent();
		}catch(Exception e){
			found = false;
			EasyTracker.getInstance(frm_MenuLib.appContext).send(MapBuilder.createException(
				new StandardExceptionParser(frm_MenuLib.appContext, null).getDescription(Thread.currentThread().getName(), e),
				Boolean.valueOf(false)).build());
		}
	}

	/**
	 * Sorted query over every row; the cursor stays before the first row and found is unchanged.
	 */
	public final void openOrderBy(String sort)
	{
	    int i;
	    try{
	    	cursor = AppDatabase.database.query(tableName, null, null, null, null, null, sort);
	    	for (i = 0; i < columns.size(); i++)
	        {
	        	RecordField rf = (RecordField)columns.get(i);
	        	rf.columnIndex = cursor.getColumnIndex(rf.name);        	
	        }       
	    }catch(Exception e){
	    	CrashReporter.report(e);
	    }
		
	}
	
	/**
	 * Opens every row, unsorted and unpositioned; errors are sent to analytics.
	 */
	public final void openAll()
	{
		int i;
	
		try{
			cursor = AppDatabase.database.query(tableName, null, null, null, null, null, null);
			for (i = 0; i < columns.size(); i++)
	        {
	        	RecordField rf = (RecordField)columns.get(i);
	        	rf.columnIndex = cursor.getColumnIndex(rf.name);
	        }       
		}catch(Exception e){	
			EasyTracker.getInstance(frm_MenuLib.appContext).send(MapBuilder.createException(
				new StandardExceptionParser(frm_MenuLib.appContext, null).getDescription(Thread.currentThread().getName(), e),
				Boolean.valueOf(false)).build());
			//lanzamos la excepción de nuevo y mostramos su traza
			try {
				// The wrapping exception is thrown and caught at once, so its stack trace is
				// printed and the caller never receives an exception.
				throw new Exception(e.getMessage(), e);
			}catch(Exception t){
				t.printStackTrace();
			}
		}      
	}

	/**
	 * Like openWhere but also positions on the first row and sets found; on failure found keeps
	 * its earlier value.
	 */
	public final void openWhereMoveFirst(String where)
	{
		int i;	
		try{
	        cursor = AppDatabase.database.query(tableName, null, where, null, null, null, null);
			for (i = 0; i < columns.size(); i++)
	        {
	        	RecordField rf = (RecordField)columns.get(i);
	        	rf.columnIndex = cursor.getColumnIndex(rf.name);
	        }
	        found = cursor.moveToFirst();
		}catch(Exception e){
			CrashReporter.report(e);
		}		
	}

	/**
	 * Opens the whole table and positions on the first row, setting found.
	 */
	public final void openAllMoveFirst()
	{
		int i;    	
	
	    try{
	    	cursor = AppDatabase.database.query(tableName, null, null, null, null, null, null);
	    	for (i = 0; i < columns.size(); i++)
	        {
	        	RecordField rf = (RecordField)columns.get(i);
	        	rf.columnIndex = cursor.getColumnIndex(rf.name);
	        }
	    
	    	found = cursor.moveToFirst();
	    }catch(Exception e){	    	
	    	CrashReporter.report(e);
	    }
	}

	/**
	 * Opens, positions and loads the first row; an empty result clears the field values through
	 * loadCurrent.
	 */
	public final void openWhereLoad(String where)
	{
		int i;
    	
	    try{
	    	cursor = AppDatabase.database.query(tableName, null, where, null, null, null, null);
		    for (i = 0; i < columns.size(); i++)
	        {
	        	RecordField rf = (RecordField)columns.get(i);
	    
	        	rf.columnIndex = cursor.getColumnIndex(rf.name);
	        }
		    found = cursor.moveToFirst();
		    loadCurrent();
	    }catch(Exception e){
	    	CrashReporter.report(e);
	    }
	    
	}

	public final void openAllLoad()
	{
		int i;
    	
		try{
		    cursor = AppDatabase.database.query(tableName, null, null, null, null, null, null);
		    for (i = 0; i < columns.size(); i++)
	        {
	        	RecordField rf = (RecordField)columns.get(i);
	        	rf.columnIndex = cursor.getColumnIndex(rf.name);
	        }
		    found = cursor.moveToFirst();
		    loadCurrent();
		}catch(Exception e){
			CrashReporter.report(e);
		}
	    
	}

	/**
	 * Loads the first match into the fields and then closes the cursor, so the values stay in the
	 * RecordFields but moveNext cannot follow. Unlike the open methods, exceptions reach the
	 * caller.
	 */
	public final boolean findFirst(String where)
	{
		int i;
    	
		cursor = AppDatabase.database.query(tableName, null, where, null, null, null, null);
	    for (i = 0; i < columns.size(); i++)
        {
        	RecordField rf = (RecordField)columns.get(i);    	
        	rf.columnIndex = cursor.getColumnIndex(rf.name);
        }
	    found = cursor.moveToFirst();
	    loadCurrent();
	    cursor.close();
	    return found;

	}

	/**
	 * Writes only the modified fields plus the key fields under the caller's where clause; values
	 * pass through ContentValues, so no quoting is needed.
	 */
	public final void updateWhere(String where)
	{
	    RecordField rf;    	
	    int i;
	
	    ContentValues updateValues = new ContentValues();
	    for (i=0; i< columns.size(); i++)
	    {
	    	rf = (RecordField)columns.get(i);    	
	        if (rf.modified || rf.isKey)
	        {
	            updateValues.put(rf.name, rf.value);
	        }
	    }
	    AppDatabase.database.update(tableName, updateValues, where, null);
	}

	/**
	 * Advances and reloads the fields; past the last row found is false and loadCurrent nulls
	 * every value.
	 */
	public final boolean moveNextLoad()
	{
		found = cursor.moveToNext();
	    loadCurrent();
	    return found;
	}

	/**
	 * Advances only; the field values still hold the earlier row until loadCurrent runs.
	 */
	public final boolean moveNext()
	{
		found = cursor.moveToNext();
	    return found;
	}

	/**
	 * Joins the key columns with SQLite's || string concatenation and compares the result with one
	 * bound argument. keyValue must therefore be the key values run together in myKeyColumns
	 * order: keys cod and suc holding A and 1 match keyValue "A1". SQL NULL cells load as empty
	 * strings.
	 */
	public final boolean loadByKey(String keyValue)
	{    	
	    String strWhere;
	    RecordField rf;
	    int i;
    	
	    strWhere = "";
	    for (i=0; i< myKeyColumns.size(); i++)
	    {
	    	rf = (RecordField)myKeyColumns.get(i);
	        strWhere = (strWhere.equals("") 			? (strWhere + rf.name)
	        										: (strWhere + " || " + rf.name));
	    }
	    cursor = AppDatabase.database.query(tableName, null, strWhere + " = ?", new String[] { keyValue }, null, null, null);
	    found = cursor.moveToFirst();
	    if (found)
	    {
	        for (i=0; i< columns.size(); i++)
	        {
	        	rf = (RecordField)columns.get(i);    	
	            rf.columnIndex = cursor.getColumnIndex(rf.name);
	            rf.value = cursor.getString(rf.columnIndex);
	            if (rf.value == null){
	                rf.value = "";
	            }
	        }
	    }
	    cursor.close();
	    return found;
	}

	/**
	 * Deletes using the same concatenated-key match as loadByKey.
	 */
	public final void deleteByKey(String keyValue)
	{    	
		String strWhere;
		RecordField rf;
		int i;
	
	    strWhere = "";
	    for (i=0; i< myKeyColumns.size(); i++)
	    {
	    	rf = (RecordField)myKeyColumns.get(i);
	        strWhere = (strWhere.equals("") 			? (strWhere + rf.name)
	                                                : (strWhere + " || " + rf.name));
	    }
	    AppDatabase.database.delete(tableName, strWhere + " = ?", new String[] { keyValue });
	}

	/**
	 * Copies the current cursor row into each field's value, mapping SQL NULL to an empty string,
	 * and returns found. When found is false it sets every value to null and clears modified; the
	 * found branch leaves the modified flags as they were.
	 */
	public final boolean loadCurrent()
	{
	    RecordField rf;
	    int i;
	    boolean result = false;
    	
	    if (!(found)){
	        for (i=0; i< columns.size(); i++)
	        {
	            rf = (RecordField)columns.get(i);
	            rf.value = null;
	            rf.modified = false;
	        }
	        return result;
	    }else{
		    for (i=0; i< columns.size(); i++)
		    {
		    	rf = (RecordField)columns.get(i);    	
		        // Uses the columnIndex cached by the last open call, so the cursor must come from
		        // an open method run after the columns were added.
		        rf.value = cursor.getString(rf.columnIndex);
		        if (rf.value == null){
		            rf.value = "";
		        }
		    }
	    }   
	    return true;

	}

	/**
	 * Inserts one row built only from fields marked modified, quoting each value with single
	 * quotes doubled and writing null as ''; unmodified columns get the table's defaults.
	 */
	public final boolean insertCurrent()
	{    	
	    RecordField rf;
	    int i;
	    boolean result = true;
	    StringBuilder sInsertInto, sValues;
	    	
    	try{
    		sInsertInto = null;
    		sValues = new StringBuilder();

    		for (i=0; i< columns.size(); i++)
    		{
    			rf = (RecordField)columns.get(i);    	
    			if (rf.modified)
    			{
    				if (sInsertInto == null)
    				{
    					sInsertInto = new StringBuilder("insert into ");
    					sInsertInto.append(tableName);
    					sInsertInto.append("(");
    					sValues.append("(");
    				}
    				else
    				{
    					sInsertInto.append(",");
    					sValues.append(",");
    				}
                
    				sInsertInto.append(rf.name);
    				if (rf.value == null)
    					sValues.append("''");
    				else{
    					if(rf.value.indexOf('\'') >= 0){
    						sValues.append("'");
    						sValues.append(rf.value.replace("'", "''"));                       
    						sValues.append("'");
    					}
    					else{
    						sValues.append("'");
    						sValues.append(rf.value);                        
    						sValues.append("'");
    					}
    				}
    			}
    		}
                            
		// When no field is modified, sInsertInto is still null here; the resulting exception is
		// caught and reported, and the method returns false.
		sInsertInto.append(")");
		sValues.append(")");
		sInsertInto.append(" values ");
		sInsertInto.append(sValues);
		
		AppDatabase.database.execSQL(sInsertInto.toString());
		
    	}catch(Exception e){    	
    		CrashReporter.report(e);    		
    		result = false;
    	}
	    
    	return result;	    
	}

	/**
	 * Always returns true; the row count from delete is discarded.
	 */
	public final boolean deleteWhere(String where)
	{
		AppDatabase.database.delete(tableName, where, null);
		return true;
	}

	/**
	 * Builds the where clause from the current key values, quoted and ANDed, then updates the
	 * modified and key fields through ContentValues. The key fields are written back with the same
	 * values they are matched on.
	 */
	public final void updateCurrent()
	{
	    RecordField rf;
	    int i;
	    String where = "";
	
	    for (i=0; i< columns.size(); i++)
	    {
	    	rf = (RecordField)columns.get(i);
	        if (rf.isKey){
	            where = (where.equals("")) 	? (where + rf.name + "= '" + String.valueOf(rf.value).replace("'", "''") + "'")
	            							: (where + " and " + rf.name + "= '" + String.valueOf(rf.value).replace("'", "''") + "'");
	        }	    	
	    }
	
	    ContentValues updateValues = new ContentValues();
	    for (i=0; i< columns.size(); i++)
	    {
	    	rf = (RecordField)columns.get(i);    	
	        if (rf.modified || rf.isKey)
	        {
	            updateValues.put(rf.name, rf.value);
	        }
	    }
	    AppDatabase.database.update(tableName, updateValues, where, null);
	}

	/**
	 * Uses the same concatenated-key match as loadByKey. The local cursor leaves the shared cursor
	 * field untouched, and only the row count is read.
	 */
	public final boolean existsByKey(String keyValue)
	{
	    String 			strWhere;
	    RecordField 	rf;
	    int 			i;
    	
	    strWhere 	= "";
	    for (i=0; i< myKeyColumns.size(); i++)
	    {
	        rf = (RecordField)myKeyColumns.get(i);
	        strWhere = (strWhere.equals("") 			? (strWhere + rf.name)
	                                                	: (strWhere + " || " + rf.name));
	    }
	    Cursor cursor = AppDatabase.database.query(tableName, null, strWhere + " = ?", new String[] { keyValue }, null, null, null);		
	    found = (cursor.getCount() > 0);
	    cursor.close();
	    return found;
	}

	/**
	 * Matches on the values already held in the key fields, ANDed, and loads the first hit. Unlike
	 * loadByKey, SQL NULL cells stay null instead of becoming empty strings, and the modified
	 * flags are not touched.
	 */
	public final boolean loadByKeyValues()
	{
	    String 			strWhere;
	    RecordField 	rf;
	    int 			i;

	    strWhere = "";
	    for (i=0; i<myKeyColumns.size(); i++)
	    {
	        rf = (RecordField)myKeyColumns.get(i);
	        strWhere = (strWhere.equals("") 			? (strWhere + rf.name + "= '" + String.valueOf(rf.value).replace("'", "''") + "'")
	                                                	: (strWhere + " and " + rf.name + "= '" + String.valueOf(rf.value).replace("'", "''") + "'"));
	    }
	    cursor =  AppDatabase.database.query(tableName, null, strWhere, null, null, null, null);
	    found = cursor.moveToFirst();
	    if (found)
	    {
	    	for (i=0; i< columns.size(); i++)
	    	{
	    		rf = (RecordField)columns.get(i);    	
	            rf.columnIndex = cursor.getColumnIndex(rf.name);
	            rf.value = cursor.getString(rf.columnIndex);
	        }
	    }	    
	    cursor.close();
	    return found;
	}

	/**
	 * Uses a local cursor and sets found from the row count.
	 */
	public final boolean existsWhere(String where)
	{    	
	    Cursor cursor = AppDatabase.database.query(tableName, null, where, null, null, null, null);
	    found = (cursor.getCount() > 0);
	    cursor.close();
	    return found;
	}

	/**
	 * Deletes the rows whose key columns equal the key fields' current values; always returns
	 * true.
	 */
	public final boolean deleteByKeyValues()
	{    	
	    String 			strWhere;
	    RecordField 	rf;
	    int 			i;

	    strWhere = "";
	    for (i=0; i< myKeyColumns.size(); i++)
	    {
	    	rf = (RecordField)myKeyColumns.get(i);
	        strWhere = (strWhere.equals("") 			? (strWhere + rf.name + " = '" + String.valueOf(rf.value).replace("'", "''") + "'")
														: (strWhere + " and " + rf.name + " = '" + String.valueOf(rf.value).replace("'", "''") + "'"));
	    }
	    AppDatabase.database.delete(tableName, strWhere, null);
	    return true;
	}

	/**
	 * Looks up a column by name, ignoring case; the first match decides. It returns true only when
	 * that column is typed Double, and false when no column matches.
	 */
	public final boolean hasDoubleColumn(String f)
	{    	
	    boolean     result;
	    int         i;

	    i = 0;
	    result = false;
	    while (i<columns.size()){
	        if (((RecordField)columns.get(i)).name.equalsIgnoreCase(f)){
	            if (((RecordField)columns.get(i)).type == FieldType.Double){
	                result = true;
	            }
	            break;
	        }
	        i++;
	    }

	    return result;
	}

	public final void recreateTable()
	{
		// Empties the table, first creating it with one text column per RecordField when it is
		// missing; columns that the scripts added stay.
		StringBuilder sCreate = new StringBuilder("create table if not exists ");
		sCreate.append(tableName);
		sCreate.append(" (");
		for (int i = 0; i < columns.size(); i++)
		{
			if (i > 0)
				sCreate.append(",");
			sCreate.append(((RecordField)columns.get(i)).name);
			// Declaring every column as varchar gives it SQLite text affinity, which matches the
			// strings the other methods store.
			sCreate.append(" varchar");
		}
		sCreate.append(")");
		AppDatabase.database.execSQL(sCreate.toString());
		// This delete runs outside any transaction opened here.
		deleteAll();
	}

	public final boolean deleteAll()
	{
		// A null where clause deletes every row.
		AppDatabase.database.delete(tableName, null, null);
		return true;
	}

	/**
	 * Like existsWhere, but built from the key fields' current values; the shared cursor field is
	 * not changed.
	 */
	public final boolean existsByValues()
	{
	    String 			strWhere;
	    RecordField 	rf;
	    int 			i;
    	
	    strWhere = "";
	    for (i=0; i< myKeyColumns.size(); i++)
	    {
	    	rf = (RecordField)myKeyColumns.get(i);
	        strWhere = (strWhere.equals("") 			? (strWhere + rf.name + " = '" + String.valueOf(rf.value).replace("'", "''") + "'")
														: (strWhere + " and " + rf.name + " = '" + String.valueOf(rf.value).replace("'", "''") + "'"));
	    }
	    Cursor cursor = AppDatabase.database.query(tableName, null, strWhere, null, null, null, null);
	    found = (cursor.getCount() > 0);
	    cursor.close();
	    return found;
	}

	public final void closeCursor()
	{	
	    cursor.close();
	}

	/**
	 * Does the same as closeCursor.
	 */
	public final void releaseCursor()
	{	
	    cursor.close();
	}
	
	/**
	 * Replaces every row: the delete is committed in its own transaction, then each dictionary
	 * entry is inserted with the same column matching, value formatting and 200-entry batching as
	 * insertRows.
	 */
	public final void replaceAll()
	{
		int i,j,k,l;
        String sInsertInto;
        StringBuilder strInsertInto;
        String sEntry;
        ArrayList parametros = new ArrayList();
                		
        //iniciamos la transacción
        if (AppDatabase.database.inTransaction())
		{
			AppDatabase.database.setTransactionSuccessful();
			AppDatabase.database.endTransaction();
		}
		AppDatabase.database.beginTransaction();
		
		//Eliminamos todos los registros de la tabla
		deleteAll();
					
		//cerramos la transaccción 
		AppDatabase.database.setTransactionSuccessful();
		AppDatabase.database.endTransaction();
		
		// The dictionary is loaded only after the delete has committed.
		rows.load();
		
		sInsertInto	= "insert into "+tableName;
		
		//Obtenemos solo los campos que necesitamos
		String[] linea; 
		linea = rows.lines ;
		for(i = 0; i < columns.size(); i++){
			for(j=0; j< linea.length;j++){
				if(((RecordField)columns.get(i)).name.equalsIgnoreCase(linea[j])){
					sInsertInto = (parametros.size() == 0) ? sInsertInto + "(" : sInsertInto + ",";
					sInsertInto = sInsertInto + ((RecordField)columns.get(i)).name;
					parametros.add(new FieldDef(this,((RecordField)columns.get(i)).name, ((RecordField)columns.get(i)).type));
					break;
				}
			}
		}
		
		sInsertInto = sInsertInto + ") values";
		
		//abrimos una nueva transacción 
		AppDatabase.database.beginTransaction();
				
		k=0;
		while (rows.nextEntry())
		{
			k++;
			// The first batch again holds 199 entries and each later batch 200, committing as k
			// hits 200.
			if (k == 200)
            {
                k = 0;
                //cerramos la transaccción 
                AppDatabase.database.setTransactionSuccessful();
                AppDatabase.database.endTransaction();	
                    	
                //abrimos una nueva transacción 
                AppDatabase.database.beginTransaction();
            }

			strInsertInto = new StringBuilder(sInsertInto);

			for (l = 0; l < parametros.size(); l++)
				{
					if (l == 0)
						strInsertInto.append("(");
					else
						strInsertInto.append(",");

					if (((FieldDef)parametros.get(l)).type == FieldType.Double)
					{
                    	strInsertInto.append("'");                
                    	strInsertInto.append(rows.lookup(((FieldDef)parametros.get(l)).name).replace('.', ScreenScale.decimalSeparator));
                    	strInsertInto.append("'");
                    }
                    else
                    {
                        sEntry = rows.lookup(((FieldDef)parametros.get(l)).name);
                        if(sEntry.indexOf('\'') >= 0){
                        	strInsertInto.append("'");
                        	strInsertInto.append(sEntry.replace("'", "''"));
                        	strInsertInto.append("'");
                        }
                        else{
                        	strInsertInto.append("'");
                        	strInsertInto.append(sEntry);
                        	strInsertInto.append("'");
                        }
                    }
				}
			strInsertInto.append(")");
			AppDatabase.database.execSQL(strInsertInto.toString());
			
		}
		
		// Released once the last entry is written, before the final commit.
		rows.release();
	
		//cerramos la transaccción 
		AppDatabase.database.setTransactionSuccessful();
		AppDatabase.database.endTransaction();
	}
}
