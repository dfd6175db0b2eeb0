/*
 * Holds the look of one day in the calendar grid. CalendarGridAdapter applies these fields to any
 * cell whose date, formatted as yyyy-MM-dd, is a key in the calendar's dayStyles.
 */
package dranoNia.FullSFA.GerSFA;

import android.graphics.Typeface;

public final class DayStyle {
	final FCalendario calendar; 

	public Typeface typeface;
	public int typefaceStyle;
	public int backgroundColor;
	public int textColor;
	/**
	 * Applied as a size in dip.
	 */
	public int textSize;
	
	public DayStyle(FCalendario calendar) {
		this.calendar = calendar;
	}
}
