/*
 * Flips the tapped reason row in frm_NaoAtendN between checked and unchecked by swapping its first
 * image, then redraws the list.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class ToggleCheckItemClickListener implements AdapterView.OnItemClickListener {
    final frm_NaoAtendN screen;

    ToggleCheckItemClickListener(frm_NaoAtendN screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // Image 0 holds the check state; SaveCheckedReasonsClickListener later reads it to decide
        // between saving and deleting.
        if (((Integer) ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(position)).images.get(0)).equals(dranoNia.FullSFA.DrawableResIds.btn_check_on)) {
            ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(position)).images.set(0, dranoNia.FullSFA.DrawableResIds.btn_check_off);
        } else {
            ((dranoNia.FullSFA.GerSFA.CheckRow) screen.listView.items.get(position)).images.set(0, dranoNia.FullSFA.DrawableResIds.btn_check_on);
        }
        // Stores the tapped position on the adapter before the redraw, so the row can be shown as
        // selected.
        screen.listView.adapter.selectedPosition = position;
        screen.listView.adapter.notifyDataSetChanged();
    }
}
