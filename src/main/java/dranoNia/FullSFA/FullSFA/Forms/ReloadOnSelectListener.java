/*
 * Reruns the search each time a new item is selected, by calling the form's search click handler
 * with a null view; losing the selection does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class ReloadOnSelectListener implements AdapterView.OnItemSelectedListener {
    final frm_NotFis owner;
    ReloadOnSelectListener(frm_NotFis form) { owner = form; }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.searchClickListener.onClick(null);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {  }
}
