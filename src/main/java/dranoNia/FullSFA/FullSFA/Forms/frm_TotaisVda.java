/*
 * Activity showing sales totals in one of two layouts, chosen by the form_call extra. When opened
 * from the order form, it lists year-month totals for AppConfig.currentClient, filled once by
 * loadTotals, with quantity and amount totals below. Otherwise, it builds a month spinner wired to
 * a TotaisVdaSpinnerListener and an empty month list. In both layouts, the config value
 * TotaisVdaCampos decides which quantity and amount columns and total rows appear, and the list
 * height shrinks to fit the total rows shown.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.SalesTotalsTable;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;

public class frm_TotaisVda extends FActivity
{
	/**
	 * Self-reference set in onCreate and used as the context for the combo, both lists and the
	 * spinner adapter.
	 */
	public frm_TotaisVda activity;
	public FLabel monthLabel;
    public FComboBox monthCombo;
	FListView monthList;
	FLabel monthQtyTitle;
	FLabel monthQtyValue;
	FLabel monthAmountTitle;
	FLabel monthAmountValue;
	public FLabel headerLabel;
	FListView totalsList;
	FLabel qtyTitle;
	FLabel qtyTotal;
	FLabel amountTitle;
	FLabel amountTotal;
	/**
	 * Flags split from TotaisVdaCampos, where index 0 'S' enables the quantity column and total
	 * and index 1 'S' enables the amount column and total; the value needs at least two fields,
	 * since index 1 is read unchecked.
	 */
	String[] columns;
	private AbsoluteLayout totalsLayout;
	private AbsoluteLayout monthLayout;
	/**
	 * Selects the client name that heads the per-client view: 'N' picks descriptionField and any
	 * other value picks fantasyName.
	 */
	public String displayMode = "R";

    /**
     * Created at field initialization, before onCreate runs, and attached only to monthCombo in
     * the month-spinner layout.
     */
    private AdapterView.OnItemSelectedListener monthSelectedListener = new TotaisVdaSpinnerListener(this);
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
        // Without an open database, the activity finishes at once and builds no views.
        if (AppDatabase.database == null) { finish(); }
        else 
        {
        	activity = this;
			FActivity.setupTitleBar(this);
			this.setTitle("Totais de Venda");
    		// Extras must be non-null and carry form_call, since both are dereferenced without
    		// checks.
    		Bundle extras = getIntent().getExtras();
    		// Opened from the order form: per-month totals of the current client
    	    if (extras.getString("form_call").equals("frm_Pedido.TotaisVda")) 
    	    {
    	    	// Replaces the default 'R'; only 'N' changes which name the header shows.
    	    	displayMode = extras.getString("cliecampoexib");
		        monthLayout = new AbsoluteLayout(this);
		        monthLayout.setLayoutParams(ScreenScale.absoluteParams(320,460,0,0));
		        headerLabel = new FLabel(this);
		        headerLabel.setTextSize(16);
		        headerLabel.setBackgroundColor(Color.WHITE);
		        headerLabel.setTextColor(Color.BLACK);
        	    this.monthLayout.addView(headerLabel, ScreenScale.absoluteParams(320,38,0,0));
        	    columns = AppConfig.configTable.getValor("TotaisVdaCampos").split(";",-1);
        	    totalsList = new FListView(activity);
        	    // These ColumnSpec entries line up with the texts loadTotals adds to each row:
        	    // year-month first, then quantity and amount only when their flags are 'S'.
        	    totalsList.items.add(new ColumnSpec(320,38,0,0,18,true,Gravity.LEFT));
        	    if (columns[0].equals("S")) { totalsList.items.add(new ColumnSpec(155,24,0,38,16,false,Gravity.RIGHT)); }
        	    if (columns[1].equals("S")) { totalsList.items.add(new ColumnSpec(155,24,155,38,16,false,Gravity.RIGHT)); }
        	    qtyTitle = new FLabel(this);
        	    qtyTitle.setText("Qtde Total");
        	    qtyTitle.setTextSize(16);
        	    qtyTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        	    qtyTotal = new FLabel(this);
        	    qtyTotal.setTextSize(16);
        	    qtyTotal.setBackgroundColor(Color.WHITE);
        	    qtyTotal.setTextColor(Color.BLACK);
        	    qtyTotal.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        	    amountTitle = new FLabel(this);
        	    amountTitle.setText("Valor Total");
        	    amountTitle.setTextSize(16);
        	    amountTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        	    amountTotal = new FLabel(this);
        	    amountTotal.setTextSize(16);
        	    amountTotal.setBackgroundColor(Color.WHITE);
        	    amountTotal.setTextColor(Color.BLACK);
        	    amountTotal.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        	    // Total rows stack upward from top 405. With both flags 'S', amount sits at 405
        	    // and quantity at 380, leaving curTop 355 and a list height of 330 from top 43.
        	    // With one flag, the list is 355 high. With neither, it is 380 high.
        	    int curTop = 405;
        	    if (columns[1].equals("S")) 
        	    { 
        	    	this.monthLayout.addView(this.amountTitle, ScreenScale.absoluteParams(195,24,0,405));
        	    	this.monthLayout.addView(this.amountTotal, ScreenScale.absoluteParams(120,24,200,405));
        	    	curTop = 380;
        	    }
        	    if (columns[0].equals("S")) 
        	    {
        	    	this.monthLayout.addView(this.qtyTitle, ScreenScale.absoluteParams(195,24,0,curTop));
        	    	this.monthLayout.addView(this.qtyTotal, ScreenScale.absoluteParams(120,24,200,curTop));
        	    	curTop -= 25;
        	    }
        	    this.monthLayout.addView(this.totalsList, ScreenScale.absoluteParams(320,curTop - 25,0,43));
        	    if (displayMode.equals("N")) { headerLabel.setText(AppConfig.currentClient.descriptionField.getValue()); }
        	    else { headerLabel.setText(AppConfig.currentClient.fantasyName.getValue()); }
        	    // Totals are loaded before setContentView, so the list already holds its rows when
        	    // first shown.
        	    loadTotals();
        	    this.setContentView(monthLayout);
    	    }
    	    else
    	    {
    	    	// Any other form_call builds the month-picker layout; monthList gets its column
    	    	// specs here but no rows.
    	    	totalsLayout = new AbsoluteLayout(this);
    	    	totalsLayout.setLayoutParams(ScreenScale.absoluteParams(320,460,0,0));
    	    	monthLabel = new FLabel(this);
    	    	monthLabel.setText("Mês");
    	    	monthLabel.setTextSize(15);
    	    	monthLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
    	    	totalsLayout.addView(monthLabel,ScreenScale.absoluteParams(100,42,0,0));
                monthCombo = new FComboBox(this.activity);
                monthCombo.setOnItemSelectedListener(monthSelectedListener);
                monthCombo.setAdapter(new SalesTotalsTable().monthSpinner(this.activity));
                totalsLayout.addView(monthCombo, ScreenScale.absoluteParams(215,42,105,0));
    	    	columns = AppConfig.configTable.getValor("TotaisVdaCampos").split(";",-1);
        	    monthList = new FListView(activity);
        	    monthList.items.add(new ColumnSpec(320,38,0,0,16,true,Gravity.LEFT));
        	    if (columns[0].equals("S")) { monthList.items.add(new ColumnSpec(155,24,0,38,16,false,Gravity.RIGHT)); }
        	    if (columns[1].equals("S")) { monthList.items.add(new ColumnSpec(155,24,155,38,16,false,Gravity.RIGHT)); }
        	    monthQtyTitle = new FLabel(this);
        	    monthQtyTitle.setText("Qtde Total");
        	    monthQtyTitle.setTextSize(16);
        	    monthQtyTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        	    monthQtyValue = new FLabel(this);
        	    monthQtyValue.setTextSize(16);
        	    monthQtyValue.setBackgroundColor(Color.WHITE);
        	    monthQtyValue.setTextColor(Color.BLACK);
        	    monthQtyValue.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        	    monthAmountTitle = new FLabel(this);
        	    monthAmountTitle.setText("Valor Total");
        	    monthAmountTitle.setTextSize(16);
        	    monthAmountTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        	    monthAmountValue = new FLabel(this);
        	    monthAmountValue.setTextSize(16);
        	    monthAmountValue.setBackgroundColor(Color.WHITE);
        	    monthAmountValue.setTextColor(Color.BLACK);
        	    monthAmountValue.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        	    // Same stacking as the per-client layout: total rows fill upward from 405, and the
        	    // list loses 25 of height per row shown.
        	    int curTop = 405;
        	    if (columns[1].equals("S")) 
        	    {
        	    	totalsLayout.addView(this.monthAmountTitle, ScreenScale.absoluteParams(195,24,0,405));
        	    	totalsLayout.addView(this.monthAmountValue, ScreenScale.absoluteParams(120,24,200,405));
        	    	curTop = 380;
        	    }
        	    if (columns[0].equals("S")) 
        	    {
        	    	totalsLayout.addView(this.monthQtyTitle, ScreenScale.absoluteParams(195,24,0,curTop));
        	    	totalsLayout.addView(this.monthQtyValue, ScreenScale.absoluteParams(120,24,200,curTop));
        	    	curTop -= 25;
        	    }
        	    totalsLayout.addView(this.monthList, ScreenScale.absoluteParams(320,curTop - 25,0,43));
        	    this.setContentView(totalsLayout);
    	    }
        }
    }

	/**
	 * Rebuilds totalsList with one row per SalesTotalsTable record of the current client, ordered
	 * by anomes, and sums quantity and amount over every record read, even when their columns are
	 * hidden. It needs columns, totalsList, qtyTotal and amountTotal built first, as in the
	 * per-client branch of onCreate.
	 */
	private void loadTotals()
	{
		// Clearing first keeps a repeated call from duplicating rows.
		totalsList.sortableItems.clear();
		double qtyAccum = 0;
		double amountAccum = 0;
		TextRow row;
		SalesTotalsTable totalsTable = new SalesTotalsTable();
		totalsTable.openOrdered("clie_id = '" + AppConfig.currentClient.idField.getValue() + "'","anomes");
        // The loop ends only once moveNext leaves found false; with no matching records, no rows
        // are added and both totals are formatted from 0.
        while (totalsTable.found)
        {
        	totalsTable.loadCurrent();
        	row = new TextRow();
        	// The year-month serves both as the row tag and as the first displayed text.
        	row.tag = totalsTable.yearMonth.readColumn();
        	row.items.add(totalsTable.yearMonth.readColumn());
        	if (columns[0].equals("S")) { row.items.add("Q: " + AppUtils.formatNumber(totalsTable.quantity.getDouble())); }
        	// Row amounts use the F2 format, while the amount total below uses C.
        	if (columns[1].equals("S")) { row.items.add("V: " + AppUtils.formatDouble(totalsTable.amount.getDouble(),"F2")); }
       	    totalsList.sortableItems.add(row);
       	    qtyAccum += totalsTable.quantity.getDouble();
       	    amountAccum += totalsTable.amount.getDouble();
       	    totalsTable.moveNext();
        }
        // The cursor is released only after every value has been copied into rows and
        // accumulators.
        totalsTable.releaseCursor();
        totalsList.listAdapter.notifyDataSetChanged();
        qtyTotal.setText(AppUtils.formatNumber(qtyAccum));
        amountTotal.setText(AppUtils.formatDouble(amountAccum,"C"));
	}
}
