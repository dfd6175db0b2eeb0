/*
 * Feeds the rows of the sales summary ListView. The owning view replaces items and then calls
 * notifyDataSetChanged. getView inflates a row only when no recycled view is given, then fills in
 * the description, the multiple and the quantity for that position.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.VendasResumo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.FLabel;

import java.util.ArrayList;

public final class VendasResumoAdapter extends BaseAdapter {

	/**
	 * Must hold only VendasResumoItem objects, or the cast in getView throws ClassCastException.
	 */
	public ArrayList items = new ArrayList();

	public final int getCount() {

		return items.size();
	}

	public final Object getItem(int position) {

		return items.get(position);
	}

	public final long getItemId(int position) {

		// Every row reports id 0, so ids cannot be used to tell rows apart.
		return 0;
	}

	public final View getView(int position, View view, ViewGroup parent) {

		Context context = parent.getContext();

		// Inflate or recycle a list row view.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.esp_vendas_resumo_row, parent,
					false);
		}

		// Populate the list row with data from the VendasResumoItem.
		VendasResumoItem item = (VendasResumoItem) items.get(position);

		FLabel descricaoLabel = (FLabel) view
				.findViewById(R.id.txtDescricao);
		descricaoLabel.setTextSize(18);
		descricaoLabel.setText(item.descricao);
		
		FLabel multiploRepLabel = (FLabel) view
				.findViewById(R.id.lblMultiplo_Rep);
		multiploRepLabel.setTextSize(15);
		// A null or empty multiple clears the label, because a recycled row would otherwise keep
		// the previous product's text.
		if (item.multiploRep != null && !item.multiploRep.equals("")) {
			multiploRepLabel.setText("M\u00FAltiplo: " + item.multiploRep);
		}
		else {
			multiploRepLabel.setText("");
		}

		FLabel lblQtdeLabel = (FLabel) view
				.findViewById(R.id.lblQtde);
		lblQtdeLabel.setTextSize(14);
		
		FLabel qtdeLabel = (FLabel) view
				.findViewById(R.id.txtQtde);
		qtdeLabel.setTextColor(context.getResources().getColor(R.color.co_listtextblue));
		qtdeLabel.setTextSize(18);
		qtdeLabel.setText(item.qtde);
		
		return view;
	}
}
