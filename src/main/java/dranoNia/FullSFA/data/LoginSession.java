/*
 * Holds static login state, runs the representative's login against the back end chosen by
 * databaseType, and builds date SQL fragments for each supported database. connectToDatabase sends
 * Oracle to a web-service package call and the other types to a server function queried with a
 * back-end type and a connection name. Both paths decode the compressed reply, copy the user's
 * ids, counters and flags into AppConfig and the parameter store, and, when the communication
 * counter is zero, insert a registration row before returning. storeSyncDates records the
 * communication dates after a sync, and postStatusMessage passes text to a UI handler through a
 * shared static field.
 */
package dranoNia.FullSFA.data;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.WebServiceClient;

/**
 * Contains data about the representative's current session.<br>
 */
public final class LoginSession {
  
  /**
   * Starts true and is overwritten by each login that gets past registration; the login methods
   * keep their own local flag until then.
   */
  public static boolean loginOk = true;
  public static String userName = "";
  public static String password = "";
  public static String statusText = "";

 
  /**
   * The message taken from the handler carries no payload, so the text travels only through this
   * field, which is written before sending.
   */
  public static String pendingMessage = "";
  public static void postStatusMessage(android.os.Handler frmHandler, String message) {
	  pendingMessage = message;
	  // Pauses 10 ms before posting; an interrupt is swallowed and the message is still sent.
	  try { Thread.sleep(10); } catch (InterruptedException e) { }
	  frmHandler.sendMessage(frmHandler.obtainMessage());
  }

  
  /**
   * Gives the current date-time expression for the dialect. Both Firebird variants and PostgreSQL
   * use current_timestamp, and a null dbType falls through every comparison to an empty string.
   */
  public static String currentTimestampSql(DatabaseType dbType) {
		return (dbType == DatabaseType.Oracle ? "sysdate" : 
			    	dbType == DatabaseType.SQLServer ? "getdate()" : 
			    	dbType == DatabaseType.ODBC_Firebird || dbType == DatabaseType.Firebird ? "current_timestamp" :
			    	dbType == DatabaseType.ODBC_PostgreSQL ? "current_timestamp" :"");
  	}
    
  /**
   * The text is expected as yyyy-MM-dd HH:mm:ss and is placed as is between single quotes. For
   * SQLServer, X becomes convert(datetime,'X',120). An unlisted or null type yields an empty
   * string.
   */
  public static String timestampLiteralSql(String dateTime, DatabaseType dbType) {
		return (dbType == DatabaseType.Oracle ? "TO_DATE('" + dateTime + "','YYYY-MM-DD hh24:mi:ss')" : 
				    	dbType == DatabaseType.SQLServer ? "convert(datetime,'" + dateTime + "',120)" : 
				    	dbType == DatabaseType.ODBC_Firebird || dbType == DatabaseType.Firebird ? "cast('" + dateTime + "' as timestamp)" :
				    	dbType == DatabaseType.ODBC_PostgreSQL ? "to_timestamp('" + dateTime + "', 'YYYY-MM-DD HH24:MI:SS')" : "");      	
  	}
    
  /**
   * Date-only variant: Oracle and PostgreSQL parse the text with a YYYY-MM-DD mask, Firebird casts
   * it to date, and SQLServer uses the same style 120 conversion as the timestamp builder.
   */
  public static String dateLiteralSql(String date, DatabaseType dbType) {
		return (dbType == DatabaseType.Oracle ? "TO_DATE('" + date + "','YYYY-MM-DD')" : 
			    	dbType == DatabaseType.SQLServer ? "convert(datetime,'" + date + "',120)" : 
			    	dbType == DatabaseType.ODBC_Firebird || dbType == DatabaseType.Firebird ? "cast('" + date + "' as date)" :
			    	dbType == DatabaseType.ODBC_PostgreSQL ? "to_timestamp('" + date + "', 'YYYY-MM-DD')" : "");
   	}

  
  /**
   * Only Oracle differs from timestampLiteralSql, parsing three fractional-second digits with FF3;
   * every other dialect builds the same text as that method.
   */
  public static String timestampMillisLiteralSql(String dateTime, DatabaseType dbType) {
		return (dbType == DatabaseType.Oracle ? "TO_TIMESTAMP('" + dateTime + "','YYYY-MM-DD hh24:mi:ss.FF3')" : 
			    	dbType == DatabaseType.SQLServer ? "convert(datetime,'" + dateTime + "',120)" : 
			    	dbType == DatabaseType.ODBC_Firebird || dbType == DatabaseType.Firebird ? "cast('" + dateTime + "' as timestamp)" :
			    	dbType == DatabaseType.ODBC_PostgreSQL ? "to_timestamp('" + dateTime + "', 'YYYY-MM-DD HH24:MI:SS')" : "");   
   	}

  /** Doubles single quotes so a value can be placed inside a SQL string literal.<br> */
  private static String escapeSql(String value) {
	  // For example, a'b becomes a''b. A null value stays null, and string concatenation then
	  // writes it as the text null.
	  return value == null ? null : value.replace("'", "''");
  }

  /**
   * Unlike the session fields this is per instance. It defaults to Oracle, which takes the
   * web-service route.
   */
  public DatabaseType databaseType = DatabaseType.Oracle;

  // Validates the user against the configured back end.
  public final boolean connectToDatabase() {
	  // Each enum value maps to a GerSFA database type and a connection name. The two ODBC
	  // variants share the GerSFA ODBC type and differ only in connection name.
	  if(databaseType == DatabaseType.SQLServer) 
		  return loginRemoteServer(dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer,"cnx_SQLServer");
	  else if(databaseType == DatabaseType.ODBC_Firebird) 
		  return loginRemoteServer(dranoNia.FullSFA.GerSFA.DatabaseType.ODBC,"cnx_Firebird");
	  else if(databaseType == DatabaseType.Firebird) 
		  return loginRemoteServer(dranoNia.FullSFA.GerSFA.DatabaseType.Firebird,"cnx_Firebird");
	  else if(databaseType == DatabaseType.Oracle) 
		  return loginRemoteOracle();
	  else if(databaseType == DatabaseType.ODBC_PostgreSQL) 
		  return loginRemoteServer(dranoNia.FullSFA.GerSFA.DatabaseType.ODBC,"cnx_PostgreSQL");
	  // Reached only for a null databaseType, since each of the five constants has a branch above.
	  return false; 
  }

  private static boolean loginRemoteOracle ( )
	{
		String packageName, params;
		
		CompressedDictionary userData = new CompressedDictionary();
		
		// usePreposto "S" selects the package that also checks the preposto, read from the
		// parameter table. Parameters are encoded as name|type|value|| and joined with ^.
		if (!AplConfig.usePreposto.equals("S"))
		{
			packageName = "pkg_sfa.prc_validausuario_200";
			params = "p_usuario|varchar|"+AppConfig.userName+"||^"+
						"p_senha|varchar|"+AppConfig.userPassword+"||";
			userData.compressed = WebServiceClient.getPackage(packageName,params);
		}
		else
		{
			packageName = "pkg_sfa.prc_validausuprep_200";
			params = "p_usuario|varchar|"+AppConfig.userName+"||^"+
			"p_senha|varchar|"+AppConfig.userPassword+"||^"+
			"p_preposto|varchar|"+new ParametroTable().getValor("Preposto")+"||";
			userData.compressed = WebServiceClient.getPackage(packageName,params);
		}
		
		// A null reply ends in false without setting lastError in this method.
		if (userData.compressed != null)
		{
			userData.load();
			// An empty decoded reply means the credentials were rejected.
			if (userData.nextEntry())
			{
				String dtAppStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				String dtRemStr = userData.lookup("data").substring(0,10);
				// Login is refused unless the device's yyyy-MM-dd date equals the first ten
				// characters of the server date. The error text adds advice about unsent orders
				// only when DtUltReme is non-empty.
				if (dtAppStr.compareTo(dtRemStr) == 0)
				{
					AppConfig.repId = userData.lookup("rep_id");
					AppConfig.repCode = userData.lookup("codigo");
					AppConfig.counter = AppUtils.parseIntSafe(userData.lookup("NroComu"));
					Pedido orderTable = new Pedido();
					// The server's current order number is adopted only when openAllMoveFirst
					// finds no order, so numbering of existing local orders is kept.
					orderTable.openAllMoveFirst();
					if (!orderTable.found) new NroPedAtuPrefs().setNroPedAtu(userData.lookup("NroPedAtu"));
					orderTable.releaseCursor();
					AppConfig.lastCommunicationDate = userData.lookup("data");
					AppConfig.parametros.setValor("RepCod",AppConfig.repCode);
					AppConfig.parametros.setValor("Rep_Id",AppConfig.repId);
					// With company filtering on, the locally configured company code is kept
					// instead of the one in the reply.
					if (!AplConfig.filterByCompany)
					{
						AppConfig.companyCode = userData.lookup("empresa");
						AppConfig.parametros.setValor("Empresa",AppConfig.companyCode);
					}
					// This local flag shadows the static loginOk, which is written only once any
					// needed registration has succeeded.
					boolean loginOk = true;
					// Scans the reply's column names without regard to case, so optional columns
					// are applied only when present. An HRCOMPERM value other than S denies login
					// but does not stop the scan.
					for (int i = 0; i < userData.lines.length; i++)
					{
						if (userData.lines[i].toUpperCase().equals("DESCRICAO")) 
							AppConfig.parametros.setValor("Rep_Descri",userData.lookup("DESCRICAO"));
						if (userData.lines[i].toUpperCase().equals("REPISSUP"))
						{
							AppConfig.parametros.setValor("RepIsSup",userData.lookup("REPISSUP"));
							AppConfig.flagEnabled = userData.lookup("REPISSUP").equals("S") ;
						}
						if (userData.lines[i].toUpperCase().equals("HRCOMPERM"))
						{
							if (!userData.lookup("HRCOMPERM").equals("S")) loginOk = false;
						}
						if (userData.lines[i].toUpperCase().equals("GERALOG"))
							AppConfig.configTable.setValor("GeraLog", userData.lookup("GeraLog"));
						if (userData.lines[i].toUpperCase().equals("ENVIALOG"))
							AppConfig.configTable.setValor("EnviaLog", userData.lookup("EnviaLog"));
						// Runs on every pass, so the log settings are reloaded after GeraLog or
						// EnviaLog is stored.
						AppConfig.scriptLog.loadLogConfig();
					}
					userData.release();

					// First communication: register the representative (or preposto) on the server.
					if (AppConfig.counter == 0)
					{
						if (!AplConfig.usePreposto.equals("S"))
						{
							if (!WebServiceClient.executeSql("INSERT INTO APL_REPRESENTANTES "+
								"(  APL_REPRESENTANTE_ID,  PDAPEDNROATU,   PDANROCOMUNICACAO,   FULLPDAVERSAO) "+
								"VALUES ('"+escapeSql(AppConfig.repId)+"',0,1,'"+AppConfig.appVersion+"."+AppGlobals.currentSession+"')"))
								return false;
						}
						else
						{
							// Preposto "1" registers with the locally stored current order number;
							// any other preposto starts at 0. A failed insert returns false and
							// leaves the static loginOk unchanged.
							if (AppConfig.preposto.equals("1"))
							{
								if (!WebServiceClient.executeSql("INSERT INTO APL_PREPOSTOS "+
									"(  APL_REPRESENTANTE_ID,  PREPOSTO,  PDAPEDNROATU,   PDANROCOMUNICACAO,   FULLPDAVERSAO) "+
									"VALUES ('"+escapeSql(AppConfig.repId)+"','"+escapeSql(AppConfig.preposto)+"',"+AppUtils.intToString(AppUtils.parseIntSafe(new NroPedAtuPrefs().getNroPedAtu()))+",1,"+
									"'"+AppConfig.appVersion+"."+AppGlobals.currentSession+"')"))
									return false;
							}
							else
							{
								if (!WebServiceClient.executeSql("INSERT INTO APL_PREPOSTOS "+
									"(  APL_REPRESENTANTE_ID,  PREPOSTO,  PDAPEDNROATU,   PDANROCOMUNICACAO,   FULLPDAVERSAO) "+
									"VALUES ('"+escapeSql(AppConfig.repId)+"','"+escapeSql(AppConfig.preposto)+"',0,1,"+
									"'"+AppConfig.appVersion+"."+AppGlobals.currentSession+"')"))
									return false;
							}
						}
						// Mirrors in memory the communication number 1 just written on the server.
						AppConfig.counter = 1;
					}
					LoginSession.loginOk = loginOk;
					return loginOk;
				}
				else
				{
					WebServiceClient.lastError = "Data do Equipamento incorreta. Acertar a data do equipamento."+(AppConfig.parametros.getValor("DtUltReme").equals("") ? ""
								: " Caso haja pedidos não enviados exclui-los e refaze-los antes de enviar.");
					return false; 
				}
			}
			else
			{
				// On rejection the user name, with the password masked, is written to a log file
				// under the data directory and uploaded under a timestamped name. IO errors are
				// ignored and the login still fails.
				try {
					String fileName = Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol + "/log.log";
					BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
					bw.write("usuario: '" + AppConfig.userName + "'");
					bw.write("\r\nsenha: '***'");
					bw.close();
					WebServiceClient.uploadFile(fileName,"usuario_invalido\\log_usuario_invalido_"+new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new Date())+".log");
				}
			    catch(java.io.IOException err) { }
			    
				WebServiceClient.lastError = "Usuário invalido.";
				return false;
			}
		}
		return false;
	}

  /**
   * Same flow as loginRemoteOracle, but the validation function is picked in SQL: with useDeviceId
   * the device variant also receives the device id, otherwise the _200 variant is used. This path
   * has no date check and reads no log settings. Inserts and the query use the given back-end type
   * and connection name.
   */
  private static boolean loginRemoteServer (dranoNia.FullSFA.GerSFA.DatabaseType databaseType, String connectionName)
	{
		String sSql;
		CompressedDictionary userData = new CompressedDictionary();
		if (!AplConfig.usePreposto.equals("S"))
		{
			sSql = "select * from prc_validausuario"+(AplConfig.useDeviceId ? "device" : "_200")+"('"+escapeSql(AppConfig.userName)+"','"+escapeSql(AppConfig.userPassword)+"'"+
				(AplConfig.useDeviceId ? ",'"+escapeSql(AppConfig.deviceId)+"'" : "")+")";
			userData.compressed = WebServiceClient.getDataReaderCompressedBE(sSql,databaseType,connectionName);
		}
		else
		{
			sSql = "select * from prc_validausuprep"+(AplConfig.useDeviceId ? "device" : "_200")+"('"+escapeSql(AppConfig.userName)+"','"+escapeSql(AppConfig.userPassword)+"','"+escapeSql(AppConfig.preposto)+"'"+
				(AplConfig.useDeviceId ? ",'"+escapeSql(AppConfig.deviceId)+"'" : "")+")";
			userData.compressed = WebServiceClient.getDataReaderCompressedBE(sSql,databaseType,connectionName);
		}
		
		if (userData.compressed != null)
		{
			userData.load();
			if (userData.nextEntry())
			{
				AppConfig.repId = userData.lookup("rep_id");
				AppConfig.repCode = userData.lookup("codigo");
				AppConfig.counter = AppUtils.parseIntSafe(userData.lookup("NroComu"));
				Pedido orderTable = new Pedido();
				orderTable.openAllMoveFirst();
				if (!orderTable.found) new NroPedAtuPrefs().setNroPedAtu(userData.lookup("NroPedAtu"));
				orderTable.releaseCursor();
				AppConfig.lastCommunicationDate = userData.lookup("data"); 
				AppConfig.parametros.setValor("RepCod",AppConfig.repCode);
				AppConfig.parametros.setValor("Rep_Id",AppConfig.repId);
				if (!AplConfig.filterByCompany)
				{
					AppConfig.companyCode = userData.lookup("empresa");
					AppConfig.parametros.setValor("Empresa",AppConfig.companyCode);
				}
				boolean loginOk = true;
				for (int i = 0; i < userData.lines.length; i++)
				{
					if (userData.lines[i].toUpperCase().equals("DESCRICAO"))
						AppConfig.parametros.setValor("Rep_Descri",userData.lookup("DESCRICAO"));
					if (userData.lines[i].toUpperCase().equals("REPISSUP")) 
					{
						AppConfig.parametros.setValor("RepIsSup",userData.lookup("REPISSUP"));
						AppConfig.flagEnabled = userData.lookup("REPISSUP").equals("S") ;
					}
					if (userData.lines[i].toUpperCase().equals("HRCOMPERM")) 
					{
						if (!userData.lookup("HRCOMPERM").equals("S")) loginOk = false;
					}
					// Only this path takes PREPOSTO from the reply, replacing AppConfig.preposto
					// and storing it as a parameter.
					if (userData.lines[i].toUpperCase().equals("PREPOSTO"))
					{
						AppConfig.preposto = userData.lookup("PREPOSTO");
						AppConfig.parametros.setValor("Preposto",AppConfig.preposto);
					}
				}
				userData.release();
				if (AppConfig.counter == 0)
				{
					if (!AplConfig.usePreposto.equals("S"))
					{
						// With useDeviceId, the DEVICEID column and its value are appended at
						// matching positions in the column and value lists.
						if (!WebServiceClient.executeSqlBE("INSERT INTO APL_REPRESENTANTES "+
							"(  APL_REPRESENTANTE_ID,  PDAPEDNROATU,   PDANROCOMUNICACAO,   FULLPDAVERSAO"+ 
							(AplConfig.useDeviceId ? " ,DEVICEID" : "")+") "+
							"VALUES ('"+escapeSql(AppConfig.repId)+"',0,1,'"+AppConfig.appVersion+"."+AppGlobals.currentSession+"'"+(AplConfig.useDeviceId ? " ,'"+escapeSql(AppConfig.deviceId)+"'" : "")+")",
							databaseType,connectionName))
							return false;
					}
					else
					{
						if (AppConfig.preposto.equals("1"))
						{
							if (!WebServiceClient.executeSqlBE("INSERT INTO APL_PREPOSTOS "+
								"(  APL_REPRESENTANTE_ID,  PREPOSTO,  PDAPEDNROATU,   PDANROCOMUNICACAO,   FULLPDAVERSAO"+ 
								(AplConfig.useDeviceId ? " ,DEVICEID" : "")+") "+
								"VALUES ('"+escapeSql(AppConfig.repId)+"','"+escapeSql(AppConfig.preposto)+"',"+AppUtils.intToString(AppUtils.parseIntSafe(new NroPedAtuPrefs().getNroPedAtu()))+",1,"+
								"'"+AppConfig.appVersion+"."+AppGlobals.currentSession+"'"+(AplConfig.useDeviceId ? " ,'"+escapeSql(AppConfig.deviceId)+"'" : "")+")",
								databaseType,connectionName))
								return false;
						}
						else
						{
							if (!WebServiceClient.executeSqlBE("INSERT INTO APL_PREPOSTOS "+
								"(  APL_REPRESENTANTE_ID,  PREPOSTO,  PDAPEDNROATU,   PDANROCOMUNICACAO,   FULLPDAVERSAO"+
								(AplConfig.useDeviceId ? " ,DEVICEID" : "")+ ") "+
								"VALUES ('"+escapeSql(AppConfig.repId)+"','"+escapeSql(AppConfig.preposto)+"',0,1,"+
								"'"+AppConfig.appVersion+"."+AppGlobals.currentSession+"'"+(AplConfig.useDeviceId ? " ,'"+escapeSql(AppConfig.deviceId)+"'" : "")+")",
								databaseType,connectionName))
								return false;
						}
					}
					AppConfig.counter = 1;
				}
				LoginSession.loginOk = loginOk;
				return loginOk;
			}
			else
			{
				try {
					String fileName = Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol + "/log.log";
					BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
					bw.write("usuario: '" + AppConfig.userName + "'");
					bw.write("\r\nsenha: '***'");
					bw.close();
					WebServiceClient.uploadFile(fileName,"usuario_invalido\\log_usuario_invalido_"+new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new Date())+".log");
				}
			    catch(java.io.IOException err) { }
			    
				WebServiceClient.lastError = "Usuário inválido.";
				return false;
			}
		}
		return false;
	}
  
  /**
   * DtUltComu is always stored. Partial and total syncs also copy the date to lastSyncDate and
   * DtUltReme, and only Total sets DtUltRemeTot. For example, Pedidos stores only DtUltComu, while
   * Pacial stores DtUltComu and DtUltReme. The result is always true.
   */
  public static boolean storeSyncDates(SyncType syncType) {
		ParametroTable paramTable = new ParametroTable();
		paramTable.setValor("DtUltComu",AppConfig.lastCommunicationDate);
		if (syncType != SyncType.Pedidos) {
			AppConfig.lastSyncDate = AppConfig.lastCommunicationDate;
			paramTable.setValor("DtUltReme",AppConfig.lastSyncDate);
			if (syncType == SyncType.Total) {
				paramTable.setValor("DtUltRemeTot",AppConfig.lastSyncDate);
			}
		}
		return true;
  }
}
