/*
 * Adds a delivery-address row to the unsent-order screen pedNaoEnvForm. isReadOnly creates the
 * label and value views once, attaches OpenMapsListener to the value, and returns false. accepts
 * positions the views, loads the address text from the OrderPdfReport row of the given order, and
 * hides both views when that text is empty, so it depends on isReadOnly having run first.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import ixreRen.santaClaraSFA.EspSFA.orders.OrderPdfReport;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedNaoEnvLib;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.Pedido;

public class pnl_ExtPedNaoEnv extends pnl_ExtPedNaoEnvLib
{
	public Context context;
	public FLabel addressLabel;
	public FLabel addressValue;

	public pnl_ExtPedNaoEnv(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	public final boolean isReadOnly() {
		addressLabel = new FLabel(context);
		addressLabel.setText("Endereço:");
		addressLabel.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		addressLabel.setTextSize(14);
		addressLabel.setBackgroundColor(Color.DKGRAY);
		addressLabel.setTextColor(Color.WHITE);
			addressLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			addressLabel.setFPadding(5,0,0,0);
			pedNaoEnvForm.mainLayout.addView(addressLabel);
		
		addressValue = new FLabel(context);
		addressValue.setTextSize(14);
		addressValue.setBackgroundColor(Color.WHITE);
		addressValue.setTextColor(Color.BLACK);
			addressValue.setFPadding(2, 0, 0, 0);
			addressValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			pedNaoEnvForm.mainLayout.addView(addressValue);


			// Tapping the address value runs OpenMapsListener with this panel.
			addressValue.setOnClickListener(new OpenMapsListener(this));

        return false;
	}

	@Override
	public final boolean accepts(Pedido recordSource)
	{
		addressLabel.setLayoutParams(ScreenScale.absoluteParams(320, 25, 0, 310));
		addressValue.setLayoutParams(ScreenScale.absoluteParams(320, 55, 0, 335));

		final OrderPdfReport orderPdfReport = new OrderPdfReport();
		// The report row is looked up by the order's pedidoId.
		orderPdfReport.findFirst("ped_id = '" + recordSource.pedidoId.getValue() + "'");
		addressValue.setText(orderPdfReport.addressDescription.getValue());

		// Both views are made visible and then set to GONE if the text is empty, so each call
		// resets the state left by a previous order and an empty row takes no layout space.
		addressLabel.setVisibility(View.VISIBLE);
		addressValue.setVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(addressValue.readText())) {
			addressLabel.setVisibility(View.GONE);
			addressValue.setVisibility(View.GONE);
		}

		// Returns true in every case.
		return true;
	}

}
