/*
 * Fills a 42-cell month grid for the calendar dialog from the month layout that the calendar keeps
 * in firstWeekday, daysInMonth, selectedYear and selectedMonth, so those fields must be set before
 * the grid draws. Each cell is a TextView that shows a day number or stays blank. A day cell takes
 * any DayStyle stored under its date, and it is highlighted when it matches the date in the
 * calendar's text.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CalendarGridAdapter extends BaseAdapter{
	private Context context;
	
	final FCalendario calendar;

	public CalendarGridAdapter(FCalendario calendar, Context context) {
		this.calendar = calendar;
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		// Six rows of seven columns are enough for any month, whichever weekday it starts on.
		return 42;
	}

	@Override
	public final Object getItem(int index) {
		return null;
	}

	@Override
	public final long getItemId(int index) {
		return 0;
	}

	@Override
	public final View getView(int index, View view, ViewGroup viewGroup) {
		TextView textView;
		// Cells are recycled, so both branches below set the text, size, colors and typeface again
		// and nothing carries over from an earlier day.
		if (view == null) {
			textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setMinHeight((int) (45.0D * ScreenScale.scaleY));
		} else {
			textView = (TextView) view;
		}
		int cellNumber = 0;
		cellNumber = index + 1;
		// daysInMonth already includes the firstWeekday offset, so the bound is exclusive. With
		// firstWeekday 5 and a 29-day month, daysInMonth is 34, and cells whose index+1 runs from
		// 5 to 33 show days.
		if (cellNumber >= calendar.firstWeekday && cellNumber < this.calendar.daysInMonth) {
			// Index 4 with firstWeekday 5 gives 4+2-5 = 1, the first of the month; index 32 gives
			// 29.
			cellNumber = ((index + 2) - calendar.firstWeekday );
			textView.setText(AppUtils.intToString(cellNumber));
			// Date takes years since 1900 and a zero-based month, hence the two offsets.
			Date date = new Date(calendar.selectedYear - 1900, calendar.selectedMonth - 1, cellNumber);
			
			// DayStyle entries are keyed by the date formatted as yyyy-MM-dd.
			if( calendar.dayStyles.containsKey((new SimpleDateFormat("yyyy-MM-dd")).format(date)) )
			{
				DayStyle style = ((DayStyle)calendar.dayStyles.get((new SimpleDateFormat("yyyy-MM-dd")).format(date)));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.textSize);
				textView.setBackgroundColor(style.backgroundColor);
				textView.setTextColor(style.textColor);
				textView.setTypeface(style.typeface, style.typefaceStyle);
			}else
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textView.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// The highlight runs after the style, so the selected day's background replaces any
			// DayStyle background.
			if (calendar.getText().toString().equals((new SimpleDateFormat("dd/MM/yyyy")).format(date))) {
				textView.setBackgroundColor(ScreenScale.defaultColor);
			}
		} else {
			// Cells before the first day and after the last are blank and unstyled, and
			// DayClickListener ignores blank cells.
			textView.setText("");
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			textView.setTextColor(Color.WHITE);
			textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}

		return textView;
	}
}
