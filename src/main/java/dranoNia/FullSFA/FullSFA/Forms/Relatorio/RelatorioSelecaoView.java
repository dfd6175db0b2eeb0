package dranoNia.FullSFA.FullSFA.Forms.Relatorio;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.ReportTable;

public class RelatorioSelecaoView extends LinearLayout {
	
    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * they are attached below.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new RelatorioSpinnerListener(this);
    public AdapterView.OnItemClickListener itemClickListener = new RelatorioItemClickListener(this);

	RelatorioActivity activity;
	
	FLabel nivelLabel;
	FComboBox nivelCombo;
	ListView reportList;
	public ReportListAdapter adapter;
	
	public RelatorioSelecaoView(Context context) {
		super(context);
		// showLayout uses this tag as the window title.
		this.setTag("Relatórios");
		this.activity = (RelatorioActivity) context;
		activity.getLayoutInflater().inflate(LayoutResIds.relatorio_selecao_view, this);
		this.setVisibility(View.INVISIBLE);
		
        nivelLabel = (FLabel) findViewById(ViewResIds.lblNivel);
        nivelLabel.setTextSize(16);
        nivelCombo = (FComboBox) findViewById(ViewResIds.cmbNivel);
        TextSpinnerAdapter nivelAdapter = new TextSpinnerAdapter(activity);
        nivelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The first entry added is the one the combo selects when it first appears.
        nivelAdapter.add(new NamedValue("T", "Todos"));
        nivelAdapter.add(new NamedValue("G", "Geral"));
        nivelAdapter.add(new NamedValue("R", "Representante"));
        nivelCombo.setAdapter(nivelAdapter);
        nivelCombo.setOnItemSelectedListener(spinnerListener);
		
		reportList = (ListView) findViewById(ViewResIds.lswRelatorio);
		reportList.setOnItemClickListener(itemClickListener);
		reportList.setBackgroundColor(activity.getResources().getColor(ControlResIds.co_listitembackground));
		reportList.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		reportList.setDividerHeight(1);
		adapter = new ReportListAdapter();
		// Fills the list straight away from the combo's current value.
		reload();
	}
	
	public final void reload() {
		reportList.setAdapter(adapter);
		ReportTable reportTable = new ReportTable();
		// The combo's selected value is the filter passed to getReports, and notifyDataSetChanged
		// makes the list redraw with the new items.
		adapter.items = reportTable.getReports(nivelCombo.getSelectedValue());
		adapter.notifyDataSetChanged();
	}
}
