/*
 * Click handler for the remove button on an irregular-product row, whose tag holds the row
 * position. It deletes the product from both stored item tables and from the in-memory order
 * lists, saves and recomputes the order, then drops the row. When the last row goes, the config
 * form's dialog is cancelled and its advance action runs.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.PriceRange;
import dranoNia.FullSFA.data.SaleItem;

final class RemoveItemClickListener implements View.OnClickListener {
    final ProdutoIrregularAdapter adapter;

    RemoveItemClickListener(ProdutoIrregularAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String tag = v.getTag().toString();
        int position = AppUtils.parseIntSafe(tag);
        PriceRange priceRange = (PriceRange) this.adapter.items.get(position);
        // Quotes are doubled only for the SQL literals below, and the raw code is still used for
        // the in-memory match.
        String productCode = priceRange.productCode.replace("'", "''");
        AppConfig.orderItems.deleteWhere("id = '" + productCode + "'");
        AppGlobals.currentPedItemTable.deleteWhere("pit_id = '" + productCode + "'");
        int index = 0;
        while (true) {
            if (index >= AppConfig.currentOrder.items.size()) {
                break;
            } else if (((SaleItem) AppConfig.currentOrder.items.get(index)).code.equals(priceRange.productCode)) {
                // Both lists lose the same index, so they must hold their items in the same order.
                AppConfig.currentOrder.items.remove(index);
                AppGlobals.currentPedido.items.remove(index);
                break;
            } else {
                index++;
            }
        }
        // The order is saved only on the first change, before the modified flag is set, so later
        // removals skip the save.
        if (!AppConfig.currentOrder.modified) {
            OrderSync.saveOrder();
        }
        AppConfig.currentOrder.modified = true;
        AppConfig.currentOrder.computeTotals();
        this.adapter.items.remove(position);
        if (this.adapter.items.size() > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            // With no rows left, the dialog closes and avancarClick runs with a null view, as if
            // it had been tapped.
            frm_PedForms.configForm.dialog.cancel();
            frm_PedForms.configForm.avancarClick.onClick(null);
        }
    }
}
