/*
 * Acts on the answer to a delete confirmation for the row at the list adapter's selectedPosition.
 * The contact is loaded by that row's tag. On success it is flagged or deleted, then dropped from
 * the list.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;
import android.view.View;

final class CliContatosDeleteConfirmListener implements DialogInterface.OnClickListener
{
  final frm_CliContatos form;
  
  CliContatosDeleteConfirmListener(frm_CliContatos form)
  {
    this.form = form;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    String key = ((dranoNia.FullSFA.GerSFA.TextRow)form.contactList.sortableItems.get(form.contactList.listAdapter.selectedPosition)).tag.toString();
    if (form.contatoQuery.loadByKey(key))
    {
      // Records not marked 'I' are kept, set to 'E' and updated; only records still marked 'I' are
      // deleted by key.
      if (!form.contatoQuery.tpCad.getValue().equals("I"))
      {
        form.contatoQuery.tpCad.setValue("E");
        form.contatoQuery.updateCurrent();
      }
      else
      {
        form.contatoQuery.deleteByKeyValues();
      }
      // The row leaves the in-memory list before the adapter is notified, and then the list layout
      // replaces the edit layout.
      form.contactList.sortableItems.remove(form.contactList.listAdapter.selectedPosition);
      form.contactList.listAdapter.notifyDataSetChanged();
      form.mainLayout.setVisibility(View.VISIBLE);
      form.formLayout.setVisibility(View.INVISIBLE);
    }
  }
}
