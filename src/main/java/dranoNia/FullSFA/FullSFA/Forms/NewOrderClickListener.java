/*
 * Click handler on a PedidoPendenteView that opens its order in frm_Pedido, but only when the app
 * version is current and no full communication is required; otherwise it shows a warning and opens
 * frm_Comunica instead. owner supplies the context, the order id and the customer code passed as
 * extras.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.VersionTable;
import dranoNia.FullSFA.data.AppConfig;

final class NewOrderClickListener implements View.OnClickListener
{
    final PedidoPendenteView owner;
    
    NewOrderClickListener(PedidoPendenteView owner)
    {
        this.owner = owner;
    }
    
    public final void onClick(View v)
    {
        Intent     intent;
        new VersionTable();

        if (!VersionTable.isAppOutdated())
        {
            // An ObriComuni parameter of 'S' sends the user to the communication screen first, and
            // the current activity stays open behind it.
            if (AppConfig.parametros.getValor("ObriComuni").equals("S"))
            {
                new ModalDialogHelper().showMessage("Após cada atualização do sistema é obrigatorio efetuar uma comunicação total de dados!", "Atenção", owner.context);
                intent = new Intent(owner.context, frm_Comunica.class);
                owner.context.startActivity(intent);
            }
            else
            {
                // Both static frm_Pedido flags are cleared before the launch, so the new
                // frm_Pedido starts with them false.
                frm_Pedido.reloadPending = false;
                frm_Pedido.detailsPending = false;
                intent = new Intent(owner.context, frm_Pedido.class);
                intent.putExtra("ped_id_sel", owner.pedidoId);
                intent.putExtra("clie_id_sel", owner.customerCode);
                // owner.context must be an Activity, because it is cast and finished right after
                // the launch.
                owner.context.startActivity(intent);
                ((Activity)owner.context).finish();
            }
        }
        else
        {
            new ModalDialogHelper().showMessage("Nova versao de sistema disponivel (" + AppConfig.parametros.getValor("VersaoApkServer") + "). Efetue um processo de comunicação!", "Atenção", owner.context);
            intent = new Intent(owner.context, frm_Comunica.class);
            owner.context.startActivity(intent);
        }
    }
}
