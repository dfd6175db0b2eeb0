/*
 * Builds the pending-orders screen: a fixed 320x460 filter form inflated from a layout resource,
 * with rep, date-type, date-range, status and text filters above a coloured list and total labels.
 * loadPedidos reads those filters and runs one SQL query joining clients to pending orders. It
 * folds consecutive rows of the same client into one list row with order and invoiced sums, then
 * writes grand totals and, when enabled, weights. The static busy flag gates loadPedidos, so a
 * second call is ignored until a delayed callback re-arms it. sortMode and sortOrder are assigned
 * by the hosting activity and must be set before a load.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedPendLib;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColorListAdapter;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FDateBtn;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewColor;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.PedidoPendenteTable;
import dranoNia.FullSFA.data.RepTable;
import dranoNia.FullSFA.data.SituacaoPedidoTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "NewApi", "HandlerLeak", "SimpleDateFormat" })
@SuppressWarnings("unchecked")
public class frm_PedPend extends AbsoluteLayout { public Context context;
  // Display field code: "N" selects the client's nomfant column for both the row text and the SQL
  // ordering, and any other value selects descricao. It has no default, so it must be assigned
  // before loadPedidos, whose equals call on it would otherwise throw.
  public String sortMode;
  // Row order after a load: 10 keeps the SQL name order, 11 re-sorts on the order-total item and
  // 12 on the invoiced-total item. Any other value also keeps the SQL order.
  public int sortOrder = 10;
  public RelativeLayout content;

  public FComboBox repCombo;      public FLabel repLabel;
  public LinearLayout repRow; public FComboBox dateTypeCombo;
  public FDateBtn startDateBtn;   public FLabel dateSepLabel;
  public FDateBtn endDateBtn;
  public FLabel situacaoLabel; public FComboBox situacaoCombo;
  
  public FTextBox searchBox; public FButton searchButton;
  public FListViewColor pedidosList;
  
  public FLabel totFatLabel;  public FLabel totFatValue;
  public FLabel totPedLabel;  public FLabel totPedValue;
  public FLabel pesFatLabel;  public FLabel pesFatValue;
  public LinearLayout pesPedRow; 
  public LinearLayout pesFatRow; 
  public LinearLayout totPedRow; 
  public LinearLayout totFatRow; 
  public FLabel pesPedLabel;  public FLabel pesPedValue;
  
  public ImageButton expandButton;
  public ImageButton collapseButton;
  
  private AdapterView.OnItemClickListener itemClickListener = new PendItemClickListener(this);
  private View.OnClickListener searchClickListener = new HideKeyboardClickListener(this);
  public AdapterView.OnItemSelectedListener situacaoSelectListener = new PedPendFirstSpinnerListener(this);
  public AdapterView.OnItemSelectedListener repSelectListener = new PedPendSecondSpinnerListener(this);

  // true while no load is running
  public static Boolean busy = true;
  
  // Inflates the form, binds each control and wires its listeners, but loads no data; the caller
  // triggers the first load. The date buttons start at one month before today and at today, so a
  // fresh form covers the last month.
  public frm_PedPend(Context context) { super(context);
    this.context   = context;
    this.content   = new RelativeLayout(this.context);
    this.addView(this.content);    
    
    final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    RelativeLayout filterView = (RelativeLayout) inflater.inflate(LayoutResIds.frm_pedpend,null);
    
    this.content.addView(filterView,ScreenScale.absoluteParams(320,460, 0,0));
    this.repCombo        =(FComboBox) filterView.findViewById(ViewResIds.cmbRep);
    this.repCombo.setOnItemSelectedListener(repSelectListener);          
    
    this.repLabel        =(FLabel) filterView.findViewById(ViewResIds.lblRep);
    this.repCombo.setAdapter(new RepTable().buildSpinnerWithEmpty(this.context));
    ((TextSpinnerAdapter)this.repCombo.getAdapter()).add(new NamedValue("TODOS"," T O D O S "));
    ((TextSpinnerAdapter)this.repCombo.getAdapter()).sort(null);
      
    
    // The rep row is shown only when AppConfig.flagEnabled is set, the same flag under which
    // loadPedidos applies the rep filter.
    this.repRow = (LinearLayout) filterView.findViewById(ViewResIds.lnlRep);
    this.repRow.setVisibility(View.GONE); 
    if(AppConfig.flagEnabled){
    		this.repRow.setVisibility(View.VISIBLE);
    }
    
    this.dateTypeCombo   =(FComboBox) filterView.findViewById(ViewResIds.cmbTipoDt);
    TextSpinnerAdapter dtTypeAdapter = new TextSpinnerAdapter(this.context);
    dtTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    // Value 1 filters on delivery date; loadPedidos treats any other value, including one that
    // does not parse, as emission date.
    dtTypeAdapter.add(new NamedValue("1","Entrega:"));
    dtTypeAdapter.add(new NamedValue("2","Emissão:"));
    this.dateTypeCombo.setAdapter(dtTypeAdapter);
    this.dateTypeCombo.setOnItemSelectedListener(new PedPendThirdSpinnerListener(this));
    
    this.startDateBtn    = (FDateBtn)filterView.findViewById(ViewResIds.dtpDtIni);
    // Calendar clamps the day when the previous month is shorter, so a 31st becomes the last day
    // of that month.
    Calendar prevDateCal = Calendar.getInstance();
    prevDateCal.add(Calendar.MONTH, -1);
    // Shown as dd/MM/yyyy; loadPedidos reads the date back through getDate and reformats it for
    // SQL.
    this.startDateBtn.setText(new SimpleDateFormat("dd/MM/yyyy").format(
      prevDateCal.getTime()
    ));
    this.startDateBtn.setOnDateSetListener(new PedPendFirstDateListener(this));
    
    this.dateSepLabel    = (FLabel) filterView.findViewById(ViewResIds.lblDtSep);
    this.endDateBtn      = (FDateBtn)filterView.findViewById(ViewResIds.dtpDtFim);
    this.endDateBtn.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
    this.endDateBtn.setOnDateSetListener(new PedPendSecondDateListener(this));
    
    this.situacaoLabel   = (FLabel) filterView.findViewById(ViewResIds.lblSituacao);
    this.situacaoCombo   = (FComboBox) filterView.findViewById(ViewResIds.cmbSituacao);
    this.situacaoCombo.setOnItemSelectedListener(situacaoSelectListener);           
    this.situacaoCombo.setAdapter(new SituacaoPedidoTable().listSituacoes(this.context));
    
    this.searchBox        = (FTextBox) filterView.findViewById(ViewResIds.txtPesquisa);
    this.searchButton     = (FButton) filterView.findViewById(ViewResIds.btnPesquisa);
    this.searchButton.setOnClickListener(searchClickListener);
    
    this.pedidosList = (FListViewColor) filterView.findViewById(ViewResIds.lswPedPend);
    // Five column specs, as many as the items each row gets in loadPedidos (name, "T Ped:" label,
    // its value, "T Fat:" label, its value). The third and fifth, in the value positions, carry
    // the yellow text colour.
    pedidosList.entries.add(new ColumnSpec(320, 38,   0,  0, 16, true, Gravity.LEFT));
    pedidosList.entries.add(new ColumnSpec( 50, 22,   0, 38, 14, false,Gravity.RIGHT|Gravity.CENTER_VERTICAL));
    pedidosList.entries.add(new ColumnSpec(103, 22,  52, 38, 17, false,Gravity.LEFT|Gravity.CENTER_VERTICAL, this.getResources().getColor(ControlResIds.co_listtextyello)));
    pedidosList.entries.add(new ColumnSpec( 50, 22, 155, 38, 14, false,Gravity.RIGHT|Gravity.CENTER_VERTICAL));
    pedidosList.entries.add(new ColumnSpec(103, 22, 207, 38, 17, false,Gravity.LEFT|Gravity.CENTER_VERTICAL, this.getResources().getColor(ControlResIds.co_listtextyello)));   
    
    this.pedidosList.setOnItemClickListener(itemClickListener);           
    
    this.totFatLabel  = (FLabel) filterView.findViewById(ViewResIds.lblTotFat);
    this.totFatValue  = (FLabel) filterView.findViewById(ViewResIds.txtTotFat);
    this.totPedLabel  = (FLabel) filterView.findViewById(ViewResIds.lblTotPed);
    this.totPedValue  = (FLabel) filterView.findViewById(ViewResIds.txtTotPed);
    this.pesFatLabel  = (FLabel) filterView.findViewById(ViewResIds.lblPesFat);
    this.pesFatValue  = (FLabel) filterView.findViewById(ViewResIds.txtPesFat);
    this.pesPedLabel  = (FLabel) filterView.findViewById(ViewResIds.lblPesPed);
    this.pesPedValue  = (FLabel) filterView.findViewById(ViewResIds.txtPesPed);   
    this.pesPedRow  = (LinearLayout) filterView.findViewById(ViewResIds.lnlPesPed); 
    this.pesFatRow  = (LinearLayout) filterView.findViewById(ViewResIds.lnlPesFat); 
    this.totPedRow  = (LinearLayout) filterView.findViewById(ViewResIds.lnlTotPed); 
    this.totFatRow  = (LinearLayout) filterView.findViewById(ViewResIds.lnlTotFat); 
    this.expandButton   = (ImageButton)filterView.findViewById(ViewResIds.btnOcultaInfoDonw);
    this.expandButton.setOnClickListener(new ShowSearchPanelClickListener(this));
    this.collapseButton = (ImageButton)filterView.findViewById(ViewResIds.btnOcultaInfoUP);
    this.collapseButton.setOnClickListener(new ShowResultsPanelClickListener(this));
    // Only the expand button starts visible; the two buttons' listeners switch between the search
    // and results panels.
    this.collapseButton.setVisibility(View.INVISIBLE);
    this.expandButton.setVisibility(View.VISIBLE);
  }
  
  // Rebuilds the list and totals from the current filters. The check and clear of busy run under a
  // lock so only one caller proceeds, and busy stays false until the posted runnable sets it back
  // 200 ms after the load, so calls in that window are dropped.
  public final void loadPedidos() {
    synchronized(busy){
        if(!busy)
            return;
        else
            busy = false;
    }
    
    double _PesTotPed = 0;
    double _PesTotFat = 0;
    double _TotPed    = 0; 
    double _TotFat    = 0;
    int dtType        = AppUtils.parseIntSafe(this.dateTypeCombo.getSelectedValue()); 
    // Single quotes are doubled so the typed text stays inside the SQL string literals it is
    // spliced into; text that is empty after trimming adds no search clause.
    String filter     = this.searchBox.getTextValue().trim().replace("'", "''");
    // Dates become yyyy-MM-dd so the text between test on the first 10 characters of the stored
    // dates orders by year, then month, then day.
    String startDate  = (new SimpleDateFormat("yyyy-MM-dd")).format(this.startDateBtn.getDate());
    String endDate    = (new SimpleDateFormat("yyyy-MM-dd")).format(this.endDateBtn.getDate());
    String _Rep       = "";
    String _Situacao  = "";
    
    if(AppConfig.flagEnabled){
	    if(this.repCombo.hasSelection() && !this.repCombo.getSelectedValue().equals("TODOS")){
	    	_Rep = "  and t.rep_id = '" + this.repCombo.getSelectedValue() +"'";
    	  }
     }
    if(this.situacaoCombo.hasSelection() && !this.situacaoCombo.getSelectedValue().equals("TODOS")){
    	String aux_sit = this.situacaoCombo.getSelectedValue(); 
    	_Situacao = "  and t.situacao = '"+ aux_sit +"'";
    }                         

    
	  // Orders with a blank or null date pass the date filter whatever the range, and with
	  // filterByCompany set, orders with no company also pass. Ordering by the chosen name first
	  // and clie_id second puts all orders of one client in consecutive rows, which the grouping
	  // loop below depends on.
	  Cursor cursor = AppDatabase.database.rawQuery(   
      "select\t" +
      	"c.descricao, \t\t"+ //0
      	"c.nomfant, \t\t"+   //1
      	"t.clie_id, \t\t" +  //2
      	"t.vlrtotal, \t\t" + //3
      	"t.vlrfat, \t\t" +   //4
      	"t.id " +            //5 
     " from\t" +
        "apl_clientes c," +
        "\t\tapl_pedpend t " + 
     " where" +   
      	" c.id = t.clie_id"+
      	((dtType == 1)?"   and (IFNULL ([t].[dtentrega], '') = '' OR substr(t.dtentrega, 1, 10) between '"+startDate+"' and '"+endDate+"') ":
        "   and (IFNULL ([t].[dtemis], '') = '' OR substr(t.dtemis, 1, 10) between '"+startDate+"' and '"+endDate+"') ")+
      	_Rep+_Situacao+
      	(AplConfig.filterByCompany?"   and (ifnull(t.empresa,'') = '' or t.empresa = '"+AppConfig.companyCode+"')":"")+
	    (filter.equals("")?"":" and "+
		  	"(c.nomfant like '%" + filter + "%'"+
		  	"    or c.descricao like '%" + filter + "%'"+
		  	"    or c.cnpj like '%" + filter + "%'"+
		  	"    or c.codigo like '%" + filter + "%')"
	      )+
	    " order by "+
	    (this.sortMode.equals("N")?" c.nomfant":" c.descricao")+", t.clie_id"
	    , null);			
    
    
    int vlrTot_Pend = cursor.getColumnIndex("vlrtotal");
    int vlrFat_Pend = cursor.getColumnIndex("vlrfat");
    int clie_Id     = cursor.getColumnIndex("clie_id");
    int idTab_Pend     = cursor.getColumnIndex("id");            
    // Reads the same column that drives the SQL ordering, so the row text matches the order of the
    // rows.
    int descricao   = (this.sortMode.equals("N")?cursor.getColumnIndex("nomfant"):cursor.getColumnIndex("descricao"));
    
    // False on an empty result, in which case the loop is skipped and the list is left empty with
    // zero totals.
    boolean n_Direto = cursor.moveToFirst();
    
    ColorListAdapter adapter = this.pedidosList.adapter;
    // The previous rows and selection are cleared before refilling, and the search text is then
    // set to the escaped filter.
    adapter.rows.clear();
    adapter.selectedPosition = -1;
    adapter.searchText       = "";
    this.pedidosList.adapter.searchText = filter;
    
    ColoredRow cRow;
    // one row per client, summing its consecutive orders
    while(n_Direto){
    	double vlrTotCli  = 0;
    	double vlrFatCli  = 0;
    	double pesTotCli      = 0;
    	double pesFatCli = 0;
      String clie_AtuaId = cursor.getString(clie_Id);
      String descr       = cursor.getString(descricao);

      // Consumes rows while clie_id stays the same. When moveToNext lands on another client the
      // condition fails, leaving the cursor on that client's first row for the next outer pass.
      // Example: rows A 100/40, A 50/0 and B 20/20 give A with 150 and 40, then B with 20 and 20,
      // and grand totals of 170 and 60.
      while (clie_AtuaId.equals(cursor.getString(clie_Id))){
        double getVlrTot = AppUtils.parseDouble(cursor.getString(vlrTot_Pend)) ; 
        double getVlrFat = AppUtils.parseDouble(cursor.getString(vlrFat_Pend));
        vlrTotCli       += getVlrTot;
        vlrFatCli       += getVlrFat;
        // Weights are looked up per order id only when showWeight is "S"; index 0 adds to the
        // ordered weight and index 1 to the invoiced weight.
        if(AplConfig.showWeight.equals("S")){
        	 double[] pesPed_Fat = PedidoPendenteTable.weightTotals(cursor.getString(idTab_Pend));
        	 pesTotCli += pesPed_Fat[0];
        	 pesFatCli += pesPed_Fat[1];
        }
        
        n_Direto = cursor.moveToNext();
        // At the end of the cursor the inner loop stops here, before its condition would read past
        // the last row; n_Direto being false then also ends the outer loop.
        if (!n_Direto) break;
      }
      
    	// Item order matters: index 2 holds the order total and index 4 the invoiced total, the
    	// positions passed to sortBy for sortOrder 11 and 12.
    	cRow = new ColoredRow();
      cRow.tag = clie_AtuaId;
    	cRow.items.add(descr);
      cRow.items.add("T Ped:"); cRow.items.add(AppUtils.formatDouble(vlrTotCli, "N2"));
      cRow.items.add("T Fat:"); cRow.items.add(AppUtils.formatDouble(vlrFatCli, "N2"));
      this.pedidosList.sortItems.add(cRow);      	
    	
    	_PesTotFat += pesFatCli;
    	_PesTotPed += pesTotCli;
      
      _TotFat += vlrFatCli;
      _TotPed += vlrTotCli;   	
    }
    cursor.close();
    	// sortOrder 10 needs no step, since rows were added in SQL order.
    	if(this.sortOrder == 11){
	    	this.pedidosList.sortBy(2);
	    }
	    else if(this.sortOrder == 12){
	    	this.pedidosList.sortBy(4);
	    }
    this.pedidosList.setAdapter(this.pedidosList.adapter);
    this.totPedValue.setText(AppUtils.formatDouble(_TotPed, "C"));
    this.totFatValue.setText(AppUtils.formatDouble(_TotFat, "C"));
    
    // The weight labels are updated only when weights were summed; otherwise they keep their
    // earlier text.
    if(AplConfig.showWeight.equals("S")){
    	this.pesPedValue.setText(AppUtils.formatNumber(_PesTotPed));
    	this.pesFatValue.setText(AppUtils.formatNumber(_PesTotFat));
    }
    // The extension panel is read from the activity's static controller, which must exist before
    // any load; the activity creates it before calling loadPedidos.
    final pnl_ExtPedPendLib obj_PedPend = frm_PedPendForms.controller.extensionPanel;
    // The Handler posts to the calling thread's looper, so the re-arm and the focus request run
    // 200 ms later on that thread, after the list update above.
    new Handler().postDelayed(new Runnable(){
 		  public void run(){
 		  frm_PedPend.busy = true;
 		  /* Seta Foco para pesquisa */
 		  	obj_PedPend.setFlagFocus(true);
 		  }
    }, 200L);
  }
}
