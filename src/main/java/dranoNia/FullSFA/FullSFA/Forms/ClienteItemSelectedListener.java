/*
 * Reloads the holder's orders through loadOrders when an item is selected and repCombo has a
 * selection; clearing the selection does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class ClienteItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	ClienteItemSelectedListener(frm_PedNaoEnv holder)
	{
		super();
		this.holder = holder;
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		if(this.holder.repCombo.hasSelection()) {
			this.holder.loadOrders();
		}

	}

	public void onNothingSelected(AdapterView parent)
	{
	}

	final frm_PedNaoEnv holder;

}
