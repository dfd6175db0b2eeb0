/*
 * Builds the order-list screen as two absolute layouts. mainLayout shows one row per client,
 * summarising all of that client's orders, with a footer of totals; detailLayout shows a summary
 * label above a second list. The constructor positions footer rows upward from y 432 in steps of
 * 26, according to configuration flags, and sizes the order list to fill the gap above them.
 * loadOrders queries orders joined to clients, folds adjacent rows of the same client into one
 * list entry, and fills the footer. updateSummary reads the static fields of frm_PedNEnvForms
 * rather than this instance.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import java.util.ArrayList;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.ListIconMark;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.RepTable;

public class frm_PedNaoEnv extends FPanel{

	public Context context;
	/**
	 * "N" selects the fantasy-name column; any other value selects the description column.
	 */
	public String displayMode;
	public FLabel repLabel;
	public FLabel saldoPrevValue;
	public FLabel saldoAtualValue;
	public FLabel saldoPrevLabel;
	public FLabel saldoAtualLabel;
	public FLabel pesoValue;
	public FLabel pesoLabel;
	public FLabel totalLabel;
	public FLabel totalValue;
	public FLabel qtdLabel;
	public FLabel qtdValue;
	public FLabel summaryLabel;
	public FComboBox repCombo;
	public FListViewIconColor orderList;
	FListViewIconColor detailList;
	public FButton newOrderButton;
	public AbsoluteLayout mainLayout;
	public AbsoluteLayout detailLayout;
	
	/**
	 * Field initialisers run before the constructor body, so these listeners already exist when
	 * the views below are wired to them.
	 */
	public AdapterView.OnItemClickListener orderClickListener = new ClienteItemClickListener(this);
	public AdapterView.OnItemClickListener detailClickListener = new PedNaoEnvItemClickListener(this);
	public View.OnClickListener newOrderClickListener = new ComunicaClickListener(this);	
	public AdapterView.OnItemSelectedListener repSelectedListener = new ClienteItemSelectedListener(this);
	
	
	public frm_PedNaoEnv(Context targetContext) {
		super(targetContext);
		
		context = targetContext;
		mainLayout = new AbsoluteLayout(context);
		mainLayout.setVisibility(AbsoluteLayout.INVISIBLE);
		
		// y is the top of the order list: 0, or 41 when the 42-high rep row occupies the top.
		int y = 0;
		
		if (AppConfig.flagEnabled)
		{
			y = 41;
			repLabel = new FLabel(context);
			repCombo = new FComboBox(context);
			
			repCombo.setOnItemSelectedListener(repSelectedListener);
			
			repLabel.setText("Rep");
			repLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			repLabel.setTextSize(16);
			
		    mainLayout.addView(repLabel, ScreenScale.absoluteParams(50, 42, 0, 0));
		    mainLayout.addView(repCombo, ScreenScale.absoluteParams(270, 42, 50, 0));
		    
		    repCombo.setAdapter(new RepTable().buildSpinnerWithEmpty(context));
		    ((TextSpinnerAdapter)repCombo.getAdapter()).add(new NamedValue("TODOS", " T O D O S "));
		    ((TextSpinnerAdapter)repCombo.getAdapter()).sort(null);
		}
		
		orderList = new FListViewIconColor(context);
		
		// In the large layout the text columns start at x 32, leaving a 32×32 icon slot at the
		// left; loadOrders fills that slot with a send-status image only in this layout.
		if (AplConfig.largeLayout.equals("S"))
		{
			orderList.entries.add(new ColumnSpec(288, 40, 32, 0, 16, true, Gravity.LEFT));
			orderList.entries.add(new ColumnSpec(136, 24, 32, 40, 17, false, Gravity.LEFT));
			orderList.entries.add(new ColumnSpec(136, 24, 168, 40, 17, false, Gravity.RIGHT));
					
			orderList.labels.add(new ListIconMark(32, 32, 0, 0));
		}
		else
		{
			orderList.entries.add(new ColumnSpec(320, 40, 16, 0, 16, true, Gravity.LEFT));		
        	orderList.entries.add(new ColumnSpec(152, 23, 16, 40, 18, false, Gravity.LEFT));
	        orderList.entries.add(new ColumnSpec(152, 23, 152, 40, 18, false, Gravity.RIGHT));
		}
		
        orderList.setOnItemClickListener(orderClickListener);
		
        // y2 is the top of the next footer row, moving upward. Each row is 25 high and placed 26
        // above the previous one.
        int y2 = 432;
        
        // The value labels are always created so loadOrders can set their text even when their
        // rows are not shown.
        saldoPrevValue = new FLabel(context);
		saldoAtualValue = new FLabel(context);
		// Splitting with limit -1 keeps empty trailing fields; index 2 must exist, and "S" there
		// turns on the balance rows.
		String[] saldoParams = AplConfig.balanceFlags.split(";", -1);
		
		if (saldoParams[2].equals("S"))
		{
			String[] saldoArray = AplConfig.balanceRules;
			// With forecast balance shown, that row takes y 406 and pushes the rest up. With every
			// row enabled: forecast 406, current 380, weight 354, total 328, button and count 302.
			if (saldoArray[3].equals("S"))
			{
				saldoPrevLabel = new FLabel(context);
				saldoPrevLabel.setText("Saldo Prév");
				saldoPrevLabel.setTextSize(18);
				saldoPrevLabel.setGravity(Gravity.RIGHT);
				
				mainLayout.addView(saldoPrevLabel, ScreenScale.absoluteParams(160, 25, 0, 406));
				
				saldoPrevValue.setTextSize(18);
				saldoPrevValue.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				saldoPrevValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				saldoPrevValue.setBackgroundColor(Color.WHITE);
				saldoPrevValue.setTextColor(Color.BLACK);
				
				mainLayout.addView(saldoPrevValue, ScreenScale.absoluteParams(150, 25, 165, 406));
				
				y2 = 406;
			}
			
			y2 -= 26;
			saldoAtualLabel = new FLabel(context);
			saldoAtualLabel.setText("Saldo Atual");
			saldoAtualLabel.setTextSize(18);
			saldoAtualLabel.setGravity(Gravity.RIGHT);
			
			mainLayout.addView(saldoAtualLabel, ScreenScale.absoluteParams(160, 25, 0, y2));
			
			saldoAtualValue.setTextSize(18);
			saldoAtualValue.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			saldoAtualValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			saldoAtualValue.setBackgroundColor(Color.WHITE);
			saldoAtualValue.setTextColor(Color.BLACK);
			
			mainLayout.addView(saldoAtualValue, ScreenScale.absoluteParams(150, 25, 165, y2));
		}
		 
		pesoValue = new FLabel(context);
		
		if (AplConfig.showWeight.equals("S"))
		{
			y2 -= 26;
			pesoLabel = new FLabel(context);
			pesoLabel.setText("Peso");
			pesoLabel.setTextSize(18);
			pesoLabel.setGravity(Gravity.RIGHT);
			
			mainLayout.addView(pesoLabel, ScreenScale.absoluteParams(160, 25, 0, y2));
			
			pesoValue.setTextSize(18);
			pesoValue.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			pesoValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			pesoValue.setBackgroundColor(Color.WHITE);
			pesoValue.setTextColor(Color.BLACK);
			
			mainLayout.addView(pesoValue, ScreenScale.absoluteParams(150, 25, 165, y2));
		}
            
		// The total row is always present. With no optional rows: total at 406 and count at 380.
		y2 -= 26;
		totalLabel = new FLabel(context);
		totalLabel.setText("Total");
		totalLabel.setTextSize(18);
		totalLabel.setGravity(Gravity.RIGHT);
		
		mainLayout.addView(totalLabel, ScreenScale.absoluteParams(160, 25, 0, y2));
		
		totalValue = new FLabel(context);
		totalValue.setTextSize(18);
		totalValue.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totalValue.setBackgroundColor(Color.WHITE);
		totalValue.setTextColor(Color.BLACK);
		
		mainLayout.addView(totalValue, ScreenScale.absoluteParams(150, 25, 165, y2));
		
		y2 -= 26;
		newOrderButton = new FButton(context);
		newOrderButton.setTextSize(16);
		newOrderButton.setText("Novo...");
		newOrderButton.setOnClickListener(newOrderClickListener);
		
		// The "Novo..." button and the "Qtd Peds" label share the same row, both starting at x 0.
		mainLayout.addView(newOrderButton, ScreenScale.absoluteParams(75, 42, 0, y2));
		
		qtdLabel = new FLabel(context);
		qtdLabel.setText("Qtd Peds");
		qtdLabel.setTextSize(18);
		qtdLabel.setGravity(Gravity.RIGHT);
		
		mainLayout.addView(qtdLabel, ScreenScale.absoluteParams(160, 25, 0, y2));
		
		qtdValue = new FLabel(context);
		qtdValue.setTextSize(18);
		qtdValue.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		qtdValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		qtdValue.setBackgroundColor(Color.WHITE);
		qtdValue.setTextColor(Color.BLACK);
		
		mainLayout.addView(qtdValue, ScreenScale.absoluteParams(150, 25, 165, y2));
		
		// Height fills from the top row to just above the footer. With the rep row and all footer
		// rows: 302 − 41 − 1 = 260.
		mainLayout.addView(orderList, ScreenScale.absoluteParams(320, y2 - y - 1, 0, y));
		
		detailLayout = new AbsoluteLayout(context);
		detailLayout.setVisibility(AbsoluteLayout.INVISIBLE);
		
		summaryLabel = new FLabel(context);
		summaryLabel.setBackgroundColor(Color.WHITE);
		summaryLabel.setGravity(Gravity.CENTER_VERTICAL);
		summaryLabel.setTextColor(Color.BLACK);
		summaryLabel.setTextSize(16);
		
		detailLayout.addView(summaryLabel, ScreenScale.absoluteParams(320, 36, 0, 0));
		
		detailList = new FListViewIconColor(context);
		
		// With balances enabled both lists get a 16×16 mark near the right edge, at x 304.
		saldoParams = AplConfig.balanceFlags.split(";", -1);
		
		if (saldoParams[2].equals("S"))
		{
			detailList.labels.add(new ListIconMark(16, 16, 304, 33));
			orderList.labels.add(new ListIconMark(16, 16, 304, 43));
		}
			
		// Same column scheme as the order list, but with 28-high rows and no left offset in the
		// small layout.
		if (AplConfig.largeLayout.equals("S"))
		{
			detailList.entries.add(new ColumnSpec(288, 28, 32, 0, 18, true, Gravity.LEFT));
			detailList.entries.add(new ColumnSpec(136, 28, 32, 28, 18, false, Gravity.LEFT));
			detailList.entries.add(new ColumnSpec(136, 28, 168, 28, 18, false, Gravity.RIGHT));
			
			detailList.labels.add(new ListIconMark(32, 32, 0, 0));
		}
		else
		{
			detailList.entries.add(new ColumnSpec(320, 28, 0, 0, 18, true, Gravity.LEFT));		
        	detailList.entries.add(new ColumnSpec(152, 28, 0, 28, 18, false, Gravity.LEFT));
	        detailList.entries.add(new ColumnSpec(152, 28, 152, 28, 18, false, Gravity.RIGHT));
		}
		
        detailList.setOnItemClickListener(detailClickListener);
		
		// Placed one unit below the 36-high summary label.
		detailLayout.addView(detailList, ScreenScale.absoluteParams(320, 397, 0, 37));
	}
	
	/**
	 * Loads the client of the order currently shown in pedidoView and shows its fantasy name in
	 * mode "N", otherwise its description. The mode comes from the static naoEnvPanel, not
	 * this.displayMode.
	 */
	public final void updateSummary()
	{
		ClientQuery client = new ClientQuery();
		
		client.loadByKey(frm_PedNEnvForms.pedidoView.customerCode);
		
		if (frm_PedNEnvForms.naoEnvPanel.displayMode.equals("N"))
			summaryLabel.setText(client.fantasyName.getValue());
		else
			summaryLabel.setText(client.descriptionField.getValue());
	}
	
	public final void loadOrders()
	{
		String sqlQuery;
		Cursor cursor;
		String clientId;
		String clientName = ""; 
		double clientTotal;
		double clientSaldo;
		double totalTotal;
		double totalPeso;
		int pesoPos;
		int totalPos;
		int clientePos;
		int saldoPos;
		int saldoPrevPos;
    	int enviaPos;
    	int descPos;
    	boolean hasNext;
    	int clientQtd;
    	int totalQtd;
    	CheckRow entry;
    	double saldoTotal = 0;
    	double saldoPrevTotal = 0;
    	boolean hasSelect;
    	boolean hasNaoSelect;
    	boolean hasPosSaldo ;
    	boolean hasNegSaldo;
    	String repQuery = "";
    	ArrayList<String> queryArgs = new ArrayList<String>();
    	
		if (AppConfig.flagEnabled && repCombo.hasSelection() && !repCombo.getSelectedValue().equals("TODOS"))
		{
			repQuery = "  and t.rep_id = ?";
			queryArgs.add(repCombo.getSelectedValue());
		}
		
		// Sorting by description and then client id keeps every client's orders adjacent, which
		// the grouping loop below relies on; two clients with equal descriptions still stay
		// separate because of the id.
		sqlQuery = "select c.descricao, c.nomfant, t.total, t.clie_id, t.peso, " + 
                   "t.vlrsaldo, t.vlrsalprev, t.envia  " +
				   "from apl_clientes c, apl_pedidos t " +
				   "where c.id = t.clie_id" + repQuery +
				   (AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "") +
                   " order by c.descricao, t.clie_id";
		
		if (AplConfig.filterByCompany)
			queryArgs.add(String.valueOf(AppConfig.companyCode));
		
		cursor = AppDatabase.database.rawQuery(sqlQuery, queryArgs.toArray(new String[0]));
		
		pesoPos = cursor.getColumnIndex("peso");
		totalPos = cursor.getColumnIndex("total");
    	clientePos = cursor.getColumnIndex("clie_id");
    	saldoPos = cursor.getColumnIndex("vlrsaldo");
    	saldoPrevPos = cursor.getColumnIndex("vlrsalprev");
    	enviaPos = cursor.getColumnIndex("envia");
    	// The name column follows displayMode: "nomfant" for "N", "descricao" otherwise.
    	descPos =  displayMode.equals("N") ? cursor.getColumnIndex("nomfant") : cursor.getColumnIndex("descricao");
    	hasNext = cursor.moveToFirst();
    	
    	// The list is rebuilt from scratch on every call.
    	orderList.items.clear();
    	
    	String[] saldoParams = AplConfig.balanceFlags.split(";", -1);
    	boolean showBalanceCol = saldoParams[2].equals("S");
    	
    	totalTotal = 0;
    	totalQtd = 0;
    	totalPeso = 0;
    	
    	// Each pass consumes one client's run of rows; an empty cursor leaves the list empty and
    	// the totals at zero.
    	while (hasNext)
    	{
    		clientId = cursor.getString(clientePos);
    		clientName = cursor.getString(descPos);
    		clientTotal = 0;
    		clientSaldo = 0;
    		clientQtd = 0;
    		
    		hasSelect = false;
			hasNaoSelect = false;
			hasPosSaldo = false;
			hasNegSaldo = false;
			
			// rows are ordered by client, so consecutive orders of the same client form one list row
    		do 
    		{
    			// An "envia" value of "S" marks the client as having selected orders, and anything
    			// else as unselected; both together produce the mixed icon.
    			if (cursor.getString(enviaPos).equals("S"))
    				hasSelect = true;
    			else
    				hasNaoSelect = true;
    			
    			// A negative current balance sets hasNegSaldo. A positive current or forecast
    			// balance sets hasPosSaldo. clientSaldo sums both columns for every order.
    			if (AppUtils.parseDouble(cursor.getString(saldoPos)) < 0)
    				hasNegSaldo = true;
    			
    			if (AppUtils.parseDouble(cursor.getString(saldoPos)) > 0 || AppUtils.parseDouble(cursor.getString(saldoPrevPos)) > 0)
    				hasPosSaldo = true;
    			
    			clientTotal += AppUtils.parseDouble(cursor.getString(totalPos));
    			clientSaldo += (AppUtils.parseDouble(cursor.getString(saldoPos)) + AppUtils.parseDouble(cursor.getString(saldoPrevPos)));
    			clientQtd += 1;
    			
    			// Weight is summed over all orders of all clients, not per client.
    			totalPeso = totalPeso + AppUtils.parseDouble(cursor.getString(pesoPos));
    			
    			hasNext = cursor.moveToNext();
    			
    		}
    		while (hasNext && clientId.equals(cursor.getString(clientePos)));
    		
    		entry = new CheckRow();
    		entry.tag = clientId;
    		entry.texts.add(clientName);
    		entry.texts.add(AppUtils.intToString(clientQtd) + "P (s)");
    		entry.texts.add(AppUtils.formatDouble(clientTotal, "C"));
    		
    		if (AplConfig.largeLayout.equals("S"))
    		{
	    		if (hasSelect && hasNaoSelect)
	    			entry.images.add(DrawableResIds.ped_env_sn);
	    		else if (hasSelect)
	    			entry.images.add(DrawableResIds.ped_env_s);
	    		else
	    			entry.images.add(DrawableResIds.ped_env_n);
    		}
    		
    		// Two balance images are appended. The first shows negative or mixed state and the
    		// second shows positive state. Example: orders with balances −10 and 5 give hasNeg and
    		// hasPos with clientSaldo −5, so saldo_neg_pn, then saldo_pos.
    		if (showBalanceCol)
    		{
	    		if (hasNegSaldo && hasPosSaldo)
	    		{
	    			if (clientSaldo < 0)
	    				entry.images.add(DrawableResIds.saldo_neg_pn);
	    			else
	    				entry.images.add(DrawableResIds.saldo_pos_pn);
	    		}
	    		else if (hasNegSaldo)
	    			entry.images.add(DrawableResIds.saldo_neg);
	    		else
	    			entry.images.add(DrawableResIds.nulo);
	    		
	    		if (hasPosSaldo)
	    			entry.images.add(DrawableResIds.saldo_pos);
	    		else
	    			entry.images.add(DrawableResIds.nulo);
    		}
    		
    		totalTotal = totalTotal + clientTotal;
    		totalQtd = totalQtd + clientQtd;
    		
    		orderList.items.add(entry);
    	}
    	
    	cursor.close();
    	
    	// Reassigning the adapter makes the list show the rebuilt items.
    	orderList.setAdapter(orderList.adapter);
    	
    	totalValue.setText(AppUtils.formatDouble(totalTotal, "C"));
		qtdValue.setText(AppUtils.intToString(totalQtd));
		// Weight text is set even when the weight row is not on screen.
		pesoValue.setText(AppUtils.formatNumber(totalPeso));
		
		saldoParams = AplConfig.balanceFlags.split(";", -1);
		
		// Footer balances do not come from the listed rows. They come from currentOrder's sums for
		// the company plus the company's initial balance, and forecast values for the forecast
		// row.
		if (saldoParams[2].equals("S"))
		{
			saldoTotal = AppConfig.currentOrder.sumBalanceByCompany(AppConfig.companyCode, "");
			saldoTotal += new Company().getInitialBalance(AppConfig.companyCode);
			
			saldoAtualValue.setText(AppUtils.formatDouble(saldoTotal, "C"));
			
			String[] saldoArray = AplConfig.balanceRules;
			if (saldoArray[3].equals("S"))
			{
				saldoPrevTotal = AppConfig.currentOrder.sumPreviousBalance(AppConfig.companyCode, "");
				saldoPrevTotal += Company.getForecastBalance(AppConfig.companyCode);
				
				saldoPrevValue.setText(AppUtils.formatDouble(saldoPrevTotal, "C"));
			}
		}
		
		// The panel is made visible after loading, so calling loadOrders from the menu path shows
		// the list.
		mainLayout.setVisibility(AbsoluteLayout.VISIBLE);
	}
	
	
	
}
