package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Rows of apl_naoatend hold a client, a date-time, a motive, notes and a gps_id reference.
 */
public final class NotServedTable extends DbTable
{
    public RecordField id;
    public RecordField clientId;
    public RecordField dateTime;
    public RecordField motiveId;
    public RecordField notes;
    public RecordField company;
    public RecordField gpsId;

    public NotServedTable()
    {
        tableName = "apl_naoatend";

        id = new RecordField(this, FieldType.Texto, "id", this);
        clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        dateTime = new RecordField(this, FieldType.Data, "datahora", this, (byte) 0);
        motiveId = new RecordField(this, FieldType.Texto, "motivo_id", this, (byte) 0);
        notes = new RecordField(this, FieldType.Texto, "obs", this, (byte) 0);
        company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
        gpsId = new RecordField(this, FieldType.Texto, "gps_id", this, (byte) 0);
    }

    // Next local code from the per-table sequence kept in the preferences
    public final String nextCode()
    {
        // The counter is stored under tableName + "_Seq", here "apl_naoatend_Seq". A stored 41 is
        // saved back as 42 before returning, so the call yields "N42".
        String newCode = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(tableName + "_Seq")) + 1);
        AppConfig.parametros.setValor(tableName + "_Seq", newCode);

        return "N" + newCode;
    }
}
