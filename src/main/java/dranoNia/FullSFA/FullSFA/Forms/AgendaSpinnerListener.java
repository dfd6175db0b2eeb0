/*
 * Refreshes the agenda form whenever a spinner item is selected.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class AgendaSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final frm_Agenda owner;
	
	AgendaSpinnerListener(frm_Agenda instance) { owner = instance; }
	
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		frm_Agenda.refresh(owner);
	}
	
	/**
	 * Clearing the selection triggers no refresh, so the form keeps its last contents.
	 */
	public final void onNothingSelected(AdapterView parent) { }

}
