/*
 * Handles a tap on a row of the price form's icon list by marking that row selected, swapping the
 * group panel for the price panel and loading the tapped product.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.CheckRow;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final frm_Precos form;

    ItemClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        this.form.listViewIconColor.adapter.selectedPosition = position;
        // The adapter is told to redraw so the newly selected row is shown.
        this.form.listViewIconColor.adapter.notifyDataSetChanged();
        this.form.panelGrupo.setVisibility(View.INVISIBLE);
        this.form.panelPreco.setVisibility(View.VISIBLE);
        this.form.activity.setContentView(this.form.panelPreco);
        // Each item is cast to CheckRow, and the text of its tag is the id that loadProduct
        // receives.
        this.form.loadProduct(((CheckRow) this.form.listViewIconColor.items.get(position)).tag.toString());
    }
}
