/*
 * Opens the calendar dialog, building it on the first click and only refreshing it on later ones.
 * The first build creates a gray panel holding month and year labels, four arrow buttons wired to
 * the calendar's listener fields, seven weekday headers, a seven-column grid backed by
 * CalendarGridAdapter and a button that shows today's date. All these views are stored on the
 * calendar, so its listeners and updateCalendar can reach them. Both paths derive the month to
 * show from the calendar's dd/MM/yyyy text and set selectedYear, selectedMonth, firstWeekday and
 * daysInMonth, which the grid adapter reads.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import dranoNia.FullSFA.DrawableResIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class CalendarOpenListener implements OnClickListener {
	
	final FCalendario calendar;
	
	CalendarOpenListener(FCalendario parent) {
		this.calendar = parent;
	}
	
	@Override
	public final void onClick(View arg0) {
		// The dialog is kept on the calendar after the first build, so later clicks only recompute
		// the month.
		if( calendar.dialog == null )
		{
			calendar.dialog = new Dialog(calendar.context);
			FPanel guideControl = new FPanel(calendar.context);

			calendar.dialog.setTitle(null);
			// requestWindowFeature has to run before setContentView, which is called at the end of
			// this branch.
			calendar.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// The arguments act as width, height, left and top. The header pieces sit side by side
			// at left 0, 90, 130, 170, 215 and 255, and each one starts where the previous width
			// ends.
			guideControl.setLayoutParams(ScreenScale.absoluteParams(0, 0, 0, 0));
			guideControl.setBackgroundColor(Color.LTGRAY);

			calendar.monthLabel = new TextView(calendar.context);
			calendar.monthLabel.setTextColor(Color.BLACK);
			calendar.monthLabel.setGravity(Gravity.CENTER);
			calendar.monthLabel.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (18.0D));
			guideControl.addView(calendar.monthLabel, ScreenScale.absoluteParams(90, 45,0, 0));

			// Button fields and listener fields are paired exactly as written here. When changing
			// a button's behaviour, check which listener the calendar actually stores in the field
			// that button uses.
			calendar.nextYearButton = new ImageButton(calendar.context);
			calendar.nextYearButton
					.setImageResource(DrawableResIds.up);
			calendar.nextYearButton
					.setOnClickListener(calendar.prevMonthListener);
			guideControl.addView(calendar.nextYearButton, ScreenScale.absoluteParams(40, (int) (45D),90, 0));

			calendar.nextMonthButton = new ImageButton(
					calendar.context);
			calendar.nextMonthButton
					.setImageResource(DrawableResIds.down);
			calendar.nextMonthButton
					.setOnClickListener(calendar.monthBackListener);
			guideControl.addView(calendar.nextMonthButton, ScreenScale.absoluteParams(40, 45,130,0));

			calendar.yearLabel = new TextView(calendar.context);
			calendar.yearLabel.setTextColor(Color.BLACK);
			calendar.yearLabel.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (18.0D));
			calendar.yearLabel.setGravity(Gravity.CENTER);
			guideControl.addView(calendar.yearLabel, ScreenScale.absoluteParams(45,45,170,0));

			calendar.prevMonthButton = new ImageButton(
					calendar.context);
			calendar.prevMonthButton
					.setImageResource(DrawableResIds.up);
			calendar.prevMonthButton
					.setOnClickListener(calendar.yearForwardListener);
			guideControl.addView(calendar.prevMonthButton, ScreenScale.absoluteParams(40, 45, 215,0));

			calendar.prevYearButton = new ImageButton(calendar.context);
			calendar.prevYearButton
					.setImageResource(DrawableResIds.down);
			calendar.prevYearButton
					.setOnClickListener(calendar.yearBackListener);
			guideControl.addView(calendar.prevYearButton, ScreenScale.absoluteParams(40, 45, 255,0));

			// Seven header cells, 42 or 43 wide and 23 high, span left 0 to 296 at top 45 and line
			// up over the seven grid columns below.
			calendar.sundayLabel = new TextView(calendar.context);
			calendar.sundayLabel.setTextColor(Color.WHITE);
			calendar.sundayLabel.setBackgroundColor(Color.DKGRAY);
			calendar.sundayLabel.setText("Dom");
			calendar.sundayLabel.setGravity(Gravity.CENTER);
			calendar.sundayLabel.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (18.0D));
			guideControl.addView(calendar.sundayLabel, ScreenScale.absoluteParams(42, 23, 0,45));

			calendar.mondayLabel = new TextView(calendar.context);
			calendar.mondayLabel.setTextColor(Color.WHITE);
			calendar.mondayLabel.setBackgroundColor(Color.DKGRAY);
			calendar.mondayLabel.setText("Seg");
			calendar.mondayLabel.setGravity(Gravity.CENTER);
			calendar.mondayLabel.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (18.0D));
			guideControl.addView(calendar.mondayLabel,ScreenScale.absoluteParams(42, 23, 42,45));

			calendar.tuesdayLabel = new TextView(calendar.context);
			calendar.tuesdayLabel.setTextColor(Color.WHITE);
			calendar.tuesdayLabel.setBackgroundColor(Color.DKGRAY);
			calendar.tuesdayLabel.setText("Ter");
			calendar.tuesdayLabel.setGravity(Gravity.CENTER);
			calendar.tuesdayLabel.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (18.0D));
			guideControl.addView(calendar.tuesdayLabel, ScreenScale.absoluteParams(42,23,84,45));

			calendar.wednesdayLabel = new TextView(calendar.context);
			calendar.wednesdayLabel.setTextColor(Color.WHITE);
			calendar.wednesdayLabel.setBackgroundColor(Color.DKGRAY);
			calendar.wednesdayLabel.setText("Qua");
			calendar.wednesdayLabel.setGravity(Gravity.CENTER);
			calendar.wednesdayLabel.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (18.0D));
			guideControl.addView(calendar.wednesdayLabel, ScreenScale.absoluteParams(42,23,126,45));

			calendar.thursdayLabel = new TextView(calendar.context);
			calendar.thursdayLabel.setTextColor(Color.WHITE);
			calendar.thursdayLabel.setBackgroundColor(Color.DKGRAY);
			calendar.thursdayLabel.setText("Qui");
			calendar.thursdayLabel.setGravity(Gravity.CENTER);
			calendar.thursdayLabel.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (18.0D));
			guideControl.addView(calendar.thursdayLabel, ScreenScale.absoluteParams(42,23,168,45));

			calendar.fridayLabel = new TextView(calendar.context);
			calendar.fridayLabel.setTextColor(Color.WHITE);
			calendar.fridayLabel.setBackgroundColor(Color.DKGRAY);
			calendar.fridayLabel.setText("Sex");
			calendar.fridayLabel.setGravity(Gravity.CENTER);
			calendar.fridayLabel.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (18.0D));
			guideControl.addView(calendar.fridayLabel, ScreenScale.absoluteParams(43,23,210,45));

			calendar.saturdayLabel = new TextView(calendar.context);
			calendar.saturdayLabel.setTextColor(Color.WHITE);
			calendar.saturdayLabel.setBackgroundColor(Color.DKGRAY);
			calendar.saturdayLabel.setText("Sab");
			calendar.saturdayLabel.setGravity(Gravity.CENTER);
			calendar.saturdayLabel.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (18.0D));
			guideControl.addView(calendar.saturdayLabel, ScreenScale.absoluteParams(43,23,253,45));

			Calendar cal = Calendar.getInstance();
			// If the text does not parse, the exception is dropped and cal keeps the current
			// moment from getInstance.
			try {
				Date curDate = (new SimpleDateFormat("dd/MM/yyyy"))
						.parse(calendar.getText().toString());
				// Moving the date to day 1 makes DAY_OF_WEEK below the weekday of the month's
				// first day.
				curDate.setDate(1);
				cal.setTime(curDate);
			} catch (ParseException e) {
			}
			// Fields 1, 2 and 7 are YEAR, MONTH (zero-based, hence the +1) and DAY_OF_WEEK (Sunday
			// is 1). The weekday number doubles as the grid cell offset: a month starting on
			// Sunday begins in the first cell.
			calendar.selectedYear = cal.get(1);
			calendar.selectedMonth = cal.get(2) + 1;
			calendar.firstWeekday = cal.get(7);
			// Passing selectedMonth as Date's zero-based month points at the following month, and
			// day 0 rolls back one day to the last day of the selected month. For month 2 of a
			// leap year this yields the 29th of February.
			cal.setTime(new Date(calendar.selectedYear - 1900, calendar.selectedMonth, 0));
			// daysInMonth stores the last day plus the offset, which is the exclusive bound
			// CalendarGridAdapter compares against. A 29-day month starting on Thursday (5) gives
			// 34.
			calendar.daysInMonth = cal.getTime().getDate() + calendar.firstWeekday;

			calendar.monthLabel.setText(calendar.monthName(calendar.selectedMonth));
			calendar.yearLabel.setText(AppUtils.intToString(calendar.selectedYear));

			calendar.grid = new GridView(calendar.context);
			// Seven columns match the weekday headers. Stretch mode 2 is STRETCH_COLUMN_WIDTH, so
			// the columns widen to fill the 300-wide area.
			calendar.grid.setNumColumns(7);
			calendar.grid.setGravity(Gravity.CENTER);
			calendar.grid.setStretchMode(2);
			calendar.grid.setBackgroundColor(Color.BLACK);
			calendar.grid.setOnItemClickListener(calendar.dayClickListener);
			guideControl.addView(calendar.grid, ScreenScale.absoluteParams(300, 270,0, 69));
			// The adapter is attached after the month fields above are set, because it reads them
			// whenever the grid draws.
			calendar.grid.setAdapter(new CalendarGridAdapter(calendar,calendar.context));

			calendar.todayButton = new FButton(calendar.context);
			calendar.todayButton.setOnClickListener(calendar.gridListener);
			// The label holds the date at the time the dialog is built. Since the dialog is
			// reused, later opens do not change this text.
			calendar.todayButton.setText("Hoje: "
					+ (new SimpleDateFormat("dd/MM/yyyy")).format(new Date()));
			calendar.todayButton.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					(float) (20.0D));
			guideControl.addView(calendar.todayButton, ScreenScale.absoluteParams(295,45,0,339));
			
			calendar.dialog.setContentView(guideControl);
		}else
		{
			// This repeats the first-open derivation; updateCalendar then refreshes the existing
			// views for the recomputed month.
			Calendar cal = Calendar.getInstance();
			try {
				Date curDate = (new SimpleDateFormat("dd/MM/yyyy"))
						.parse(calendar.getText().toString());
				curDate.setDate(1);
				cal.setTime(curDate);
			} catch (ParseException e) {
			}
			calendar.selectedYear = cal.get(1);
			calendar.selectedMonth = cal.get(2) + 1;
			calendar.firstWeekday = cal.get(7);
			cal.setTime(new Date(calendar.selectedYear - 1900, calendar.selectedMonth, 0));
			calendar.daysInMonth = cal.getTime().getDate() + calendar.firstWeekday;
			
			calendar.updateCalendar(calendar.selectedYear, calendar.selectedMonth);
		}
		
		// Both paths reach show only after the month state is current.
		calendar.dialog.show();
	}
}
