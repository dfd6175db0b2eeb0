/*
 * Composite of a text box and a "..." button in an absolute layout, used to enter a dd/MM/yyyy
 * date. Typing is limited to digits and slashes and is watched by DateTextWatcher. The button goes
 * to DatePickerClickListener, and DatePickerDateSetListener is kept for the picker. getDate parses
 * the box text.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.AbsoluteLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FDatePicker extends AbsoluteLayout
{
	public FDatePicker(Context context)
	{
		super(context);
		
		this.context=context;
		textBox=new FTextBox(context);
		this.addView(textBox, ScreenScale.absoluteParams(100, 42, 0, 0));
		textBox.setPadding(3,0,0,0);
		textBox.setTextSize(16);
        textBox.setKeyListener(DigitsKeyListener.getInstance("0123456789/"));
        textBox.addTextChangedListener(textWatcher);
		
		button=new FButton(context);
		button.setText("...");
		button.setTextSize(20);
		button.setOnClickListener(buttonClickListener);
		// Placed at x 96, the button overlaps the 100-wide text box by 4 units.
		this.addView(button, ScreenScale.absoluteParams(38, 42, 96, 0));
	}
	
	public final Date getDate()
	{
		Date date=null;
		try
		{
			SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
			sdf.setLenient(false);
			date=sdf.parse(this.textBox.getText().toString());
		}
		catch (ParseException e) {}
		// Null when the text is not a valid date, since parsing is not lenient.
		return date;
	}
	
	public FTextBox textBox;
	public FButton button;
	
	TextWatcher textWatcher=new DateTextWatcher(this);
	
	Context context;
	
	private OnClickListener buttonClickListener=new DatePickerClickListener(this);
	
	DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDateSetListener(this);
}
