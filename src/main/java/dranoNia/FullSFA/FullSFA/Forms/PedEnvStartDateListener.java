/*
 * Date-set callback for frm_PedEnv that ignores the picked year, month and day and calls
 * loadOrders to refresh the list.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class PedEnvStartDateListener implements DatePickerDialog.OnDateSetListener
{
    final frm_PedEnv owner;

    PedEnvStartDateListener(frm_PedEnv form)
    {
        owner = form;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth)
    {
        owner.loadOrders();
    }
}
