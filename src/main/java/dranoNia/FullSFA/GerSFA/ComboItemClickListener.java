/*
 * Handles a pick in the combo dialog: marks the position in the list box, copies the item's label
 * into the button, notifies the list box's selection listener and closes the dialog.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ComboItemClickListener implements OnItemClickListener {

	final FComboBtn button;
	
	ComboItemClickListener(FComboBtn parent) {
		this.button = parent;
	}
	
	@Override
	public final void onItemClick(@SuppressWarnings("rawtypes") AdapterView arg0, View arg1, int position, long arg3) {
		button.listBox.setSelectedPosition(position);
		button.setText(button.listBox.getItemAt(position).label);
		if (button.listBox.getOnItemSelectedListener() != null) {
			// The listener receives null views and position 0, so it must read the choice from the
			// list box rather than from its arguments.
			button.listBox.getOnItemSelectedListener().onItemSelected(null, null, 0, 0L); 
		}
		button.dialog.cancel();
	}
}
