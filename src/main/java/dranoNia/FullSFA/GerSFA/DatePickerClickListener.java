/*
 * Opens a date dialog preset from the owning FDatePicker's text box, and hands the chosen date to
 * the picker's dateSetListener.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DatePickerClickListener implements View.OnClickListener {
	final FDatePicker picker;
	
	DatePickerClickListener(FDatePicker owner)
	{
		picker = owner;
	}
	
    @SuppressWarnings("deprecation")
	// On click listener for the datepicker button.
    @Override
    public final void onClick(View v) {
        Date parseDate;
        
        
	    if (picker.textBox.getText().equals("")) {
	        parseDate = new Date();
	    }
	    else {
	        // Text that does not parse as dd/MM/yyyy falls back to today's date.
	        try {
	            parseDate = (new SimpleDateFormat("dd/MM/yyyy")).parse(picker.textBox.getText().toString());
	        }
	        catch (Exception ex) {
	            parseDate = new Date();
	        }
	    }
	    
	    // Create the dialog
	    
	    try
	    {
	    	// getYear() counts years from 1900, so 1900 is added back. getMonth() is already
	    	// 0-based, as the dialog expects.
	    	DatePickerDialog dpd = new DatePickerDialog(picker.context, picker.dateSetListener, parseDate.getYear() + 1900,
	                                        parseDate.getMonth(), parseDate.getDate());
	    	
	    	
	    	dpd.show();
	    }
	    catch (Exception ex)
	    {
	    	
	    }
    }
}
