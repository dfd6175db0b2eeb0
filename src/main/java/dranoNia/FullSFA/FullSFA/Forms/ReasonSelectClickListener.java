/*
 * Marks the tapped reason with "X" in column 0 of frm_NaoAtend's list, clears that column on every
 * other row, and records the tapped position for SaveReasonClickListener.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class ReasonSelectClickListener implements AdapterView.OnItemClickListener {
    final frm_NaoAtend screen;

    ReasonSelectClickListener(frm_NaoAtend screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // mark only the rows whose reason matches the clicked one
        for (int index = 0; index < screen.listView.sortableItems.size(); index ++) {
            // Rows are compared by tag, so any rows sharing the tapped row's tag are all marked.
            if (((dranoNia.FullSFA.GerSFA.TextRow) screen.listView.sortableItems.get(index)).tag.equals(((dranoNia.FullSFA.GerSFA.TextRow) screen.listView.sortableItems.get(position)).tag.toString())) {
                ((dranoNia.FullSFA.GerSFA.TextRow) screen.listView.sortableItems.get(index)).items.set(0, "X");
            } else {
                ((dranoNia.FullSFA.GerSFA.TextRow) screen.listView.sortableItems.get(index)).items.set(0, "");
            }
        }
        // SaveReasonClickListener reads this position; -1 there means no reason was picked.
        screen.listView.listAdapter.selectedPosition = position;
        screen.listView.listAdapter.notifyDataSetChanged();
    }
}
