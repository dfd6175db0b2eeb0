package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PedEnvOptionsLongClickListener2 implements View.OnLongClickListener
{
	PedEnvOptionsLongClickListener2(frm_PedEnvForms holder)
	{
		super();
		this.holder = holder;
	}

	/**
	 * Returning false leaves the long click unconsumed after the options menu opens.
	 */
	public boolean onLongClick(View view)
	{
		this.holder.openOptionsMenu();
		return false;
	}

	final frm_PedEnvForms holder;

}
