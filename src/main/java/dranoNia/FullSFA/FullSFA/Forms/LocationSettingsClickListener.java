/*
 * Dialog button handler that opens the device's location source settings screen through the order
 * form's shared static context, whatever button index is passed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {

    final frm_Pedido pedido;

    LocationSettingsClickListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        frm_Pedido.context.startActivity(intent);
    }
}
