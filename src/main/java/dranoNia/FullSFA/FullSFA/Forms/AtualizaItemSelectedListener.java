/*
 * Starts the version check as soon as the server combo holds a selection; selecting nothing does
 * nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class AtualizaItemSelectedListener
        implements android.widget.AdapterView.OnItemSelectedListener {
    final frm_Atualiza owner;

    AtualizaItemSelectedListener(frm_Atualiza owner) {
	this.owner = owner;
    }
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
        // The callback arguments are ignored and only the combo's own state decides, which lets
        // AtualizaServerCheckListener call this with nulls and zeros.
        if (owner.serverCombo.hasSelection()) {
                owner.startUpdate();
        }
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public final void onNothingSelected(AdapterView arg0) {
	}
    
}
