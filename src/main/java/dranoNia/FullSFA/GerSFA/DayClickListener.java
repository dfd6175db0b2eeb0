/*
 * Turns a tap on a calendar grid cell into the calendar's dd/MM/yyyy text and closes the dialog.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DayClickListener implements OnItemClickListener {
	
	final FCalendario calendar;
	
	DayClickListener(FCalendario calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public final void onItemClick(@SuppressWarnings("rawtypes") AdapterView av, View v, int pos, long id) {
		TextView dayView = (TextView) v;
		// Blank cells pad the grid before and after the month and are ignored.
		if (!dayView.getText().toString().equals("")) {
			dayView.setBackgroundColor(ScreenScale.defaultColor);
			// The day comes from the cell's text, and the year and month come from the month being
			// shown, with Date's 1900 and zero-based month offsets.
			Date date = new Date(calendar.selectedYear - 1900, calendar.selectedMonth - 1, AppUtils.parseIntSafe(dayView.getText().toString()));
			calendar.setText((new SimpleDateFormat("dd/MM/yyyy")).format(date));
			calendar.dialog.cancel();
		}
	}
}
