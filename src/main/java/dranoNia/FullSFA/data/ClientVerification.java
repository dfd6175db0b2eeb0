/*
 * Maps the client verification table onto record fields and hands out its record ids. The
 * constructor binds each field to a column name and a storage type. nextId reads a counter from
 * the shared parameter store, adds one and writes it back, so the returned id and the stored
 * counter always move together.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class ClientVerification extends DbTable {
	
	public RecordField recordId;
	public RecordField clientId;
	public RecordField verificationType;
	public RecordField verificationTime;
	public RecordField latitude;
	public RecordField longitude;
	public RecordField locationType;
	public RecordField locationTime;
	public RecordField allowedDistance;
	public RecordField verifiedDistance;
	public RecordField sent;

	public ClientVerification() {
		tableName = "apl_clienteverificacao";
		// recordId uses the RecordField constructor without the trailing byte argument, unlike
		// every other field of this table.
		recordId = new RecordField(this,FieldType.Texto,"id",this);
		clientId = new RecordField(this,FieldType.Texto,"clie_id",this,(byte) 0);
		verificationType = new RecordField(this,FieldType.Texto,"tipoverificacao",this,(byte) 0);
		verificationTime = new RecordField(this,FieldType.DataHora,"datahora",this,(byte) 0);
		latitude = new RecordField(this,FieldType.Double,"latitude",this,(byte) 0);
		longitude = new RecordField(this,FieldType.Double,"longitude",this,(byte) 0);
		locationType = new RecordField(this,FieldType.Texto,"tipolocalizacao",this,(byte) 0);
		locationTime = new RecordField(this,FieldType.DataHora,"dthrlocalizacao",this,(byte) 0);
		allowedDistance = new RecordField(this,FieldType.Double,"distanciapermitida",this,(byte) 0);
		verifiedDistance = new RecordField(this,FieldType.Double,"distanciaverificacao",this,(byte) 0);
		sent = new RecordField(this,FieldType.Texto,"enviado",this,(byte) 0);
	}

	// Next value of the table's id sequence, kept in the parameters.
	public final String nextId() {
		String nextIdStr;
		// The counter is stored under the table name plus "_Seq". For a stored value of "41" this
		// returns "42" and stores "42", so the next call yields "43".
		nextIdStr = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(tableName + "_Seq")) + 1);
		AppConfig.parametros.setValor(tableName + "_Seq",nextIdStr);
		return nextIdStr;
	}
}
