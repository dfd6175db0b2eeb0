/*
 * Shows the combo button's list box in a dialog that is created once, without a title, and reused
 * on later clicks.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

final class ComboButtonClickListener implements OnClickListener {
	
	final FComboBtn button;
	
	ComboButtonClickListener(FComboBtn parent) {
		this.button = parent;
	}
	
	@Override
	public final void onClick(View arg0) {
		if (button.dialog == null) {
			button.dialog = new Dialog(this.button.getContext());
			button.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// The list box is set as content on every open. -1 for both sizes is MATCH_PARENT, so the
		// dialog fills the window, and the null background drops the default dialog frame.
		button.dialog.setContentView(button.listBox);
		button.dialog.getWindow().setLayout(-1, -1);
		button.dialog.getWindow().setBackgroundDrawable(null);
		button.dialog.show();
	}
}
