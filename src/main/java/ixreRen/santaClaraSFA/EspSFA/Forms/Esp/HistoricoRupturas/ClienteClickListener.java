package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener para ItemClick no combo de cliente. Refaz a consulta de pedidos
 * filtrando pelo cliente escolhido, limpa o pedido e atualiza a lista.
 */
final class ClienteClickListener implements AdapterView.OnItemClickListener {
    final Esp_HistoricoRupturasView view;

    ClienteClickListener(Esp_HistoricoRupturasView view) {
        this.view = view;
    }

    public final void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {
        // Rebuilds the order list so it only offers orders of the chosen client, or all orders
        // when the client is cleared.
        if (TextUtils.isEmpty(view.clienteCombo.id)) {
            view.pedidoCombo.querySql = Esp_HistoricoRupturasView.buildPedidoQuery("");
        } else {
            view.pedidoCombo.querySql = Esp_HistoricoRupturasView.buildPedidoQuery(" t.contacliente = '" + view.clienteCombo.id + "'");
        }
        // Clears the order choice so refresh does not filter by an order belonging to another
        // client.
        view.pedidoCombo.id = "";
        view.pedidoCombo.code = "";
        view.pedidoCombo.text = "";

        view.pedidoCombo.setText("- Selecione o Pedido -");
        view.refresh();
    }
}
