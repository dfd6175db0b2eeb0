/*
 * Marks the tapped row of the owner's client list as selected by calling setSelectedPosition on
 * its ListboxAdapter, not through the ListView's own checked state.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.ListboxAdapter;

final class AgendaFirstListClickListener implements AdapterView.OnItemClickListener {
	
	final frm_Agenda owner;
	
	AgendaFirstListClickListener(frm_Agenda instance) { owner = instance; }
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires the client list's adapter to be a ListboxAdapter.
		ListboxAdapter adapter = (ListboxAdapter) owner.clientList.getAdapter();
		adapter.setSelectedPosition(position);
	}
	
}
