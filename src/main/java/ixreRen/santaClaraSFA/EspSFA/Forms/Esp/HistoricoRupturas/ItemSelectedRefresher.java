/*
 * Reloads the rupture list through the view's refresh whenever an item is selected. The
 * nothing-selected callback is deliberately empty, so clearing a selection leaves the list
 * unchanged.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener para ItemSelected - chama refresh da view
 */
final class ItemSelectedRefresher implements AdapterView.OnItemSelectedListener {
    final Esp_HistoricoRupturasView view;

    ItemSelectedRefresher(Esp_HistoricoRupturasView view) {
        this.view = view;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View itemView, int i, long l) {
        view.refresh();
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
