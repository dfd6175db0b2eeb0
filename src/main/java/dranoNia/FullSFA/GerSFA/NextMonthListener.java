/*
 * Moves the calendar forward one month and redraws it. After December the month wraps to 1 and the
 * year goes up by one, so month 12 becomes month 1 of the next year.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.view.View.OnClickListener;

final class NextMonthListener implements OnClickListener {

	final FCalendario calendar;
	
	NextMonthListener(FCalendario calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public final void onClick(View v) {
		calendar.selectedMonth += 1;
		if (calendar.selectedMonth > 12) {
			calendar.selectedMonth = 1;
			calendar.selectedYear += 1;
		}
		calendar.updateCalendar(calendar.selectedYear, calendar.selectedMonth);
	}
}
