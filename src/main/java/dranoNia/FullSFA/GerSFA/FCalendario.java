/*
 * Button that shows today's date as dd/MM/yyyy and, on click, hands itself to
 * CalendarOpenListener. Its package-level fields hold the calendar dialog's labels, navigation
 * buttons, grid and selected month, which the listener classes built with this instance work on.
 * updateCalendar refreshes the labels and the derived day counts, then asks the grid's adapter to
 * redraw. dayStyles maps a day key to a DayStyle.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class FCalendario extends Button
{
	public GridView grid;
	TextView sundayLabel,mondayLabel,tuesdayLabel,wednesdayLabel,thursdayLabel,fridayLabel,saturdayLabel;
	TextView monthLabel;
	TextView yearLabel;
	ImageButton prevYearButton;
	ImageButton prevMonthButton;
	ImageButton nextMonthButton;
	ImageButton nextYearButton;
	FButton todayButton;
	
	Context context;
	
	public FCalendario(Context context)
	{
		super(context);
		this.context=context;
		
		Date date=new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
		this.setText(sdf.format(date));
		selectedYear=date.getYear();
		selectedMonth=date.getMonth();
		
		// Field initializers run before this body, so the listener field is already set here.
		this.setOnClickListener(prevYearListener);
	}
	
	int selectedYear;
	int selectedMonth;
	
	private OnClickListener prevYearListener=new CalendarOpenListener(this);
	
	public final void addDayStyle(String day,int fontSize,int bg,int fg, Typeface f, int ft)
	{
		DayStyle ds=new DayStyle(this);
		ds.textSize=fontSize;
		ds.backgroundColor=bg;
		ds.textColor=fg;
		ds.typeface=f;
		ds.typefaceStyle=ft;
		// A second style for the same day key replaces the first.
		dayStyles.put(day, ds);
	}
	
	public HashMap dayStyles=new HashMap();
	
	Dialog dialog;
	
	static String monthName(int m)
	{
		String months="Janeiro^Fevereiro^Março^Abril^Maio^Junho^Julho^Agosto^Setembro^Outubro^Novembro^Dezembro";
		String[] ms=months.split("\\^",-1);
		// m is 1-based: 1 gives the first name, and values outside 1 to 12 throw.
		return ms[m-1];
	}
	
	OnClickListener prevMonthListener=new NextMonthListener(this);
	
	View.OnClickListener monthBackListener=new PreviousMonthListener(this);
	
	View.OnClickListener yearBackListener=new PreviousYearListener(this);
	
	View.OnClickListener yearForwardListener=new NextYearListener(this);
	
	/**
	 * y is the full year and m is 1-based; todayButton, both labels and a grid with a
	 * CalendarGridAdapter must exist before this is called.
	 */
	public final void updateCalendar(int y,int m)
	{
		
		Calendar c=Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
		todayButton.setText("Hoje: "+sdf.format(c.getTime()));
		
		c.setTime(new Date(y-1900,m-1,1));
		firstWeekday=c.get(7);// Calendar.DAY_OF_WEEK of the first day
		c.setTime(new Date(y-1900,m,0));// last day of the month
		// Holds the first weekday plus the month's length: a 30-day month starting on Sunday (1)
		// gives 31.
		daysInMonth=firstWeekday+c.getTime().getDate();
		monthLabel.setText(monthName(m));
		yearLabel.setText(AppUtils.intToString(y));
		
		((CalendarGridAdapter)grid.getAdapter()).notifyDataSetChanged();
	}
	
	int daysInMonth;
	int firstWeekday;
	
	AdapterView .OnItemClickListener dayClickListener=new DayClickListener(this);
	
	View.OnClickListener gridListener=new TodayClickListener(this);
	
	@Override
	public void setTextSize(float sizeIn){super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeIn*ScreenScale.textScale);}
}
