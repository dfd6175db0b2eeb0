/*
 * Holds process-wide static references to the current PedidoTable, PedItemTable and session
 * string. The instance checks isOnline, checkPermissions and isReady always return true.
 */
package dranoNia.FullSFA.EspSFA.data;

import android.content.Context;

public class AppGlobals {
    public boolean isOnline() {
        return true;
    }
    /**
     * These static fields are shared by every caller and every instance, so one assignment
     * replaces the value for all of them.
     */
    public static PedidoTable currentPedido;
    public static PedItemTable currentPedItemTable;
    public static String currentSession;

    public boolean checkPermissions(Context ctx) {
        return true;
    }

    public boolean isReady() {
        return true;
    }
}
