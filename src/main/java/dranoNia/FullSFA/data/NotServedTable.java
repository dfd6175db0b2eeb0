/*
 * Maps the apl_naoatend table and adds a small edit cycle on top of the inherited cursor. insert()
 * fills a new local id and the current time, and edit() loads the cursor's row. post() then
 * inserts or updates according to the private inserting flag, so one of those two should run
 * before it. Local ids come from a counter kept in AppConfig.parametros under apl_naoatend_Seq.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

import java.util.Date;

public final class NotServedTable extends DbTable
{
    public RecordField id;
    public RecordField clientId;
    public RecordField dateTime;
    public RecordField motiveId;
    public RecordField notes;
    public RecordField company;
    public RecordField gpsId;
    public RecordField flagAtu;
    /**
     * Defaults to false, so post() without a prior insert() updates the current row.
     */
    private boolean inserting;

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
        flagAtu = new RecordField(this, FieldType.Texto, "flagatu", this, (byte) 0);
    }

    // Next local code from the per-table sequence kept in the preferences
    public final String nextCode()
    {
        // The counter is read, incremented and saved before the code is returned: a stored 41
        // saves 42 and yields N42. The number is spent even if the row is never posted.
        String newCode = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(tableName + "_Seq")) + 1);
        AppConfig.parametros.setValor(tableName + "_Seq", newCode);

        return "N" + newCode;
    }

    // Starts a new row with the next local code and the current date-time; post() inserts it.
    public final void insert()
    {
        inserting = true;
        id.setValue(nextCode());
        dateTime.setValue(new Date());
    }

    // Takes the cursor's current row for changes; post() updates it.
    public final void edit()
    {
        inserting = false;
        loadCurrent();
    }

    /**
     * Clearing the flag afterwards makes a second post() update instead of inserting again.
     */
    public final void post()
    {
        if (inserting)
            insertCurrent();
        else
            updateCurrent();
        inserting = false;
    }

    // Deletes the cursor's current row.
    public final void delete()
    {
        // Fills the fields from the cursor's row before deleting by key values.
        loadCurrent();
        deleteByKeyValues();
    }
}
