/*
 * Guards an FButton's click handler. While one click is being handled, neither this button nor any
 * other button sharing FButton.defaultEnabled starts another, and both flags are set back after
 * the handler returns.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.view.View.OnClickListener;

final class FButtonClickListener implements OnClickListener {

	final FButton button;
	
	FButtonClickListener(FButton parent) {
		this.button = parent;
	}
	
	@Override
	public final void onClick(View arg0) {
		synchronized (FButton.defaultEnabled) {
			if (!FButton.defaultEnabled)
				return;
			FButton.defaultEnabled = false;
		}
		synchronized (button.flag) {
			if (!button.flag)
				return;
			button.flag = false;
		}
		if (button.clickListener != null)
			button.clickListener.onClick(button);

		button.flag = true;
		FButton.defaultEnabled = true;
	}
}
