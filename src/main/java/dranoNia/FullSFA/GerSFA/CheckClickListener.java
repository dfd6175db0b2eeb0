/*
 * Copies a checkbox's new state into its CheckRow, finding the row by the view id that
 * CheckListAdapter.getView sets to the row position.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.widget.CheckBox;

final class CheckClickListener implements View.OnClickListener {

	

	final CheckListAdapter ref;

	CheckClickListener(final CheckListAdapter adapter) {
		ref = adapter;
	}

	public final void onClick(View v) {

		((CheckRow) ref.rows.get(v.getId())).checked = ((CheckBox) v).isChecked();
	}

}
