/*
 * Removes the form's current order item once deletion is confirmed: its row goes from the item
 * table and from the extension table, and its entry goes from both in-memory item lists. The order
 * is then marked modified and its totals are recomputed. The screen goes back to the panel that
 * matches the form's mode, and the filtered product list is redrawn. All of this reads static
 * state in AppConfig and AppGlobals, so currentIndex and currentItem must already point at the
 * item being shown.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib;
import dranoNia.FullSFA.FullSFA.core.OrderSync;

// Dialog listener: user confirmed "Sim" on the delete dialog.
final class DeleteConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
    final frm_ProdPed form;

    DeleteConfirmDialogListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        pnl_ExtProdPedIteLib panel = this.form.itemsPanel;
        int index = dranoNia.FullSFA.data.AppConfig.orderItems.currentIndex;
        boolean deleted;
        // A currentIndex of -1 means no item is current, so nothing is deleted and the screen
        // stays as it is.
        if (dranoNia.FullSFA.data.AppConfig.orderItems.currentIndex != -1) {
            dranoNia.FullSFA.EspSFA.data.PedItemTable extTable = dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedItemTable;
            dranoNia.FullSFA.EspSFA.data.FilterCriteria extRecord = dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedItemTable.currentFilter;
            dranoNia.FullSFA.data.SaleItem item = dranoNia.FullSFA.data.AppConfig.orderItems.currentItem;
            // Delete the item and its extension rows, then drop them from the in-memory lists
            dranoNia.FullSFA.data.AppConfig.orderItems.deleteWhere("id = '" + dranoNia.FullSFA.data.AppConfig.orderItems.currentItem.code + "'");
            // Extension rows are matched by pit_id against the same item code that was used for
            // the item table.
            dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedItemTable.deleteWhere("pit_id = '" + dranoNia.FullSFA.data.AppConfig.orderItems.currentItem.code + "'");
            dranoNia.FullSFA.data.AppConfig.currentOrder.items.remove(dranoNia.FullSFA.data.AppConfig.orderItems.currentIndex);
            // Both lists drop the entry at the same index, so they must hold the order's items in
            // the same order, or the wrong extension entry would be removed.
            dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedido.items.remove(dranoNia.FullSFA.data.AppConfig.orderItems.currentIndex);
            // saveOrder runs only on the first change to an unmodified order; later deletes
            // skip it.
            if (!dranoNia.FullSFA.data.AppConfig.currentOrder.modified) {
                OrderSync.saveOrder();
            }
            // The flag is set only after the check above, so the save call sees the order as it
            // was before this delete.
            dranoNia.FullSFA.data.AppConfig.currentOrder.modified = true;
            // Totals are recomputed after the removal, so they no longer include the deleted item.
            dranoNia.FullSFA.data.AppConfig.currentOrder.computeTotals();
            deleted = true;
        } else {
            deleted = false;
        }

        if (deleted) {
            this.form.itemPanel.setVisibility(android.view.View.INVISIBLE);

            if (this.form.mode.equals(ProdPedMode.SelProd)) {
                // Deleted from product-selection mode: re-open filter panel
                this.form.filterPanel.setVisibility(android.view.View.VISIBLE);
                // The content view comes from the static prodForm, not from this.form.
                frm_PedForms.instance.setContentView(frm_PedForms.prodForm.filterPanel);
                this.form.itemPanel.setVisibility(android.view.View.INVISIBLE);
                frm_PedForms.setupSelProdMenu();

            } else if (this.form.mode.equals(ProdPedMode.UltVendas_Cons)) {
                // Deleted from ult-vendas mode: restore that panel and refresh list
                this.form.ultVendasPanel.setVisibility(android.view.View.VISIBLE);
                frm_PedForms.instance.setContentView(frm_PedForms.prodForm.ultVendasPanel);
                this.form.itemPanel.setVisibility(android.view.View.INVISIBLE);
                // The list is rebuilt before the adapter is told to redraw.
                this.form.refreshProdList(true);
                this.form.prodList.adapter.notifyDataSetChanged();
                frm_PedForms.setupUltVendasMenu();

            } else if (this.form.mode.equals(ProdPedMode.EspSelProd)) {
                // Deleted from especial-product mode: restore that panel
                this.form.espSelProdPanel.setVisibility(android.view.View.VISIBLE);
                frm_PedForms.instance.setContentView(frm_PedForms.prodForm.espSelProdPanel);
                this.form.itemPanel.setVisibility(android.view.View.INVISIBLE);

            } else if (this.form.mode.equals(ProdPedMode.ProdutoInvalido)) {
                // Invalid product: return to search mode
                this.form.filterPanel.setVisibility(android.view.View.VISIBLE);
                frm_PedForms.instance.setContentView(frm_PedForms.prodForm.filterPanel);
                this.form.itemPanel.setVisibility(android.view.View.INVISIBLE);
                frm_PedForms.setupSelProdMenu();
                if (this.form.prodList.getAdapter().getCount() > 1) {
                    // When prodList has more than one row, the form moves on to the previous-sales
                    // view by calling its listener as if vdaAntButton had been tapped.
                    this.form.ultVendasClickListener.onClick(this.form.vdaAntButton);
                }

            } else {
                // Regular order mode: just rebuild totals
                this.form.itemPanel.setVisibility(android.view.View.INVISIBLE);
                // Any other mode keeps the current view and only rebuilds the totals panel.
                this.form.buildTotalsPanel();
            }

            // This runs in every mode once an item has been deleted.
            this.form.prodListFilter.adapter.notifyDataSetChanged();
            pnl_ExtProdPedIteLib panelAfter = this.form.itemsPanel;
        }
    }
}
