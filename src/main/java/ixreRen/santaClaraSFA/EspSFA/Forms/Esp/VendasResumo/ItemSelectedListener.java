/*
 * Reruns the sales summary query whenever an item is selected; a cleared selection changes
 * nothing.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.VendasResumo;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	Esp_VendasResumoView resumoView;
	ItemSelectedListener(Esp_VendasResumoView resumoView) {
		this.resumoView = resumoView;
	}

			public final void onItemSelected(AdapterView parent, View v, int position, long id) {
				resumoView.refresh();
			}
		
			/**
			 * An empty selection leaves the current list and count as they are.
			 */
			public final void onNothingSelected(AdapterView parent) {
				
			}
	}
