/*
 * Builds a read-only screen for one stored order: a header block of labelled fields, a scrollable
 * item list and a grey panel of extra totals. The constructor creates every widget once and wires
 * the click listeners. showPedido(id, allowProcess) loads the order and fills the fields. It
 * places each optional row by running a y offset through the configuration flags, then calls
 * loadItems to rebuild the list. loadItems reads the pedidoId that showPedido stores, so it must
 * run after showPedido has set it. The layout also depends on the static AplConfig and AppConfig
 * flags and on frm_PedNEnvForms.naoEnvPanel.displayMode, which updateTitle reads.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedNaoEnvLib;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.ListIconMark;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ShippingCarrierTable;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.PedidoItemTable;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PaymentFormTable;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.ProductTable;
import dranoNia.FullSFA.data.RepTable;

/**
 * Holds the widgets of one order screen as public fields, so the listener objects and the
 * extension panel can reach them. showPedido can be called again with another order id. Every
 * optional row is shown or hidden on each call, so nothing from the previous order's layout is
 * kept.
 */
public final class PedidoPendenteView {
    /**
     * Host form. showPedido swaps its content to mainLayout, and the extension panel carries it as
     * its tag.
     */
    public frm_PedNEnvForms form;
    /**
     * Android context used to build every widget and to resolve the list text colours in
     * loadItems.
     */
    public Context context;

    /**
     * Root view of the order screen. It stays invisible until showPedido makes it visible and sets
     * it as the form's content view.
     */
    public AbsoluteLayout mainLayout;
    public FLabel titleLabel;
    public FLabel numberLabel;
    public FLabel numberValue;
    public FButton itemsButton;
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
    public FLabel paymentTermsLabel;
    public FLabel paymentTermsValue;
    public FLabel paymentFormLabel;
    public FLabel paymentFormValue;
    public FLabel freightTypeLabel;
    public FLabel freightTypeValue;
    public FLabel carrierLabel;
    public FLabel carrierValue;
    public FLabel orderTotalLabel;
    public FLabel orderTotalValue;
    public FButton alterExcButton;
    public FButton observationButton;
    public FButton signatureButton;
    public FButton otherTotalsButton;
    public AbsoluteLayout extensionPanel;
    /**
     * Item list. loadItems clears and refills its column specs (entries), icon marks (labels) and
     * rows (items). The texts of each row must follow the same order as the column specs added for
     * it.
     */
    FListViewIconColor itemsList;
    public FLabel totalLabel;
    public FLabel totalValue;
    public FPanel totalsPanel;
    public FLabel weightLabel;
    public FLabel weightValue;
    public FLabel linesCountLabel;
    public FLabel linesCountValue;
    public FLabel totalQtyLabel;
    public FLabel totalQtyValue;
    public FLabel bonusTotalLabel;
    public FLabel bonusTotalValue;
    public FLabel exchangeQtyLabel;
    public FLabel exchangeQtyValue;
    public FLabel productsTotalLabel;
    public FLabel productsTotalValue;
    public FLabel ipiTotalLabel;
    public FLabel ipiTotalValue;
    public FLabel freightValueLabel;
    public FLabel freightValue;
    public FLabel stValueLabel;
    public FLabel stValue;
    public FLabel grandTotalLabel;
    public FLabel grandTotalValue;
    public FButton okButton;
    /**
     * Panel obtained from FormFactory and added to mainLayout. showPedido sets its y position,
     * reads its height to place the buttons below it, and finally hands it the loaded order.
     */
    public pnl_ExtPedNaoEnvLib naoEnvPanel;

    /**
     * Id of the order on screen. showPedido sets it before calling loadItems, which uses it in the
     * item query's where clause.
     */
    public String pedidoId;
    /**
     * Client id of the loaded order, set by showPedido just before updateTitle reads it.
     */
    public String customerCode;
    /**
     * Listener fields are assigned at the top of the constructor, before any button exists, so
     * each setOnClickListener call below receives a non-null instance.
     */
    public View.OnClickListener itemsClickListener;
    public View.OnClickListener otherTotalsClickListener;
    public View.OnClickListener okClickListener;
    public View.OnClickListener signatureClickListener;
    public View.OnClickListener observationClickListener;
    public View.OnClickListener alterExcClickListener;

    /**
     * Each widget is created, styled and added to its parent here. Some widgets get a fixed place
     * through ScreenScale.absoluteParams, whose arguments, judged by how y and col are stepped
     * later, are width, height, x and y. Others are added without parameters, and showPedido
     * places them on each call.
     */
    public PedidoPendenteView(Context ctx, frm_PedNEnvForms frm) {
        this.itemsClickListener = new OpenItemsPanelListener(this);
        this.otherTotalsClickListener = new OpenTotalsPanelListener(this);
        this.okClickListener = new CloseTotalsPanelListener(this);
        this.signatureClickListener = new SignatureDialogListener(this);
        this.observationClickListener = new ObservationClickListener(this);
        this.alterExcClickListener = new NewOrderClickListener(this);
        // The context must be stored before the first widget is built, because each constructor
        // below reads this.context.
        this.context = ctx;
        this.form = frm;
        // The main layout starts invisible, so nothing shows until an order has been loaded by
        // showPedido.
        this.mainLayout = new AbsoluteLayout(this.context);
        this.mainLayout.setVisibility(View.INVISIBLE);
        this.titleLabel = new FLabel(this.context);
        this.titleLabel.setBackgroundColor(Color.WHITE);
        this.titleLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.titleLabel.setTextColor(Color.BLACK);
        this.titleLabel.setTextSize(16);
        // The title spans the full 320-unit width at the top. updateTitle fills it with the
        // client's name.
        mainLayout.addView(titleLabel, ScreenScale.absoluteParams(320, 36, 0, 0));

        this.numberLabel = new FLabel(this.context);
        this.numberLabel.setText("N\u00famero");
        this.numberLabel.setTextSize(18);
        this.numberLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.numberLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(numberLabel, ScreenScale.absoluteParams(80, 30, 0, 42));

        this.numberValue = new FLabel(this.context);
        this.numberValue.setTextSize(20);
        this.numberValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.numberValue.setBackgroundColor(Color.WHITE);
        this.numberValue.setTextColor(Color.BLACK);
        this.numberValue.setGravity(Gravity.CENTER);
        this.numberValue.setFPadding(2, 0, 0, 0);
        mainLayout.addView(numberValue, ScreenScale.absoluteParams(120, 30, 80, 42));

        // The items button sits to the right of the number value at x 205, starting 5 units higher
        // than the number row because it is 40 tall instead of 30.
        this.itemsButton = new FButton(this.context);
        this.itemsButton.setTextSize(20);
        this.itemsButton.setText("Itens...");
        this.itemsButton.setOnClickListener(itemsClickListener);
        mainLayout.addView(itemsButton, ScreenScale.absoluteParams(110, 40, 205, 37));

        this.dateLabel = new FLabel(this.context);
        this.dateLabel.setText("Dt Ped");
        this.dateLabel.setTextSize(16);
        this.dateLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.dateLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(dateLabel, ScreenScale.absoluteParams(80, 25, 0, 78));

        this.dateValue = new FLabel(this.context);
        this.dateValue.setTextSize(18);
        this.dateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.dateValue.setBackgroundColor(Color.WHITE);
        this.dateValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.dateValue.setTextColor(Color.BLACK);
        this.dateValue.setFPadding(2, 0, 0, 0);
        mainLayout.addView(dateValue, ScreenScale.absoluteParams(240, 28, 80, 78));

        this.repLabel = new FLabel(this.context);
        this.repLabel.setText("Rep");
        this.repLabel.setTextSize(16);
        this.repLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.repLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(repLabel, ScreenScale.absoluteParams(80, 25, 0, 107));

        this.repValue = new FLabel(this.context);
        this.repValue.setTextSize(18);
        this.repValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.repValue.setBackgroundColor(Color.WHITE);
        this.repValue.setTextColor(Color.BLACK);
        this.repValue.setFPadding(2, 0, 0, 0);
        this.repValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(repValue, ScreenScale.absoluteParams(240, 28, 80, 107));

        this.typeLabel = new FLabel(this.context);
        this.typeLabel.setText("Tp Ped");
        this.typeLabel.setTextSize(16);
        this.typeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.typeLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(typeLabel, ScreenScale.absoluteParams(80, 25, 0, 136));

        this.typeValue = new FLabel(this.context);
        this.typeValue.setTextSize(18);
        this.typeValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.typeValue.setBackgroundColor(Color.WHITE);
        this.typeValue.setTextColor(Color.BLACK);
        this.typeValue.setFPadding(2, 0, 0, 0);
        this.typeValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(typeValue, ScreenScale.absoluteParams(240, 28, 80, 136));

        this.orderCompLabel = new FLabel(this.context);
        this.orderCompLabel.setText("O Comp");
        this.orderCompLabel.setTextSize(16);
        this.orderCompLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.orderCompLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(orderCompLabel, ScreenScale.absoluteParams(80, 25, 0, 165));

        this.orderCompValue = new FLabel(this.context);
        this.orderCompValue.setTextSize(18);
        this.orderCompValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.orderCompValue.setBackgroundColor(Color.WHITE);
        this.orderCompValue.setTextColor(Color.BLACK);
        this.orderCompValue.setFPadding(2, 0, 0, 0);
        this.orderCompValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(orderCompValue, ScreenScale.absoluteParams(240, 28, 80, 165));

        this.deliveryDateLabel = new FLabel(this.context);
        this.deliveryDateLabel.setText("Dt Entre");
        this.deliveryDateLabel.setTextSize(16);
        this.deliveryDateLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.deliveryDateLabel.setFPadding(0, 0, 2, 0);
        // Added with no layout parameters. This field and the ones after it, down to the buttons,
        // get their position only in showPedido, which stacks them according to configuration.
        mainLayout.addView(deliveryDateLabel);

        this.deliveryDateValue = new FLabel(this.context);
        this.deliveryDateValue.setTextSize(18);
        this.deliveryDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.deliveryDateValue.setBackgroundColor(Color.WHITE);
        this.deliveryDateValue.setTextColor(Color.BLACK);
        this.deliveryDateValue.setFPadding(5, 0, 0, 0);
        this.deliveryDateValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(deliveryDateValue);

        this.paymentTermsLabel = new FLabel(this.context);
        this.paymentTermsLabel.setText("Cond Pag");
        this.paymentTermsLabel.setTextSize(16);
        this.paymentTermsLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.paymentTermsLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(paymentTermsLabel);

        this.paymentTermsValue = new FLabel(this.context);
        this.paymentTermsValue.setTextSize(16);
        this.paymentTermsValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.paymentTermsValue.setBackgroundColor(Color.WHITE);
        this.paymentTermsValue.setTextColor(Color.BLACK);
        this.paymentTermsValue.setFPadding(2, 0, 0, 0);
        this.paymentTermsValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(paymentTermsValue);

        this.paymentFormLabel = new FLabel(this.context);
        this.paymentFormLabel.setText("Form Pag");
        this.paymentFormLabel.setTextSize(16);
        this.paymentFormLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.paymentFormLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(paymentFormLabel);

        this.paymentFormValue = new FLabel(this.context);
        this.paymentFormValue.setTextSize(16);
        this.paymentFormValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.paymentFormValue.setBackgroundColor(Color.WHITE);
        this.paymentFormValue.setTextColor(Color.BLACK);
        this.paymentFormValue.setFPadding(2, 0, 0, 0);
        this.paymentFormValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(paymentFormValue);

        this.freightTypeLabel = new FLabel(this.context);
        this.freightTypeLabel.setText("Tp Frete");
        this.freightTypeLabel.setTextSize(16);
        this.freightTypeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.freightTypeLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(freightTypeLabel);

        this.freightTypeValue = new FLabel(this.context);
        this.freightTypeValue.setTextSize(16);
        this.freightTypeValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.freightTypeValue.setBackgroundColor(Color.WHITE);
        this.freightTypeValue.setTextColor(Color.BLACK);
        this.freightTypeValue.setFPadding(2, 0, 0, 0);
        this.freightTypeValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(freightTypeValue);

        this.carrierLabel = new FLabel(this.context);
        this.carrierLabel.setText("Transp");
        this.carrierLabel.setTextSize(16);
        this.carrierLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.carrierLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(carrierLabel);

        this.carrierValue = new FLabel(this.context);
        this.carrierValue.setTextSize(18);
        this.carrierValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.carrierValue.setBackgroundColor(Color.WHITE);
        this.carrierValue.setTextColor(Color.BLACK);
        this.carrierValue.setFPadding(2, 0, 0, 0);
        this.carrierValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(carrierValue);

        this.orderTotalLabel = new FLabel(this.context);
        this.orderTotalLabel.setText("Tot Ped");
        this.orderTotalLabel.setTextSize(18);
        this.orderTotalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.orderTotalLabel.setFPadding(0, 0, 2, 0);
        mainLayout.addView(orderTotalLabel);

        this.orderTotalValue = new FLabel(this.context);
        this.orderTotalValue.setTextSize(20);
        this.orderTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.orderTotalValue.setBackgroundColor(Color.WHITE);
        this.orderTotalValue.setTextColor(Color.BLACK);
        this.orderTotalValue.setFPadding(0, 0, 5, 0);
        this.orderTotalValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(orderTotalValue);

        this.alterExcButton = new FButton(this.context);
        this.alterExcButton.setTextSize(16);
        this.alterExcButton.setText("Altera/Exc...");
        this.alterExcButton.setFPadding(0, 0, 0, 0);
        this.alterExcButton.setOnClickListener(alterExcClickListener);
        mainLayout.addView(alterExcButton);

        this.observationButton = new FButton(this.context);
        this.observationButton.setTextSize(16);
        this.observationButton.setText("Obs...");
        this.observationButton.setFPadding(0, 0, 0, 0);
        this.observationButton.setOnClickListener(observationClickListener);
        mainLayout.addView(observationButton);

        this.signatureButton = new FButton(this.context);
        this.signatureButton.setTextSize(14);
        this.signatureButton.setText("Assinatura");
        this.signatureButton.setFPadding(0, 0, 0, 0);
        this.signatureButton.setOnClickListener(signatureClickListener);
        mainLayout.addView(signatureButton);

        this.otherTotalsButton = new FButton(this.context);
        this.otherTotalsButton.setTextSize(16);
        this.otherTotalsButton.setText("Outros Tot...");
        this.otherTotalsButton.setFPadding(0, 0, 0, 0);
        this.otherTotalsButton.setOnClickListener(otherTotalsClickListener);
        mainLayout.addView(otherTotalsButton);

        // The extension panel carries the form as its tag and opens a menu on long click. Its
        // children, the item list and the total line, are positioned once here; the list is 400
        // tall and the total sits just below at y 405.
        this.extensionPanel = new AbsoluteLayout(this.context);
        this.extensionPanel.setTag(frm);
        this.extensionPanel.setOnLongClickListener(new OpenMenuLongClickListener(this));
        this.extensionPanel.setVisibility(View.INVISIBLE);

        // These six column specs are only the first layout of the list. loadItems clears entries
        // and builds them again before each display.
        this.itemsList = new FListViewIconColor(context);
        this.itemsList.entries.add(new ColumnSpec(320, 40, 0, 0, 16, true, 3));
        this.itemsList.entries.add(new ColumnSpec(60, 22, 0, 34, 16, false, 5));
        this.itemsList.entries.add(new ColumnSpec(10, 20, 70, 35, 14, false, 3));
        this.itemsList.entries.add(new ColumnSpec(100, 22, 80, 34, 16, false, 5));
        this.itemsList.entries.add(new ColumnSpec(10, 22, 190, 34, 16, false, 3));
        this.itemsList.entries.add(new ColumnSpec(110, 22, 200, 34, 16, false, 5));
        extensionPanel.addView(itemsList, ScreenScale.absoluteParams(320, 400, 0, 2));

        this.totalLabel = new FLabel(this.context);
        this.totalLabel.setText("Total");
        this.totalLabel.setTextSize(20);
        this.totalLabel.setGravity(Gravity.RIGHT);
        extensionPanel.addView(totalLabel, ScreenScale.absoluteParams(160, 25, 0, 405));

        this.totalValue = new FLabel(this.context);
        this.totalValue.setTextSize(20);
        this.totalValue.setGravity(Gravity.RIGHT);
        this.totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.totalValue.setBackgroundColor(Color.WHITE);
        this.totalValue.setTextColor(Color.BLACK);
        extensionPanel.addView(totalValue, ScreenScale.absoluteParams(150, 28, 165, 405));

        // Light grey panel for the secondary totals. Its children are added without parameters,
        // because showPedido positions the visible rows each time.
        this.totalsPanel = new FPanel(this.context);
        this.totalsPanel.setBackgroundColor(Color.LTGRAY);
        this.totalsPanel.setVisibility(View.INVISIBLE);

        this.weightLabel = new FLabel(this.context);
        this.weightLabel.setText("Peso");
        this.weightLabel.setTextSize(18);
        this.weightLabel.setGravity(Gravity.RIGHT);
        this.weightLabel.setFPadding(0, 0, 2, 0);
        this.weightLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(weightLabel);

        this.weightValue = new FLabel(this.context);
        this.weightValue.setTextSize(20);
        this.weightValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.weightValue.setBackgroundColor(Color.WHITE);
        this.weightValue.setTextColor(Color.BLACK);
        this.weightValue.setGravity(Gravity.RIGHT);
        this.weightValue.setFPadding(0, 0, 5, 0);
        totalsPanel.addView(weightValue);

        this.linesCountLabel = new FLabel(this.context);
        this.linesCountLabel.setText("Qtd Linhas");
        this.linesCountLabel.setTextSize(18);
        this.linesCountLabel.setGravity(Gravity.RIGHT);
        this.linesCountLabel.setFPadding(0, 0, 2, 0);
        this.linesCountLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(linesCountLabel);

        this.linesCountValue = new FLabel(this.context);
        this.linesCountValue.setTextSize(20);
        this.linesCountValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.linesCountValue.setBackgroundColor(Color.WHITE);
        this.linesCountValue.setTextColor(Color.BLACK);
        this.linesCountValue.setFPadding(0, 0, 5, 0);
        this.linesCountValue.setGravity(Gravity.RIGHT);
        totalsPanel.addView(linesCountValue);

        this.totalQtyLabel = new FLabel(this.context);
        this.totalQtyLabel.setText("Qtd Total");
        this.totalQtyLabel.setTextSize(18);
        this.totalQtyLabel.setGravity(Gravity.RIGHT);
        this.totalQtyLabel.setFPadding(0, 0, 2, 0);
        this.totalQtyLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(totalQtyLabel);

        this.totalQtyValue = new FLabel(this.context);
        this.totalQtyValue.setTextSize(20);
        this.totalQtyValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.totalQtyValue.setBackgroundColor(Color.WHITE);
        this.totalQtyValue.setTextColor(Color.BLACK);
        this.totalQtyValue.setFPadding(0, 0, 5, 0);
        this.totalQtyValue.setGravity(Gravity.RIGHT);
        totalsPanel.addView(totalQtyValue);

        this.bonusTotalLabel = new FLabel(this.context);
        this.bonusTotalLabel.setText("Tot Boni");
        this.bonusTotalLabel.setTextSize(18);
        this.bonusTotalLabel.setGravity(Gravity.RIGHT);
        this.bonusTotalLabel.setFPadding(0, 0, 2, 0);
        this.bonusTotalLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(bonusTotalLabel);

        this.bonusTotalValue = new FLabel(this.context);
        this.bonusTotalValue.setTextSize(20);
        this.bonusTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.bonusTotalValue.setBackgroundColor(Color.WHITE);
        this.bonusTotalValue.setTextColor(Color.BLACK);
        this.bonusTotalValue.setFPadding(0, 0, 5, 0);
        this.bonusTotalValue.setGravity(Gravity.RIGHT);
        totalsPanel.addView(bonusTotalValue);

        this.exchangeQtyLabel = new FLabel(this.context);
        this.exchangeQtyLabel.setText("Qtd Troca");
        this.exchangeQtyLabel.setTextSize(18);
        this.exchangeQtyLabel.setGravity(Gravity.RIGHT);
        this.exchangeQtyLabel.setFPadding(0, 0, 2, 0);
        this.exchangeQtyLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(exchangeQtyLabel);

        this.exchangeQtyValue = new FLabel(this.context);
        this.exchangeQtyValue.setTextSize(20);
        this.exchangeQtyValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.exchangeQtyValue.setBackgroundColor(Color.WHITE);
        this.exchangeQtyValue.setTextColor(Color.BLACK);
        this.exchangeQtyValue.setFPadding(0, 0, 5, 0);
        this.exchangeQtyValue.setGravity(Gravity.RIGHT);
        totalsPanel.addView(exchangeQtyValue);

        this.productsTotalLabel = new FLabel(this.context);
        this.productsTotalLabel.setText("Tot Produtos");
        this.productsTotalLabel.setTextSize(18);
        this.productsTotalLabel.setGravity(Gravity.RIGHT);
        this.productsTotalLabel.setFPadding(0, 0, 2, 0);
        this.productsTotalLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(productsTotalLabel);

        this.productsTotalValue = new FLabel(this.context);
        this.productsTotalValue.setTextSize(20);
        this.productsTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.productsTotalValue.setBackgroundColor(Color.WHITE);
        this.productsTotalValue.setTextColor(Color.BLACK);
        this.productsTotalValue.setFPadding(0, 0, 5, 0);
        this.productsTotalValue.setGravity(Gravity.RIGHT);
        totalsPanel.addView(productsTotalValue);

        this.ipiTotalLabel = new FLabel(this.context);
        this.ipiTotalLabel.setText("Tot IPI");
        this.ipiTotalLabel.setTextSize(18);
        this.ipiTotalLabel.setGravity(Gravity.RIGHT);
        this.ipiTotalLabel.setFPadding(0, 0, 2, 0);
        this.ipiTotalLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(ipiTotalLabel);

        this.ipiTotalValue = new FLabel(this.context);
        this.ipiTotalValue.setTextSize(20);
        this.ipiTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.ipiTotalValue.setBackgroundColor(Color.WHITE);
        this.ipiTotalValue.setTextColor(Color.BLACK);
        this.ipiTotalValue.setFPadding(0, 0, 5, 0);
        this.ipiTotalValue.setGravity(Gravity.RIGHT);
        totalsPanel.addView(ipiTotalValue);

        this.freightValueLabel = new FLabel(this.context);
        this.freightValueLabel.setText("Vlr Frete");
        this.freightValueLabel.setTextSize(18);
        this.freightValueLabel.setGravity(Gravity.RIGHT);
        this.freightValueLabel.setFPadding(0, 0, 2, 0);
        this.freightValueLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(freightValueLabel);

        this.freightValue = new FLabel(this.context);
        this.freightValue.setTextSize(20);
        this.freightValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.freightValue.setBackgroundColor(Color.WHITE);
        this.freightValue.setTextColor(Color.BLACK);
        this.freightValue.setFPadding(0, 0, 5, 0);
        this.freightValue.setGravity(Gravity.RIGHT);
        totalsPanel.addView(freightValue);

        this.stValueLabel = new FLabel(this.context);
        this.stValueLabel.setText("Vlr ST");
        this.stValueLabel.setTextSize(18);
        this.stValueLabel.setGravity(Gravity.RIGHT);
        this.stValueLabel.setFPadding(0, 0, 2, 0);
        this.stValueLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(stValueLabel);

        this.stValue = new FLabel(this.context);
        this.stValue.setTextSize(20);
        this.stValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.stValue.setBackgroundColor(Color.WHITE);
        this.stValue.setTextColor(Color.BLACK);
        this.stValue.setFPadding(0, 0, 5, 0);
        this.stValue.setGravity(Gravity.RIGHT);
        totalsPanel.addView(stValue);

        this.grandTotalLabel = new FLabel(this.context);
        this.grandTotalLabel.setText("Vlr Total");
        this.grandTotalLabel.setTextSize(18);
        this.grandTotalLabel.setGravity(Gravity.RIGHT);
        this.grandTotalLabel.setFPadding(0, 0, 2, 0);
        this.grandTotalLabel.setTextColor(Color.BLACK);
        totalsPanel.addView(grandTotalLabel);

        this.grandTotalValue = new FLabel(this.context);
        this.grandTotalValue.setTextSize(20);
        this.grandTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.grandTotalValue.setBackgroundColor(Color.WHITE);
        this.grandTotalValue.setTextColor(Color.BLACK);
        this.grandTotalValue.setFPadding(0, 0, 5, 0);
        this.grandTotalValue.setGravity(Gravity.RIGHT);
        totalsPanel.addView(grandTotalValue);

        this.okButton = new FButton(this.context);
        this.okButton.setTextSize(20);
        this.okButton.setText("OK");
        // LightingColorFilter multiplies each colour channel by 0x44/0xFF and then adds 0x44. A
        // white background channel of 0xFF therefore becomes 0x44 + 0x44 = 0x88, which darkens the
        // OK button against the grey panel.
        this.okButton.getBackground().setColorFilter(new LightingColorFilter(0xFF444444, 0xFF444444));
        this.okButton.setOnClickListener(okClickListener);
        // The OK button is the only child of the totals panel with a fixed place, at y 240, below
        // the highest row that showPedido can stack there.
        totalsPanel.addView(okButton, ScreenScale.absoluteParams(120, 45, 100, 240));
        // The back-reference is set before isReadOnly runs, and the panel is added before it is
        // hidden. showPedido later reads this panel's layout height to place the buttons below it.
        this.naoEnvPanel = FormFactory.getPedNaoEnvPanel(this.context);
        this.naoEnvPanel.pedNaoEnvForm = this;
        this.mainLayout.addView(naoEnvPanel);
        this.naoEnvPanel.isReadOnly();
        this.naoEnvPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the client by customerCode and picks which of its names to show. The result of
     * loadByKey is not checked, so the title shows whatever the query fields hold after the
     * lookup.
     */
    public final void updateTitle() {
        ClientQuery client = new ClientQuery();
        client.loadByKey(customerCode);
        // The display mode is read from the static panel on the form class, not from this
        // instance's naoEnvPanel. A mode of "N" shows the fantasy name; any other value shows the
        // description.
        if (frm_PedNEnvForms.naoEnvPanel.displayMode.equals("N")) {
            this.titleLabel.setText(client.fantasyName.getValue());
        } else {
            this.titleLabel.setText(client.descriptionField.getValue());
        }
    }

    /**
     * Loads the order with the given id and fills the header, the totals and the item list from
     * it. Rows are stacked top-down with a running y: each shown row adds 30, or 40 for the taller
     * payment-terms and carrier rows, and each hidden row adds nothing. allowProcess controls only
     * the Altera/Exc button, but that button's visibility also decides where the signature button
     * goes.
     */
    public final void showPedido(String ordId, boolean allowProcess) {
        // This visibility must be set before the button layout further down, which reads it to
        // decide whether the signature button moves one row lower.
        this.alterExcButton.setVisibility(allowProcess ? View.VISIBLE : View.INVISIBLE);
        pedidoId = ordId;
        // The totals panel is hidden each time a new order is shown, so a panel left open for the
        // previous order does not stay on screen.
        this.totalsPanel.setVisibility(View.INVISIBLE);
        this.mainLayout.setVisibility(View.VISIBLE);
        this.form.setContentView(mainLayout);
        // The order record is loaded before anything else reads it. customerCode must be set
        // before updateTitle, because updateTitle looks up the client by it.
        Pedido ord = new Pedido();
        ord.loadByKey(ordId);
        this.customerCode = ord.clientId.getValue();
        updateTitle();
        this.numberValue.setText(ord.orderNumber.getValue());
        this.dateValue.setText(ord.date.getFormattedDateTime());
        // Rows start at y 108, just below the date row at 78 plus its height. When a row is
        // hidden, the next visible one moves up into its slot instead of leaving a gap.
        int y = 108;
        RepTable rep;
        OrderTypeTable ot;
        ShippingCarrierTable ca;
        PaymentCondition pc;
        PaymentFormTable pf;
        if (AppConfig.flagEnabled) {
            rep = new RepTable();
            this.repValue.setText(rep.getDescriptionById(ord.repId.getValue()));
            this.repLabel.setVisibility(View.VISIBLE);
            this.repValue.setVisibility(View.VISIBLE);
            // When shown, the rep row is moved to 108, one unit below where the constructor placed
            // it. The following row then starts at 138.
            this.repLabel.setLayoutParams(ScreenScale.absoluteParams(80, 25, 0, 108));
            this.repValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, 108));
            y += 30;
        } else {
            this.repLabel.setVisibility(View.INVISIBLE);
            this.repValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showOrderType.equals("S")) {
            ot = new OrderTypeTable();
            this.typeValue.setText(ot.getDescriptionById(ord.orderTypeId.getValue()));
            this.typeLabel.setVisibility(View.VISIBLE);
            this.typeValue.setVisibility(View.VISIBLE);
            this.typeLabel.setLayoutParams(ScreenScale.absoluteParams(80, 25, 0, y));
            this.typeValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, y));
            y += 30;
        } else {
            this.typeLabel.setVisibility(View.INVISIBLE);
            this.typeValue.setVisibility(View.INVISIBLE);
        }
        // Each optional header row follows the same pattern. When its flag is "S" the row is
        // filled, shown and placed at y, and y grows by 30; otherwise both of its widgets are
        // hidden and y stays the same.
        if (AplConfig.ordCompConfig[0].equals("S")) {
            this.orderCompValue.setText(ord.purchaseOrder.getValue());
            this.orderCompLabel.setVisibility(View.VISIBLE);
            this.orderCompValue.setVisibility(View.VISIBLE);
            this.orderCompLabel.setLayoutParams(ScreenScale.absoluteParams(80, 25, 0, y));
            this.orderCompValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, y));
            y += 30;
        } else {
            this.orderCompLabel.setVisibility(View.INVISIBLE);
            this.orderCompValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showDeliveryDate.equals("S")) {
            this.deliveryDateValue.setText(ord.deliveryDate.getFormattedDate());
            this.deliveryDateLabel.setVisibility(View.VISIBLE);
            this.deliveryDateValue.setVisibility(View.VISIBLE);
            this.deliveryDateLabel.setLayoutParams(ScreenScale.absoluteParams(80, 25, 0, y));
            this.deliveryDateValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, y));
            y += 30;
        } else {
            this.deliveryDateLabel.setVisibility(View.INVISIBLE);
            this.deliveryDateValue.setVisibility(View.INVISIBLE);
        }
        // Payment terms and payment form are not driven by a flag. A row appears only if its
        // lookup by the order's code succeeds, so an unknown or empty code hides it.
        pc = new PaymentCondition();
        if (pc.loadByKey(ord.paymentConditionCode.getValue())) {
            this.paymentTermsValue.setText(pc.descriptionField.getValue());
            this.paymentTermsLabel.setVisibility(View.VISIBLE);
            this.paymentTermsValue.setVisibility(View.VISIBLE);
            // The payment-terms row uses a height of 38 and adds 40, giving room for a second line
            // of description. With every row above it shown, it sits at 228 and the next row
            // starts at 268.
            this.paymentTermsLabel.setLayoutParams(ScreenScale.absoluteParams(80, 38, 0, y));
            this.paymentTermsValue.setLayoutParams(ScreenScale.absoluteParams(240, 38, 80, y));
            y += 40;
        } else {
            this.paymentTermsLabel.setVisibility(View.INVISIBLE);
            this.paymentTermsValue.setVisibility(View.INVISIBLE);
        }
        pf = new PaymentFormTable();
        if (pf.loadByKey(ord.formPagto.getValue())) {
            this.paymentFormValue.setText(pf.descriptionField.getValue());
            this.paymentFormLabel.setVisibility(View.VISIBLE);
            this.paymentFormValue.setVisibility(View.VISIBLE);
            this.paymentFormLabel.setLayoutParams(ScreenScale.absoluteParams(80, 25, 0, y));
            this.paymentFormValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, y));
            y += 30;
        } else {
            this.paymentFormLabel.setVisibility(View.INVISIBLE);
            this.paymentFormValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.freteFlag.equals("S")) {
            // A freight type of "C" shows CIF. Any other value, including an empty one, shows FOB.
            this.freightTypeValue.setText(ord.freightType.getValue().equals("C") ? "CIF" : "FOB");
            this.freightTypeLabel.setVisibility(View.VISIBLE);
            this.freightTypeValue.setVisibility(View.VISIBLE);
            this.freightTypeLabel.setLayoutParams(ScreenScale.absoluteParams(80, 25, 0, y));
            this.freightTypeValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, y));
            y += 30;
        } else {
            this.freightTypeLabel.setVisibility(View.INVISIBLE);
            this.freightTypeValue.setVisibility(View.INVISIBLE);
        }
        // The carrier row also depends only on a successful lookup and is 38 tall. With every row
        // above it shown, it sits at 328 and the order total row lands at 368.
        ca = new ShippingCarrierTable();
        if (ca.loadByKey(ord.carrierId.getValue())) {
            this.carrierValue.setText(ca.descriptionField.getValue());
            this.carrierLabel.setVisibility(View.VISIBLE);
            this.carrierValue.setVisibility(View.VISIBLE);
            this.carrierLabel.setLayoutParams(ScreenScale.absoluteParams(80, 38, 0, y));
            this.carrierValue.setLayoutParams(ScreenScale.absoluteParams(240, 38, 80, y));
            y += 40;
        } else {
            this.carrierLabel.setVisibility(View.INVISIBLE);
            this.carrierValue.setVisibility(View.INVISIBLE);
        }
        // The order total row is always shown. It is the last row of the header block, and y ends
        // 30 below it; in the fully shown case that is 398.
        this.orderTotalValue.setText(AppUtils.formatDouble(ord.total.getDouble(), "C"));
        this.orderTotalLabel.setVisibility(View.VISIBLE);
        this.orderTotalValue.setVisibility(View.VISIBLE);
        this.orderTotalLabel.setLayoutParams(ScreenScale.absoluteParams(80, 25, 0, y));
        this.orderTotalValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, y));
        y += 30;
        // Dividing by ScreenScale.scaleY turns the panel's current, already scaled height back
        // into the unscaled units that absoluteParams takes. The panel is then re-placed at the
        // running y with the same height.
        int h = (int) (naoEnvPanel.getLayoutParams().height / ScreenScale.scaleY);
        this.naoEnvPanel.setLayoutParams(ScreenScale.absoluteParams(320, h, 0, y));
        // The button row starts right below the panel. For example, a panel 60 units tall at y 398
        // puts the three buttons at y 458, each 106 wide at x 0, 107 and 214.
        h = (int) (naoEnvPanel.getLayoutParams().height / ScreenScale.scaleY) + y;
        this.alterExcButton.setLayoutParams(ScreenScale.absoluteParams(106, 40, 0, h));
        this.observationButton.setLayoutParams(ScreenScale.absoluteParams(106, 40, 107, h));
        this.otherTotalsButton.setLayoutParams(ScreenScale.absoluteParams(106, 40, 214, h));
        // With Altera/Exc visible, the signature button drops to the next row, 40 lower. With
        // Altera/Exc hidden, the signature button takes that button's empty slot at x 0 on the
        // same row.
        h += alterExcButton.getVisibility() == View.VISIBLE ? 40 : 0;
        this.signatureButton.setLayoutParams(ScreenScale.absoluteParams(106, 40, 0, h));
        // The total under the item list shows the same formatted ord.total as the header's order
        // total.
        this.totalValue.setText(AppUtils.formatDouble(ord.total.getDouble(), "C"));
        // pedidoId was stored at the top of this method, so loadItems queries this order's items.
        this.loadItems();
        // ST is on only when the order's type loads and has calcTax "S". Even then a client that
        // loads with calculateSubstitution "N" turns it off. If the client lookup fails, ST stays
        // on, while a failed order-type lookup turns it off.
        OrderTypeTable orderType = new OrderTypeTable();
        boolean stEnabled;
        if (orderType.loadByKey(ord.orderTypeId.getValue())) {
            stEnabled = orderType.calcTax.getValue().equals("S");
            if (stEnabled) {
                ClientQuery client = new ClientQuery();
                if (client.loadByKey(ord.clientId.getValue()) && client.calculateSubstitution.getValue().equals("N")) {
                    stEnabled = false;
                }
            }
        } else {
            stEnabled = false;
        }

        // The totals panel stacks its rows from y 5 in steps of 30, each row a 140-wide label and
        // a 170-wide value. gridevenfilled records whether any optional row became visible.
        y = 5;
        boolean gridevenfilled = false;
        // The row order in the panel is weight, line count, total quantity, exchange, bonus,
        // freight value, products total, IPI, ST and grand total. Note that exchange comes before
        // bonus.
        if (AplConfig.showWeight.equals("S")) {
            gridevenfilled = true;
            this.weightLabel.setVisibility(View.VISIBLE);
            this.weightValue.setVisibility(View.VISIBLE);
            this.weightLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
            this.weightValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
            y += 30;
        } else {
            this.weightLabel.setVisibility(View.INVISIBLE);
            this.weightValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.exibQtdLin.equals("S")) {
            gridevenfilled = true;
            this.linesCountLabel.setVisibility(View.VISIBLE);
            this.linesCountValue.setVisibility(View.VISIBLE);
            this.linesCountLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
            this.linesCountValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
            y += 30;
        } else {
            this.linesCountLabel.setVisibility(View.INVISIBLE);
            this.linesCountValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showTotalQty.equals("S")) {
            gridevenfilled = true;
            this.totalQtyLabel.setVisibility(View.VISIBLE);
            this.totalQtyValue.setVisibility(View.VISIBLE);
            this.totalQtyLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
            this.totalQtyValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
            y += 30;
        } else {
            this.totalQtyLabel.setVisibility(View.INVISIBLE);
            this.totalQtyValue.setVisibility(View.INVISIBLE);
        }
        // Bonus and exchange are enabled by the letters "B" and "T" appearing anywhere in
        // bonusTrocaFlags. For example, "BT" enables both and "T" enables only the exchange row.
        boolean boniEnabled = AplConfig.bonusTrocaFlags.indexOf("B") >= 0;
        boolean trocaEnabled = AplConfig.bonusTrocaFlags.indexOf("T") >= 0;
        if (trocaEnabled) {
            gridevenfilled = true;
            this.exchangeQtyLabel.setVisibility(View.VISIBLE);
            this.exchangeQtyValue.setVisibility(View.VISIBLE);
            this.exchangeQtyLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
            this.exchangeQtyValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
            y += 30;
        } else {
            this.exchangeQtyLabel.setVisibility(View.INVISIBLE);
            this.exchangeQtyValue.setVisibility(View.INVISIBLE);
        }
        if (boniEnabled) {
            gridevenfilled = true;
            this.bonusTotalLabel.setVisibility(View.VISIBLE);
            this.bonusTotalValue.setVisibility(View.VISIBLE);
            this.bonusTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
            this.bonusTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
            y += 30;
        } else {
            this.bonusTotalLabel.setVisibility(View.INVISIBLE);
            this.bonusTotalValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.vlrFlag.equals("S")) {
            gridevenfilled = true;
            this.freightValueLabel.setVisibility(View.VISIBLE);
            this.freightValue.setVisibility(View.VISIBLE);
            this.freightValueLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
            this.freightValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
            y += 30;
        } else {
            this.freightValueLabel.setVisibility(View.INVISIBLE);
            this.freightValue.setVisibility(View.INVISIBLE);
        }
        // The products subtotal row shows whenever IPI or ST will appear below it, so the taxes
        // have a base to be read against. It is hidden only when ipiFlags[0] is not "S" and ST is
        // off.
        if ((!AplConfig.ipiFlags[0].equals("S") && !stEnabled)) {
            this.productsTotalLabel.setVisibility(View.INVISIBLE);
            this.productsTotalValue.setVisibility(View.INVISIBLE);
        } else {
            gridevenfilled = true;
            this.productsTotalLabel.setVisibility(View.VISIBLE);
            this.productsTotalValue.setVisibility(View.VISIBLE);
            this.productsTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
            this.productsTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
            y += 30;
        }
        // For example, with only the weight flag and ipiFlags[0] on, weight goes at 5, products
        // total at 35, IPI at 65 and the grand total at 95.
        if (AplConfig.ipiFlags[0].equals("S")) {
            gridevenfilled = true;
            this.ipiTotalLabel.setVisibility(View.VISIBLE);
            this.ipiTotalValue.setVisibility(View.VISIBLE);
            this.ipiTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
            this.ipiTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
            y += 30;
        } else {
            this.ipiTotalLabel.setVisibility(View.INVISIBLE);
            this.ipiTotalValue.setVisibility(View.INVISIBLE);
        }
        if (stEnabled) {
            gridevenfilled = true;
            this.stValueLabel.setVisibility(View.VISIBLE);
            this.stValue.setVisibility(View.VISIBLE);
            this.stValueLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
            this.stValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
            y += 30;
        } else {
            this.stValueLabel.setVisibility(View.INVISIBLE);
            this.stValue.setVisibility(View.INVISIBLE);
        }
        // The grand total row is always shown at the final y, and y is not advanced after it
        // because nothing follows.
        this.grandTotalLabel.setVisibility(View.VISIBLE);
        this.grandTotalValue.setVisibility(View.VISIBLE);
        this.grandTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, y));
        this.grandTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, y));
        
        // The Outros Tot button is shown only when at least one optional row is visible. Otherwise
        // the panel would show nothing but the grand total, which already appears in the header.
        if (gridevenfilled) {
            this.otherTotalsButton.setVisibility(View.VISIBLE);
        } else {
            this.otherTotalsButton.setVisibility(View.INVISIBLE);
        }
        // The signature button is shown only when the order has a signature id.
        this.signatureButton.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(ord.signatureId.getValue())) {
            this.signatureButton.setVisibility(View.VISIBLE);
        }

        // The flag is set to true just before the check, so computeItemTotals runs on every call.
        // The order fields read below, such as totalBonus, totalIpi and itemCount, are read only
        // after it.
        boolean[] calculados = new boolean[1];
        calculados[0] = true;
        FormFactory.getPedidoTable();
        if (calculados[0]) {
            ord.computeItemTotals();
        }
        
        // Every totals value is filled even when its row is hidden. Changing a flag only changes
        // visibility and never leaves a stale number in a hidden row.
        this.bonusTotalValue.setText(AppUtils.formatDouble(ord.totalBonus, "C"));
        this.exchangeQtyValue.setText(AppUtils.formatDouble(ord.totalExchange, ""));
        this.weightValue.setText(AppUtils.formatNumber(ord.weight.getDouble()));
        this.linesCountValue.setText(AppUtils.formatNumber(ord.itemCount));
        this.totalQtyValue.setText(AppUtils.formatNumber(ord.totalQuantity));
        this.productsTotalValue.setText(AppUtils.formatDouble(ord.totalProducts, "C"));
        this.ipiTotalValue.setText(AppUtils.formatDouble(ord.totalIpi, "C"));
        this.freightValue.setText(AppUtils.formatDouble(ord.freightValue.getDouble(), "C"));
        this.stValue.setText(AppUtils.formatDouble(ord.stValue.getDouble(), "C"));
        // The grand total copies the header's already formatted order total text rather than
        // formatting ord.total again.
        this.grandTotalValue.setText(this.orderTotalValue.getText());
        // The panel receives the order last, after every field and layout on this screen has been
        // set.
        this.naoEnvPanel.accepts(ord);
    }

    /**
     * Rebuilds the item list for pedidoId in one of two layouts. Parameter ConsPedIte "D" gives a
     * detailed layout of label/value pairs; any other value gives a compact one-line layout. In
     * both layouts the column specs are added first and the texts of each row are added in exactly
     * the same order, under the same flags. A change to one sequence must be mirrored in the
     * other, or values will land under the wrong labels.
     */
    public final void loadItems() {
        // All three collections are cleared so that repeated calls, one for each order shown,
        // start from an empty list.
        this.itemsList.entries.clear();
        this.itemsList.labels.clear();
        this.itemsList.items.clear();
        // The -1 limit keeps trailing empty fields, so index 2 exists whenever balanceFlags has at
        // least two semicolons. For example, "N;N;S" gives "S" and turns taxes and voucher on,
        // while "N;N;" gives "" and turns them off. With fewer than two semicolons the index is
        // out of range.
        boolean showTaxesAndVoucher = AplConfig.balanceFlags.split(";", -1)[2].equals("S");
        // Detailed layout: a full-width description on top, then pairs of an 80-wide label and a
        // 75-wide value, placed at col and col + 80.
        if (AppConfig.parametros.getValor("ConsPedIte").equals("D")) {
            // The first pair, quantity, is fixed at x 0 on row 40. That is why col starts at 160:
            // the next pair goes to the right half of the same row.
            this.itemsList.entries.add(new ColumnSpec(320, 40, 0, 0, 16, true, 3));
            this.itemsList.entries.add(new ColumnSpec(80, 22, 0, 40, 15, false, 5));
            this.itemsList.entries.add(new ColumnSpec(75, 22, 80, 40, 17, true, 5, this.context.getResources().getColor(ControlResIds.co_listtextgreen)));
            // label/value pairs fill two per row: col alternates between 0 and 160
            int col = 160;
            int row = 40;
            boolean boniEnabled = AplConfig.bonusTrocaFlags.indexOf("B") >= 0;
            boolean trocaEnabled = AplConfig.bonusTrocaFlags.indexOf("T") >= 0;

            // When bonus is on, its pair takes the right half of row 40, which completes the row,
            // so the next pair starts at x 0 on row 63.
            if (boniEnabled) {
                this.itemsList.entries.add(new ColumnSpec(80, 22, 160, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, 240, row, 16, false, 5));
                col = 0;
                row += 23;
            }
            // For example, with bonus and exchange on, exchange goes to (0, 63) and col becomes
            // 160. The sale price pair then lands at (160, 63), and the row after that starts at
            // (0, 86).
            if (trocaEnabled) {
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 16, false, 5));
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
            }
            // With the price table shown, list price and discount always add two pairs. Surcharge
            // adds a third when pedItemFlags[6] is "S", and the matching texts are added under the
            // same conditions in the row loop.
            if (AplConfig.showPriceTable.equals("S")) {
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 16, false, 5));
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 16, false, 5));
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
                // The toggle after each pair keeps the invariant that col is 0 or 160. Whenever
                // col comes back to 0, row has moved down by 23.
                if (AplConfig.pedItemFlags[6].equals("S")) {
                    this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                    this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 16, false, 5));
                    if (col == 160) {
                        col = 0;
                        row += 23;
                    } else {
                        col = 160;
                    }
                }
            }
            // The sale price pair is always present. Its value uses the blue list colour.
            this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
            this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 18, true, 5, this.context.getResources().getColor(ControlResIds.co_listtextblue)));
            if (showTaxesAndVoucher) {
                // The balance icon sits at col + 155, just right of the sale price value. For
                // example, at col 160 and row 63 it goes at (315, 66), and at col 0 at (155, row +
                // 3). Each row then adds exactly one image.
                this.itemsList.labels.add(new ListIconMark(16, 16, col + 75 + 80, row + 3));
            }
            if (col == 160) {
                col = 0;
                row += 23;
            } else {
                col = 160;
            }
            // pedItemFlags[5] adds the unit price pair. Its text is added in the loop under the
            // same flag, even when it ends up empty.
            if (AplConfig.pedItemFlags[5].equals("S")) {
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 16, false, 5));
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
            }
            boolean showSubtotal = false;
            // The product subtotal pair is needed whenever any of IPI percent, IPI value or ST is
            // shown. The same showSubtotal value then adds the T Prod texts in the loop.
            if (AplConfig.ipiFlags[1].equals("S") || AplConfig.ipiFlags[2].equals("S") || AppConfig.currentOrder.hasSt) {
                showSubtotal = true;
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 16, false, 5));
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
            }
            // The IPI percent and IPI value pairs follow the subtotal in the same order as the
            // loop's texts.
            if (AplConfig.ipiFlags[1].equals("S")) {
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 16, false, 5));
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
            }
            if (AplConfig.ipiFlags[2].equals("S")) {
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 16, false, 5));
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
            }
            if (AppConfig.currentOrder.hasSt) {
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 16, false, 5));
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
            }
            // The line total pair is always added, in blue. Unlike earlier pairs, the toggle comes
            // before each following optional pair, so col is advanced only when another pair
            // follows.
            this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
            this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 18, true, 5, this.context.getResources().getColor(ControlResIds.co_listtextblue)));
 
            // pedItemFlags[7], [8] and [9] add the client stock, purchase order and purchase order
            // item pairs. The first is coloured yellow on both its label and value, the other two
            // on the value only.
            if (AplConfig.pedItemFlags[7].equals("S")) {
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5, this.context.getResources().getColor(ControlResIds.co_listtextyello)));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 17, false, 5, this.context.getResources().getColor(ControlResIds.co_listtextyello)));
            }
            if (AplConfig.pedItemFlags[8].equals("S")) {
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 17, false, 5, this.context.getResources().getColor(ControlResIds.co_listtextyello)));
            }
            if (AplConfig.pedItemFlags[9].equals("S")) {
                if (col == 160) {
                    col = 0;
                    row += 23;
                } else {
                    col = 160;
                }
                this.itemsList.entries.add(new ColumnSpec(80, 22, col, row, 15, false, 5));
                this.itemsList.entries.add(new ColumnSpec(75, 22, col + 80, row, 17, false, 5, this.context.getResources().getColor(ControlResIds.co_listtextyello)));
            }
            
            // One product record is reused for every row. Each pass reloads it by the item's
            // product id, so product.found reflects the current item.
            ProductTable product = new ProductTable();
            PedidoItemTable items = new PedidoItemTable();
            // Items are sorted by product description when pedidoItemOrdem[0] is "D", otherwise by id.
            String sortColumn = AplConfig.pedidoItemOrdem[0].equals("D") ? "prod_descr" : "id";
            // Rows are read one at a time through found and moveNextLoad. The cursor is released
            // after the loop ends.
            items.openWhereOrdered("ped_id = '" + pedidoId + "'", sortColumn);
            this.itemsList.items.clear();
            // The loop stops when found turns false. An order with no items leaves the list with
            // only its column specs and no rows.
            while (items.found) {
                // The tag holds the product id, so a row can be traced back to its product.
                product.loadByKey(items.productId.getValue());
                CheckRow check = new CheckRow();
                check.tag = items.productId.getValue();
                check.texts.add(items.productDescription.getValue());
                check.texts.add("Qtde:");
                check.texts.add(AppUtils.formatNumber(items.quantity.getDouble()));
                // Each optional text pair below is added under exactly the same condition as its
                // column pair above, so labels and values stay aligned.
                if (boniEnabled) {
                    check.texts.add("Q. Boni:");
                    check.texts.add(AppUtils.formatNumber(items.bonusQuantity.getDouble()));
                }
                if (trocaEnabled) {
                    check.texts.add("Q. Tro:");
                    check.texts.add(AppUtils.formatNumber(items.exchangeQuantity.getDouble()));
                }
                if (AplConfig.showPriceTable.equals("S")) {
                    check.texts.add("Pre Tab:");
                    check.texts.add(AppUtils.formatDouble(items.listPrice.getDouble(), AplConfig.decimalFormats[0]));
                    check.texts.add("Desc:");
                    check.texts.add(AppUtils.formatNumber(items.discount.getDouble()));
                    if (AplConfig.pedItemFlags[6].equals("S")) {
                        check.texts.add("Acre:");
                        check.texts.add(AppUtils.formatNumber(items.surcharge.getDouble()));
                    }
                }
                check.texts.add("Pre Vda:");
                check.texts.add(AppUtils.formatDouble(items.price.getDouble(), AplConfig.decimalFormats[0]));
                // Exactly one image is added per row: negative balance first, then a positive
                // balance or positive projected balance, else the neutral image. For example,
                // balance 0 and projected 5 gives saldo_pos, and balance -1 with projected 5 gives
                // saldo_neg, because the negative check wins.
                if (showTaxesAndVoucher) {
                    if (items.balanceValue.getDouble() < 0.00) {
                        check.images.add(DrawableResIds.saldo_neg);
                    } else if (items.balanceValue.getDouble() > 0.00 || items.projectedBalanceValue.getDouble() > 0.00) {
                        check.images.add(DrawableResIds.saldo_pos);
                    } else {
                        check.images.add(DrawableResIds.nulo);
                    }
                }
                // Unit price is the sale price divided by the product's pack quantity. For
                // example, 12.00 with a pack of 6 shows 2.00. A zero pack shows the full price,
                // and a product that did not load shows an empty text so the column count still
                // matches.
                if (AplConfig.pedItemFlags[5].equals("S")) {
                    check.texts.add("Pre Uni:");
                	if(product.found) {
                		if (product.packQuantity.getDouble() != 0.00) {
                			check.texts.add(AppUtils.formatDouble(items.price.getDouble() / product.packQuantity.getDouble(), AplConfig.decimalFormats[0]));
                		} else {
                			check.texts.add(AppUtils.formatDouble(items.price.getDouble(), AplConfig.decimalFormats[0]));	
                		}
                	}
                	else {
                		check.texts.add("");	
                	}
                }
                // The subtotal is quantity times sale price, before taxes. For example, 3 × 10.00
                // = 30.00.
                double subtotal = items.quantity.getDouble() * items.price.getDouble();
                if (showSubtotal) {
                    check.texts.add("T Prod:");
                    check.texts.add(AppUtils.formatDouble(subtotal, AplConfig.decimalFormats[0]));
                }
                // When the product was found, it is loaded again by the same id and its IPI
                // percent is shown with the N2 format. A failed load or a missing product gives an
                // empty text, which keeps the column count.
                if (AplConfig.ipiFlags[1].equals("S")) {
                	check.texts.add("% IPI:");
                    if(product.found) {
                    	if (product.loadByKey(items.productId.getValue())) {
                    		check.texts.add(AppUtils.formatDouble(product.ipiPercent.getDouble() , "N2"));
                    	} else {
                        	check.texts.add("");
                    	}
                    }
                    else {
                    	check.texts.add("");	
                    }
                }
                if (AplConfig.ipiFlags[2].equals("S")) {
                    check.texts.add("Vlr IPI:");
                    check.texts.add(AppUtils.formatDouble(items.ipi.getDouble(), "N2"));
                }
                // The ST flag is read from AppConfig.currentOrder, not from the order being
                // displayed, both here and when the column pair was added.
                if (AppConfig.currentOrder.hasSt) {
                    check.texts.add("Vlr ST:");
                    check.texts.add(AppUtils.formatDouble(items.taxSubstitutionValue.getDouble(), "N2"));
                }
                check.texts.add("Total:");
                // The line total adds ST and IPI to the subtotal. For example, 30.00 + 1.50 ST +
                // 2.00 IPI = 33.50. These are added even when their columns are hidden.
                check.texts.add(AppUtils.formatDouble(subtotal + items.taxSubstitutionValue.getDouble() + items.ipi.getDouble(), AplConfig.decimalFormats[0]));
                if (AplConfig.pedItemFlags[7].equals("S")) {
                    check.texts.add("Est Cli:");
                    check.texts.add(items.clientStock.getValue());
                }
                if (AplConfig.pedItemFlags[8].equals("S")) {
                    check.texts.add("Ord. Comp.:");
                    check.texts.add(items.purchaseOrder.getValue());
                }
                if (AplConfig.pedItemFlags[9].equals("S")) {
                    check.texts.add("Ite. Ord. C.:");
                    check.texts.add(items.purchaseOrderItem.getValue());
                }
                this.itemsList.items.add(check);
                // moveNextLoad advances to the next item and updates found, which ends the loop
                // after the last row.
                items.moveNextLoad();
            }
            // The cursor is released only after the loop has read every row.
            items.releaseCursor();
        } else {
            // Compact layout: the description on top, then quantity, "x", price, "=" and subtotal
            // on one line at y 37. The third and fourth arguments place each column, so the "x"
            // sits at 70 and the "=" at 190.
            this.itemsList.entries.add(new ColumnSpec(320, 40, 0, 0, 16, true, 3));
            this.itemsList.entries.add(new ColumnSpec(60, 23, 0, 37, 16, false, 21));
            this.itemsList.entries.add(new ColumnSpec(10, 23, 70, 37, 14, false, 19));
            // With the balance icon shown, the price column narrows from 100 to 90, and the
            // 16-wide icon goes at x 170 in the freed space. Both variants still end before the
            // "=" column at 190.
            if (showTaxesAndVoucher) {
                this.itemsList.entries.add(new ColumnSpec(90, 23, 80, 36, 16, false, 21, this.context.getResources().getColor(ControlResIds.co_listtextblue)));
                this.itemsList.labels.add(new ListIconMark(16, 16, 170, 37));
            } else {
                this.itemsList.entries.add(new ColumnSpec(100, 23, 80, 37, 16, false, 21, this.context.getResources().getColor(ControlResIds.co_listtextblue)));
            }
            this.itemsList.entries.add(new ColumnSpec(10, 23, 190, 37, 16, false, 19));
            this.itemsList.entries.add(new ColumnSpec(110, 23, 200, 37, 16, false, 21));
            // When IPI or ST applies, a second line at y 60 adds the "Impostos:" and "Total:"
            // pairs, the totals in blue. The loop adds the four matching texts only when
            // showSubtotal is true.
            boolean showSubtotal = false;
            if (AplConfig.ipiFlags[1].equals("S") || AplConfig.ipiFlags[2].equals("S") || AppConfig.currentOrder.hasSt) {
                showSubtotal = true;
                this.itemsList.entries.add(new ColumnSpec(70, 23, 0, 60, 14, false, 21));
                this.itemsList.entries.add(new ColumnSpec(75, 23, 70, 60, 15, false, 21));
                this.itemsList.entries.add(new ColumnSpec(80, 23, 145, 60, 14, true, 21, this.context.getResources().getColor(ControlResIds.co_listtextblue)));
                this.itemsList.entries.add(new ColumnSpec(85, 23, 225, 60, 15, true, 21, this.context.getResources().getColor(ControlResIds.co_listtextblue)));
            }
            // Same query and sort rule as the detailed layout, but no product lookup, since the
            // compact rows use only item fields.
            PedidoItemTable orderItem = new PedidoItemTable();
            String sortColumn = AplConfig.pedidoItemOrdem[0].equals("D") ? "prod_descr" : "id";
            orderItem.openWhereOrdered("ped_id = '" + pedidoId + "'", sortColumn);
            this.itemsList.items.clear();
            while (orderItem.found) {
                CheckRow check = new CheckRow();
                check.tag = orderItem.productId.getValue();
                check.texts.add(orderItem.productDescription.getValue());
                // Texts are added in column order: quantity, "x", price with the "R$" prefix, then
                // the optional icon as an image and not a text, then "=" and the subtotal.
                check.texts.add(AppUtils.formatNumber(orderItem.quantity.getDouble()));
                check.texts.add("x");
                check.texts.add("R$" + AppUtils.formatDouble(orderItem.price.getDouble(), AplConfig.decimalFormats[0]));
                if (showTaxesAndVoucher) {
                    if (orderItem.balanceValue.getDouble() < 0.00) {
                        check.images.add(DrawableResIds.saldo_neg);
                    } else if (orderItem.balanceValue.getDouble() > 0.00 || orderItem.projectedBalanceValue.getDouble() > 0.00) {
                        check.images.add(DrawableResIds.saldo_pos);
                    } else {
                        check.images.add(DrawableResIds.nulo);
                    }
                }
                check.texts.add("=");
                // For example, 4 × 2.50 gives 10.00. With 0.80 of ST plus IPI, the second line
                // shows taxes of 0.80 and a total of 10.80.
                double subtotal = orderItem.quantity.getDouble() * orderItem.price.getDouble();
                check.texts.add("R$" + AppUtils.formatDouble(subtotal, AplConfig.decimalFormats[0]));
                // The tax line adds ST and IPI. The total adds both to the subtotal, the same sum
                // the detailed layout shows.
                if (showSubtotal) {
                    check.texts.add("Impostos:");
                    check.texts.add("R$ " + AppUtils.formatDouble(orderItem.taxSubstitutionValue.getDouble() + orderItem.ipi.getDouble(), AplConfig.decimalFormats[0]));
                    check.texts.add("Total:");
                    check.texts.add("R$ " + AppUtils.formatDouble(subtotal + orderItem.taxSubstitutionValue.getDouble() + orderItem.ipi.getDouble(), AplConfig.decimalFormats[0]));
                }
                this.itemsList.items.add(check);
                orderItem.moveNextLoad();
            }
            orderItem.releaseCursor();
        }

        // Called after entries, labels and items have all been rebuilt, so the list binds its rows
        // from the new contents of both layouts.
        this.itemsList.setAdapter(this.itemsList.adapter);
    }

}
