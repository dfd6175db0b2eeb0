/*
 * Adjusts the communication form. isReadOnly sets the photo-sync checkbox from the SincFotos
 * setting. isVisible refuses sending while any product item still has a missing quantity, and then
 * shows an alert whose button opens the multiples screen.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import ixreRen.santaClaraSFA.R;

import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.MultiploRepItem;
import ixreRen.santaClaraSFA.EspSFA.orders.OrderPdfReport;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtComunicaLib;
import dranoNia.FullSFA.FullSFA.Forms.frm_Comunica;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;

import java.util.ArrayList;

public class pnl_ExtComunica extends pnl_ExtComunicaLib {
	 frm_Comunica comunicaForm;
	 private DialogInterface.OnClickListener clickListener = new OpenMultiploRepListener(this);

	public pnl_ExtComunica(Context context) {
		super(context);
		// The cast requires the panel to be created by a frm_Comunica.
		this.comunicaForm = (frm_Comunica) context;
		
	}

	@Override
	public final boolean isReadOnly() {

		String sincFotos = AppConfig.configTable.getValor("SincFotos");
		// "S" hides the box and checks it; "O" shows it unchecked for the user to choose; any
		// other value hides it unchecked.
		if (sincFotos.equals("S")) {
			comunicaForm.photosCheck.setVisibility(View.INVISIBLE);
			comunicaForm.photosCheck.setChecked(true);
		} else if (sincFotos.equals("O")) {
			comunicaForm.photosCheck.setVisibility(View.VISIBLE);
			comunicaForm.photosCheck.setChecked(false);
		} else {
			comunicaForm.photosCheck.setVisibility(View.INVISIBLE);
			comunicaForm.photosCheck.setChecked(false);
		}

		return true;
	}
	
	@Override
	public final boolean isVisible() {

		// Sending is only accepted when no item still misses its multiple
		boolean retorno = true;
		
		ArrayList Items = OrderPdfReport.loadProductItems();
		
		// The loop stops at the first item whose qtdeFaltante is nonzero; an empty list leaves
		// retorno true.
		for (int i = 0; i < Items.size(); i++) {
			
			MultiploRepItem item = (MultiploRepItem) Items.get(i);
			// Any nonzero value counts as missing, negative ones included, so -2 also blocks
			// sending.
			if (item.qtdeFaltante == 0 ) {
				retorno = true;
			}
			else {
				retorno = false;
				break;
			}
			
		}
		if (!retorno) {
			// The alert's button runs OpenMultiploRepListener, which opens the multiples screen.
			AppUtils.showAlertWithListener(
					"Validação do  multiplo de envio de produtos não aceita.",
					"Atenção", R.drawable.excla_yello, clickListener,
					comunicaForm);
		}
		return retorno;
	}
}
