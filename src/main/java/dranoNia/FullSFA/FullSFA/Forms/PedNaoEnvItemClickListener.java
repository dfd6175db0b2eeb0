/*
 * On a tap in the holder's detail list, it hides the shared detail layout and asks the static
 * pedidoView to show the tapped order, passing true.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.CheckRow;

final class PedNaoEnvItemClickListener implements AdapterView.OnItemClickListener
{
	PedNaoEnvItemClickListener(frm_PedNaoEnv holder)
	{
		super();
		this.holder = holder;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Tags here come from the rows ClienteItemClickListener builds, where each tag is the
		// order's pedidoId.
		String orderId = ((CheckRow) this.holder.detailList.items.get(position)).tag.toString();
		frm_PedNEnvForms.naoEnvPanel.detailLayout.setVisibility(View.INVISIBLE);
		frm_PedNEnvForms.pedidoView.showPedido(orderId, true);
	}

	final frm_PedNaoEnv holder;

}
