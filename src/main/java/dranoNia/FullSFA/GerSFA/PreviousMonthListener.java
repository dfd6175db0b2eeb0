/*
 * Moves the calendar back one month and redraws it. From January the month wraps to 12 and the
 * year goes down by one, so month 1 becomes month 12 of the previous year.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.view.View.OnClickListener;

final class PreviousMonthListener implements OnClickListener {

	final FCalendario calendar;
	
	PreviousMonthListener(FCalendario calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public final void onClick(View v) {
		calendar.selectedMonth -= 1;
		if (calendar.selectedMonth == 0) {
			calendar.selectedMonth = 12;
			calendar.selectedYear -= 1;
		}
		calendar.updateCalendar(calendar.selectedYear, calendar.selectedMonth);
	}
}
