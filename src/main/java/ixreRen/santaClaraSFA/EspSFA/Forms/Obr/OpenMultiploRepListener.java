package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.DialogInterface;
import android.content.Intent;

import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.Esp_PedidosMultiploRepActivity;

/**
 * Dialog button handler that opens Esp_PedidosMultiploRepActivity from the communication form. The
 * button index is ignored. pnl_ExtComunica attaches it to the alert shown when the multiple check
 * fails.
 */
final class OpenMultiploRepListener implements
        DialogInterface.OnClickListener {

	pnl_ExtComunica comunica;
	
	OpenMultiploRepListener(pnl_ExtComunica comunica) {
		
		this.comunica = comunica;
	}
    
	public final void onClick(final DialogInterface dialogInterface1,
            final int i) {
        final Intent intent = new Intent(comunica.comunicaForm,
                Esp_PedidosMultiploRepActivity.class);
        comunica.comunicaForm.startActivity(intent);
 }
}
