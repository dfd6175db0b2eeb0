/*
 * Moves the calendar one year ahead, keeping the month, and redraws it through updateCalendar.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.view.View.OnClickListener;

final class NextYearListener implements OnClickListener {

	final FCalendario calendar;
	
	NextYearListener(FCalendario calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public final void onClick(View v) {
		calendar.selectedYear += 1;
		calendar.updateCalendar(calendar.selectedYear, calendar.selectedMonth);
	}
}
