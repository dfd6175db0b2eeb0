/*
 * Item click listener for frm_PesqConc with an empty handler, so attaching it makes taps on list
 * items do nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class PesqConcItemClickNoopListener implements AdapterView.OnItemClickListener {
    final frm_PesqConc form;

    PesqConcItemClickNoopListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    }
}
