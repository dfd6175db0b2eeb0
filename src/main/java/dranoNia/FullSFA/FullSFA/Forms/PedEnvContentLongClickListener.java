/*
 * Opens the holder's options menu on a long press and returns false, so the press is not reported
 * as consumed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PedEnvContentLongClickListener implements View.OnLongClickListener
{
	PedEnvContentLongClickListener(frm_PedEnvForms holder)
	{
		super();
		this.holder = holder;
	}

	public boolean onLongClick(View view)
	{
		this.holder.openOptionsMenu();
		return false;
	}

	final frm_PedEnvForms holder;

}
