/*
 * Hosts the rupture history screen. It sets the title and title bar, then builds the view, whose
 * constructor casts its context back to this activity.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

import android.os.Bundle;

import dranoNia.FullSFA.GerSFA.FActivity;

public class Esp_HistoricoRupturasAct extends FActivity {

    public Esp_HistoricoRupturasView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("Histórico Rupturas");
        
        FActivity.setupTitleBarWithMenu(this, false);
        view = new Esp_HistoricoRupturasView(this);
        setContentView(view);
    }
}
