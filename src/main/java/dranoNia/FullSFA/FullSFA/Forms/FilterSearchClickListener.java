/*
 * Handles a tap on a client in the search results. It reads the client id from the tapped row,
 * hides the search page, and turns the date pickers, type combo and rep combo into filter values.
 * It then hands these to the invoice list view, which opens its list page and runs the query.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.text.SimpleDateFormat;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.GerSFA.ColoredRow;

final class FilterSearchClickListener implements AdapterView.OnItemClickListener {
    final frm_NotFis owner;
    FilterSearchClickListener(frm_NotFis form) { owner = form; }

    // Selecting a client from the list
    @Override
    public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // The row's tag holds the client id; position indexes sortItems, so that list must be in
        // the same order as the rows shown.
        String clientId=((ColoredRow) owner.resultList.sortItems.get(position)).tag.toString();
        frm_NotFisForms.notFisView.setVisibility(View.INVISIBLE); // Hide search page

        SimpleDateFormat sdf;
        // A missing date only raises a warning and the search still runs with the open bound:
        // "0000-00-00" to "9999-99-99" spans every yyyy-MM-dd date compared as text.
        String startDate = "0000-00-00";
        if (owner.startDate.getDate() != null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            startDate = sdf.format(owner.startDate.getDate());
        } else
            Toast.makeText(owner.context, "Data Inicial inválida!",
                    Toast.LENGTH_LONG).show();
        String endDate = "9999-99-99";
        if (owner.endDate.getDate() != null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            endDate = sdf.format(owner.endDate.getDate());
        } else
            Toast.makeText(owner.context, "Data Final inválida!",
                    Toast.LENGTH_LONG).show();

        String type="TODOS";
        if (owner.typeCombo.hasSelection())
            type = owner.typeCombo.getSelectedValue();
        String repId = "";
        if (AppConfig.flagEnabled && owner.repCombo.hasSelection() && !owner.repCombo.getSelectedValue().equals("TODOS"))
            repId = owner.repCombo.getSelectedValue();
        frm_NotFisForms.notFisListLayout.showInvoice(clientId, startDate, endDate, type, repId);

        frm_NotFisForms.currentForm.setOrderItemsVisible(false);

    }
}
