/*
 * Launches the barcode-reading activity for a result when the bound view is clicked, first setting
 * the order form's pendingAction to 1, which matches the request code 1 it passes.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Intent;
import android.view.View;

import dranoNia.FullSFA.GerSFA.scan.LeituraCodigoBarrasActivity;

final class BarcodeScanClickListener implements View.OnClickListener {

    final frm_Pedido pedido;

    BarcodeScanClickListener(frm_Pedido pedido) {

        this.pedido = pedido;
    }

    @Override
    public final void onClick(View view)
    {
        pedido.pendingAction = 1;
        Intent intent=new Intent(pedido, LeituraCodigoBarrasActivity.class);
        pedido.startActivityForResult(intent, 1);
    }
}
