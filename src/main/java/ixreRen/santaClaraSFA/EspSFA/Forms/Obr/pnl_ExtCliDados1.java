/*
 * Adds a price-list caption and value to the client data panel. accepts shows both and fills in
 * the price list description for clients whose registrationType is not "I". For "I" clients it
 * hides them with INVISIBLE, so their space stays reserved. It accepts every client either way.
 * isReadOnly resizes the panel and always reports read-only.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliDados1Lib;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.PriceListTable;

public class pnl_ExtCliDados1 extends pnl_ExtCliDados1Lib {

	public FLabel listaPrecoLabel;
	public FLabel valorLabel;

	public Context context;
	
	public pnl_ExtCliDados1(Context context) {
		super(context);
		this.context = context;
		
		listaPrecoLabel = new FLabel(context);
		listaPrecoLabel.setText("Lista de Preço");
		listaPrecoLabel.setTextSize(16);
		addView(listaPrecoLabel, ScreenScale.absoluteParams(120, 23, 0, 0));
		
		valorLabel = new FLabel(context);
		valorLabel.setTextSize(16);
		valorLabel.setBackgroundColor(Color.WHITE);
		valorLabel.setTextColor(Color.BLACK);
		// The value sits at y 24, just below the caption, which is 23 high.
		addView(valorLabel, ScreenScale.absoluteParams(320, 25, 0, 24));
		
	}

	@Override
	public final boolean isReadOnly() {
		
		
		// Needs layout params to be set already; with scaleY 1.5 the panel becomes 72 pixels tall.
		getLayoutParams().height = (int) (48.0 * ScreenScale.scaleY);
		
		return true;
	}
	
	@Override
	public final boolean accepts(ClientQuery c) {
		
		if (!c.registrationType.getValue().equals("I")) {
			listaPrecoLabel.setVisibility(View.VISIBLE);
			valorLabel.setVisibility(View.VISIBLE);
			
			PriceListTable priceListSql = new PriceListTable();
			// The description is looked up by the client's priceListId each time a client is
			// accepted.
			String listaPreco = priceListSql.getDescriptionById(c.priceListId.getValue());
			valorLabel.setText(listaPreco);
		}
		else {
			listaPrecoLabel.setVisibility(View.INVISIBLE);
			valorLabel.setVisibility(View.INVISIBLE);
		}
		return true;
	}
}
