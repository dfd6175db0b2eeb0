/*
 * Reacts to the filter combo: "T" lists all products, "G" refreshes the group combos and "F" shows
 * the supplier filter. For "T", the group, subgroup and supplier controls are hidden and the
 * product list is refilled. When formLocked is set, the refill runs on a background thread behind
 * a progress dialog. Otherwise it runs right here, followed by a redraw and a record-count toast.
 * The static busy flag is raised before any branch runs.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib;
import dranoNia.FullSFA.GerSFA.FComboBox;

// Listener: filter combo selection changed
final class FilterComboSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    final frm_ProdPed form;

    FilterComboSelectListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView parent, android.view.View v, int position, long id) {
        // Without a selection the call does nothing, and busy is not raised either.
        if (this.form.filterCombo.hasSelection()) {
            frm_ProdPed.busy = true;
            String selected = this.form.filterCombo.getSelectedValue();
            // Values other than T, G and F only raise busy.
            if (selected.equals("T")) {
                // Show all products
                this.form.groupCaption.setVisibility(android.view.View.INVISIBLE);
                this.form.groupCombo.setVisibility(android.view.View.INVISIBLE);
                this.form.subGroupCaption.setVisibility(android.view.View.INVISIBLE);
                this.form.subGroupCombo.setVisibility(android.view.View.INVISIBLE);
                this.form.fornecedorCaption.setVisibility(android.view.View.INVISIBLE);
                this.form.fornecedorCombo.setVisibility(android.view.View.INVISIBLE);
                this.form.setSearchLayout(40);

                // When formLocked is set, the fill is handed to PedSaveRunnable and this method
                // returns before the list is filled.
                if (frm_ProdPed.formLocked) {
                    // Hide list, show progress dialog, then launch async fill thread
                    this.form.prodListFilter.setVisibility(android.view.View.GONE);
                    Context ctx = this.form.context;
                    DialogInterface.OnCancelListener cancelListener = this.form.dialogCancelListener;
                    (dranoNia.FullSFA.GerSFA.ProgressDialogHolder.dialog = new ProgressDialog(ctx)).setCancelable(false);
                    dranoNia.FullSFA.GerSFA.ProgressDialogHolder.dialog.setMessage("Carregando. Aguarde...");
                    dranoNia.FullSFA.GerSFA.ProgressDialogHolder.dialog.setOnCancelListener(cancelListener);
                    // The message text size is set after show() and scaled by textScale, so a
                    // textScale of 1.5 gives 24 dip.
                    dranoNia.FullSFA.GerSFA.ProgressDialogHolder.dialog.show();
                    ((TextView) dranoNia.FullSFA.GerSFA.ProgressDialogHolder.dialog.findViewById(android.R.id.message))
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F * dranoNia.FullSFA.GerSFA.ScreenScale.textScale);
                    new Thread(new PedSaveRunnable(this.form)).start();
                } else {
                    // Synchronous fill
                    boolean[] flag = {false};
                    // When configFlags[2] is "S", products are filled for the order's price list;
                    // otherwise the price-list argument is empty. The other three arguments are
                    // always empty.
                    if (dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
                        pnl_ExtProdPedIteLib panel = this.form.itemsPanel;
                        ProductListAdapter adapter = this.form.prodListFilter.adapter;
                        String pedidoKey = dranoNia.FullSFA.data.AppConfig.currentOrder.priceListId.getValue();
                        Context ctx = this.form.context;
                        if (!flag[0]) {
                            dranoNia.FullSFA.data.ProductTable.fillProductItems(this.form.prodListFilter.adapter,
                                    dranoNia.FullSFA.data.AppConfig.currentOrder.priceListId.getValue(),
                                    "", "", "");
                        }
                    } else {
                        pnl_ExtProdPedIteLib panel = this.form.itemsPanel;
                        ProductListAdapter adapter = this.form.prodListFilter.adapter;
                        Context ctx = this.form.context;
                        if (!flag[0]) {
                            dranoNia.FullSFA.data.ProductTable.fillProductItems(this.form.prodListFilter.adapter,
                                    "", "", "", "");
                        }
                    }

                    // The adapter is redrawn after the fill, so the list shows the new rows before
                    // the count toast appears.
                    this.form.prodListFilter.adapter.notifyDataSetChanged();

                    // Any previous toast is cancelled first, so repeated selections do not stack
                    // messages.
                    if (this.form.toast != null) {
                        this.form.toast.cancel();
                    }
                    // The text is the adapter's row count followed by " registro(s)", for example
                    // "12 registro(s)".
                    this.form.toast = android.widget.Toast.makeText(
                            this.form.context,
                            dranoNia.FullSFA.GerSFA.AppUtils.intToString(this.form.prodListFilter.getAdapter().getCount()) + " registro(s)",
                            android.widget.Toast.LENGTH_SHORT);
                    this.form.toast.show();
                }
            } else if (selected.equals("G")) {
                // Show group filter
                this.form.refreshGroupCombos();
            } else if (selected.equals("F")) {
                // Show supplier filter
                this.form.showSupplierFilter();
            }

            pnl_ExtProdPedIteLib panel = this.form.itemsPanel;
            FComboBox combo = this.form.filterCombo;
            FListViewProd list = this.form.prodListFilter;
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView parent) {
        // intentionally empty
    }
}
