/*
 * Checks a location fix against the current client's stored position before a new order may start.
 * Which rule applies depends on the fix's provider and the client's lbp and lap settings. A fix
 * within the allowed distance is saved as a ClientVerification record, and the order form's
 * new-order listener then runs with dialogs turned off. A fix that is too far away shows an
 * invalid-location error, and a fix the settings do not accept shows a timeout error.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import dranoNia.FullSFA.GerSFA.c.LocationFinder;

import java.util.Date;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientVerification;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.c.LocationCallback;

final class PedidoLocationCallback implements LocationCallback {

    final PedidoOptionCallback owner;

    PedidoLocationCallback(PedidoOptionCallback pedidoOptionCallback) {
        owner = pedidoOptionCallback;
    }

    @Override
    public final void onLocationFound(Location location, String s)
    {
        owner.pedido.lastLocation = location;
        Date date;
        // The check continues when lbp is enabled, when lap is disabled, or when the provider is
        // gps or fused. Only a fix from another provider, with lap on and lbp off, falls through
        // to the timeout message.
        if(AppConfig.currentClient.lbpCheck.getValue().equals("S") || !AppConfig.currentClient.lapCheck.getValue().equals("S") || "gps,fused".indexOf(location.getProvider()) >= 0)
        {
            // -1 stays as the allowed distance only when no rule passes, and in that case nothing
            // is recorded.
            double d2 = -1D;
            double d = LocationFinder.distanceMeters(location.getLatitude(), AppConfig.currentClient.latitude.getDouble(), location.getLongitude(), AppConfig.currentClient.longitude.getDouble());
            boolean flag = false;
            if(location.getProvider().equals("network") && AppConfig.currentClient.lbpCheck.getValue().equals("S") && d <= AppConfig.currentClient.lbpDistance.getDouble())
            {
                d2 = AppConfig.currentClient.lbpDistance.getDouble();
                flag = true;
            }
            // Example: a gps fix 80 m from the client, with lap on and lapDistance 100, passes and
            // records 100 as allowed and 80 as verified. At 150 m the invalid-location error is
            // shown instead.
            if("gps,fused".indexOf(location.getProvider()) >= 0 && AppConfig.currentClient.lapCheck.getValue().equals("S") && d <= AppConfig.currentClient.lapDistance.getDouble())
            {
                flag = true;
                d2 = AppConfig.currentClient.lapDistance.getDouble();
            }
            if(flag)
            {
                // On API 17 and later, the fix's wall-clock time is rebuilt from elapsed realtime.
                // For example, now at 1,000,000 ms, uptime at 600,000 ms and the fix at 590,000 ms
                // give 990,000, ten seconds ago.
                if(Build.VERSION.SDK_INT >= 17)
                    date = new Date((System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() / 1000000L)) + (location.getElapsedRealtimeNanos() / 1000000L));
                else
                    date = new Date();
                ClientVerification clientVerification = new ClientVerification();
                clientVerification.recordId.setValue(clientVerification.nextId());
                clientVerification.clientId.setValue(AppConfig.currentClient.idField.getValue());
                clientVerification.verificationType.setValue("1");
                // verificationTime is when the check ran, while locationTime below is when the fix
                // was taken.
                clientVerification.verificationTime.setValue(new Date());
                clientVerification.latitude.setValue(location.getLatitude());
                clientVerification.longitude.setValue(location.getLongitude());
                clientVerification.locationTime.setValue(date);
                clientVerification.locationType.setValue(s);
                clientVerification.allowedDistance.setValue(d2);
                clientVerification.verifiedDistance.setValue(d);
                clientVerification.sent.setValue("N");
                clientVerification.insertCurrent();
                // Run the order action once without repeating the location check
                owner.pedido.showDialogs = false;
                owner.pedido.newOrderListener.onClick(null);
                // showDialogs is turned back on right away, so later clicks on the listener run
                // with dialogs enabled.
                owner.pedido.showDialogs = true;
                return;
            } else
            {
                ErrorDialogs.showError("Localiza\u00e7\u00e3o inv\u00e1lida para este cliente", "Aten\u00e7\u00e3o", frm_Pedido.context);
                return;
            }
        } else
        {
            ErrorDialogs.showError("Timeout atingido: localiza\u00e7\u00e3o n\u00e3o encontrada.\nVerifique as configura\u00e7\u00f5es de permiss\u00e3o de localiza\u00e7\u00e3o do aplicativo e do aparelho.\nProcure um local sem interf\u00eancia no sinal de localiza\u00e7\u00e3o.", "Aten\u00e7\u00e3o", frm_Pedido.context);
            return;
        }
    }

    /**
     * A locator error shows its message as a warning and records nothing.
     */
    @Override
    public final void onLocationError(String s)
    {
        AppUtils.showWarning(s, "erro", frm_Pedido.context);
    }
}
