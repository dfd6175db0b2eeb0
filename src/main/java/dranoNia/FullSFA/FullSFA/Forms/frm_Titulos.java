/*
 * A vertical screen that lists clients with their receivable titles and totals the overdue amount,
 * the amount still to come, and the amount due within a configured number of days. The constructor
 * inflates the layout, splits the "ExibeTitulosAVencXD" setting into the adapter's settings and
 * wires the radio buttons, the checkbox and, when enabled, the representative combo to listener
 * objects held in fields. reload() runs one joined query, walks the cursor once to build
 * per-client rows in tituloAdapter.items, and then fills the footer totals. clientNameMode must be
 * set before reload() is called, because reload() calls equals on it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.RepTable;
import dranoNia.FullSFA.frm_MenuLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class frm_Titulos extends LinearLayout {
	public Context context;
	/**
	 * "N" makes reload() show c.nomfant; any other non-null value shows c.descricao.
	 */
	public String clientNameMode;
	public TitulosAdapter tituloAdapter;
	/**
	 * Field initializers run before the constructor body, so this listener and the two declared
	 * after the constructor are already built when the constructor registers them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new TitulosItemClickListener(this);
	
	private RadioGroup tipoRadioGroup;
	RadioButton allRadioButton, dueRadioButton, overdueRadioButton;
	CheckBox onlyDueCheckBox;
	ListView tituloListView;
	private TextView totalOverdueText, totalDueText, dueValueText, totalText, dueLabel;
	private LinearLayout dueLayout, dueLayout2;

	// representantes
	public FComboBox repComboBox;
	public AdapterView.OnItemSelectedListener repSelectedListener = new TitulosItemSelectedListener(this);
	LinearLayout repLayout;
		
	public frm_Titulos(Context context) {
		super(context);
		tituloAdapter = new TitulosAdapter(this);

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View activityView = (LinearLayout) layoutInflater.inflate(LayoutResIds.frm_titulos_view, null);
		addView(activityView);
		
		// parametro "ExibeTitulosAVencXD": [0] = S/N exibe totais a vencer em N dias, [1] = N dias
		tituloAdapter.settings = (AppConfig.configTable.getValor("ExibeTitulosAVencXD") + ";").split(";", -1);
			
		// Representantes
		if( AppConfig.flagEnabled ) {
			// The representative row is set up only when AppConfig.flagEnabled is true; otherwise
			// repComboBox stays null, and reload() checks the same flag before it touches the
			// combo.
			repLayout = (LinearLayout)findViewById(ViewResIds.layoutRep);
			repLayout.setVisibility(VISIBLE);
			repComboBox = (FComboBox)findViewById(ViewResIds.cmbRep);
			repComboBox.setOnItemSelectedListener(repSelectedListener);
			repComboBox.setAdapter(new RepTable().buildSpinnerWithEmpty(this.context));
			((TextSpinnerAdapter)repComboBox.getAdapter()).add(new NamedValue("TODOS", " T O D O S "));
			((TextSpinnerAdapter)repComboBox.getAdapter()).sort(null);
		}

		tipoRadioGroup = (RadioGroup)findViewById(ViewResIds.rgrTipo);
		allRadioButton = (RadioButton)findViewById(ViewResIds.rdbTodos);
		allRadioButton.setOnClickListener(radioClickListener);
		dueRadioButton = (RadioButton)findViewById(ViewResIds.rdbAVencer);
		dueRadioButton.setOnClickListener(radioClickListener);
		overdueRadioButton = (RadioButton)findViewById(ViewResIds.rdbVencidos);
		onlyDueCheckBox = (CheckBox)findViewById(ViewResIds.ckbSomenteAVencerXD);
		overdueRadioButton.setOnClickListener(radioClickListener);
		
		tituloListView = (ListView)findViewById(ViewResIds.lswTitulos);
		tituloListView.setAdapter(tituloAdapter);
		tituloListView.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		tituloListView.setDividerHeight(1);
		tituloListView.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
		tituloListView.setPadding(0, 1, 0, 1);
		tituloListView.setOnItemClickListener(itemClickListener);

		// Starting on "all" means the first reload() shows both overdue and upcoming amounts.
		allRadioButton.setChecked(true);

		// totais
		totalOverdueText = (TextView)findViewById(ViewResIds.txtTotVenc);
		totalDueText = (TextView)findViewById(ViewResIds.txtAVencer);
		dueLayout = (LinearLayout)findViewById(ViewResIds.layoutAVencerXD);
		dueLayout2 = (LinearLayout)findViewById(ViewResIds.layoutAVencerXD2);
		dueLabel = (TextView)findViewById(ViewResIds.lblAVencerXD);
		dueValueText = (TextView)findViewById(ViewResIds.txtAVencerXD);
		
		// configura exibicao dos titulos a vencer em N dias
		if( tituloAdapter.settings[0].equals("S") ) {
			dueLayout.setVisibility(View.VISIBLE);
			dueLayout2.setVisibility(View.VISIBLE);

			if( AppConfig.clientName.equals("clienteExemploSFA") ) dueLabel.setText("Venc dia atual (R$)");
			else dueLabel.setText("A Vencer " + tituloAdapter.settings[1] + "D(R$)");

			onlyDueCheckBox.setOnClickListener(checkBoxClickListener);

			if( AppConfig.clientName.equals("clienteExemploSFA") ) onlyDueCheckBox.setText("Vencidos do dia atual");
			else onlyDueCheckBox.setText("Somente a Vencer " + tituloAdapter.settings[1] + "D");
		}
		totalText = (TextView)findViewById(ViewResIds.txtTotal);
	}
		
	View.OnClickListener radioClickListener = new TitulosClickListener(this);
	View.OnClickListener checkBoxClickListener = new TitulosButtonClickListener(this);
		 		
	public final void reload() {
		// The "only due within N days" checkbox matters only in the due-only mode.
		onlyDueCheckBox.setVisibility(dueRadioButton.isChecked() ? View.VISIBLE : View.GONE);
		
		boolean showOverdu = allRadioButton.isChecked() || overdueRadioButton.isChecked();
		boolean showDue = allRadioButton.isChecked() || dueRadioButton.isChecked();

		// In the "all" and "overdue" modes the checkbox is cleared, so the full upcoming amount is
		// never hidden there.
		if( showOverdu ) onlyDueCheckBox.setChecked(false);

		Date dt = new Date();
		// Dates are compared as yyyy-MM-dd strings, whose text order matches date order; this
		// holds only if dtvcto is stored in the same format.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(dt);

		// data limite dos titulos a vencer; se cair no fim de semana, passa para segunda
		Calendar c = java.util.Calendar.getInstance();
		// With N = 3 on a Wednesday, the limit lands on Saturday (7) and moves 2 days to Monday;
		// an unparsable or empty N is left to parseIntSafe.
		c.add(Calendar.DAY_OF_YEAR, AppUtils.parseIntSafe(tituloAdapter.settings[1]));
		switch( c.get(Calendar.DAY_OF_WEEK) ) {
			case 1: c.add(Calendar.DAY_OF_YEAR, 1); break;
			case 7: c.add(Calendar.DAY_OF_YEAR, 2); break;
		}
		String dueDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
				
		String clienteCol = clientNameMode.equals("N") ? "c.nomfant" : "c.descricao";
		List<String> sqlArgs = new ArrayList<String>();
		// Arguments are added in the same order as the placeholders appear: representative first,
		// then company.
		String repFiltro = (AppConfig.flagEnabled && repComboBox.hasSelection() && !repComboBox.getSelectedValue().equals("TODOS") ?
			"  and t.rep_id = ?" : "");
		if( repFiltro.length() > 0 ) sqlArgs.add(repComboBox.getSelectedValue());
		// Titles with a null or empty company are kept whatever the current company is.
		String empresaFiltro = AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "";
		if( AplConfig.filterByCompany ) sqlArgs.add(String.valueOf(AppConfig.companyCode));

		// Ordering by descricao and then clie_id keeps each client's titles together, which the
		// grouping loop below relies on.
		Cursor cursor = AppDatabase.database.rawQuery(
			 "select " + clienteCol + " descricao, t.dtvcto, t.clie_id, t.valor "
			+" from apl_titulos t, apl_clientes c"
			+" where t.clie_id = c.id" + repFiltro + empresaFiltro + " order by descricao, t.clie_id ", sqlArgs.toArray(new String[0]));
		
		int dataMcol = cursor.getColumnIndex("dtvcto");
		int valoMcol = cursor.getColumnIndex("valor");
		int pessIcol = cursor.getColumnIndex("clie_id");
		int pessDcol = cursor.getColumnIndex("descricao");
		
		boolean ok = cursor.moveToFirst();
		
		tituloAdapter.items.clear();
		// The name is inverted: this is true when the checkbox is unchecked, meaning the full
		// upcoming amount is included.
		boolean fltSomenteAVencerXd = !onlyDueCheckBox.isChecked();
		
		double totVenc = 0.0, totAVence = 0.0, totAVencer = 0.0;
		
		while( ok ) {
			double iTotVenc = 0.0, iTotAVence = 0.0, iTotAVencer = 0.0;
			String iPessI = cursor.getString(pessIcol);
			String iPessD = cursor.getString(pessDcol);
			// This gathers consecutive rows with the same clie_id and stops on the next client's
			// first row, which the outer loop then picks up; at the end of the cursor it breaks
			// with ok false.
			while( iPessI.equals(cursor.getString(pessIcol)) ) {

				// A title due before today is overdue. A title due today or later counts as
				// upcoming, and it also counts toward the N-day amount when it falls on or before
				// dueDate.
				if( today.compareTo(cursor.getString(dataMcol)) > 0 ) iTotVenc += AppUtils.parseDouble(cursor.getString(valoMcol));
				else {
					iTotAVence += AppUtils.parseDouble(cursor.getString(valoMcol));
					if( cursor.getString(dataMcol).compareTo(dueDate) <= 0 ) iTotAVencer += AppUtils.parseDouble(cursor.getString(valoMcol));
				}
				if( !(ok = cursor.moveToNext()) ) break;
			}
			// && binds tighter than ||, so in due-only mode with the checkbox ticked, a client is
			// listed only if it has an amount within N days.
			if( showOverdu && iTotVenc > 0 || showDue && iTotAVence > 0 && fltSomenteAVencerXd || showDue && iTotAVencer > 0 ) {
				TitulosItem item = new TitulosItem(this);
				item.code = iPessI;
				item.description = iPessD;
				// Rows use the normal background unless overdue amounts are shown and the client
				// has any, in which case they turn red.
				item.color = frm_MenuLib.appContext.getResources().getColor(ControlResIds.co_listitembackground);
				if( showOverdu ) {
					item.dueAmount = iTotVenc;
					if( iTotVenc > 0 ) item.color = context.getResources().getColor(ControlResIds.co_listitembackgroundred);
				}
				if( showDue ) {
					if( fltSomenteAVencerXd ) item.upcomingAmount = iTotAVence;
					item.dueXdAmount = iTotAVencer;
				}

				tituloAdapter.items.add(item);
				
			}
			// Totals add up every client, including those filtered out of the list, so the footer
			// does not change with the radio choice.
			totVenc += iTotVenc;
			totAVence += iTotAVence;
			totAVencer += iTotAVencer;
		}
		cursor.close();
		tituloAdapter.notifyDataSetChanged();
		
		// totais
		totalOverdueText.setText(AppUtils.formatDouble(totVenc, "N2"));
		totalDueText.setText(AppUtils.formatDouble(totAVence, "N2"));
		dueValueText.setText(AppUtils.formatDouble(totAVencer, "N2"));
		// The grand total is green, or red when anything is overdue, and shows the overdue plus
		// the upcoming amount.
		totalText.setBackgroundColor(Color.rgb(21,102,0));
		if( totVenc > 0 ) totalText.setBackgroundColor(Color.rgb(127,0,0));
		totalText.setText(AppUtils.formatDouble(totAVence+totVenc, "N2"));

		setVisibility(VISIBLE);
	}

}
