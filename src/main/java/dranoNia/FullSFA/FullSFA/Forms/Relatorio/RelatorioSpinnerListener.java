/*
 * Reloads the report list from ReportTable each time a level is chosen in the selection view's
 * combo; clearing the selection changes nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms.Relatorio;

import android.view.View;
import android.widget.AdapterView;

final class RelatorioSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	RelatorioSelecaoView selection;
	
	RelatorioSpinnerListener(RelatorioSelecaoView instance) {
		selection = instance;
	}
	
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selection.reload();
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {	}
}
