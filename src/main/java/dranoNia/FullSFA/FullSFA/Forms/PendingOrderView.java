/*
 * Builds in code the three absolute-positioned screens for a client's pending orders: a main
 * layout with a situation filter, client name, order list and header totals, a detail layout for
 * one order, and an items layout for its lines. show() stores the client, rep, situation and
 * period, puts mainLayout on screen through frm_PedPendForms.instance, and then either reloads the
 * orders or changes the combo selection. reloadOrders() turns the stored values into a SQL where
 * clause, fills orderList from PedidoPendenteTable and sums values into the header, plus weights
 * when AplConfig.showWeight is "S". It also reads dateTypeCombo and sortMode from
 * frm_PedPendForms.pedPendView. The detail and items controls are only created and placed here,
 * and nothing in this class writes values into them.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedPendLib;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.PedidoPendenteTable;
import dranoNia.FullSFA.data.SituacaoPedidoTable;

/**
 * Controls are public fields, and ItemsButtonListener reaches into detailLayout and itemsLayout
 * directly, so renaming or hiding one affects that class.
 */
public final class PendingOrderView
{
  // Controls
  public Context context;

  // Selecao
  public AbsoluteLayout mainLayout;
  public FLabel filterLabel;
  public FComboBox filterCombo;
  /**
   * Private, unlike the other controls; only updateClientName writes it.
   */
  private FLabel clientNameLabel;
  /**
   * Its rows are CheckRow objects built in reloadOrders, and each row's tag holds the order id.
   */
  public FListViewIconColor orderList;

  // Total Header
  public FLabel headerTotalInvoicedLabel;
  public FLabel headerTotalInvoicedValue;
  public FLabel headerTotalOrderedLabel;
  public FLabel headerTotalOrderedValue;
  public FLabel headerWeightOrderedLabel;
  public FLabel headerWeightOrderedValue;
  public FLabel headerWeightInvoicedLabel;
  public FLabel headerWeightInvoicedValue;

  // Detail
  public AbsoluteLayout detailLayout;
  public FLabel numberLabel;
  public FLabel numberValue;
  public FButton itemsButton;
  public FLabel issueDateLabel;
  public FLabel issueDateValue;
  public FLabel repLabel;
  public FLabel repValue;
  public FLabel paymentTermsLabel;
  public FLabel paymentTermsValue;
  public FLabel statusLabel;
  public FLabel statusValue;
  public FLabel deliveryDateLabel;
  public FLabel deliveryDateValue;
  public FLabel detailWeightOrderedLabel;
  public FLabel detailWeightOrderedValue;
  public FLabel detailWeightInvoicedLabel;
  public FLabel detailWeightInvoicedValue;
  public FLabel detailTotalOrderedLabel;
  public FLabel detailTotalOrderedValue;
  public FLabel detailTotalInvoicedLabel;
  public FLabel detailTotalInvoicedValue;

  // Items
  public AbsoluteLayout itemsLayout;
  public FListView itemsList;
  public FLabel itemsTotalOrderedLabel;
  public FLabel itemsTotalOrderedValue;
  public FLabel itemsTotalInvoicedLabel;
  public FLabel itemsTotalInvoicedValue;

  // Obs
  public FLabel obsLabel;
  public FLabel obsValue;

  // Extension
  public pnl_ExtPedPendLib extensionPanel;

  // Variaveis auxiliares
  String    clientId;
  /**
   * Starts as an empty string rather than null, so the first comparison in show() works and an
   * empty filter adds no situation clause.
   */
  String    situationFilter = "";
  /**
   * repId, dateStart and dateEnd stay null until show() sets them, and reloadOrders dereferences
   * them, so show must run before any reload.
   */
  String    repId;
  String    dateStart;
  String    dateEnd;

  // ##########
  //
  //         Construtor
  //
  // - - - - - - - - - - - - - - - - 
  public PendingOrderView(Context context)
  {
    int topPos;

    this.context = context;

    mainLayout = new AbsoluteLayout(this.context);
    // mainLayout and itemsLayout get different long-click handler classes; detailLayout gets none.
    mainLayout.setOnLongClickListener(new PedPendMenuLongClick(this));
    
    filterLabel = new FLabel(this.context);
    filterCombo = new FComboBox(this.context);
    // situationSelectedListener is declared at the end of the class, but Java runs all field
    // initializers before the constructor body, so it is already set here.
    filterCombo.setOnItemSelectedListener(situationSelectedListener);
    
    filterLabel.setText("Situa\u00e7\u00e3o");
    filterLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    filterLabel.setTextSize(18);

    // absoluteParams takes width, height, x and y: the label's 80 plus the combo's 240 make the
    // 320-wide grid that every layout in this class uses.
    mainLayout.addView(filterLabel,     ScreenScale.absoluteParams(80, 42, 0, 0));
    mainLayout.addView(filterCombo,     ScreenScale.absoluteParams(240, 42, 80, 0));

		// show() later selects an entry of this adapter by situation value through
		// AppUtils.selectComboItem.
		filterCombo.setAdapter(new SituacaoPedidoTable().listSituacoes(this.context));

    // All three layouts start hidden; show() makes mainLayout visible when it becomes the content
    // view.
    mainLayout.setVisibility(View.INVISIBLE); 

    clientNameLabel = new FLabel(this.context);
    clientNameLabel.setBackgroundColor(Color.WHITE);
    clientNameLabel.setTextColor(Color.BLACK);
    clientNameLabel.setTextSize(16);
    clientNameLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

    // It sits at y 42 with a height of 38 and ends at 80, so the order list placed at y 81 starts
    // just below it.
    mainLayout.addView(clientNameLabel, ScreenScale.absoluteParams(320, 38, 0, 42));

    orderList = new FListViewIconColor(this.context);
    // Six column specs, matched by the six texts reloadOrders adds per row: two on the top line,
    // two right-aligned values at y 26, one full-width line at y 49 and one right-aligned line at
    // y 71.
    orderList.entries.add(new ColumnSpec(160, 25, 0,0,16,true, Gravity.LEFT));
    orderList.entries.add(new ColumnSpec(160, 25, 160,0,16,false ,Gravity.LEFT));
    orderList.entries.add(new ColumnSpec(155, 22, 0,26,16,false, Gravity.RIGHT));
    orderList.entries.add(new ColumnSpec(155, 22, 155,26,16,false, Gravity.RIGHT));
    orderList.entries.add(new ColumnSpec(320, 22, 0,49,16,false, Gravity.LEFT));
    orderList.entries.add(new ColumnSpec(310, 22, 0,71,16,false,Gravity.RIGHT,Color.BLACK,(byte) 0));
    
    headerTotalInvoicedLabel = new FLabel(this.context);
    headerTotalInvoicedLabel.setText("Tot Fat");
    headerTotalInvoicedLabel.setTextSize(16);
    headerTotalInvoicedLabel.setGravity(Gravity.RIGHT);
    headerTotalInvoicedLabel.setPadding(0, 0, 2, 0);

    // The header rows stack upward from the bottom: totals at y 409 and 386, weights at 363 and
    // 340, each 22 high and 23 apart.
    mainLayout.addView(headerTotalInvoicedLabel, ScreenScale.absoluteParams(160, 22, 0, 409));

    headerTotalInvoicedValue = new FLabel(this.context);
    headerTotalInvoicedValue.setTextSize(16);
    headerTotalInvoicedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    headerTotalInvoicedValue.setBackgroundColor(Color.WHITE);
    headerTotalInvoicedValue.setTextColor(Color.BLACK);
    headerTotalInvoicedValue.setPadding(0, 0, 5, 0);
    headerTotalInvoicedValue.setGravity(Gravity.RIGHT);

    mainLayout.addView(headerTotalInvoicedValue, ScreenScale.absoluteParams(160, 22, 160, 409));

    headerTotalOrderedLabel = new FLabel(this.context);
    headerTotalOrderedLabel.setText("Tot Ped");
    headerTotalOrderedLabel.setTextSize(16);
    headerTotalOrderedLabel.setGravity(Gravity.RIGHT);
    headerTotalOrderedLabel.setPadding(0, 0, 2, 0);

    mainLayout.addView(headerTotalOrderedLabel, ScreenScale.absoluteParams(160, 22, 0, 386));

    headerTotalOrderedValue = new FLabel(this.context);
    headerTotalOrderedValue.setTextSize(16);
    headerTotalOrderedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    headerTotalOrderedValue.setBackgroundColor(Color.WHITE);
    headerTotalOrderedValue.setTextColor(Color.BLACK);
    headerTotalOrderedValue.setPadding(0, 0, 5, 0);
    headerTotalOrderedValue.setGravity(Gravity.RIGHT);

    mainLayout.addView(headerTotalOrderedValue, ScreenScale.absoluteParams(160, 22, 160, 386));

    // The weight labels are created only when showWeight is "S" and are null otherwise. Every
    // later use of them must sit behind the same check, as reloadOrders() does.
    if (AplConfig.showWeight.equals("S"))
    {
      headerWeightInvoicedLabel = new FLabel(this.context);
      headerWeightInvoicedLabel.setText("Peso Fat");
      headerWeightInvoicedLabel.setTextSize(16);
      headerWeightInvoicedLabel.setGravity(Gravity.RIGHT);
      headerWeightInvoicedLabel.setPadding(0, 0, 2, 0);

      mainLayout.addView(headerWeightInvoicedLabel, ScreenScale.absoluteParams(160, 22, 0, 363));

      headerWeightInvoicedValue = new FLabel(this.context);
      headerWeightInvoicedValue.setTextSize(16);
      headerWeightInvoicedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      headerWeightInvoicedValue.setBackgroundColor(Color.WHITE);
      headerWeightInvoicedValue.setTextColor(Color.BLACK);
      headerWeightInvoicedValue.setPadding(0, 0, 5, 0);
      headerWeightInvoicedValue.setGravity(Gravity.RIGHT);
      
      mainLayout.addView(headerWeightInvoicedValue, ScreenScale.absoluteParams(160, 22, 160, 363));
    
      headerWeightOrderedLabel = new FLabel(this.context);
      headerWeightOrderedLabel.setText("Peso Ped");
      headerWeightOrderedLabel.setTextSize(16);
      headerWeightOrderedLabel.setGravity(Gravity.RIGHT);
      headerWeightOrderedLabel.setPadding(0, 0, 2, 0);

      mainLayout.addView(headerWeightOrderedLabel, ScreenScale.absoluteParams(160, 22, 0, 340));
    
      headerWeightOrderedValue = new FLabel(this.context);
      headerWeightOrderedValue.setTextSize(16);
      headerWeightOrderedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      headerWeightOrderedValue.setBackgroundColor(Color.WHITE);
      headerWeightOrderedValue.setTextColor(Color.BLACK);
      headerWeightOrderedValue.setPadding(0, 0, 5, 0);
      headerWeightOrderedValue.setGravity(Gravity.RIGHT);

      mainLayout.addView(headerWeightOrderedValue, ScreenScale.absoluteParams(160, 22, 160, 340));

      // With the weight rows the list spans y 81 to 339, ending just above the weight row at 340;
      // without them its height grows to 305 and it ends at 386, where the ordered-total row
      // begins.
      mainLayout.addView(orderList, ScreenScale.absoluteParams(320, 258, 0, 81));
      
    } else
      mainLayout.addView(orderList, ScreenScale.absoluteParams(320, 305, 0, 81));

    // ##########
    //
    //         Detail
    //
    // - - - - - - - - - - - - - - - - 

    detailLayout = new AbsoluteLayout(this.context);
    detailLayout.setVisibility(View.INVISIBLE);

    numberLabel = new FLabel(this.context);
    numberLabel.setText("N\u00famero");
    numberLabel.setTextSize(16);
    numberLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    numberLabel.setPadding(0, 0, 2, 0);

    detailLayout.addView(numberLabel, ScreenScale.absoluteParams(80, 24, 0, 0));

    numberValue = new FLabel(this.context);
    numberValue.setTextSize(16);
    numberValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    numberValue.setBackgroundColor(Color.WHITE);
    numberValue.setTextColor(Color.BLACK);
    numberValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    numberValue.setPadding(2, 0, 0, 0);

    detailLayout.addView(numberValue, ScreenScale.absoluteParams(130, 24, 80, 0));

    itemsButton = new FButton(this.context);
    itemsButton.setTextSize(16);
    itemsButton.setText("Itens...");
    // itemsClickListener is also a field initializer declared below, so it is already assigned
    // when this line runs.
    itemsButton.setOnClickListener(this.itemsClickListener);

    // At 49 high the button spans both the number row at y 0 and the issue date row at y 25.
    detailLayout.addView(itemsButton, ScreenScale.absoluteParams(110, 49, 210, 0));

    issueDateLabel = new FLabel(this.context);
    issueDateLabel.setText("Dt Emis");
    issueDateLabel.setTextSize(16);
    issueDateLabel.setGravity(Gravity.RIGHT);
    issueDateLabel.setPadding(0, 0, 2, 0);

    detailLayout.addView(issueDateLabel, ScreenScale.absoluteParams(80, 24, 0, 25));

    issueDateValue = new FLabel(this.context);
    issueDateValue.setTextSize(16);
    issueDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    issueDateValue.setBackgroundColor(Color.WHITE);
    issueDateValue.setTextColor(Color.BLACK);
    issueDateValue.setPadding(2, 0, 0, 0);

    detailLayout.addView(issueDateValue, ScreenScale.absoluteParams(130, 24, 80, 25));

    // From here each row is placed at topPos, which then grows by the row height plus a gap, so
    // optional rows push the rows below them down instead of leaving holes.
    topPos = 50;

    // The rep controls are always created, even when they are not added, so they are never null,
    // unlike the weight labels.
    repLabel = new FLabel(this.context);
    repValue = new FLabel(this.context);

    if (AppConfig.flagEnabled) {
    	repLabel.setText("Rep");
    	repLabel.setTextSize(16);
    	repLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    	repLabel.setPadding(0, 0, 2, 0);

    	detailLayout.addView(repLabel, ScreenScale.absoluteParams(80, 24, 0, topPos));

    	repValue.setTextSize(16);
    	repValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    	repValue.setBackgroundColor(Color.WHITE);
    	repValue.setTextColor(Color.BLACK);
    	repValue.setPadding(2, 0, 0, 0);

    	detailLayout.addView(repValue, ScreenScale.absoluteParams(240, 24, 80, topPos));
    	// The rep row adds 25 only when AppConfig.flagEnabled is set; otherwise the payment terms
    	// row moves up to y 50.
    	topPos += 25;	
    }

    paymentTermsLabel = new FLabel(this.context);
    paymentTermsLabel.setText("Cond Pag");
    paymentTermsLabel.setTextSize(16);
    paymentTermsLabel.setGravity(Gravity.RIGHT);
    paymentTermsLabel.setPadding(0, 0, 2, 0);

    detailLayout.addView(paymentTermsLabel, ScreenScale.absoluteParams(80, 24, 0, topPos));

    paymentTermsValue = new FLabel(this.context);
    paymentTermsValue.setTextSize(16);
    paymentTermsValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    paymentTermsValue.setBackgroundColor(Color.WHITE);
    paymentTermsValue.setTextColor(Color.BLACK);
    paymentTermsValue.setPadding(2, 0, 0, 0);

    detailLayout.addView(paymentTermsValue, ScreenScale.absoluteParams(240, 24, 80, topPos));

    topPos += 25;

    statusLabel = new FLabel(this.context);
    statusLabel.setText("Situa\u00e7\u00e3o");
    statusLabel.setTextSize(16);
    statusLabel.setGravity(Gravity.RIGHT);
    statusLabel.setPadding(0, 0, 2, 0);

    detailLayout.addView(statusLabel, ScreenScale.absoluteParams(80, 24, 0, topPos));

    statusValue = new FLabel(this.context);
    statusValue.setTextSize(16);
    statusValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    statusValue.setBackgroundColor(Color.WHITE);
    statusValue.setTextColor(Color.BLACK);
    statusValue.setPadding(2, 0, 0, 0);

    detailLayout.addView(statusValue, ScreenScale.absoluteParams(240, 24, 80, topPos));

    topPos += 25;

    deliveryDateLabel = new FLabel(this.context);
    deliveryDateLabel.setText("Dt.Entrega");
    deliveryDateLabel.setTextSize(15);
    deliveryDateLabel.setGravity(Gravity.RIGHT);
    deliveryDateLabel.setPadding(0, 0, 2, 0);

    detailLayout.addView(deliveryDateLabel, ScreenScale.absoluteParams(80, 24, 0, topPos));

    deliveryDateValue = new FLabel(this.context);
    deliveryDateValue.setTextSize(16);
    deliveryDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    deliveryDateValue.setBackgroundColor(Color.WHITE);
    deliveryDateValue.setTextColor(Color.BLACK);
    deliveryDateValue.setPadding(2, 0, 0, 0);

    detailLayout.addView(deliveryDateValue, ScreenScale.absoluteParams(240, 24, 80, topPos));

    topPos += 25;

    // The detail weight rows follow the same showWeight check as the header rows and add 23 each
    // to topPos, 46 in all.
    if (AplConfig.showWeight.equals("S"))
    {
      detailWeightOrderedLabel = new FLabel(this.context);
      detailWeightOrderedLabel.setText("Peso Ped");
      detailWeightOrderedLabel.setTextSize(16);
      detailWeightOrderedLabel.setGravity(Gravity.RIGHT);
      detailWeightOrderedLabel.setPadding(0, 0, 2, 0);

      detailLayout.addView(detailWeightOrderedLabel, ScreenScale.absoluteParams(80, 22, 0, topPos));

      detailWeightOrderedValue = new FLabel(this.context);
      detailWeightOrderedValue.setTextSize(16);
      detailWeightOrderedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      detailWeightOrderedValue.setBackgroundColor(Color.WHITE);
      detailWeightOrderedValue.setTextColor(Color.BLACK);
      detailWeightOrderedValue.setPadding(0, 0, 5, 0);
      detailWeightOrderedValue.setGravity(Gravity.RIGHT);
      
      detailLayout.addView(detailWeightOrderedValue, ScreenScale.absoluteParams(240, 22, 80, topPos));
      
      topPos += 23;
      
      detailWeightInvoicedLabel = new FLabel(this.context);
      detailWeightInvoicedLabel.setText("Peso Fat");
      detailWeightInvoicedLabel.setTextSize(16);
      detailWeightInvoicedLabel.setGravity(Gravity.RIGHT);
      detailWeightInvoicedLabel.setPadding(0, 0, 2, 0);

      detailLayout.addView(detailWeightInvoicedLabel, ScreenScale.absoluteParams(80, 22, 0, topPos));

      detailWeightInvoicedValue = new FLabel(this.context);
      detailWeightInvoicedValue.setTextSize(16);
      detailWeightInvoicedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      detailWeightInvoicedValue.setBackgroundColor(Color.WHITE);
      detailWeightInvoicedValue.setTextColor(Color.BLACK);
      detailWeightInvoicedValue.setPadding(0, 0, 5, 0);
      detailWeightInvoicedValue.setGravity(Gravity.RIGHT);
      
      detailLayout.addView(detailWeightInvoicedValue, ScreenScale.absoluteParams(240, 22, 80, topPos));
      
      topPos += 23;
    }

    detailTotalOrderedLabel = new FLabel(this.context);
    detailTotalOrderedLabel.setText("Tot Ped");
    detailTotalOrderedLabel.setTextSize(16);
    detailTotalOrderedLabel.setGravity(Gravity.RIGHT);
    detailTotalOrderedLabel.setPadding(0, 0, 2, 0);

    detailLayout.addView(detailTotalOrderedLabel, ScreenScale.absoluteParams(80, 22, 0, topPos));

    detailTotalOrderedValue = new FLabel(this.context);
    detailTotalOrderedValue.setTextSize(16);
    detailTotalOrderedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    detailTotalOrderedValue.setBackgroundColor(Color.WHITE);
    detailTotalOrderedValue.setTextColor(Color.BLACK);
    detailTotalOrderedValue.setPadding(0, 0, 5, 0);
    detailTotalOrderedValue.setGravity(Gravity.RIGHT);

    detailLayout.addView(detailTotalOrderedValue, ScreenScale.absoluteParams(240, 22, 80, topPos));

    topPos += 23;

    detailTotalInvoicedLabel = new FLabel(this.context);
    detailTotalInvoicedLabel.setText("Tot Fat");
    detailTotalInvoicedLabel.setTextSize(16);
    detailTotalInvoicedLabel.setGravity(Gravity.RIGHT);
    detailTotalInvoicedLabel.setPadding(0, 0, 2, 0);

    detailLayout.addView  (detailTotalInvoicedLabel, ScreenScale.absoluteParams(80, 22, 0, topPos));

    detailTotalInvoicedValue = new FLabel(this.context);
    detailTotalInvoicedValue.setTextSize(16);
    detailTotalInvoicedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    detailTotalInvoicedValue.setBackgroundColor(Color.WHITE);
    detailTotalInvoicedValue.setTextColor(Color.BLACK);
    detailTotalInvoicedValue.setPadding(0, 0, 5, 0);
    detailTotalInvoicedValue.setGravity(Gravity.RIGHT);

    detailLayout.addView(detailTotalInvoicedValue, ScreenScale.absoluteParams(240, 22, 80, topPos));

    // With both the rep and weight rows shown, topPos ends at 50+25+25+25+25+23+23+23+22 = 241;
    // with neither it ends at 170. Everything below that point goes into the space that remains,
    // up to y 430.
    topPos += 22;

    // ##########
    //
    //         Items
    //
    // - - - - - - - - - - - - - - - - 

    itemsLayout = new AbsoluteLayout(this.context);
    itemsLayout.setVisibility(View.INVISIBLE);
    // The items layout gets its own long-click handler, separate from the one on mainLayout.
    itemsLayout.setOnLongClickListener(new PedPendAltMenuLongClick(this));

    itemsList = new FListView(this.context);
    itemsList.items.add(new ColumnSpec(320, 38, 0,0,16,true ,Gravity.LEFT));
    itemsList.items.add(new ColumnSpec(60, 22, 0,38,16,false ,Gravity.RIGHT));
    itemsList.items.add(new ColumnSpec(10, 22, 70,40,14,false ,Gravity.LEFT));
    itemsList.items.add(new ColumnSpec(100, 22, 80,38,16,false ,Gravity.RIGHT));
    itemsList.items.add(new ColumnSpec(10, 22, 190,38,16,false,Gravity.LEFT));
    itemsList.items.add(new ColumnSpec(110, 22, 200,38,16,false,Gravity.RIGHT));
    itemsList.items.add(new ColumnSpec(150, 22, 0,60,16,false,Gravity.LEFT));
    itemsList.items.add(new ColumnSpec(150, 22, 170,60,16,false,Gravity.LEFT));
    // At 383 high the list ends just above the totals rows at y 385 and 410.
    itemsLayout.addView(itemsList, ScreenScale.absoluteParams(320, 383, 0, 0));

    itemsTotalOrderedLabel = new FLabel(this.context);
    itemsTotalOrderedLabel.setText("Tot Ped");
    itemsTotalOrderedLabel.setTextSize(16);
    itemsTotalOrderedLabel.setGravity(Gravity.RIGHT);

    itemsLayout.addView(itemsTotalOrderedLabel, ScreenScale.absoluteParams(160, 24, 0, 385));

    itemsTotalOrderedValue = new FLabel(this.context);
    itemsTotalOrderedValue.setTextSize(16);
    itemsTotalOrderedValue.setGravity(Gravity.RIGHT);
    itemsTotalOrderedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    itemsTotalOrderedValue.setBackgroundColor(Color.WHITE);
    itemsTotalOrderedValue.setTextColor(Color.BLACK);

    itemsLayout.addView(itemsTotalOrderedValue, ScreenScale.absoluteParams(150, 24, 165, 385));

    itemsTotalInvoicedLabel = new FLabel(this.context);
    itemsTotalInvoicedLabel.setText("Tot Fat");
    itemsTotalInvoicedLabel.setTextSize(16);
    itemsTotalInvoicedLabel.setGravity(Gravity.RIGHT);

    itemsLayout.addView(itemsTotalInvoicedLabel, ScreenScale.absoluteParams(160, 24, 0, 410));

    itemsTotalInvoicedValue = new FLabel(this.context);
    itemsTotalInvoicedValue.setTextSize(16);
    itemsTotalInvoicedValue.setGravity(Gravity.RIGHT);
    itemsTotalInvoicedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    itemsTotalInvoicedValue.setBackgroundColor(Color.WHITE);
    itemsTotalInvoicedValue.setTextColor(Color.BLACK);

    itemsLayout.addView(itemsTotalInvoicedValue, ScreenScale.absoluteParams(150, 24, 165, 410));
    
    // The Obs controls are created here but added to detailLayout further down, once topPos is
    // final.
    obsLabel = new FLabel(this.context);
    obsLabel.setText("Obs");
    obsLabel.setTextSize(16);
    
    obsValue = new FLabel(this.context);
    obsValue.setTextSize(16);
    obsValue.setBackgroundColor(Color.WHITE);
    obsValue.setTextColor(Color.BLACK);
    
    extensionPanel = FormFactory.getPedPendPanel(context);
    // The panel gets a back-reference to this view before it joins the detail layout.
    extensionPanel.pedPendForm = this;
    // With topPos 241 the panel covers y 241 to 430 (height 189), the Obs label sits at 241 and
    // the Obs value fills 264 to 430 (height 166). The panel and the Obs controls share this
    // space, and the panel is hidden just below.
    detailLayout.addView(extensionPanel, ScreenScale.absoluteParams(320, 430 - topPos, 0, topPos));
    detailLayout.addView(obsLabel,     ScreenScale.absoluteParams(320, 22, 0, topPos));
    detailLayout.addView(obsValue,     ScreenScale.absoluteParams(320, 430 - (topPos+23), 0, topPos+23));

    extensionPanel.setVisibility(View.INVISIBLE);
    
    // ##########
    //
    //         Events
    //
    // - - - - - - - - - - - - - - - - 

    orderList.setOnItemClickListener(this.itemClickListener);
  }

  // ##########
  //
  //         Outros metodos
  //
  // - - - - - - - - - - - - - - - - 

  // Recarrega Ordens
  final void reloadOrders()
  {
    double totalOrdered;
    double totalInvoiced;
    double weightOrdered;
    double weightInvoiced;
    double[] res;

    // Where do periodo
    String whereDate = "";
    // The period filter applies only when dateStart is non-empty. A dateTypeCombo value of 1
    // filters on dtentrega and any other value on dtemis. Orders whose chosen date is null or
    // empty always pass; the others compare the date's first 10 characters as text with dateStart
    // and dateEnd, inclusive at both ends.
    if (!this.dateStart.equals("")) {
      String dateField = AppUtils.parseIntSafe(frm_PedPendForms.pedPendView.dateTypeCombo.getSelectedValue()) == 1 ? "dtentrega" : "dtemis";
      whereDate = " and (IFNULL(" + dateField + ", '') = '' OR substr(" + dateField + ", 1, 10) between '" + dateStart + "' and '"
          + dateEnd + "')";
    }
    
    // Rep filter
  	String repWhere = "";
    // Quotes in repId are doubled, so a value a'b is written as 'a''b' in the SQL.
    if (!this.repId.equals(""))
    	repWhere = " and rep_id = '"+this.repId.replace("'", "''")+"' ";
    
    String situationWhere = "";
    if (!TextUtils.isEmpty(this.situationFilter) && !this.situationFilter.equals("TODOS")) {
    	situationWhere = " and situacao = '" +this.situationFilter.replace("'", "''")+"' ";
    }
    
    // Busca os pedidos
  	PedidoPendenteTable pedidos = new PedidoPendenteTable();
    // Clauses are appended as client, rep, situation, then period; each optional one starts with "
    // and " so it can follow the client condition. String.valueOf turns a null clientId into the
    // text null. The second argument "id" is passed with the where clause.
    pedidos.openWhereOrdered("clie_id = '" + String.valueOf(clientId).replace("'", "''") + "'" + repWhere + situationWhere + whereDate, "id");

    // The items and all four sums are reset, so the list and headers reflect only this query.
    this.orderList.items.clear();
    totalOrdered = 0;
    totalInvoiced = 0;
    weightOrdered = 0;
    weightInvoiced = 0;

    // moveNextLoad at the end of the body is the only call in the loop that advances pedidos.
    while (pedidos.found) {
      // Copia para a lista
      CheckRow cr = new CheckRow();
      // The tag carries the order id; the texts carry only display strings.
      cr.tag = pedidos.id.getValue();
      cr.texts.add("N: "+pedidos.numero.getValue());
      cr.texts.add("Dt: " + pedidos.dtemis.getFormattedDate());
      cr.texts.add("T Ped: " + AppUtils.formatDouble(pedidos.vlrtotal.getDouble(), "N2"));
      cr.texts.add("T Fat: " + AppUtils.formatDouble(pedidos.vlrfat.getDouble(), "N2"));

      // Atualiza os totais
      if (AplConfig.showWeight.equals("S")) {
        // One weightTotals lookup runs per order: index 0 is summed as ordered weight and index 1
        // as invoiced weight.
        res = PedidoPendenteTable.weightTotals(pedidos.id.getValue());
        weightOrdered += res[0];
        weightInvoiced += res[1];
      }
      
      cr.texts.add("Situação: "+new SituacaoPedidoTable().getDescricaoSituacao(pedidos.situacao.getValue()));
      
      // The empty string fills the sixth slot when there is no delivery date, so every row carries
      // six texts, one per column spec.
      if (!TextUtils.isEmpty(pedidos.dtentrega.getValue()))
    	  cr.texts.add("Dt.Entrega: " + pedidos.dtentrega.getFormattedDate());
      else
    	  cr.texts.add("");
      
      // The header shows these plain sums; for example, orders of 100 and 50 show 150 under the
      // ordered total, formatted with the C pattern.
      totalOrdered += pedidos.vlrtotal.getDouble();
      totalInvoiced += pedidos.vlrfat.getDouble();

      this.orderList.items.add(cr);

      pedidos.moveNextLoad();
    }
    // Setting the same adapter again after the items change makes the list rebuild its rows from
    // the new contents.
    this.orderList.setAdapter(this.orderList.adapter);

    // The cursor is released only after every row has been copied into orderList.items.
    pedidos.releaseCursor();

    // Atualiza os valores
    headerTotalOrderedValue.setText(AppUtils.formatDouble(totalOrdered, "C"));
    headerTotalInvoicedValue.setText(AppUtils.formatDouble(totalInvoiced, "C"));

    if (AplConfig.showWeight.equals("S")) {
      headerWeightOrderedValue.setText(AppUtils.formatNumber(weightOrdered));
      headerWeightInvoicedValue.setText(AppUtils.formatNumber(weightInvoiced));
    }
  }

  // Atualiza o nome do cliente
  public final void updateClientName()
  {
    String txt;

    ClientQuery client = new ClientQuery();
    client.loadByKey(this.clientId);

    // The shared sortMode picks the label text: "N" shows fantasyName and any other value shows
    // descriptionField.
    if (frm_PedPendForms.pedPendView.sortMode.equals("N"))
      txt = client.fantasyName.getValue();
    else
      txt = client.descriptionField.getValue();

    this.clientNameLabel.setText(txt);
  }

  // Show
  public final void show (String clientId, String repId, String situation, String dateStart, String dateEnd)
  {
	// The fields are set before updateClientName and any reload, because both read clientId and
	// reloadOrders also reads the rep and the period.
	this.dateStart = dateStart;
	this.dateEnd   = dateEnd;
    this.clientId = clientId;
    this.repId = repId;
    mainLayout.setVisibility(View.VISIBLE);
    frm_PedPendForms.instance.setContentView(mainLayout);
    updateClientName();
    // When the situation changes, this code only updates the combo selection and does not call
    // reloadOrders directly; the reload then depends on the item-selected listener attached to
    // filterCombo.
    if(!this.situationFilter.equals(situation)) {
    	this.situationFilter = situation;
    	AppUtils.selectComboItem(filterCombo, situationFilter);
    }
    else {
    	reloadOrders();
    }
  }

  // Ao receber um click em um item
  private AdapterView.OnItemClickListener itemClickListener = new PedPendItemClick(this);
  
  // Ao receber um click em Itens...
  private View.OnClickListener itemsClickListener = new ItemsButtonListener(this);
  
  // Ao selecionar uma situacao
  public AdapterView.OnItemSelectedListener situationSelectedListener = new PedPendSelectionListener(this);
}
