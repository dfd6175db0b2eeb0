/*
 * Cancel button of the location progress dialog: it ends the search as failed, so the dialog
 * closes and no callback runs.
 */
package dranoNia.FullSFA.GerSFA.c;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	final LocationFinder owner;

	CancelListener(LocationFinder finder) {
		owner = finder;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.deliverResult(true, false, null, null, null);
	}
}
