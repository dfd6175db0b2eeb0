/*
 * Reacts to a group chosen in the product form's group combo. With a usable group selected, it
 * fills or hides the subgroup combo according to the filter options. When product filtering is on,
 * it also reloads the filtered product list for that group and shows a toast with the row count.
 * With no usable selection, it clears the subgroup combo instead.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FComboBoxIcon;
import dranoNia.FullSFA.GerSFA.NamedIndexValue;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.SubGroupTable;

final class ProdPedItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final frm_ProdPed owner;
	
	ProdPedItemSelectedListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		FComboBoxIcon combo = owner.groupCombo;
		// A selection counts only when a position is set, an item exists and its NamedIndexValue
		// value is non-null, which keeps the getSelectedValue call below from seeing an empty
		// entry.
		boolean hasSelection = (combo.getSelectedItemPosition() != -1) && (combo.getSelectedItem() != null) && (((NamedIndexValue) combo.getSelectedItem()).value != null);
		if (hasSelection) {
			String group = owner.groupCombo.getSelectedValue();
			// This passes when any one argument is set, so only a call with -1 ids and null views
			// skips the subgroup step.
			if ((position != -1) || (id != -1) || (parent != null) || (view != null)) {
				owner.comboLoading = false;
				// An 'S' anywhere in filterOptions[0] shows the subgroup combo with a 120 search
				// layout; otherwise the combo is hidden and the layout is 80.
				if (owner.filterOptions[0].indexOf('S') >= 0) {
					// When configFlags[2] is "S", subgroups come from the current order's price
					// list; otherwise they come from the group alone.
					if (AplConfig.configFlags[2].equals("S"))
						owner.subGroupCombo.setAdapter(new SubGroupTable().priceListSubGroupSpinner(group, AppConfig.currentOrder.priceListId.getValue(), owner.context));
					else
						owner.subGroupCombo.setAdapter(new SubGroupTable().groupSpinner(group, owner.context));
					owner.setSearchLayout(120);
					owner.subGroupCaption.setVisibility(View.VISIBLE);
					owner.subGroupCombo.setVisibility(View.VISIBLE);
				} else {
					owner.setSearchLayout(80);
					owner.subGroupCaption.setVisibility(View.INVISIBLE);
					owner.subGroupCombo.setVisibility(View.INVISIBLE);
				}
			}
			if (owner.filterOptions[2].equals("S")) {
				boolean[] filtered = new boolean[] {false};
				if (AplConfig.configFlags[2].equals("S")) {
					AppConfig.currentOrder.priceListId.getValue();
					if (!filtered[0]) AppConfig.currentProduct.fillProductItems(owner.prodListFilter.adapter, AppConfig.currentOrder.priceListId.getValue(), group, "", "");
				} else {
					if (!filtered[0]) AppConfig.currentProduct.fillProductItems(owner.prodListFilter.adapter, "", group, "", "");
				}
				// The earlier toast is cancelled so repeated changes do not queue messages; e.g.
				// 42 loaded rows shows "42 registro(s)".
				if (owner.toast != null) owner.toast.cancel();
				owner.toast = Toast.makeText(owner.context, AppUtils.intToString(owner.prodListFilter.getAdapter().getCount()) + " registro(s)", Toast.LENGTH_SHORT);
				owner.toast.show();
			} else
				owner.prodListFilter.adapter.clearSelection();
			// Runs in both branches, so the filter list redraws after a reload as well as after a
			// cleared selection.
			owner.prodListFilter.adapter.notifyDataSetChanged();
		}
		else owner.subGroupCombo.clearItems();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
