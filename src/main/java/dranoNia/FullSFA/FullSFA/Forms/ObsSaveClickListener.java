/*
 * Closes the note panel of the reason list and writes the typed note into the selected row. The
 * row's second text becomes "Obs:" only when a note was typed, and the third holds the note. It
 * then hides the soft keyboard and tells the adapter to redraw the row.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dranoNia.FullSFA.GerSFA.CheckRow;

final class ObsSaveClickListener implements View.OnClickListener {
    final frm_NaoAtendN owner;
    ObsSaveClickListener(frm_NaoAtendN form) { owner = form; }

    @Override
    public final void onClick(View v) {
        owner.obsPanel.setVisibility(View.INVISIBLE);
        owner.contentPanel.setVisibility(View.VISIBLE);
        ((CheckRow) owner.listView.items.get(owner.listView.adapter.selectedPosition)).texts.set(1, owner.obsText.getTextValue().equals("") ? "" : "Obs:");
        ((CheckRow) owner.listView.items.get(owner.listView.adapter.selectedPosition)).texts.set(2, owner.obsText.getTextValue());
        InputMethodManager imm= (InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(owner.obsText.getWindowToken(), 0);
        owner.listView.adapter.notifyDataSetChanged();
    }
}
