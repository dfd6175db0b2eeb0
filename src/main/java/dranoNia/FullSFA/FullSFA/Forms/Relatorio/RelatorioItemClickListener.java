/*
 * Opens the tapped report: marks its list entry as read in memory, creates the viewer on first use
 * and keeps it on the activity, then swaps the selection view for the viewer and loads the
 * report's name, path and description into it.
 */
package dranoNia.FullSFA.FullSFA.Forms.Relatorio;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.data.ReportEntry;

final class RelatorioItemClickListener implements AdapterView.OnItemClickListener {
	
	RelatorioSelecaoView selection;
	
	RelatorioItemClickListener(RelatorioSelecaoView instance) {
		selection = instance;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position >= 0) {
			// Mark the report as read
			if(!((ReportEntry) selection.adapter.items.get(position)).status.equals("S")) 
				((ReportEntry) selection.adapter.items.get(position)).status = "S"; 
			// Redraws the list so the row switches to the read icon and plain font.
			selection.adapter.notifyDataSetChanged();
			// The viewer is created once and reused for later clicks.
			if(selection.activity.csvView == null) selection.activity.csvView = new RelatorioCsvVisualizarView(selection.activity);
			selection.activity.showLayout(selection.activity.csvView, selection);
	    	// loadReport runs after showLayout, so the report name replaces the blank title that
	    	// the viewer's empty tag set.
	    	selection.activity.csvView.loadReport(((ReportEntry) selection.adapter.items.get(position)).name, ((ReportEntry) selection.adapter.items.get(position)).path, ((ReportEntry) selection.adapter.items.get(position)).description);
		}
	}
	
}
