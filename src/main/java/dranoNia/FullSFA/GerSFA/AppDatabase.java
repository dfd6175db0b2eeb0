/*
 * Keeps one static SQLite connection to FullSFA_db.db, creating its base tables on first open. It
 * also copies the database file to and from external storage, reads single values, and runs SQL
 * scripts stored as raw resources. openDatabase must run first, because it sets the shared
 * database and context that every other method uses. runScriptResource reads the installed version
 * from ger_versoes, skips the script up to its first newer version marker, and runs the rest in
 * one transaction that is either committed whole or rolled back whole.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.widget.Toast;

import dranoNia.FullSFA.frm_MenuLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public final class AppDatabase {
	
	// Basic database functions
	
	public static SQLiteDatabase database = null;
	/**
	 * Set by openDatabase; used for Toast messages and to open raw resources in runScriptResource.
	 */
	static Context context = null;
	/**
	 * Message of the latest failed runScriptResource; a later success does not clear it.
	 */
	public static String lastError = "";
	
	/**
	 * Opens or creates the database, then probes apl_config. A SQLiteException there is taken as a
	 * new, empty database, so the base tables, their indexes and the ger_versoes seed rows are
	 * created. Errors show as a short Toast, and if opening itself fails, database is set back to
	 * null.
	 */
	public static void openDatabase(Context context)
	{
		AppDatabase.context = context;
		
		try
		{
			database = AppDatabase.context.openOrCreateDatabase("FullSFA_db.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			
			try
			{
				// Only whether the query throws matters, so the cursor is closed at once.
				database.rawQuery("select * from apl_config", null).close();
			}
			catch (SQLiteException e)
			{
				
				try 
				{
					ArrayList<String> st = new ArrayList<String>();
		            
		            st.add("CREATE TABLE apl_config (nome varchar (20),valor varchar (50),comentario varchar (200))");
		            st.add("CREATE INDEX [idx_apl_config_pk] ON [apl_config] ([nome])");
		            st.add("CREATE TABLE apl_parametros (nome varchar (20),valor varchar (50))");
		            st.add("CREATE INDEX [idx_apl_parametros_pk] ON [apl_parametros] ([nome])");
		            st.add("CREATE TABLE ger_versoes (nome varchar (10),valor varchar (10))");
		            st.add("CREATE INDEX [idx_ger_versoes_pk] ON [ger_versoes] ([nome])");
		            st.add("insert into ger_versoes (nome, valor) values ('apl',' .  .  ')");
		            st.add("insert into ger_versoes (nome, valor) values ('esp','  .  ')");
		            
		            // No transaction here: if a statement fails, the ones before it stay applied.
		            runStatements(st);
				} 
				catch (Exception ex) {
					
					Toast.makeText(AppDatabase.context, ex.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception ex) 
		{
			Toast.makeText(AppDatabase.context, ex.getMessage(), Toast.LENGTH_SHORT).show();
			database = null;
		}
	}
	
	/**
	 * Copies the live file to FullSFA_db_bkp.db under /fullsoft/<ScreenScale.localeTag>/ on
	 * external storage, overwriting an older backup. It does nothing if storage is not writable or
	 * the live file is absent, and it swallows errors silently.
	 */
	public static void backupDatabase()
	{
        try 
        {	
	        File sd = Environment.getExternalStorageDirectory();
	        File data = Environment.getDataDirectory();

	        if (sd.canWrite()) 
	        {
	        	File file = new File(sd, "/fullsoft/" + ScreenScale.localeTag + "/");
	        	if (!file.exists()) file.mkdirs();
	        	
	            String currentDBPath = "/data/" + ScreenScale.currencySymbol + "/databases/FullSFA_db.db";
	            String backupDBPath  = "/fullsoft/" + ScreenScale.localeTag + "/FullSFA_db_bkp.db";
	            File currentDB = new File(data, currentDBPath);
	            File backupDB = new File(sd, backupDBPath);
	            
	            if (currentDB.exists()) {
	                copyFile(currentDB, backupDB);
	            }
	        }
        } 
        catch (Exception e) 
        {
        }
	}
	
	// Both channels are closed, also when the copy fails.
	private static void copyFile(File from, File to) throws IOException {
		// Opening the output stream truncates the destination before src.size() bytes are written
		// from position 0.
		try (FileChannel src = new FileInputStream(from).getChannel(); FileChannel dst = new FileOutputStream(to).getChannel()) {
			dst.transferFrom(src, 0, src.size());
		}
	}

	/**
	 * Overwrites the live database with FullSFA_db_restore.db, then deletes that file so the same
	 * restore is not applied twice.
	 */
	public static void restoreDatabase()
	{
        try 
        {	
	        File sd = Environment.getExternalStorageDirectory();
	        File data = Environment.getDataDirectory();

	        if (sd.canWrite()) 
	        {
	            String currentDBPath = "/data/" + ScreenScale.currencySymbol + "/databases/FullSFA_db.db";
	            String backupDBPath  = "/fullsoft/" + ScreenScale.localeTag + "/FullSFA_db_restore.db";
	            File currentDB = new File(data, currentDBPath);
	            File backupDB = new File(sd, backupDBPath);
	            
	            if (backupDB.exists()) {
	                copyFile(backupDB, currentDB);
	                
	                backupDB.delete();
	            }
	        }
        } 
        catch (Exception e) 
        {
        	AppUtils.showWarning(e.getMessage(), "Atenção", frm_MenuLib.appContext);
        }
	}
	
	/**
	 * Same as restoreDatabase, but it first creates the databases directory so the copy also works
	 * when that directory does not exist yet.
	 */
	public static void restoreAlterDatabase()
	{
        try 
        {	
	        File sd = Environment.getExternalStorageDirectory();
	        File data = Environment.getDataDirectory();

	        if (sd.canWrite()) 
	        {
	        	File newDir = new File(data, "/data/" + ScreenScale.currencySymbol + "/databases/");
	        	if (!newDir.exists()) newDir.mkdirs();
	        	
	            String currentDBPath = "/data/" + ScreenScale.currencySymbol + "/databases/FullSFA_db.db";
	            String backupDBPath  = "/fullsoft/" + ScreenScale.localeTag + "/FullSFA_alter_pkg_restore.db";
	            File currentDB = new File(data, currentDBPath);
	            File backupDB = new File(sd, backupDBPath);
	            
	            if (backupDB.exists()) {
	                copyFile(backupDB, currentDB);
	                
	                backupDB.delete();
	            }
	        }
        } 
        catch (Exception e) 
        {
        	AppUtils.showWarning(e.getMessage(), "Atenção", frm_MenuLib.appContext);
        }
	}
	
	/**
	 * Returns column 0 of the first row, or null when there is no row or the query throws. The
	 * command runs exactly as given, so callers must escape values themselves.
	 */
	public static Double queryDouble(String selectCommand)
	{
		Double dbVal = null;
		
		try
		{
			Cursor cursor = null;
	        
        	cursor = database.rawQuery(selectCommand, null);
        	if (cursor.moveToFirst()) {
        		dbVal = cursor.getDouble(0);
        	}
        	cursor.close();
		}
		catch (Exception e) {
			CrashReporter.report(e);
		}
		
		return dbVal;
	}
	
	/**
	 * Gives "" for no row or an error, and null when the value is SQL NULL.
	 */
	public static String queryString(String selectCommand)
	{
		String dbVal = "";
		
		try
		{
			Cursor cursor = null;
	        
        	cursor = database.rawQuery(selectCommand, null);
        	if (cursor.moveToFirst()) {
        		dbVal = cursor.getString(0);
        	}
        	cursor.close();
		}
		catch (Exception e) {
			CrashReporter.report(e);
		}
		
		return dbVal;
	}
	
	private static void runStatements(ArrayList<String> st)
	{		
		for (int i = 0; i < st.size(); i++) {
            if (st.get(i)  != null) {
            	database.execSQL(st.get(i).toString());
            }
        }
	}
	
	/**
	 * Returns true once the work is committed, even when no marker was newer. Markers are
	 * versao=value lines with no spaces around '=', and the values are compared as strings.
	 * Example: with installed "1.2", the line versao=1.3 starts the run, but "1.10" counts as
	 * older than "1.9". With no ger_versoes row the installed version is "", so the first
	 * non-empty marker starts the run.
	 */
	public static boolean runScriptResource(String tagVersao, int resId)
	{
		boolean ret = false;
		String versaoAtual = "";
		
		// Query user database version
		versaoAtual = AppDatabase.queryString("select valor from ger_versoes where nome = '" + String.valueOf(tagVersao).replace("'", "''") + "'");
	    
		// Open resource
		BufferedReader reader = null;
		
		try 
		{
			ret = true;
			
			// Commits a transaction left open elsewhere, so this script gets its own top-level
			// transaction.
			if (database.inTransaction()) {
				database.setTransactionSuccessful();
				database.endTransaction();
			}

			database.beginTransaction();
			
			String cmdLine = "";
		    String line;
		    
		    InputStream is = context.getResources().openRawResource(resId);
		    reader = new BufferedReader(new InputStreamReader(is, "8859_1"));
		    
		    // FIND SCRIPT VERSION
		    // stops after a version line newer than the installed one; otherwise the whole file is consumed and nothing runs
		    line = reader.readLine();
		    boolean precisaRodar = false;
		    while (line != null && (!precisaRodar))
		    {
		    	cmdLine = line;
		    	cmdLine = cmdLine.trim();
		    	
		    	// A marker line without '=' throws here and rolls everything back. The matching
		    	// marker line itself is consumed.
		    	if (cmdLine.split("=", -1)[0].toLowerCase().equals("versao")
		    			&& cmdLine.split("=", -1)[1].compareTo(versaoAtual) > 0)
		    	{
		    		precisaRodar = true; 
		    	}
		    	
		    	line = reader.readLine();
		    }
		    
		    // RUN
		    cmdLine = "";
		    // Blocks under later markers also run, in the same transaction. Pieces are joined with
		    // a space until a line ends with ';', which is then stripped: "CREATE TABLE t (" plus
		    // "a int);" runs as " CREATE TABLE t ( a int)". Text after the last ';' never runs.
		    while (line != null)
		    {
		    	String lineTrim = line.trim();
		    	
		    	// COMMENTS
		    	if(lineTrim.length()>1 && (lineTrim.substring(0,2).equals("--"))) {}
		    	// MUST ALWAYS IGNORE VERSION INSTRUCTION
		    	else if (lineTrim.split("=", -1)[0].toLowerCase().equals("versao")) {}
		    	// EMPTY LINES
		    	else if (lineTrim.length() > 0)
		    	{
		    		// END OF COMMAND
		    		if (lineTrim.substring(lineTrim.length()-1, lineTrim.length()).equals(";"))
		    		{
		    			// A bare ';' line adds nothing and only ends the buffered statement.
		    			if (lineTrim.length() > 1) {
		    				cmdLine = cmdLine + " " + lineTrim.substring(0, lineTrim.length()-1);
		    			}
		    			
		    			database.execSQL(cmdLine);
		    			cmdLine = "";
		    		}
		    		else {
		    			cmdLine = cmdLine + " " + lineTrim;
		    		}
		    	}
		    	
		    	line = reader.readLine();
		    }
		    
		    reader.close();
			database.setTransactionSuccessful();
			database.endTransaction();
		} 
		catch (Exception ex)
		{
			ret = false;
		    lastError = ex.getMessage();
		    // Ending without setTransactionSuccessful rolls back every statement this call ran.
		    database.endTransaction();
			
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					
				}
			}
		}
	    
		return ret;
	}
}
