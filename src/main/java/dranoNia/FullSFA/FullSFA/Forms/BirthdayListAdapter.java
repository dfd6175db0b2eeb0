/*
 * Shows a birthday list in which each row is one FormData with two descriptions, a phone and a
 * mobile number, the date in `fifth` as dd/MM/yyyy, and the date in `sixth` as dd/MM/yy followed
 * by its Portuguese weekday name. Both dates are cut by fixed character positions, so they must
 * have the year at 0–4, the month at 5–7 and the day at 8–10. Recycled rows come back through
 * convertView, so every field is set again on each call.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.GerSFA.AppUtils;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public final class BirthdayListAdapter extends BaseAdapter {
	/**
	 * Untyped list read by getCount for its size and by getView, which casts each element to
	 * FormData, so it must hold only FormData.
	 */
	public ArrayList items = new ArrayList();

	@Override
	public final int getCount(){
		return this.items.size();
	}

	@Override
	public final Object getItem(int position){
		return null;
	}

	@Override
	public final long getItemId(int position){
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		FormData data = (FormData)this.items.get(position);
		if (convertView == null){
			// A row layout is inflated only when Android has no recycled view to hand back.
			convertView = ((LayoutInflater)parent.getContext().getSystemService("layout_inflater")).inflate(LayoutResIds.cliente_contato_aniver_row, null);
		}
		((TextView)convertView.findViewById(ViewResIds.contato_descricao)).setText(data.first);
		((TextView)convertView.findViewById(ViewResIds.cliente_descricao)).setText(data.second);
		((TextView)convertView.findViewById(ViewResIds.txtDtNasc)).setText(new StringBuilder(String.valueOf(data.fifth.substring(8, 10))).append("/").append(data.fifth.substring(5, 7)).append("/").append(data.fifth.substring(0, 4)).toString());
		String diaSemana = null;
		String fifth = data.sixth;
		// The year, month and day are parsed from the same fixed positions used for the birth date
		// above, so a string like yyyy-MM-dd yields its three parts.
		int year = AppUtils.parseIntSafe(fifth.substring(0, 4));
		int month = AppUtils.parseIntSafe(fifth.substring(5, 7));
		int day = AppUtils.parseIntSafe(fifth.substring(8, 10));
		// GregorianCalendar months are zero-based, hence month - 1; field 7 is
		// Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
		switch (new GregorianCalendar(year, month - 1, day).get(7)) {
		case 1:
			diaSemana = "Domingo";
			break;
		case 2:
			diaSemana = "Segunda";
			break;
		case 3:
			diaSemana = "Terça";
			break;
		case 4:
			diaSemana = "Quarta";
			break;
		case 5:
			diaSemana = "Quinta";
			break;
		case 6:
			diaSemana = "Sexta";
			break;
		case 7:
			diaSemana = "Sábado";
			break;
		default:
			break;
		}
		((TextView)convertView.findViewById(ViewResIds.dtaniver)).setText(new StringBuilder(String.valueOf(fifth.substring(8, 10))).append("/").append(fifth.substring(5, 7)).append("/").append(fifth.substring(2, 4)).append("  (").append(diaSemana).append(")").toString());
		((TextView)convertView.findViewById(ViewResIds.fone)).setText(data.third);
		((TextView)convertView.findViewById(ViewResIds.celular)).setText(data.fourth);
		return convertView;
	}
}
