/*
 * Date-set callback that ignores the chosen year, month and day and asks the form to refresh its
 * product list, passing true.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final frm_ProdPed owner;
	
	StartDateSetListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onDateSet(DatePicker pDatePicker, int pYear, int pMonth, int pDay)
	{
		owner.refreshProdList(true);
	}
}
