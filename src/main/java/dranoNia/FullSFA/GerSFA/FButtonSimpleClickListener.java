/*
 * Like FButtonClickListener but with only the per-button flag. A click is dropped while this
 * button's own handler runs, and other buttons are not affected.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.view.View.OnClickListener;

final class FButtonSimpleClickListener implements OnClickListener {

	final FButton button;
	
	FButtonSimpleClickListener(FButton parent) {
		this.button = parent;
	}
	
	@Override
	public final void onClick(View arg0) {
		synchronized (button.flag) {
			if (!button.flag)
				return;
			button.flag = false;
		}

		if (button.clickListener != null)
			button.clickListener.onClick(button);

		button.flag = true;
	}

}
