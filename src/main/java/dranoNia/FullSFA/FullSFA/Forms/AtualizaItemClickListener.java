/*
 * Marks the tapped version row as the selection that the download and upload buttons use, and
 * redraws the list so the adapter can show the new selection.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class AtualizaItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {
    final frm_Atualiza owner;

    AtualizaItemClickListener(frm_Atualiza owner) {
		this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		owner.versionList.listAdapter.selectedPosition = position;
		owner.versionList.listAdapter.notifyDataSetChanged();
    }
}
