/*
 * Reruns the sales summary query when the start date is picked; the callback's date arguments go
 * unused, because refresh reads both dates from the buttons.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.VendasResumo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StartDateListener implements DatePickerDialog.OnDateSetListener {

	Esp_VendasResumoView resumoView;;

	StartDateListener(Esp_VendasResumoView resumoView) {

		this.resumoView = resumoView;
	}

	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
		resumoView.refresh();
	}
}
