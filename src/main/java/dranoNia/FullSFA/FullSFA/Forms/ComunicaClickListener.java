/*
 * Decides where a click leads: to the communication screen or back to the order screen. An
 * outdated app shows a message with the server version from parametros and starts frm_Comunica. If
 * the app is current but parameter ObriComuni is "S", it shows a mandatory-communication message
 * and also starts frm_Comunica. Otherwise it starts frm_Pedido and finishes the current activity.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.VersionTable;
import dranoNia.FullSFA.data.AppConfig;

final class ComunicaClickListener implements View.OnClickListener
{
	ComunicaClickListener(frm_PedNaoEnv holder)
	{
		super();
		this.holder = holder;
	}

	public void onClick(View view)
	{
		new VersionTable();
		if(VersionTable.isAppOutdated()) {
			new ModalDialogHelper().showMessage("Nova versao de sistema disponivel (" + AppConfig.parametros.getValor("VersaoApkServer") + "). Efetue um processo de comunicação!", "Atenção", this.holder.context);
			Intent intent = new Intent(this.holder.context, frm_Comunica.class);
			this.holder.context.startActivity(intent);
		}
		else if(AppConfig.parametros.getValor("ObriComuni").equals("S")) {
			new ModalDialogHelper().showMessage("Após cada atualização do sistema é obrigatorio efetuar uma comunicação total de dados!", "Atenção", this.holder.context);
			Intent intent = new Intent(this.holder.context, frm_Comunica.class);
			this.holder.context.startActivity(intent);
		}
		else {
			// Both static flags on frm_Pedido are cleared before it starts, so the new screen sees
			// them as false.
			frm_Pedido.reloadPending = false;
			frm_Pedido.detailsPending = false;
			Intent intent = new Intent(this.holder.context, frm_Pedido.class);
			this.holder.context.startActivity(intent);
			// Only this branch finishes the current screen, which requires holder.context to be an
			// Activity for the cast.
			Activity act = (Activity)this.holder.context;
			act.finish();
		}
	}

	final frm_PedNaoEnv holder;

}
