/*
 * Builds a screen that lists one client's orders over a date range and then shows the items of a
 * chosen order. The constructor creates every widget once. The main panel holds the client name,
 * an order list and a grand total. Three more panels start invisible: order detail, item list with
 * its total, and a summary of weights and totals. loadOrders must run first: it puts the main
 * panel on screen, stores clientId for loadClientName, queries the orders and tags each list row
 * with its order id. loadItemDetails then reads the tag of the selected row and fills
 * itemsColorList with that order's items, in a detailed or compact layout chosen by the ConsPedIte
 * parameter.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedEnvCliLib;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewColor;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.OrderItemTable;
import dranoNia.FullSFA.data.PedidoTable;
import dranoNia.FullSFA.data.ProductTable;

/**
 * Every widget is kept in a public field, so other classes can read and fill them. That includes
 * the client panel, which gets a back-reference to this form in the constructor.
 */
public final class PedEnvContentForm
{
   public Context context;
   /**
    * The owning form; loadOrders calls its setContentView to put mainPanel on screen.
    */
   public frm_PedEnvForms parentForm;
   public AbsoluteLayout mainPanel;
   /**
    * Created by FormFactory in the constructor and handed this form through its pedEnvCliForm
    * field before being added to detailPanel.
    */
   public pnl_ExtPedEnvCliLib cliPanel;
   /**
    * Set by loadOrders and read by loadClientName. The client name shown therefore always belongs
    * to the most recent loadOrders call.
    */
   String clientId;

   /**
    * Only builds and wires the widgets; no database data is read until loadOrders is called.
    */
   public PedEnvContentForm(Context context, frm_PedEnvForms form)
   {
      this.context = context;
      parentForm = form;
      mainPanel = new AbsoluteLayout(this.context);

      // Client
      clientNameLabel = new FLabel(this.context);
      clientNameLabel.setBackgroundColor(Color.WHITE);
      clientNameLabel.setTextColor(Color.BLACK);
      clientNameLabel.setTextSize(16);
      clientNameLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      // Left empty here; loadClientName writes the client's name into it.
      mainPanel.addView(clientNameLabel, ScreenScale.absoluteParams(320, 38, 0, 0));

      // List of orders
      itemList = new FListViewIconColor(this.context);
      // There are four specs, one per text that loadOrders adds to each CheckRow: order number,
      // internal id, issue date and formatted total. Only the last spec, the total, is given a
      // color, the blue list text.
      itemList.entries.add(new ColumnSpec(160, 28, 0, 0, 18, true, Gravity.LEFT));
      itemList.entries.add(new ColumnSpec(160, 28, 160, 2, 16, false, Gravity.LEFT));
      itemList.entries.add(new ColumnSpec(160, 28, 0, 30, 17, false, Gravity.LEFT));
      itemList.entries.add(new ColumnSpec(155, 28, 160, 30, 18, false, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextblue)));
      // itemSelectListener is already non-null at this point. Java runs instance field
      // initializers before the constructor body, whatever their position in the source text.
      // Moving those initializers into the constructor below these setter calls would hand null to
      // the widgets.
      itemList.setOnItemClickListener(itemSelectListener);
      mainPanel.addView(itemList, ScreenScale.absoluteParams(320, 365, 0, 39));

      // Order Total
      totalLabel = new FLabel(this.context);
      totalLabel.setText("Total");
      totalLabel.setTextSize(18);
      totalLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      totalLabel.setPadding(0, 0, 5, 0);
      mainPanel.addView(totalLabel, ScreenScale.absoluteParams(160, 25, 0, 405));

      // Shows the sum of all listed order totals, written by loadOrders after its query loop.
      totalValue = new FLabel(this.context);
      totalValue.setTextSize(18);
      totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      totalValue.setBackgroundColor(Color.WHITE);
      totalValue.setTextColor(Color.BLACK);
      totalValue.setPadding(0, 0, 5, 0);
      totalValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      mainPanel.addView(totalValue, ScreenScale.absoluteParams(160, 25, 160, 405));

      // Detail Panel
      detailPanel = new AbsoluteLayout(this.context);
      // Starts invisible; no method of this class makes it visible.
      detailPanel.setVisibility(View.INVISIBLE);

      numberLabel = new FLabel(this.context);
      numberLabel.setText("Número");
      numberLabel.setTextSize(18);
      numberLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      numberLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(numberLabel, ScreenScale.absoluteParams(80, 28, 0, 2));

      numberValue = new FLabel(this.context);
      numberValue.setTextSize(18);
      numberValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      numberValue.setBackgroundColor(Color.WHITE);
      numberValue.setTextColor(Color.BLACK);
      numberValue.setPadding(2, 0, 0, 0);
      detailPanel.addView(numberValue, ScreenScale.absoluteParams(120, 28, 80, 2));

      itensButton = new FButton(this.context);
      itensButton.setTextSize(18);
      itensButton.setText("Itens...");
      // Wired to itensListener, a ShowFirstPanelClickListener built with this form.
      itensButton.setOnClickListener(itensListener);
      detailPanel.addView(itensButton, ScreenScale.absoluteParams(110, 43, 205, 0));

      dateLabel = new FLabel(this.context);
      dateLabel.setText("Dt Ped");
      dateLabel.setTextSize(18);
      dateLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      dateLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(dateLabel, ScreenScale.absoluteParams(80, 25, 0, 43));

      dateValue = new FLabel(this.context);
      dateValue.setTextSize(18);
      dateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      dateValue.setBackgroundColor(Color.WHITE);
      dateValue.setTextColor(Color.BLACK);
      dateValue.setPadding(2, 0, 0, 0);
      detailPanel.addView(dateValue, ScreenScale.absoluteParams(240, 28, 80, 43));

      repLabel = new FLabel(this.context);
      repLabel.setText("Rep");
      repLabel.setTextSize(18);
      repLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      repLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(repLabel, ScreenScale.absoluteParams(80, 28, 0, 73));

      repValue = new FLabel(this.context);
      repValue.setTextSize(16);
      repValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      repValue.setBackgroundColor(Color.WHITE);
      repValue.setTextColor(Color.BLACK);
      repValue.setPadding(2, 0, 0, 0);
      detailPanel.addView(repValue, ScreenScale.absoluteParams(240, 36, 80, 73));

      typeLabel = new FLabel(this.context);
      typeLabel.setText("Tp Ped");
      typeLabel.setTextSize(18);
      typeLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      typeLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(typeLabel, ScreenScale.absoluteParams(80, 28, 0, 73));

      typeValue = new FLabel(this.context);
      typeValue.setTextSize(18);
      typeValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      typeValue.setBackgroundColor(Color.WHITE);
      typeValue.setTextColor(Color.BLACK);
      typeValue.setPadding(2, 0, 0, 0);
      detailPanel.addView(typeValue, ScreenScale.absoluteParams(240, 28, 80, 73));

      orderCompLabel = new FLabel(this.context);
      orderCompLabel.setText("O Comp");
      orderCompLabel.setTextSize(18);
      orderCompLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      orderCompLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(orderCompLabel, ScreenScale.absoluteParams(80, 28, 0, 73));

      orderCompValue = new FLabel(this.context);
      orderCompValue.setTextSize(18);
      orderCompValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      orderCompValue.setBackgroundColor(Color.WHITE);
      orderCompValue.setTextColor(Color.BLACK);
      orderCompValue.setPadding(2, 0, 0, 0);
      detailPanel.addView(orderCompValue, ScreenScale.absoluteParams(240, 28, 80, 73));

      deliveryDateLabel = new FLabel(this.context);
      deliveryDateLabel.setText("Dt Entre");
      deliveryDateLabel.setTextSize(18);
      deliveryDateLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      deliveryDateLabel.setPadding(0, 0, 2, 0);
      // From here on, detail views are added with no layout params. AbsoluteLayout then gives each
      // one its default params: wrap-content size at x 0, y 0.
      detailPanel.addView(deliveryDateLabel);

      deliveryDateValue = new FLabel(this.context);
      deliveryDateValue.setTextSize(18);
      deliveryDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      deliveryDateValue.setBackgroundColor(Color.WHITE);
      deliveryDateValue.setTextColor(Color.BLACK);
      deliveryDateValue.setPadding(5, 0, 0, 0);
      detailPanel.addView(deliveryDateValue);

      paymentTermLabel = new FLabel(this.context);
      paymentTermLabel.setText("Cond Pag");
      paymentTermLabel.setTextSize(18);
      paymentTermLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      paymentTermLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(paymentTermLabel);

      paymentTermValue = new FLabel(this.context);
      paymentTermValue.setTextSize(18);
      paymentTermValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      paymentTermValue.setBackgroundColor(Color.WHITE);
      paymentTermValue.setTextColor(Color.BLACK);
      paymentTermValue.setPadding(2, 0, 0, 0);
      detailPanel.addView(paymentTermValue);

      paymentMethodLabel = new FLabel(this.context);
      paymentMethodLabel.setText("Form Pag");
      paymentMethodLabel.setTextSize(18);
      paymentMethodLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      paymentMethodLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(paymentMethodLabel);

      paymentMethodValue = new FLabel(this.context);
      paymentMethodValue.setTextSize(18);
      paymentMethodValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      paymentMethodValue.setBackgroundColor(Color.WHITE);
      paymentMethodValue.setTextColor(Color.BLACK);
      paymentMethodValue.setPadding(2, 0, 0, 0);
      detailPanel.addView(paymentMethodValue);

      freightTypeLabel = new FLabel(this.context);
      freightTypeLabel.setText("Tp Frete");
      freightTypeLabel.setTextSize(18);
      freightTypeLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      freightTypeLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(freightTypeLabel);

      freightTypeValue = new FLabel(this.context);
      freightTypeValue.setTextSize(18);
      freightTypeValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      freightTypeValue.setBackgroundColor(Color.WHITE);
      freightTypeValue.setTextColor(Color.BLACK);
      freightTypeValue.setPadding(2, 0, 0, 0);
      detailPanel.addView(freightTypeValue);

      carrierLabel = new FLabel(this.context);
      carrierLabel.setText("Transp");
      carrierLabel.setTextSize(18);
      carrierLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      carrierLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(carrierLabel);

      carrierValue = new FLabel(this.context);
      carrierValue.setTextSize(18);
      carrierValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      carrierValue.setBackgroundColor(Color.WHITE);
      carrierValue.setTextColor(Color.BLACK);
      carrierValue.setPadding(2, 0, 0, 0);
      detailPanel.addView(carrierValue);

      orderTotalLabel = new FLabel(this.context);
      orderTotalLabel.setText("Tot Ped");
      orderTotalLabel.setTextSize(18);
      orderTotalLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      orderTotalLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(orderTotalLabel);

      orderTotalValue = new FLabel(this.context);
      orderTotalValue.setTextSize(20);
      orderTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      orderTotalValue.setBackgroundColor(Color.WHITE);
      orderTotalValue.setTextColor(Color.BLACK);
      orderTotalValue.setPadding(0, 0, 5, 0);
      orderTotalValue.setGravity(Gravity.RIGHT);
      detailPanel.addView(orderTotalValue);

      internalIdLabel = new FLabel(this.context);
      internalIdLabel.setText("Id Interno");
      internalIdLabel.setTextSize(16);
      internalIdLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      internalIdLabel.setPadding(0, 0, 2, 0);
      detailPanel.addView(internalIdLabel);

      internalIdValue = new FLabel(this.context);
      internalIdValue.setTextSize(20);
      internalIdValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      internalIdValue.setBackgroundColor(Color.WHITE);
      internalIdValue.setTextColor(Color.BLACK);
      internalIdValue.setPadding(0, 0, 5, 0);
      internalIdValue.setGravity(Gravity.LEFT);
      detailPanel.addView(internalIdValue);

      obsButton = new FButton(this.context);
      obsButton.setTextSize(18);
      obsButton.setText("Obs...");
      obsButton.setPadding(0, 0, 0, 0);
      // Wired to obsListener, an ObservacaoClickListener built with this form.
      obsButton.setOnClickListener(obsListener);
      detailPanel.addView(obsButton);

      outrosTotButton = new FButton(this.context);
      outrosTotButton.setTextSize(18);
      outrosTotButton.setText("Outros Tot...");
      outrosTotButton.setPadding(0, 0, 0, 0);
      // Wired to outrosTotListener, a ShowSecondPanelClickListener built with this form.
      outrosTotButton.setOnClickListener(outrosTotListener);
      detailPanel.addView(outrosTotButton);

      // Itens Panel
      totalsPanel = new AbsoluteLayout(this.context);
      // Starts invisible. It hosts the item list that loadItemDetails fills for the selected
      // order.
      totalsPanel.setVisibility(View.INVISIBLE);
      itemsColorList = new FListViewColor(this.context);
      // These six specs are only a starting layout. loadItemDetails clears entries and rebuilds
      // them for the chosen layout every time it runs.
      itemsColorList.entries.add(new ColumnSpec(320, 35, 0, 0, 15, true, Gravity.LEFT));
      itemsColorList.entries.add(new ColumnSpec(60, 30, 0, 30, 18, false, Gravity.RIGHT));
      itemsColorList.entries.add(new ColumnSpec(10, 15, 70, 35, 14, false, Gravity.LEFT));
      itemsColorList.entries.add(new ColumnSpec(100, 22, 80, 30, 18, false, Gravity.RIGHT));
      itemsColorList.entries.add(new ColumnSpec(10, 22, 190, 30, 18, false, Gravity.LEFT));
      itemsColorList.entries.add(new ColumnSpec(110, 22, 200, 30, 18, false, Gravity.RIGHT));
      totalsPanel.addView(itemsColorList, ScreenScale.absoluteParams(325, 403, 0, 0));

      totalsLabel = new FLabel(this.context);
      totalsLabel.setText("Total");
      totalsLabel.setTextSize(18);
      totalsLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      totalsLabel.setPadding(0, 0, 5, 0);
      // Uses the same absoluteParams as totalLabel and totalValue on the main panel, so the total
      // sits in the same place on both panels.
      totalsPanel.addView(totalsLabel, ScreenScale.absoluteParams(160, 25, 0, 405));

      totalsValue = new FLabel(this.context);
      totalsValue.setTextSize(18);
      totalsValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      totalsValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      totalsValue.setBackgroundColor(Color.WHITE);
      totalsValue.setTextColor(Color.BLACK);
      totalsValue.setPadding(0, 0, 5, 0);
      totalsPanel.addView(totalsValue, ScreenScale.absoluteParams(160, 25, 160, 405));

      // Summary Panel
      summaryPanel = new AbsoluteLayout(this.context);

      // Light gray background. The value labels below are dark gray with white text, so they stand
      // out against it.
      summaryPanel.setBackgroundColor(Color.rgb(230, 230, 230));

      summaryPanel.setVisibility(View.INVISIBLE);

      weightLabel = new FLabel(this.context);
      weightLabel.setText("Peso");
      weightLabel.setTextSize(18);
      weightLabel.setGravity(Gravity.RIGHT);
      weightLabel.setPadding(0, 0, 2, 0);
      weightLabel.setTextColor(Color.BLACK);
      summaryPanel.addView(weightLabel);

      weightValue = new FLabel(this.context);
      weightValue.setTextSize(20);
      weightValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      weightValue.setBackgroundColor(Color.DKGRAY);
      weightValue.setTextColor(Color.WHITE);
      weightValue.setGravity(Gravity.RIGHT);
      weightValue.setPadding(0, 0, 5, 0);
      summaryPanel.addView(weightValue);

      linesLabel = new FLabel(this.context);
      linesLabel.setText("Qtd Linhas");
      linesLabel.setTextSize(18);
      linesLabel.setGravity(Gravity.RIGHT);
      linesLabel.setPadding(0, 0, 2, 0);
      linesLabel.setTextColor(Color.BLACK);
      summaryPanel.addView(linesLabel);

      linesValue = new FLabel(this.context);
      linesValue.setTextSize(20);
      linesValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      linesValue.setBackgroundColor(Color.DKGRAY);
      linesValue.setTextColor(Color.WHITE);
      linesValue.setPadding(0, 0, 5, 0);
      linesValue.setGravity(Gravity.RIGHT);
      summaryPanel.addView(linesValue);

      qtyTotalLabel = new FLabel(this.context);
      qtyTotalLabel.setText("Qtd Total");
      qtyTotalLabel.setTextSize(18);
      qtyTotalLabel.setGravity(Gravity.RIGHT);
      qtyTotalLabel.setPadding(0, 0, 2, 0);
      qtyTotalLabel.setTextColor(Color.BLACK);
      summaryPanel.addView(qtyTotalLabel);

      qtyTotalValue = new FLabel(this.context);
      qtyTotalValue.setTextSize(20);
      qtyTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      qtyTotalValue.setBackgroundColor(Color.DKGRAY);
      qtyTotalValue.setTextColor(Color.WHITE);
      qtyTotalValue.setPadding(0, 0, 5, 0);
      qtyTotalValue.setGravity(Gravity.RIGHT);
      summaryPanel.addView(qtyTotalValue);

      bonusTotalLabel = new FLabel(this.context);
      bonusTotalLabel.setText("Tot Boni");
      bonusTotalLabel.setTextSize(18);
      bonusTotalLabel.setGravity(Gravity.RIGHT);
      bonusTotalLabel.setPadding(0, 0, 2, 0);
      bonusTotalLabel.setTextColor(Color.BLACK);
      summaryPanel.addView(bonusTotalLabel);

      bonusTotalValue = new FLabel(this.context);
      bonusTotalValue.setTextSize(20);
      bonusTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      bonusTotalValue.setBackgroundColor(Color.DKGRAY);
      bonusTotalValue.setTextColor(Color.WHITE);
      bonusTotalValue.setPadding(0, 0, 5, 0);
      bonusTotalValue.setGravity(Gravity.RIGHT);
      summaryPanel.addView(bonusTotalValue);

      exchangeQtyLabel = new FLabel(this.context);
      exchangeQtyLabel.setText("Qtd Troca");
      exchangeQtyLabel.setTextSize(18);
      exchangeQtyLabel.setGravity(Gravity.RIGHT);
      exchangeQtyLabel.setPadding(0, 0, 2, 0);
      exchangeQtyLabel.setTextColor(Color.BLACK);
      summaryPanel.addView(exchangeQtyLabel);

      exchangeQtyValue = new FLabel(this.context);
      exchangeQtyValue.setTextSize(20);
      exchangeQtyValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      exchangeQtyValue.setBackgroundColor(Color.DKGRAY);
      exchangeQtyValue.setTextColor(Color.WHITE);
      exchangeQtyValue.setPadding(0, 0, 5, 0);
      exchangeQtyValue.setGravity(Gravity.RIGHT);
      summaryPanel.addView(exchangeQtyValue);

      productsTotalLabel = new FLabel(this.context);
      productsTotalLabel.setText("Tot Produtos");
      productsTotalLabel.setTextSize(18);
      productsTotalLabel.setGravity(Gravity.RIGHT);
      productsTotalLabel.setPadding(0, 0, 2, 0);
      productsTotalLabel.setTextColor(Color.BLACK);
      summaryPanel.addView(productsTotalLabel);

      productsTotalValue = new FLabel(this.context);
      productsTotalValue.setTextSize(20);
      productsTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      productsTotalValue.setBackgroundColor(Color.DKGRAY);
      productsTotalValue.setTextColor(Color.WHITE);
      productsTotalValue.setPadding(0, 0, 5, 0);
      productsTotalValue.setGravity(Gravity.RIGHT);
      summaryPanel.addView(productsTotalValue);

      ipiTotalLabel = new FLabel(this.context);
      ipiTotalLabel.setText("Tot IPI");
      ipiTotalLabel.setTextSize(18);
      ipiTotalLabel.setGravity(Gravity.RIGHT);
      ipiTotalLabel.setPadding(0, 0, 2, 0);
      ipiTotalLabel.setTextColor(Color.BLACK);
      summaryPanel.addView(ipiTotalLabel);

      ipiTotalValue = new FLabel(this.context);
      ipiTotalValue.setTextSize(20);
      ipiTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      ipiTotalValue.setBackgroundColor(Color.DKGRAY);
      ipiTotalValue.setTextColor(Color.WHITE);
      ipiTotalValue.setPadding(0, 0, 5, 0);
      ipiTotalValue.setGravity(Gravity.RIGHT);
      summaryPanel.addView(ipiTotalValue);

      freightAmountLabel = new FLabel(this.context);
      freightAmountLabel.setText("Vlr Frete");
      freightAmountLabel.setTextSize(18);
      freightAmountLabel.setGravity(Gravity.RIGHT);
      freightAmountLabel.setPadding(0, 0, 2, 0);
      freightAmountLabel.setTextColor(Color.BLACK);
      summaryPanel.addView(freightAmountLabel);

      freightAmountValue = new FLabel(this.context);
      freightAmountValue.setTextSize(20);
      freightAmountValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      freightAmountValue.setBackgroundColor(Color.DKGRAY);
      freightAmountValue.setTextColor(Color.WHITE);
      freightAmountValue.setPadding(0, 0, 5, 0);
      freightAmountValue.setGravity(Gravity.RIGHT);
      summaryPanel.addView(freightAmountValue);

      stTotalLabel = new FLabel(this.context);
      stTotalLabel.setText("Vlr ST");
      stTotalLabel.setTextSize(18);
      stTotalLabel.setGravity(Gravity.RIGHT);
      stTotalLabel.setPadding(0, 0, 2, 0);
      stTotalLabel.setTextColor(Color.BLACK);
      summaryPanel.addView(stTotalLabel);

      stTotalValue = new FLabel(this.context);
      stTotalValue.setTextSize(20);
      stTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      stTotalValue.setBackgroundColor(Color.DKGRAY);
      stTotalValue.setTextColor(Color.WHITE);
      stTotalValue.setPadding(0, 0, 5, 0);
      stTotalValue.setGravity(Gravity.RIGHT);
      summaryPanel.addView(stTotalValue);

      okButton = new FButton(this.context);
      okButton.setTextSize(20);
      okButton.setText("OK");
      okButton.setOnClickListener(okListener);
      // okButton is the only view in the summary panel placed with explicit params; the other
      // summary views use the layout's defaults.
      summaryPanel.addView(okButton, ScreenScale.absoluteParams(160, 45, 80, 240));

      // The factory builds the client panel, and the back-reference is set before it joins
      // detailPanel.
      cliPanel = FormFactory.getPedEnvCliPanel(this.context);
      cliPanel.pedEnvCliForm = this;
      detailPanel.addView(cliPanel);
   }

   // Components

   public FLabel clientNameLabel;
   /**
    * Each of these fields is assigned exactly once, in the constructor. Those marked public can be
    * reached by the listener classes and the client panel.
    */
   public FListViewIconColor itemList;
   public FLabel totalLabel;
   public FLabel totalValue;
   public AbsoluteLayout detailPanel;
   public FLabel numberLabel;
   public FLabel numberValue;
   public FButton itensButton;
   public FLabel dateLabel;
   public FLabel dateValue;
   public FLabel repLabel;
   public FLabel repValue;
   public FLabel typeLabel;
   public FLabel typeValue;
   public FLabel orderCompLabel;
   public FLabel orderCompValue;
   public FLabel deliveryDateLabel;
   public FLabel deliveryDateValue;
   public FLabel paymentTermLabel;
   public FLabel paymentTermValue;
   public FLabel paymentMethodLabel;
   public FLabel paymentMethodValue;
   public FLabel freightTypeLabel;
   public FLabel freightTypeValue;
   public FLabel carrierLabel;
   public FLabel carrierValue;
   public FLabel orderTotalLabel;
   public FLabel orderTotalValue;
   public FLabel internalIdLabel;
   public FLabel internalIdValue;
   public FButton obsButton;
   public FButton outrosTotButton;
   public AbsoluteLayout totalsPanel;
   /**
    * Package-private. loadItemDetails rebuilds its entries and sortItems on every call.
    */
   FListViewColor itemsColorList;
   public FLabel totalsLabel;
   public FLabel totalsValue;
   public AbsoluteLayout summaryPanel;
   public FLabel weightLabel;
   public FLabel weightValue;
   public FLabel linesLabel;
   public FLabel linesValue;
   public FLabel qtyTotalLabel;
   public FLabel qtyTotalValue;
   public FLabel bonusTotalLabel;
   public FLabel bonusTotalValue;
   public FLabel exchangeQtyLabel;
   public FLabel exchangeQtyValue;
   public FLabel productsTotalLabel;
   public FLabel productsTotalValue;
   public FLabel ipiTotalLabel;
   public FLabel ipiTotalValue;
   public FLabel freightAmountLabel;
   public FLabel freightAmountValue;
   public FLabel stTotalLabel;
   public FLabel stTotalValue;
   public FButton okButton;

   // Events

   public View.OnClickListener itensListener = new ShowFirstPanelClickListener(this);

   /**
    * Every listener is created with this form as its argument during field initialization, which
    * runs before the constructor body.
    */
   public View.OnClickListener outrosTotListener = new ShowSecondPanelClickListener(this);

   public View.OnClickListener okListener = new HideSecondPanelClickListener(this);

   /**
    * Attached to itemList in the constructor; item clicks on the order list go through it.
    */
   public AdapterView.OnItemClickListener itemSelectListener = new PedidoItemClickListener(this);

   public View.OnClickListener obsListener = new ObservacaoClickListener(this);

   // Doubles single quotes so a value can be placed inside an SQL string literal
   private static String sqlText(String value)
   {
      // Null comes back as null, and Java string concatenation then puts the text null between the
      // quotes. Example: a'b becomes a''b, so the quote inside the value no longer ends the SQL
      // literal.
      return value == null ? null : value.replace("'", "''");
   }

   /**
    * Loads the orders for the specified client.
    *
    * @param clientId Client ID.
    * @param dateFrom Start date to filter the orders.
    * @param dateTo   End date to filter the orders.
    * @param orderType Type of orders to filter, or "TODOS" for all.
    * @param repId Rep ID to filter the orders, or empty for all.
    */

   public final void loadOrders(String clientId, String dateFrom, String dateTo, String orderType, String repId)
   {
      // Holds the optional rep filter clause, which is appended last to the where text.
      String fi;

      // Running sum of every listed order's total, shown in totalValue once the loop ends.
      double total = 0.0;

      // Shows panel
      parentForm.setContentView(mainPanel);
      mainPanel.setVisibility(View.VISIBLE);

      // Must be stored before loadClientName runs, because that method reads this field instead of
      // taking a parameter.
      this.clientId = clientId;

      // Client name
      loadClientName();

      PedidoTable ped = new PedidoTable();
      // repId must not be null. sqlText would let null through, but the equals check on the next
      // line would throw.
      fi = " and rep_id = '" + sqlText(repId) +"'";
      // An empty repId drops the rep filter, so orders from every rep are listed.
      if (repId.equals(""))
         fi = "";
      ped.openWhereOrdered("clie_id = '" + sqlText(clientId) + "' and substr(dtemis, 1, 10) between '" + sqlText(dateFrom) + "' and '" + sqlText(dateTo) + "'" +
         (orderType.equals("TODOS") ? "" : " and tpped_id = '" + sqlText(orderType) + "'") + fi, "dtemis desc");

      // Cleared first, so a second call replaces the previous list instead of adding to it.
      itemList.items.clear();
      // The loop runs while ped.found holds, moving to the next row with moveNextLoad at the end
      // of each pass.
      while (ped.found)
      {
         CheckRow row = new CheckRow();
         // loadItemDetails reads this order id back from the selected row to query that order's
         // items.
         row.tag = ped.orderId.getValue();
         row.texts.add("Pedido: " + ped.orderNumber.getValue());
         // When there is no internal id, an empty string holds the second slot. Every row
         // therefore carries exactly four texts for the four column specs.
         if (!ped.appOrderId.getValue().equals(""))
            row.texts.add("Id int.: " + ped.appOrderId.getValue());
         else
            row.texts.add("");
         row.texts.add("Dt: " + ped.issueDate.getFormattedDate());
         row.texts.add(AppUtils.formatDouble(ped.total.getDouble(), "C"));
         // Example: two orders of 100.0 and 50.5 leave total at 150.5, which is then formatted
         // with C.
         total += ped.total.getDouble();

         itemList.items.add(row);
         ped.moveNextLoad();
      }
      // Setting the adapter again after refilling items makes the list show the new rows.
      itemList.setAdapter(itemList.adapter);
      // Released once the last row has been read.
      ped.releaseCursor();

      totalValue.setText(AppUtils.formatDouble(total, "C"));
   }

   // Reads client name
   public final void loadClientName()
   {
      // Looks up the client stored by loadOrders, so clientId must be set before this is called.
      ClientQuery cli1 = new ClientQuery();
      cli1.loadByKey(clientId);
      // nameMode N selects the fantasy name; any other value selects the description field.
      if (frm_PedEnvForms.pedEnvView.nameMode.equals("N"))
         clientNameLabel.setText(cli1.fantasyName.getValue());
      else
         clientNameLabel.setText(cli1.descriptionField.getValue());
   }

   // Loads the items of the selected order
   public final void loadItemDetails()
   {
      // Order id of the selected row, used as hped_id in the item query.
      String st;
      // lin and col1 are a placement cursor for the detailed layout. col1 is the left offset of
      // the next label/value pair, either 0 or 160, and lin is its vertical offset.
      int lin = 0;
      // True when at least one tax column is enabled; it then adds the pre-tax subtotal pair to
      // each row.
      boolean cont;
      int col1;
      ColoredRow coloredRow;

      // Needs a valid selectedPosition within itemList.items, otherwise get throws. The tag is the
      // order id that loadOrders stored, so loadOrders must have filled the list first.
      st = ((CheckRow) itemList.items.get(itemList.adapter.selectedPosition)).tag.toString();
      // Both lists are cleared so each call rebuilds the layout and the rows from scratch; the
      // specs set in the constructor are gone after the first call.
      itemsColorList.entries.clear();
      itemsColorList.sortItems.clear();

      // A ConsPedIte value of D picks the detailed layout, with one labeled pair per enabled
      // field; any other value picks the fixed compact layout in the else branch. In both
      // branches, the spec list and each row's item list must grow in the same order and under the
      // same conditions, because each row item lines up with one spec by position.
      if (AppConfig.parametros.getValor("ConsPedIte").equals("D"))
      {
         // Full-width spec for the product description, which is always a row's first item.
         itemsColorList.entries.add(new ColumnSpec(320, 40, 0, 0, 16, true, Gravity.LEFT));
         itemsColorList.entries.add(new ColumnSpec(80, 22, 0, 40, 16, true, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextgreen)));
         itemsColorList.entries.add(new ColumnSpec(75, 22, 80, 40, 18, true, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextgreen)));
         col1 = 160;
         lin = 40;
         if (AplConfig.bonusTrocaFlags.indexOf("B") >= 0)
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, 160, 40, 16, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, 240, 40, 16, false, Gravity.RIGHT));
            col1 = 0;
            lin = 63;
         }
         if (AplConfig.bonusTrocaFlags.indexOf("T") >= 0)
         {
            // From here on, each pair is placed at the cursor and the cursor then advances. After
            // the right slot it wraps to the left slot 23 lower; after the left slot it moves to
            // the right slot on the same line. Example with bonus and exchange on: Qtde at 0,40,
            // bonus at 160,40, exchange at 0,63, next pair at 160,63, the one after at 0,86.
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 16, false, Gravity.RIGHT));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;
         }

         // The price table adds two pairs, plus a third when pedItemFlags[6] is S. These match the
         // Pre Tab, Desc and Acre items added per row under the same conditions.
         if (AplConfig.showPriceTable.equals("S"))
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 16, false, Gravity.RIGHT));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;

            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 16, false, Gravity.RIGHT));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;

            if (AplConfig.pedItemFlags[6].equals("S"))
            {
               itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, false, Gravity.RIGHT));
               itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 16, false, Gravity.RIGHT));
               if (col1 == 160)
               {
                  col1 = 0;
                  lin = lin + 23;
               }
               else
                  col1 = 160;
            }
         }

         // Sale price pair, always present, bold and blue.
         itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, true, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextblue)));
         itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 18, true, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextblue)));
         if (col1 == 160)
         {
            col1 = 0;
            lin = lin + 23;
         }
         else
            col1 = 160;

         // Unit price pair, matched by Pre Uni in the row loop under the same flag.
         if (AplConfig.pedItemFlags[5].equals("S"))
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 16, false, Gravity.RIGHT));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;
         }

         // cont is set only when the T Prod pair is laid out, so the row loop adds the pre-tax
         // subtotal exactly when this spec pair exists.
         cont = false;
         // hasSt comes from the shared AppConfig.currentOrder object, not from the order row being
         // shown.
         if (AplConfig.ipiFlags[1].equals("S") || AplConfig.ipiFlags[2].equals("S") || AppConfig.currentOrder.hasSt)
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 16, false, Gravity.RIGHT));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;
            cont = true;
         }
         // The IPI percent, IPI value and ST pairs follow in that order, each under the same
         // condition as its row items below.
         if (AplConfig.ipiFlags[1].equals("S"))
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 16, false, Gravity.RIGHT));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;
         }
         if (AplConfig.ipiFlags[2].equals("S"))
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 16, false, Gravity.RIGHT));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;
         }

         if (AppConfig.currentOrder.hasSt)
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 16, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 16, false, Gravity.RIGHT));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;
         }

         // Total pair, always present, bold and blue.
         itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 17, true, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextblue)));
         itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 18, true, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextblue)));
         if (col1 == 160)
         {
            col1 = 0;
            lin = lin + 23;
         }
         else
            col1 = 160;

         // Flags 7 to 9 add the client stock, purchase order and purchase order item pairs. The
         // first is yellow for both label and value; the other two are yellow only for the value.
         if (AplConfig.pedItemFlags[7].equals("S"))
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 15, false, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextyello)));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 17, false, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextyello)));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;
         }
         if (AplConfig.pedItemFlags[8].equals("S"))
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 15, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 17, false, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextyello)));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;
         }
         if (AplConfig.pedItemFlags[9].equals("S"))
         {
            itemsColorList.entries.add(new ColumnSpec(80, 22, col1, lin, 15, false, Gravity.RIGHT));
            itemsColorList.entries.add(new ColumnSpec(75, 22, col1 + 80, lin, 17, false, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextyello)));
            if (col1 == 160)
            {
               col1 = 0;
               lin = lin + 23;
            }
            else
               col1 = 160;
         }

         // A single ProductTable instance is reused for every row. It is reloaded per item, and
         // its found state is read after that load.
         ProductTable prod = new ProductTable();
         OrderItemTable pit = new OrderItemTable();
         // Items of the selected order, matched by hped_id and ordered by id, with st escaped like
         // the other SQL values.
         pit.openWhereOrdered("hped_id = '" + sqlText(st) + "'", "id");
         itemsColorList.sortItems.clear();
         while (pit.found)
         {
            // Loaded before any item is added, so the Pre Uni and % IPI checks see this row's
            // product.
            prod.loadByKey(pit.productId.getValue());
            coloredRow = new ColoredRow();
            // Each row is tagged with its product id.
            coloredRow.tag = pit.productId.getValue();
            coloredRow.items.add(pit.productDescription.getValue());
            coloredRow.items.add("Qtde:");
            coloredRow.items.add(AppUtils.formatNumber(pit.quantity.getDouble()));

            if (AplConfig.bonusTrocaFlags.indexOf("B") >= 0)
            {
               coloredRow.items.add("Q. Boni:");
               coloredRow.items.add(AppUtils.formatNumber(pit.bonusQuantity.getDouble()));
            }

            if (AplConfig.bonusTrocaFlags.indexOf("T") >= 0)
            {
               coloredRow.items.add("Q. Tro:");
               coloredRow.items.add(AppUtils.formatNumber(pit.exchangeQuantity.getDouble()));
            }

            if (AplConfig.showPriceTable.equals("S"))
            {
               coloredRow.items.add("Pre Tab:");
               coloredRow.items.add(AppUtils.formatDouble(pit.suggestedPrice.getDouble(), AplConfig.decimalFormats[0]));
               coloredRow.items.add("Desc:");
               coloredRow.items.add(AppUtils.formatNumber(pit.discount.getDouble()));
               if (AplConfig.pedItemFlags[6].equals("S"))
               {
                  coloredRow.items.add("Acre:");
                  coloredRow.items.add(AppUtils.formatNumber(pit.surcharge.getDouble()));
               }
            }

            coloredRow.items.add("Pre Vda:");
            coloredRow.items.add(AppUtils.formatDouble(pit.price.getDouble(), AplConfig.decimalFormats[0]));

            if (AplConfig.pedItemFlags[5].equals("S"))
            {
               coloredRow.items.add("Pre Uni:");
               // Divides the sale price by the product's pack quantity, guarded against zero.
               // Example: price 12.0 with packQuantity 6 gives 2.0, and packQuantity 0 shows 12.0
               // unchanged. A product that was not found gives an empty value, so the pair still
               // has two items.
               if (prod.found)
                  if (prod.packQuantity.getDouble() != 0.0)
                     coloredRow.items.add(AppUtils.formatDouble(pit.price.getDouble() / prod.packQuantity.getDouble(), AplConfig.decimalFormats[0]));
                  else
                     coloredRow.items.add(AppUtils.formatDouble(pit.price.getDouble(), AplConfig.decimalFormats[0]));
               else
                  coloredRow.items.add("");
            }

            double ipiValue;

            // Pre-tax line subtotal: quantity times sale price.
            double pruValueX = pit.quantity.getDouble() * pit.price.getDouble();

            if (cont)
            {
               coloredRow.items.add("T Prod:");
               coloredRow.items.add(AppUtils.formatDouble(pruValueX, AplConfig.decimalFormats[0]));
            }

            if (AplConfig.ipiFlags[1].equals("S"))
            {
               coloredRow.items.add("% IPI:");
               // The percent is shown only when the product was found and a second load by key
               // also succeeds. Otherwise an empty value keeps the label/value pairing intact.
               if (prod.found)
                  if (prod.loadByKey(pit.productId.getValue()))
                     coloredRow.items.add(AppUtils.formatDouble(prod.ipiPercent.getDouble(), "N2"));
                  else
                     coloredRow.items.add("");
               else
                  coloredRow.items.add("");
            }

            // Read whether or not its column is shown, because the row total below always includes
            // it.
            ipiValue = pit.ipi.getDouble();
            if (AplConfig.ipiFlags[2].equals("S"))
            {
               coloredRow.items.add("Vlr IPI:");
               coloredRow.items.add(AppUtils.formatDouble(ipiValue, "N2"));
            }

            // Like IPI, ST is read and added to the total even when its column is hidden.
            double stValue = pit.taxSubstitutionValue.getDouble();

            if (AppConfig.currentOrder.hasSt)
            {
               coloredRow.items.add("Vlr ST:");
               coloredRow.items.add(AppUtils.formatDouble(stValue, "N2"));
            }

            coloredRow.items.add("Total:");
            // Example: quantity 3, price 10.0, IPI 1.5 and ST 0.6 give 30.0 + 0.6 + 1.5 = 32.1,
            // formatted with the first decimal format.
            coloredRow.items.add(AppUtils.formatDouble(pruValueX + stValue + ipiValue, AplConfig.decimalFormats[0]));

            if (AplConfig.pedItemFlags[7].equals("S"))
            {
               coloredRow.items.add("Est Cli:");
               coloredRow.items.add(pit.clientStock.getValue());
            }

            if (AplConfig.pedItemFlags[8].equals("S"))
            {
               coloredRow.items.add("Ord. Comp.:");
               coloredRow.items.add(pit.purchaseOrder.getValue());
            }
            if (AplConfig.pedItemFlags[9].equals("S"))
            {
               coloredRow.items.add("Ite. Ord. C.:");
               coloredRow.items.add(pit.purchaseOrderItem.getValue());
            }

            // Rows go into sortItems, not items, of itemsColorList.
            itemsColorList.sortItems.add(coloredRow);
            pit.moveNextLoad();
         }
         // Released once the last item row has been read.
         pit.releaseCursor();
      }
      else
      {
         // The compact layout has ten fixed specs, matching the ten items each row adds below:
         // description, quantity, x, price, =, subtotal, the taxes label and value, and the total
         // label and value.
         itemsColorList.entries.add(new ColumnSpec(320, 40, 0, 0, 16, true, Gravity.LEFT));
         itemsColorList.entries.add(new ColumnSpec(60, 22, 0, 34, 16, false, Gravity.RIGHT));
         itemsColorList.entries.add(new ColumnSpec(10, 20, 70, 35, 14, false, Gravity.LEFT));
         itemsColorList.entries.add(new ColumnSpec(100, 22, 80, 34, 16, false, Gravity.RIGHT));
         itemsColorList.entries.add(new ColumnSpec(10, 22, 190, 34, 16, false, Gravity.LEFT));
         itemsColorList.entries.add(new ColumnSpec(110, 22, 200, 34, 16, false, Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextblue)));
         itemsColorList.entries.add(new ColumnSpec(70, 23, 0, 60, 14, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
         itemsColorList.entries.add(new ColumnSpec(75, 23, 70, 60, 15, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
         itemsColorList.entries.add(new ColumnSpec(80, 23, 145, 60, 14, true, Gravity.CENTER_VERTICAL | Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextblue)));
         itemsColorList.entries.add(new ColumnSpec(85, 23, 225, 60, 15, true, Gravity.CENTER_VERTICAL | Gravity.RIGHT, context.getResources().getColor(ControlResIds.co_listtextblue)));

         // The compact layout never loads the product table; everything shown comes from the order
         // item itself.
         OrderItemTable pit = new OrderItemTable();
         pit.openWhereOrdered("hped_id = '" + sqlText(st) + "'", "id");
         itemsColorList.sortItems.clear();
         while (pit.found)
         {
            coloredRow = new ColoredRow();
            coloredRow.tag = pit.productId.getValue();
            coloredRow.items.add(pit.productDescription.getValue());
            coloredRow.items.add(AppUtils.formatNumber(pit.quantity.getDouble()));
            coloredRow.items.add("x");
            coloredRow.items.add("R$" + AppUtils.formatDouble(pit.price.getDouble(), AplConfig.decimalFormats[0]));
            coloredRow.items.add("=");

            double pruValueX = pit.quantity.getDouble() * pit.price.getDouble();

            coloredRow.items.add("R$" + AppUtils.formatDouble(pruValueX, AplConfig.decimalFormats[0]));
            coloredRow.items.add("Impostos:");
            // Taxes are ST and IPI combined into one value. Example: quantity 2, price 5.0, ST 0.4
            // and IPI 0.6 show subtotal 10.0, taxes 1.0 and total 11.0.
            coloredRow.items.add("R$ " + AppUtils.formatDouble(pit.taxSubstitutionValue.getDouble() + pit.ipi.getDouble(), AplConfig.decimalFormats[0]));
            coloredRow.items.add("Total:");
            coloredRow.items.add("R$ " + AppUtils.formatDouble(pruValueX + pit.taxSubstitutionValue.getDouble() + pit.ipi.getDouble(), AplConfig.decimalFormats[0]));
            itemsColorList.sortItems.add(coloredRow);
            pit.moveNextLoad();
         }
         pit.releaseCursor();

      }

      // Setting the adapter again makes the list pick up the rebuilt specs and rows from either
      // branch.
      itemsColorList.setAdapter(itemsColorList.adapter);
   }

}
