/*
 * Marks the tapped row of the owner's scheduled list as selected by calling setSelectedPosition on
 * its ListboxAdapter, not through the ListView's own checked state.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.ListboxAdapter;

final class AgendaSecondListClickListener implements AdapterView.OnItemClickListener {
	
	final frm_Agenda owner;
	
	AgendaSecondListClickListener(frm_Agenda instance) { owner = instance; }
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListboxAdapter adapter = (ListboxAdapter) owner.scheduledList.getAdapter();
		adapter.setSelectedPosition(position);
	}
	
}
