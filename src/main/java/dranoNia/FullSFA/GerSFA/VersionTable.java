/*
 * Describes the "ger_versoes" table with text columns nome and valor. It also checks whether the
 * local app version string sorts below the version the server reports.
 */
package dranoNia.FullSFA.GerSFA;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;

public final class VersionTable extends DbTable
{
    public RecordField nameColumn;
    public RecordField valueColumn;

    public VersionTable() {
        super();
        this.tableName = "ger_versoes";
        this.nameColumn = new RecordField(this, FieldType.Texto, "nome", this);
        this.valueColumn = new RecordField(this, FieldType.Texto, "valor", this, (byte) 0);
    }

    /**
     * Joins appVersion, ".", and currentSession, then compares the result with the VersaoApkServer
     * parameter character by character. A local "3.1" against a server "3.2" gives true, and equal
     * strings give false.
     */
    public static boolean isAppOutdated() {
        StringBuilder builder = new StringBuilder(String.valueOf(AppConfig.appVersion)).append(".");
        String localVersion = builder.append(AppGlobals.currentSession).toString();
        String serverVersion = AppConfig.parametros.getValor("VersaoApkServer");
        return localVersion.compareTo(serverVersion) < 0;
    }
}
