/*
 * Opens a product's price detail when a row of the plain list box is tapped. It marks the tapped
 * position as selected in the ListboxAdapter, swaps panelGrupo for panelPreco, and then loads the
 * product whose value the list box reports as selected.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.ListboxAdapter;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

    final frm_Precos form;

    ListItemClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        ((ListboxAdapter) form.listBox.getAdapter()).setSelectedPosition(paramInt);
	   form.panelGrupo.setVisibility(View.INVISIBLE);
	   form.panelPreco.setVisibility(View.VISIBLE);
	   form.activity.setContentView(form.panelPreco);
	   form.loadProduct(form.listBox.getSelectedValue());
    }
}
