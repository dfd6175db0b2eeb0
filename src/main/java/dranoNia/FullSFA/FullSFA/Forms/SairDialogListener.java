/*
 * On a dialog click, it calls the static frm_PedForms.finalizeOrder and then finishes the holder
 * activity, in that order.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

final class SairDialogListener implements DialogInterface.OnClickListener
{
	SairDialogListener(frm_PedForms holder)
	{
		super();
		this.holder = holder;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		frm_PedForms.finalizeOrder();
		this.holder.finish();
	}

	final frm_PedForms holder;

}
