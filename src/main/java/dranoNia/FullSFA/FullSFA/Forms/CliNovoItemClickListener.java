/*
 * Stores the tapped row index as the list's selected position and redraws the list. The delete and
 * edit buttons read this index, where -1 means nothing is selected.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class CliNovoItemClickListener implements AdapterView.OnItemClickListener {
    final frm_CliNovo form;

    CliNovoItemClickListener(frm_CliNovo novo) {
        form = novo;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        form.listView.listAdapter.selectedPosition = i;
        form.listView.listAdapter.notifyDataSetChanged();
    }
}
