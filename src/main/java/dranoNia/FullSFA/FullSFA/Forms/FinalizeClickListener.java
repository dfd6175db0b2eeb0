/*
 * Handles the finalize button of the order products form. It logs the step, then runs two blocking
 * checks, and each one returns early when it fails. The first shows the products reported by
 * orderItems.validatePrices in a full-screen list dialog. The second stops when earlier-sales
 * suggestions remain unadded. The form's finishOrder runs only when neither check stops the click.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;

final class FinalizeClickListener implements View.OnClickListener {
	final frm_ProdPed form;
	FinalizeClickListener(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, " --- Inicio btnFinaliza_Click--- , Cliente: "+AppConfig.currentClient.descriptionField.getValue(), "S");
		// Price validation runs only when this configuration flag is set; otherwise the first
		// check is skipped entirely.
		if(AplConfig.exibeProdutosInvalidos){
			ArrayList invalidProducts = AppConfig.orderItems.validatePrices(AppConfig.currentOrder, AppGlobals.currentPedido);
			if(invalidProducts.size() > 0){
				form.invalidDialog = new Dialog(form.context, android.R.style.Theme_Light);
				form.invalidDialog.setTitle("Produto(s) inválido(s)");
				form.invalidLayout = new LinearLayout(form.context);
				form.invalidLayout.setOrientation(LinearLayout.VERTICAL);
				form.invalidList = new ListView(form.context);

				// The adapter is given the list before notifyDataSetChanged, and row clicks go to
				// the form's shared invalidItemListener.
				InvalidProductAdapter adapter = new InvalidProductAdapter();
				adapter.items = invalidProducts;
				form.invalidList.setAdapter(adapter);
				form.invalidList.setOnItemClickListener(form.invalidItemListener);
				form.invalidLayout.addView(form.invalidList);
				form.invalidDialog.setContentView(form.invalidLayout);
				adapter.notifyDataSetChanged();
				form.invalidDialog.show();
				return;
			}
		}

		// The length check guards index 1. When that option is "S", the list is refreshed with
		// false, and any remaining row blocks finishing and relabels the button.
		if(AplConfig.ultVendasOptions.length > 1 && AplConfig.ultVendasOptions[1].equals("S")){
			form.refreshProdList(false);
			if(form.prodList.adapter.getCount() > 0){
				form.avancarButton.setText("Finaliza");
				ErrorDialogs.showError("Existe produtos de vendas anteriores não incluidos no pedido.", "Sugestão de Vendas", form.context);
				return;
			}
		}
		form.finishOrder();
	}
}
