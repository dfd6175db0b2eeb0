/*
 * Lists the quantities sold per product within a date range, summed from invoice items. The
 * constructor inflates the layout, sets the range to one month ago through today, attaches the
 * adapter and runs a first refresh. Both date listeners call refresh again. refresh turns the two
 * button dates into yyyy-MM-dd strings, replaces the adapter's items with the rows from
 * queryResumo, scrolls to the top and toasts the row count.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.VendasResumo;

import android.content.Context;
import android.database.Cursor;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FDateBtn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Esp_VendasResumoView extends LinearLayout {

	public FDateBtn dtInicioBtn, dtFimBtn;
	public ListView listView;
	public VendasResumoAdapter vendasResumo;

	private Esp_VendasResumoAct activity;
	
	public Esp_VendasResumoView(Context context) {

		super(context);
		// The cast throws ClassCastException unless the view is built by an Esp_VendasResumoAct.
		this.activity = (Esp_VendasResumoAct)context;

		// Inflate our UI from its XML layout description.
			activity.getLayoutInflater().inflate(R.layout.esp_vendas_resumo_view, this);

			// Configura Data Inicial
			
				dtInicioBtn = (FDateBtn) findViewById(R.id.btnDtInicio);
				dtInicioBtn.setTextSize(16);
				// subtrair um mes
					Calendar calendar = Calendar.getInstance();
					// Calendar clamps the day when the previous month is shorter, so 31 March
					// becomes the last day of February.
					calendar.add(Calendar.MONTH, -1);
					dtInicioBtn.setText(new SimpleDateFormat("dd/MM/yyyy")
							.format(calendar.getTime()));
				
				// Each listener holds this view so it can call refresh after a date is picked.
				dtInicioBtn.setOnDateSetListener(new StartDateListener(this));

			// Configura Data Final
			
				dtFimBtn = (FDateBtn) findViewById(R.id.btnDtFim);
				dtFimBtn.setTextSize(16);
				dtFimBtn.setText(new SimpleDateFormat("dd/MM/yyyy")
						.format(new Date()));
				dtFimBtn.setOnDateSetListener(new EndDateListener(this));

			// Configura o Adapter do ListView
			
				listView = (ListView) findViewById(R.id.lswVendasResumo);
				vendasResumo = new VendasResumoAdapter();
				listView.setAdapter(vendasResumo);

				// Atualiza a lista
			
				refresh();
	}

	/**
	 * Field initializers run right after super(context) and before the rest of the constructor
	 * body, whatever their position in the source.
	 */
	public AdapterView.OnItemSelectedListener itemSelectedListener = new ItemSelectedListener(this);
	
	
	/** Refresh the list. */
	
	public final void refresh() {

		// With yyyy-MM-dd, text order equals date order, which is what the between comparison on
		// dtemis relies on.
		String dtIni = new SimpleDateFormat("yyyy-MM-dd")
				.format(dtInicioBtn.getDate());
		String dtFin = new SimpleDateFormat("yyyy-MM-dd")
				.format(dtFimBtn.getDate());
		
		// The list reference is swapped rather than edited, so notifyDataSetChanged below is what
		// makes the ListView pick up the new rows.
		vendasResumo.items = queryResumo(dtIni, dtFin);
		
		listView.setSelectionFromTop(0, 0);
		vendasResumo.notifyDataSetChanged();
		// Cancelling the previous toast keeps quick successive refreshes from queueing several
		// count messages.
		if (toast != null) toast.cancel(); 
		toast = Toast.makeText(activity, AppUtils.intToString(vendasResumo.getCount()) + " registro(s)", Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Returns a raw list of VendasResumoItem, one per product in the period, ordered by
	 * description; it is empty when no invoice item matches.
	 */
	private static ArrayList queryResumo(String dtInicio, String dtFim) {
		
		ArrayList result = new ArrayList();
		
		// Consulta agrupada por produto no periodo de emissao
		StringBuilder sb = new StringBuilder();
			 // qtde is stored as text with a comma decimal, so "1,500" becomes 1.500 before the
			 // cast and the sum.
			 sb.append("select nfi.prod_id, pro.multiplo_rep, nfi.prod_descr descricao, sum(cast(replace(nfi.qtde, ',', '.') as numeric(10,3))) qtde");
			 sb.append(" from apl_notfisite nfi");
			 sb.append(" left join apl_produtos pro on nfi.prod_id = pro.id");
			 // between includes both ends, so items issued on the start date and on the end date
			 // are counted.
			 sb.append(" where nfi.dtemis between ");
			 sb.append("'" + dtInicio + "'");
			 sb.append(" and ");
			 sb.append("'" + dtFim + "'");
			 sb.append(" group by nfi.prod_id, nfi.prod_descr");
			 sb.append(" order by nfi.prod_descr");
			 
		// Needs AppDatabase.database to be open; the query takes no bound arguments because the
		// dates are already inside the text.
		Cursor vendaCursor1 = AppDatabase.database.rawQuery(sb.toString(), null);
		
		int colProdId = vendaCursor1.getColumnIndex("prod_id");
		int colMultiploRep = vendaCursor1.getColumnIndex("multiplo_rep");
		int colDescricao = vendaCursor1.getColumnIndex("descricao");
		int colQtde = vendaCursor1.getColumnIndex("qtde");
		
		// moveToFirst returns false on an empty result, so the loop is skipped and an empty list
		// comes back.
		boolean hasNext = vendaCursor1.moveToFirst();
		// Carrega a informacao em produto
		while (hasNext) {

			VendasResumoItem item = new VendasResumoItem();
			item.prodId = vendaCursor1.getString(colProdId);
			item.descricao = vendaCursor1.getString(colDescricao);
			// The sum is stored as text built with the pattern "0.000", ready to be shown as it
			// is.
			item.qtde = AppUtils.formatDouble(vendaCursor1.getDouble(colQtde),
					"0.000");
			item.multiploRep = vendaCursor1.getString(colMultiploRep);
			hasNext = vendaCursor1.moveToNext();
			
			result.add(item);
		}
		vendaCursor1.close();

		return result;
	}
	
	/**
	 * Holds the last count toast; it stays null until the first refresh.
	 */
	Toast toast;
}
