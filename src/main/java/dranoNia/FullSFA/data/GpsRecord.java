/*
 * Stores location readings in the apl_gps table and starts acquiring them. acquireLocationId
 * checks the system's allowed location providers against the third AplConfig.gpsFlags entry. When
 * acquisition cannot proceed, it warns the user, opens the location settings and returns "".
 * Otherwise it sets the record id, either from a new apl_gps_Seq number or from the caller's
 * value, and starts a LocationFinder bound to this record. saveLocation writes the date,
 * coordinates and type, then inserts or updates the current row.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.frm_MenuLib;

import java.util.Date;

public final class GpsRecord extends DbTable {
    public RecordField recordId;
    public RecordField recordDate;
    public RecordField latitude;
    public RecordField longitude;
    public RecordField type;

    public GpsRecord() {
        tableName = "apl_gps";
        recordId = new RecordField(this, FieldType.Texto, "id", this);
        recordDate = new RecordField(this, FieldType.DataHora, "data", this, (byte) 0);
        latitude = new RecordField(this, FieldType.Double, "latitude", this, (byte) 0);
        longitude = new RecordField(this, FieldType.Double, "longitude", this, (byte) 0);
        type = new RecordField(this, FieldType.Texto, "tipo", this, (byte) 0);
    }

    // Stores a location reading, inserting a new record or updating the existing one
    void saveLocation(double lat, double lon, String locationType, Date date, boolean isNew) {
        recordDate.setValue(date);
        latitude.setValue(lat);
        longitude.setValue(lon);
        type.setValue(locationType);
        if (isNew) {
            insertCurrent();
        } else {
            updateCurrent();
        }
    }

    public final String acquireLocationId(String seqPrefix, Context context) {
        ModalDialogHelper modalDialogHelper;
        boolean useHighAccuracy = false;
        String providers = Settings.Secure.getString(frm_MenuLib.appContext.getContentResolver(), "location_providers_allowed");
        // Only a third flag entry can select mode "O" or "S"; with fewer entries the any-provider
        // check below decides.
        useHighAccuracy = AplConfig.gpsFlags.length > 2;
        if (useHighAccuracy) {
            // Mode "O" with no provider allowed returns "0" without prompting the user.
            if (AplConfig.gpsFlags[2].equals("O") && providers.equals("")) {
                return "0";
            }
            // Only "S" demands GPS; any other value, including "O" with some provider on, falls
            // through to the any-provider check.
            useHighAccuracy = AplConfig.gpsFlags[2].equals("S");
        }
        if (useHighAccuracy) {
            if (providers.toLowerCase().indexOf("gps") == -1) {
                modalDialogHelper = new ModalDialogHelper();
                modalDialogHelper.showMessage("Libere o Serviço de Localização GPS!", "Atenção", context);
                context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return "";
            }
        } else if (providers.toLowerCase().indexOf("gps") == -1 && providers.toLowerCase().indexOf("network") == -1) {
            modalDialogHelper = new ModalDialogHelper();
            modalDialogHelper.showMessage("Libere um serviço de Localização!", "Atenção", context);
            context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            return "";
        } else if (providers.toLowerCase().indexOf("gps") >= 0) {
            useHighAccuracy = true;
        } else {
            useHighAccuracy = false;
        }
        LocationFinder locationFinder = new LocationFinder(this);
        locationFinder.highAccuracy = useHighAccuracy;
        if (seqPrefix.equals("")) {
            RecordField idField = recordId;
            // The stored counter is incremented and saved before use, so a stored 41 produces id
            // N42 and leaves 42 for the next call.
            String seqValue = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(tableName + "_Seq")) + 1);
            AppConfig.parametros.setValor(tableName + "_Seq", seqValue);
            idField.setValue("N" + seqValue);
            locationFinder.notifyOnUpdate = true;
        } else {
            // A caller-supplied id is used as is, with update notifications turned off.
            recordId.setValue(seqPrefix);
            locationFinder.notifyOnUpdate = false;
        }
        locationFinder.start();
        // Returns the record id set above, not coordinates.
        return recordId.getValue();
    }
}
