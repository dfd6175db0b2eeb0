/*
 * On a click in the first dialog, it opens a second confirmation asking to confirm deleting the
 * order. It passes the holder's cancelOrderListener along with the "Sim" label.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class ExcluirPedidoDialogListener implements DialogInterface.OnClickListener
{
	ExcluirPedidoDialogListener(frm_PedForms holder)
	{
		super();
		this.holder = holder;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		AppUtils.showConfirm("Confirma a exclusão do pedido?", "Cancelar", "Sim", this.holder.cancelOrderListener, "Não", this.holder.context);
	}

	final frm_PedForms holder;

}
