/*
 * Writes a check box's checked state into the NamedFlagValue it shows. The item is found through
 * the view id, which CheckListBoxAdapter sets to the row position on every bind.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

final class CheckBoxClickListener implements OnClickListener {

	final CheckListBoxAdapter adapter;
	
	CheckBoxClickListener(CheckListBoxAdapter checkListAdapter) {
		this.adapter = checkListAdapter;
	}

	@Override
	public final void onClick(View button) {
		((NamedFlagValue) adapter.self.getItem(button.getId())).selected = ((CheckBox) button).isChecked();
	}

}
