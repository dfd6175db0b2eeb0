/*
 * Writes today's date as dd/MM/yyyy into the calendar and closes the dialog. The next open
 * recomputes the shown month from that text.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.view.View.OnClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

final class TodayClickListener implements OnClickListener {
	
	final FCalendario calendar;
	
	TodayClickListener(FCalendario calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public final void onClick(View v) {
		calendar.setText((new SimpleDateFormat("dd/MM/yyyy")).format(new Date()));
		calendar.dialog.cancel();
	}
}
