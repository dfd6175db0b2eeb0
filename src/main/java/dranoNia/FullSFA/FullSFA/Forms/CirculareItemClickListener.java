/*
 * Shows the detail of a circular when a row of the form's list is tapped. The tapped row's tag
 * serves as the key for loading a CircularTable record. The record's subject, formatted creation
 * date and content are then copied into the form's text views.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class CirculareItemClickListener implements AdapterView.OnItemClickListener
{
  final frm_Circulares form;
  
  CirculareItemClickListener(frm_Circulares form)
  {
    this.form = form;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    String key = ((dranoNia.FullSFA.GerSFA.TextRow)form.list.sortableItems.get(position)).tag.toString();
    dranoNia.FullSFA.data.CircularTable circular = new dranoNia.FullSFA.data.CircularTable();
    // If no record matches the key, nothing changes and the list stays on screen.
    if (circular.loadByKey(key))
    {
      form.titleValue.setText(circular.subjectField.getValue());
      form.dateValue.setText(circular.createdDateField.getFormattedDate());
      form.bodyText.setText(circular.contentField.getValue());
      // Hides the list and shows the detail panel, so only one of
      // the two is on screen.
      form.listLayout.setVisibility(View.INVISIBLE);
      form.detailLayout.setVisibility(View.VISIBLE);
    }
  }
}
