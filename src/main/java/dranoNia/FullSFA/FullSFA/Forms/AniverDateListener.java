/*
 * Reloads the birthday contact list whenever a date picker attached to
 * ClienteContatoAniverActivity reports a chosen date.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class AniverDateListener implements DatePickerDialog.OnDateSetListener {
	final ClienteContatoAniverActivity activity;

	AniverDateListener(ClienteContatoAniverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picked values are ignored, because loadContatos reads both period buttons itself.
		this.activity.loadContatos();
	}
}
