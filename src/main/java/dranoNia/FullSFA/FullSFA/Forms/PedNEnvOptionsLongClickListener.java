/*
 * Opens the holder's options menu on a long press and returns false, so the press is not reported
 * as consumed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PedNEnvOptionsLongClickListener implements View.OnLongClickListener
{
	PedNEnvOptionsLongClickListener(frm_PedNEnvForms holder)
	{
		super();
		this.holder = holder;
	}

	public boolean onLongClick(View view)
	{
		this.holder.openOptionsMenu();
		return false;
	}

	final frm_PedNEnvForms holder;

}
