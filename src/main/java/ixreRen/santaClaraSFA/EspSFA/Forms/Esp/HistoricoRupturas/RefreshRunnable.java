package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

/**
 * Runnable disparado por refresh. Notifica o adaptador sobre a mudança no
 * dataset e volta a lista para o topo.
 */
final class RefreshRunnable implements Runnable {
    final Esp_HistoricoRupturasView view;

    RefreshRunnable(Esp_HistoricoRupturasView view) {
        this.view = view;
    }

    /**
     * Runs on the Handler's thread after refresh and scrolls back to the first row so new results
     * start at the top.
     */
    public final void run() {
        view.adapter.notifyDataSetChanged();
        view.listView.setSelectionFromTop(0, 0);
    }
}
