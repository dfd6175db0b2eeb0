/*
 * Keeps one visit row per client and turns that row into status icons. loadVisitStatus queries the
 * visit table together with the client's order count, then picks drawable ids by comparing today's
 * date with the stored visit and survey dates. The two save methods look up the client's row, fill
 * the shared record fields, and then update that row or insert a new one with the client code as
 * its id. existsWhere must run first in each save, because it sets found, which decides between
 * update and insert.
 */
package dranoNia.FullSFA.data;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Register de visits that representative is doing to clients.<br>
 */
public final class ClientVisit extends DbTable {

  /** Record id.<br> */
  public RecordField visitId;
  /** Client code.<br> */
  public RecordField clientId;
  /** Visit date.<br> */
  public RecordField visitDate;
  /** Result of the visit.<br> */
  public RecordField result;
  /** Company code.<br> */
  public RecordField company;
  /** Survey date.<br> */
  public RecordField searchDate;

  public ClientVisit() {
    tableName = "apl_cli_visitas";
    visitId = new RecordField(this, FieldType.Texto, "id",this);
    clientId = new RecordField(this, FieldType.Texto, "clie_id",this, (byte) 0);
    visitDate = new RecordField(this, FieldType.Data, "data",this, (byte) 0);
    result = new RecordField(this, FieldType.Texto, "resultado",this, (byte) 0);
		company = new RecordField(this, FieldType.Texto, "empresa",this, (byte) 0);
		searchDate = new RecordField(this, FieldType.Data, "dtpesqconc",this, (byte) 0);
  }

  /**
   * Loads the visit status symbols of a client.<br>
   * @param symbols    List of symbols.<br>
   * @param clientId   Client code.<br>
   * @param keepSybols True to append the symbols to the list, false to replace its first two entries.<br>
   */
  public static void loadVisitStatus(ArrayList symbols, String clientId, boolean keepSybols) {
    // The subquery counts the client's orders. Dates are cut to their first ten characters so they
    // compare with a yyyy-MM-dd string. With filterByCompany on, rows with an empty company or the
    // current company both match.
    String sSql = "select cv.resultado,"+
                  " (select count(*) cont from apl_pedidos p where p.clie_id = cv.clie_id) cont,"+
                  " substr(cv.dtpesqconc,1,10) dtpesqconc,"+
                  " substr(cv.data,1,10) data "+
                  " from apl_cli_visitas cv where cv.clie_id = ?" +
                  (AplConfig.filterByCompany ? "   and (ifnull(cv.empresa,'') = '' or cv.empresa = ?)" : "");
    // The arguments must match the placeholders: a second value is needed only when the company
    // filter adds a second ?.
    String[] sqlArgs = AplConfig.filterByCompany
        ? new String[] {String.valueOf(clientId), String.valueOf(AppConfig.companyCode)}
        : new String[] {String.valueOf(clientId)};
    Cursor visitCursor = AppDatabase.database.rawQuery(sSql,sqlArgs);
    
    int resultColIndex = visitCursor.getColumnIndex("resultado");
    int visitDateColIndex = visitCursor.getColumnIndex("data");
    int pesqconcColIndex = visitCursor.getColumnIndex("dtpesqconc");
    int contColIndex = visitCursor.getColumnIndex("cont");
    // Only the first returned row is read; with no row both images stay -1.
    boolean hasRecord = visitCursor.moveToFirst();
    int visitImage = -1;
    int pesqconcImage = -1;
    String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    if (hasRecord) {
      // Example: a visit dated today with result P and an order count of 0 gives mais_yello, and
      // any other count gives mais. Result M gives menos. Any other result, or a date other than
      // today, leaves -1.
      if (visitCursor.getString(visitDateColIndex) != null && now.equals(visitCursor.getString(visitDateColIndex))) {
        if (visitCursor.getString(resultColIndex).equals("P")) {
          if (visitCursor.getString(contColIndex).equals("0")) {
            visitImage = DrawableResIds.mais_yello;
          }
          else {
            visitImage = DrawableResIds.mais;
          }
        }
        else if (visitCursor.getString(resultColIndex).equals("M")) {
          visitImage = DrawableResIds.menos;
        }
      }
      // The survey icon depends only on the survey date being today, whatever the visit result.
      if (visitCursor.getString(pesqconcColIndex) != null && now.equals(visitCursor.getString(pesqconcColIndex))) {
        pesqconcImage = DrawableResIds.pesqconc;
      }
    }
    visitCursor.close();
    // With keepSybols false the list must already hold at least two entries, since set replaces
    // indexes 0 and 1. In both branches the visit image comes before the survey image.
    if (keepSybols) {
      symbols.add(visitImage);
      symbols.add(pesqconcImage);
    }
    else {
      symbols.set(0,visitImage);
      symbols.set(1,pesqconcImage);
    }
  }
  
  /** Doubles single quotes so a value can be placed inside a SQL string literal.<br> */
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

   public final void saveVisitWithResult(String codigo, Date data, String resultado) {
	  	// Sets found for the branch below. The values assigned next go into the shared fields
	  	// whether the row is then updated or inserted.
	  	existsWhere("clie_id = '" + escapeSql(codigo) + "'");
	    clientId.setValue(codigo);
	  	visitDate.setValue(data);
	  	result.setValue(resultado);
	  	if(found)
	  		updateWhere("clie_id = '" + escapeSql(codigo) + "'");
	  	else {
	  		// A row inserted here takes the client code as its id, so its id and clie_id are
	  		// equal.
	  		visitId.setValue(codigo);
	  		insertCurrent();
	 	
		}
	  }
   /**
    * Same lookup-then-update-or-insert flow as saveVisitWithResult, but only the client code and
    * the survey date are assigned here.
    */
   public final void saveVisitByDate(String codigo, Date data) {
	   	existsWhere("clie_id = '" + escapeSql(codigo) + "'");
	   	clientId.setValue(codigo);
	   	searchDate.setValue(data);
	  	if(found)
	  		updateWhere("clie_id = '" + escapeSql(codigo) + "'");
	  	else {
	  		visitId.setValue(codigo);
	  		insertCurrent();
	  	}
	  }
}
