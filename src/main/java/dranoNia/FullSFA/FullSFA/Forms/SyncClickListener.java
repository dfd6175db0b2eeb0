/*
 * Checks a series of conditions before a data sync, in order: network access, a selected server, a
 * visible panel, the optional balance rule, no unfinished order, and no new client missing address
 * or contact. Once all of them pass, it points WebServiceClient at the selected server, shows a
 * non-cancelable progress dialog and starts SyncRunnable on a new thread. The shared flag
 * frm_Comunica.ativo guards against overlapping syncs. It is cleared on entry and set back to true
 * on every failed check; it stays false once the thread starts.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.ProgressDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.Pedido;

import java.util.ArrayList;

final class SyncClickListener implements View.OnClickListener
{
	final frm_Comunica comunica;

	SyncClickListener(frm_Comunica comunica)
	{
		this.comunica = comunica;
	}

	@Override
        public final void onClick(View view)
        {
            // The flag is tested and cleared inside one block, so a second click during a sync
            // returns at once.
            synchronized (frm_Comunica.ativo){
                if(frm_Comunica.ativo == false){
                    return;
                }
                frm_Comunica.ativo = false;
            }

            if (!AppUtils.isNetworkConnected(this.comunica.context))
            {
				AppUtils.showWarning("Sem conexão com a internet.", "Atenção", this.comunica.context);
				frm_Comunica.ativo = true;
            }
			else if (this.comunica.serverSpinner.getSelectedItemPosition() == -1)
			{
				AppUtils.showWarning("Selecione o servidor.", "Atenção", this.comunica.context);
				frm_Comunica.ativo = true;
			}
			else if(!this.comunica.comunicaPanel.isVisible())
			{
				frm_Comunica.ativo = true;
			}
			else
			{
				comunica.finished = false;
				comunica.confirmButton.setVisibility(View.INVISIBLE);

				// The balance check runs only when the first balance rule is "S".
				if(AplConfig.balanceRules[0].equals("S")){
					// Bloqueia sincronização caso tenha excedido o saldo
					Company c = new Company();
					c.openAllMoveFirst();
					while (c.found){
						Pedido p = AppConfig.currentOrder;
						double total = 0;
						p.openAllMoveFirst();
						// Sums the discount of every order that belongs to this company and has
						// sendStatus "S".
						while (p.found){
							if(p.companyId.readColumn().equals(c.id.readColumn()) && p.sendStatus.readColumn().equals("S")){
								total += p.discount.getDouble();
							}
							p.moveNext();
						}
						p.releaseCursor();

						// Sync is blocked when the summed discount is negative and goes past the
						// balance plus its allowed negative margin; for example, total -150,
						// initial 100 and margin 20 give -30, so the sync is blocked and -50 is
						// shown.
						if((total + Company.getInitialBalance(c.id.readColumn()) + Company.getMaxNegativeBalance(c.id.readColumn()) < 0) && (total < 0)){
							c.closeCursor();
							frm_Comunica.ativo = true;
							AppUtils.showWarning("Desconto excedido nos pedidos. Saldo insuficiente: " + AppUtils.formatDouble(total + Company.getInitialBalance(c.id.readColumn()), "C") + ".", "Atenção", comunica.context);
							return;
						}
						c.moveNext();
					}
					c.closeCursor();
				}

            	Pedido auxPedido = new Pedido();

            	// An order with an empty dthrfim is treated as unfinished.
            	if (auxPedido.findFirst("dthrfim = ''")){
            		frm_Comunica.ativo = true;
                	AppUtils.showWarning("Existe um pedido não finalizado:\n\nCliente: " +
                			AppConfig.currentClient.getDescriptionById(auxPedido.clientId.getValue()) +
                			"\n\nPedido: " +
                			auxPedido.orderNumber.getValue() +
                			"\n\nFinalize esse pedido antes de comunicar dados.", "Atenção", comunica.context);
            	}
            	else{

            		new ClientQuery();
            		// Only the first client found is named in the warning.
            		ArrayList list = ClientQuery.getClientsMissingAddress();

            		if (list.size() > 0){
                		frm_Comunica.ativo = true;
    	                AppUtils.showWarning("Existe cliente novo com endereço incompleto:\n\nCliente: " +
    	                		((NamedValue)list.get(0)).label +
    	                        "\n\nRevise esse cliente antes de comunicar dados.", "Atenção", comunica.context);
            		}
            		else{
            			list = ClientQuery.getClientsMissingContact();

                		if (list.size() > 0){
                    		frm_Comunica.ativo = true;
        	                AppUtils.showWarning("Existe cliente novo com contato incompleto:\n\nCliente: " +
        	                		((NamedValue)list.get(0)).label +
        	                        "\n\nRevise esse cliente antes de comunicar dados.", "Atenção", comunica.context);
                		}
                		else{
		    		        String itemData = ((NamedValue)this.comunica.serverSpinner.getSelectedItem()).value.toString();

		    			// The value is the server's parameter line plus a caret; fields 2, 3 and 4
		    			// are the URL, user and password.
		    			String[] args = itemData.split("\\^", -1);

		    		    String requestUrl = args[2];

		    			WebServiceClient.endpointUrl = requestUrl;
		    			try {
		    				WebServiceClient.user = AppUtils.encryptDes(args[3]);
		    				WebServiceClient.password = AppUtils.encryptDes(args[4]);
		    			} catch (Exception e) {
		    				// If encryption throws, the sync is dropped without a message and the
		    				// flag is restored.
		    				frm_Comunica.ativo = true;
		    				return;
		    			}

		            	this.comunica.stockError = false;
		            	// Storing the URL lets ConnectionParamsCancelListener preselect this
		            	// server next time.
		            	AppConfig.parametros.setValor("UltimoWSUrl", WebServiceClient.endpointUrl);
						this.comunica.progressDialog = new ProgressDialog(comunica);
		            	// Not cancelable, so the user cannot close the dialog while the sync runs.
		            	this.comunica.progressDialog.setCancelable(false);
		            	this.comunica.progressDialog.setMessage("Aguarde");
		            	this.comunica.progressDialog.setOnCancelListener(this.comunica.cancelListener);
		            	this.comunica.progressDialog.show();
		            	((TextView)this.comunica.progressDialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F * ScreenScale.textScale);
		            	this.comunica.statusLabel.setVisibility(View.VISIBLE);
		            	this.comunica.statusLabel.setTextColor(this.comunica.getResources().getColor(ControlResIds.co_listtextyello));
		            	this.comunica.statusLabel.setText("Aguarde!  Atualizando Dados!! MANTENHA O EQUIPAMENTO LIGADO E NÃO UTILIZE O RESET ATÉ O FINAL DO PROCESSO");
		            	// The sync runs off the UI thread, and the flag is left false while it
		            	// does.
		            	new Thread(new SyncRunnable(this)).start();
                	}
            	}
            }
            }
        }
}
