/*
 * Dialog click listener that calls finish() on the GPSDialog it was built with, whichever button
 * is pressed.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.DialogInterface;

final class DialogFinishListener implements DialogInterface.OnClickListener {
	final GPSDialog dialog;

	DialogFinishListener(GPSDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		this.dialog.finish();
	}
}
