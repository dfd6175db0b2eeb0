/*
 * Key listener for an FTextBox that consumes every key event except key code 4, which goes on to
 * normal handling.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyBlocker implements View.OnKeyListener {

	final FTextBox ref;

	BackKeyBlocker(FTextBox _ref) {
		ref = _ref;
	}

	public final boolean onKey(View view, int keyCode,
			KeyEvent event) {
		return keyCode != 4;
	}

}
