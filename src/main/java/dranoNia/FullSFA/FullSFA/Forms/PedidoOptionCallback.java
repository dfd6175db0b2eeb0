/*
 * Handles the option chosen from NamedIndexValue entries. Value "1" starts a location search whose
 * result goes to PedidoLocationCallback, and value "2" starts the barcode reader with
 * pendingAction and request code 2. Any other value does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.content.Intent;

import dranoNia.FullSFA.GerSFA.NamedIndexValue;
import dranoNia.FullSFA.GerSFA.a.ResultCallback;
import dranoNia.FullSFA.GerSFA.c.LocationFinder;
import dranoNia.FullSFA.GerSFA.scan.LeituraCodigoBarrasActivity;

final class PedidoOptionCallback implements ResultCallback
{

    final frm_Pedido pedido;

    PedidoOptionCallback(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void accept(Object result)
    {
        NamedIndexValue option = (NamedIndexValue)result;
        String s = option.value.toString();
        if(s.equals("1"))
        {
            // Without location permission, the callback asks for it only when the platform needs
            // runtime permission; otherwise the choice is dropped.
            if(pedido.hasLocationPermission())
            {
                pedido.locator = new LocationFinder();
                // The callback receives this object and reaches the form through its pedido field.
                pedido.locator.setCallback(new PedidoLocationCallback(this));
                LocationFinder locationLocator = pedido.locator;
                Context context = frm_Pedido.context;
                locationLocator.startLocating(pedido, context, "Buscando localiza\u00e7\u00e3o.....");
            } else
            if(frm_Pedido.needsRuntimePermission())
            {
                pedido.requestLocationPermission();
            }
        } else
        if(s.equals("2"))
        {
            pedido.pendingAction = 2;
            Intent intent = new Intent(pedido, LeituraCodigoBarrasActivity.class);
            pedido.startActivityForResult(intent, 2);
        }
    }
}
