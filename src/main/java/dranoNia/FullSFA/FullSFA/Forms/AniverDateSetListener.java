/*
 * Reloads the contacts of the owning ClienteContatoAniverActivity whenever a date is confirmed in
 * a date picker dialog.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class AniverDateSetListener implements DatePickerDialog.OnDateSetListener
{
  final ClienteContatoAniverActivity activity;
  
  AniverDateSetListener(ClienteContatoAniverActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onDateSet(DatePicker picker, int year, int month, int day)
  {
    activity.loadContatos();
  }
}
