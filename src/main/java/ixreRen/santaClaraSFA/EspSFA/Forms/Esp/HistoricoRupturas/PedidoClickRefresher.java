package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener para ItemClick no combo de Pedido - chama refresh da view
 */
final class PedidoClickRefresher implements AdapterView.OnItemClickListener {
    final Esp_HistoricoRupturasView view;

    PedidoClickRefresher(Esp_HistoricoRupturasView view) {
        this.view = view;
    }

    /**
     * The clicked position is unused. refresh takes the order from pedidoCombo.id.
     */
    public final void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {
        view.refresh();
    }
}
