/*
 * Hosts the sales summary screen: after the base setup it sets the title, calls
 * FActivity.setupTitleBar and installs one Esp_VendasResumoView, which needs this activity as its
 * context.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.VendasResumo;

import android.os.Bundle;

import dranoNia.FullSFA.GerSFA.FActivity;

public class Esp_VendasResumoAct extends FActivity {

	public Esp_VendasResumoView resumoView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setTitle("Resumo de Vendas");
		FActivity.setupTitleBar(this);

		resumoView = new Esp_VendasResumoView(this);
		setContentView(resumoView);		
	}
}
