/*
 * Button holding a date shown as dd/MM/yyyy text. Clicks go to DateButtonClickListener, and a
 * DatePickerHolder is bound except in the layout editor. A caller's date listener is kept in
 * userDateSetListener, apart from the dateSetListener field.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FDateBtn extends FButton
{
	public FDateBtn(Context context)
	{
		super(context);
		// The two-argument call bypasses FButton's override, so the size is 17 dip without
		// textScale.
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		this.setOnClickListener(clickListener2);
		// In the layout editor datePicker stays null.
		if (!this.isInEditMode())
		{
			datePicker=new DatePickerHolder();
			datePicker.bind(this);
		}
	}
	
	public FDateBtn(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		this.setOnClickListener(clickListener2);
		if (!this.isInEditMode())
		{
			datePicker=new DatePickerHolder();
			datePicker.bind(this);
		}
	}
	
	public final Date getDate()
	{
		Date date=null;
		try
		{
			SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
			sdf.setLenient(false);
			// The parse is not lenient, so text that is not a real dd/MM/yyyy date, such as 31/02,
			// yields null.
			date=sdf.parse(this.getText().toString());
		}
		catch (ParseException e) {}
		return date;
	}	
	
	public DatePickerHolder datePicker;
	
	public DatePickerDialog.OnDateSetListener dateSetListener;
	
	public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener)
	{
		this.userDateSetListener=listener;
	}
	public DatePickerDialog.OnDateSetListener userDateSetListener=null;
	

	private OnClickListener clickListener2=new DateButtonClickListener(this);

}
