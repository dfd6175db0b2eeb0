package dranoNia.FullSFA.FullSFA.Forms;


import dranoNia.FullSFA.ControlResIds;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedConsLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.EspSFA.data.FilterCriteria;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FComboBoxIcon;
import dranoNia.FullSFA.GerSFA.FDateBtn;
import dranoNia.FullSFA.GerSFA.FImageButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.IconSpinnerAdapter;
import dranoNia.FullSFA.GerSFA.InputType;
import dranoNia.FullSFA.GerSFA.ListIconMark;
import dranoNia.FullSFA.GerSFA.NamedIndexValue;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.GroupTable;
import dranoNia.FullSFA.data.NotaFiscalItemTable;
import dranoNia.FullSFA.data.OrderItemTable;
import dranoNia.FullSFA.data.PedidoItemTable;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.ProductTable;
import dranoNia.FullSFA.data.SaleItem;
import dranoNia.FullSFA.data.SupplierTable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The code here never sets the form itself as the activity content. It sets one of its child
 * panels instead: ultVendasPanel, filterPanel, itemPanel or totalsPanel. It does this through
 * frm_PedForms.instance.setContentView, and it reaches the form through frm_PedForms.prodForm,
 * which the constructor sets.
 */
public class frm_ProdPed extends FPanel {
    public static boolean formLocked = false;
    /**
     * Reentry guard for selectProduct, where true means a new selection may start. selectProduct
     * clears it while it works and sets it back to true on most exits. The duplicate-product
     * prompt is the exception, since it returns while busy is still false. The field is static, so
     * every instance shares one flag, and the constructor resets it to true.
     */
    public static Boolean busy = true;
    public static Boolean ready = true;
    public FLabel totalCaption;
    public FLabel totalValue;
    public FButton totalsButton;
    public FPanel totalsRowsPanel;
    public FLabel weightCaption;
    public FLabel weightValue;
    public FLabel lineCountCaption;
    public FLabel lineCountValue;
    public FLabel totalQtyCaption;
    public FLabel totalQtyValue;
    public FLabel totBonusCaption;
    public FLabel totBonusValue;
    public FLabel swapQtyCaption;
    public FLabel swapQtyValue;
    public FLabel totProductsCaption;
    public FLabel totProductsValue;
    public FLabel totIpiCaption;
    public FLabel totIpiValue;
    public FLabel freightCaption;
    public FLabel freightValue;
    public FLabel stCaption;
    public FLabel stValue;
    public FLabel pedBalanceCaption;
    public FLabel pedBalanceValue;
    public FLabel currentBalanceCaption;
    public FLabel currentBalanceValue;
    public FLabel pedBalanceForecastCaption;
    public FLabel pedBalanceForecastValue;
    public FLabel currentBalanceForecastCaption;
    public FLabel currentBalanceForecastValue;
    public pnl_ExtProdPedConsLib consPanel;
    public FButton totalsOkButton;
    public FTextBox espSearchBox;
    /**
     * Holds the fields of the FiltroPedIte configuration value, split on ';' with empty fields
     * kept. createFilterAdapter fills it. Index 0 holds the letters T, G, F and P, which decide
     * which filter entries are offered.
     */
    public String[] filterOptions;
    public Dialog espDialog;
    public FPanel espDialogPanel;
    public FLabel espTitleLabel;
    public FLabel espInfoLabel;
    public FButton espOkButton;
    public FLabel espCountLabel;
    public FLabel espTotalLabel;
    public Dialog selectDialog;
    public FPanel selectPanel;
    public FListViewIconColor selectList;
    public FButton selectOkButton;
    public FButton selectBackButton;
    public FButton selectClearButton;
    public Toast toast;
    public Dialog invalidDialog;
    public LinearLayout invalidLayout;
    public ListView invalidList;
    /**
     * Set by selectProduct from the product's showCommercialQty field being "S". When true,
     * showProductItem shows the client quantity input and the factor and price-C rows.
     * resetItemFocus then disables qtyInput and puts the first focus on cliQtyInput. When false,
     * those rows are GONE and qtyInput takes the focus.
     */
    public boolean usesCommercialQty;
    /**
     * showProductItem hides this panel when mode is EspSelProd, so it has to exist before that
     * mode is used.
     */
    public FPanel espSelProdPanel;
    public View.OnClickListener espSelProdClickListener;
    public FPanel totalsPanel;
    public FListViewIconColor totalsList;
    /**
     * Records which screen the item editor was opened from. Before it shows itemPanel,
     * showProductItem hides the matching screen: the filter panel, the previous-sales panel, the
     * EspSelProd panel or the invalid-product dialog, and in any other mode the totals panel.
     */
    public ProdPedMode mode = ProdPedMode.SelProd;
    public String lastPriceListId = "";
    /**
     * Each listener below is an instance of a separate class that is given this form, so it can
     * reach the public widgets and methods here. Field names follow the widget the constructor
     * attaches them to, not the listener class. For example, clientQtyFocusListener holds a
     * PriceFocusListener, and subGroupSelectListener holds a PriceSpinnerSelectListener.
     */
    public TextWatcher priceTextWatcher = new PriceTextWatcher(this);
    public AdapterView.OnItemSelectedListener filterComboSelectListener = new FilterComboSelectListener(this);
    public AdapterView.OnItemSelectedListener groupSelectListener = new ProdPedItemSelectedListener(this);
    public boolean comboLoading = false;
    public AdapterView.OnItemSelectedListener subGroupSelectListener = new PriceSpinnerSelectListener(this);
    public AdapterView.OnItemSelectedListener supplierSelectListener = new PaymentSelectListener(this);
    public DialogInterface.OnCancelListener dialogCancelListener = new PriceListCancelListener(this);
    public View.OnClickListener finalizeClickListener = new FinalizeClickListener(this);
    public View.OnClickListener ultVendasClickListener = new UltVendasClickListener(this);
    public View.OnClickListener selProdConsClickListener = new SelProdConsClickListener(this);
    public View.OnClickListener totalsClickListener = new ShowPanelClickListener(this);
    public View.OnClickListener totalsOkClickListener = new HidePanelClickListener(this);
    public View.OnClickListener saveClickListener = new ProdPedConfirmListener(this);
    public View.OnClickListener searchClickListener = new ProductSearchClickListener(this);
    public View.OnClickListener keypadListener = new KeypadClickListener(this);
    /**
     * The constructor attaches these focus listeners as follows: quantityFocusListener to
     * qtyInput, clientQtyFocusListener to cliQtyInput, bonusQtyFocusListener to bonusQtyInput,
     * swapQtyFocusListener to swapQtyInput, priceFocusListener to priceInput,
     * discountFocusListener to descInput and markupFocusListener to acrescInput.
     */
    public View.OnFocusChangeListener quantityFocusListener = new QuantityFocusListener(this);
    public View.OnFocusChangeListener clientQtyFocusListener = new PriceFocusListener(this);
    public View.OnFocusChangeListener bonusQtyFocusListener = new DiscountFocusListener(this);
    public View.OnFocusChangeListener swapQtyFocusListener = new TaxFocusListener(this);
    public View.OnFocusChangeListener priceFocusListener = new MarkupFocusListener(this);
    public View.OnFocusChangeListener discountFocusListener = new UnitFocusListener(this);
    public View.OnFocusChangeListener markupFocusListener = new ItemFocusListener(this);
    /**
     * buildTotalsPanel attaches totalsItemClickListener to totalsList, and the constructor
     * attaches prodListSelectionListener to the filtered product list prodListFilter.
     */
    public AdapterView.OnItemClickListener totalsItemClickListener = new ProdListItemClickListener(this);
    public AdapterView.OnItemClickListener prodListSelectionListener = new ProdListSelectionListener(this);
    public View.OnClickListener deleteClickListener = new DeleteClickListener(this);
    public DialogInterface.OnClickListener deleteConfirmListener = new DeleteConfirmDialogListener(this);
    /**
     * These three are the answers to selectProduct's repeated-product prompt: "Sim" goes to
     * duplicateYesListener, "Não" goes to duplicateNoListener, and cancelling the dialog goes to
     * duplicateCancelListener.
     */
    public DialogInterface.OnClickListener duplicateYesListener = new SelectDialogOkListener(this);
    public DialogInterface.OnClickListener duplicateNoListener = new ProdPedOkClickListener(this);
    public DialogInterface.OnCancelListener duplicateCancelListener = new ProdPedCancelListener(this);
    public View.OnClickListener backClickListener = new ProdPedTabClickListener(this);
    public AdapterView.OnItemClickListener prodPedItemClickListener = new ProdPedItemClickListener(this);
    public View.OnClickListener prodPedConsClickListener = new ProdPedConsClickListener(this);
    public View.OnClickListener prodPedNextClickListener = new ProdPedNextClickListener(this);
    public View.OnClickListener productNameClickListener = new ProdPedSearchClickListener(this);
    public View.OnClickListener prodPedPricesClickListener = new ProdPedPricesClickListener(this);
    public View.OnClickListener applyMaxListener = new ProdPedApplyMaxClickListener(this);
    public View.OnClickListener applyMinListener = new ProdPedApplyMinClickListener(this);
    public View.OnClickListener hidePricesListener = new ProdPedHidePricesClickListener(this);
    public View.OnClickListener prodPedTotalsClickListener = new ProdPedTotalsClickListener(this);
    public View.OnClickListener prodPedPhotoClickListener = new ProdPedPhotoClickListener(this);
    public View.OnClickListener orderCompKeyboardClickListener = new OrderCompKeyboardClickListener(this);
    public View.OnClickListener orderItemKeyboardClickListener = new OrderItemKeyboardClickListener(this);
    /**
     * Attached to bonusTrocaButton. The OK button inside bonusPanel uses bonusOkClickListener.
     */
    public View.OnClickListener bonusTrocaClickListener = new EditFieldClickListener(this);
    public View.OnClickListener bonusOkClickListener = new BonusOkClickListener(this);
    public TextWatcher productSearchTextWatcher = new ProductSearchTextWatcher(this);
    /**
     * The constructor attaches clientStockFocusListener to estClieInput, orderCompFocusListener to
     * orderCompInput and orderItemFocusListener to orderItemInput.
     */
    public View.OnFocusChangeListener clientStockFocusListener = new ProductFieldFocusListener(this);
    public View.OnFocusChangeListener orderCompFocusListener = new QuantityFieldFocusListener(this);
    public View.OnFocusChangeListener orderItemFocusListener = new DiscountFieldFocusListener(this);
    /**
     * These belong to the optional price-table dialog. priceListDialogClickListener goes on
     * priceTableButton, priceListItemClickListener on priceTableList, and
     * dialogCancelClickListener on the dialog's back button.
     */
    public View.OnClickListener priceListDialogClickListener = new PriceListDialogClickListener(this);
    public AdapterView.OnItemClickListener priceListItemClickListener = new PriceListItemClickListener(this);
    public View.OnClickListener dialogCancelClickListener = new DialogCancelClickListener(this);
    public AdapterView.OnItemClickListener invalidItemListener = new ProductItemClickListener(this);
    /**
     * Used to build every view and dialog. selectProduct gets the input method service from it,
     * and finishOrder casts it to Activity to close the screen, so it has to be an Activity.
     */
    public Context context;
    public FPanel ultVendasPanel;
    public FLabel ultVendasCaption;
    public FDateBtn startDateButton;
    public FLabel untilCaption;
    public FDateBtn endDateButton;
    /**
     * Previous-sales product list on ultVendasPanel. refreshProdList fills its adapter from order
     * items or invoice items. Its adapter shares itemsPanel as extra panel with prodListFilter.
     */
    public FListViewProd prodList;
    public FButton consultaButton;
    public FButton avancarButton;
    public FPanel filterPanel;
    public FLabel filterCaption;
    public FComboBox filterCombo;
    public FLabel groupCaption;
    public FComboBoxIcon groupCombo;
    public FLabel subGroupCaption;
    public FComboBox subGroupCombo;
    public FLabel fornecedorCaption;
    public FComboBox fornecedorCombo;
    public FTextBox searchBox;
    public FImageButton searchButton;
    /**
     * Filtered product list on filterPanel. setSearchLayout resizes it below the search row, and
     * refreshGroupCombos and showSupplierFilter clear its selection.
     */
    public FListViewProd prodListFilter;
    public FButton vdaAntButton;
    public FButton consultaSelButton;
    public FButton finalizaButton;
    public FPanel itemPanel;
    public FLabel productNameLabel;
    public FLabel refCaption;
    public FLabel refValue;
    public FLabel codeCaption;
    public FLabel codeValue;
    public FLabel cliQtyCaption;
    public FTextBox cliQtyInput;
    public FLabel qtyCaption;
    public FTextBox qtyInput;
    public FLabel swapLabel;
    public FButton bonusTrocaButton;
    public FLabel preTabCaption;
    public FLabel preTabValue;
    public FLabel descCaption;
    public FTextBox descInput;
    public FTextBox acrescInput;
    public FLabel preUniCaption;
    public FLabel preUniValue;
    public FButton priceButton;
    public FTextBox priceInput;
    public FButton priceTableButton;
    public FLabel estoqueCaption;
    public FLabel stockValue;
    public FButton stockFilterButton;
    public FLabel fatorCaption;
    public FLabel fatorValue;
    public FLabel precoCCaption;
    public FLabel precoCValue;
    public FLabel ipiCaption;
    public FLabel ipiValue;
    public FLabel vlrStCaption;
    public FLabel vlrStValue;
    public FLabel vlrTotalCaption;
    public FLabel vlrTotalValue;
    public FLabel qtdEmbCaption;
    public FLabel qtdEmbValue;
    public FLabel estClieCaption;
    public FTextBox estClieInput;
    public FLabel ordCompCaption;
    public FTextBox orderCompInput;
    public FImageButton orderCompKeyboardButton;
    public FLabel iteOrdCaption;
    public FTextBox orderItemInput;
    public FImageButton orderItemKeyboardButton;
    public FPanel bonusPanel;
    public FLabel qBoniCaption;
    public FLabel qTrocaCaption;
    public FTextBox bonusQtyInput;
    public FTextBox swapQtyInput;
    public FButton bonusOkButton;
    public FButton keypad1Button;
    public FButton keypad2Button;
    public FButton keypad3Button;
    public FButton keypad4Button;
    public FButton keypad5Button;
    public FButton keypad6Button;
    public FButton keypad7Button;
    public FButton keypad8Button;
    public FButton keypad9Button;
    public FButton keypad0Button;
    public FButton keypadDotButton;
    public FButton keypadBackButton;
    /**
     * Extra panel placed inside itemPanel and shared by both product list adapters. Its y position
     * is recomputed by showProductItem, and selectProduct asks it to accept the chosen product
     * before the editor opens.
     */
    public pnl_ExtProdPedIteLib itemsPanel;
    public FButton totalsInItemsButton;
    public FImageButton galleryButton;
    public FImageButton backButton;
    public FButton deleteButton;
    public FButton saveButton;
    public FLabel histEstClieLabel;
    public FLabel historyTitle;
    public FLabel histQtdeLabel;
    public FLabel histPrecoLabel;
    public FListViewIconColor historyList;
    /**
     * The constructor loads priceMin from the order company's maxDiscountPercent and priceMax from
     * its maxSurchargePercent. Each is null when the company is not found or the field is blank,
     * so any reader has to allow null.
     */
    public Double priceMin;
    public Double priceMax;
    /**
     * Built only when pedItemFlags has more than 12 fields and field 12 is "S", so it is null
     * otherwise. showProductItem checks the same condition before it shows priceTableButton.
     */
    public Dialog priceTableDialog;
    public FListViewIconColor priceTableList;
    public FButton priceTableBackButton;
    /**
     * Input the keypad writes to. The focus listeners of the item inputs set it, and it is null
     * while price editing is off.
     */
    public FTextBox focusedInput;
    // Min/max price dialog, built by ProdPedPricesClickListener on first use.
    public Dialog pricesDialog;
    public FPanel pricesPanel;
    public FLabel maxPriceCaption;
    public FLabel maxPriceValue;
    public FButton applyMaxButton;
    public FLabel minPriceCaption;
    public FLabel minPriceValue;
    public FButton applyMinButton;
    public FButton pricesBackButton;
    // Stock per branch dialog, built by StockDialogClickListener on first use.
    public Dialog stockDialog;
    public FPanel stockPanel;
    public FListViewIconColor stockList;
    public FButton closeButton;

    /**
     * Builds every screen of the form once, but does not show any of them. Reads
     * AppConfig.currentOrder for the company limits, so the current order has to be loaded before
     * the form is constructed. Reads AplConfig.ultVendasOptions[0] and pedItemFlags[7] without a
     * length check, so those arrays have to be long enough.
     */
    public frm_ProdPed(Context context) {
        super(context);
        this.context = context;
        // Registered before any widget is built. Later code such as refreshProdList and
        // showProductItem reaches these panels through frm_PedForms.prodForm rather than through
        // this.
        frm_PedForms.prodForm = this;
        // Opens the selectProduct guard. Because busy is static, building a new form also releases
        // a guard left closed by an earlier one.
        busy = true;

        ultVendasPanel = new FPanel(this.context);
        ultVendasPanel.setOnLongClickListener(new UltVendasLongClickListener(this));
        // Starts hidden. refreshProdList makes it visible and sets it as content when there are
        // previous sales, or when it is called with always set.
        ultVendasPanel.setVisibility(View.INVISIBLE);
        ultVendasCaption = new FLabel(this.context);
        ultVendasCaption.setText("Produtos de Vendas Anteriores");
        ultVendasCaption.setTextSize(17);
        ultVendasCaption.setGravity(Gravity.CENTER_VERTICAL);
        ultVendasCaption.setBackgroundColor(Color.DKGRAY);
        ultVendasCaption.setTextColor(Color.YELLOW);
        ultVendasCaption.setPadding(5, 0, 0, 0);
        ultVendasCaption.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // absoluteParams takes width, height, x and y in a 320-unit-wide design space, as
        // setSearchLayout's sizes show. showProductItem converts stored layout values back by
        // dividing by ScreenScale.scaleY, so the stored values are scaled to the screen.
        ultVendasPanel.addView(ultVendasCaption, ScreenScale.absoluteParams(320, 23, 0, 0));
        // Top of the product list: 23, just below the caption, or 65 when the date-range row (42
        // high at y 23) is added.
        int prodTop = 23;
        // The date range is optional and needs a seventh ultVendasOptions field equal to "S".
        // refreshProdList tests the same condition before it reads the two date buttons, so they
        // exist whenever they are read.
        if (AplConfig.ultVendasOptions.length > 6 && AplConfig.ultVendasOptions[6].equals("S")) {
            startDateButton = new FDateBtn(this.context);
            ultVendasPanel.addView(startDateButton, ScreenScale.absoluteParams(145, 42, 0, 23));
            Calendar cal = Calendar.getInstance();
            // The start date defaults to one year before today and the end date to today, both
            // written as dd/MM/yyyy. refreshProdList reads them back with getDate and reformats
            // them as yyyy-MM-dd for the query.
            cal.add(Calendar.YEAR, -1);
            startDateButton.setText(new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime()));
            startDateButton.setOnDateSetListener(new StartDateSetListener(this));

            untilCaption = new FLabel(this.context);
            untilCaption.setText("At\u00e9");
            untilCaption.setTextSize(15);
            untilCaption.setGravity(Gravity.CENTER);
            ultVendasPanel.addView(untilCaption, ScreenScale.absoluteParams(30, 42, 145, 23));

            endDateButton = new FDateBtn(this.context);
            ultVendasPanel.addView(endDateButton, ScreenScale.absoluteParams(145, 42, 175, 23));
            endDateButton.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            endDateButton.setOnDateSetListener(new EndDateSetListener(this));
            prodTop = 65;
        }
        prodList = new FListViewProd(this.context);
        prodList.adapter.selectionMode = true;
        prodList.setOnItemClickListener(prodPedItemClickListener);
        // A height of 414 - prodTop keeps the list's bottom edge at 414 for either top, just above
        // the 42-high buttons at 415. With the date row, the list gets top 65 and height 349.
        // Without it, the list gets top 23 and height 391.
        ultVendasPanel.addView(prodList, ScreenScale.absoluteParams(320, 414 - prodTop, 0, prodTop));

        consultaButton = new FButton(this.context);
        consultaButton.setText("Consulta");
        consultaButton.setTextSize(16);
        consultaButton.setOnClickListener(prodPedConsClickListener);
        ultVendasPanel.addView(consultaButton, ScreenScale.absoluteParams(160, 42, 0, 415));
        consultaButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.view, 36), null);

        avancarButton = new FButton(this.context);
        avancarButton.setText("Avan\u00e7ar");
        avancarButton.setTextSize(16);
        avancarButton.setOnClickListener(prodPedNextClickListener);
        ultVendasPanel.addView(avancarButton, ScreenScale.absoluteParams(160, 42, 160, 415));
        avancarButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.next, 36), null);

        filterPanel = new FPanel(this.context);
        // The panel's long click goes to FilterPanelLongClickListener. The menu image in the
        // filter row gets OptionsMenuClickListener.
        filterPanel.setOnLongClickListener(new FilterPanelLongClickListener(this));
        filterCaption = new FLabel(this.context);
        filterCaption.setText("Filtro");
        filterCaption.setTextSize(15);
        filterCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        filterPanel.addView(filterCaption, ScreenScale.absoluteParams(50, 41, 0, 2));

        filterCombo = new FComboBox(this.context);
        filterCombo.setOnItemSelectedListener(filterComboSelectListener);
        // No adapter is set here. createFilterAdapter builds a list of filter entries suited to
        // this combo.
        filterPanel.addView(filterCombo, ScreenScale.absoluteParams(220, 41, 50, 0));
        ImageView menuImage = new ImageView(this.context);
        menuImage.setImageDrawable(getResources().getDrawable(DrawableResIds.menu));
        filterPanel.addView(menuImage, ScreenScale.absoluteParams(50, 40, 270, 0));
        menuImage.setOnClickListener(new OptionsMenuClickListener(this));

        groupCaption = new FLabel(this.context);
        groupCaption.setText("Grupo");
        groupCaption.setTextSize(16);
        groupCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        filterPanel.addView(groupCaption, ScreenScale.absoluteParams(50, 41, 0, 40));
        groupCombo = new FComboBoxIcon(this.context);
        filterPanel.addView(groupCombo, ScreenScale.absoluteParams(270, 41, 50, 40));
        groupCombo.setOnItemSelectedListener(groupSelectListener);

        subGroupCaption = new FLabel(this.context);
        subGroupCaption.setText("SubGr");
        subGroupCaption.setTextSize(16);
        subGroupCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        filterPanel.addView(subGroupCaption, ScreenScale.absoluteParams(50, 41, 0, 80));
        subGroupCombo = new FComboBox(this.context);
        filterPanel.addView(subGroupCombo, ScreenScale.absoluteParams(270, 41, 50, 80));
        subGroupCombo.setOnItemSelectedListener(subGroupSelectListener);

        // The supplier row is placed at y 40, the same spot as the group row, with the subgroup
        // row below at 80. refreshGroupCombos and showSupplierFilter switch which of these rows is
        // visible and then move the search row down to 80.
        fornecedorCaption = new FLabel(this.context);
        fornecedorCaption.setText("Forn");
        fornecedorCaption.setTextSize(16);
        fornecedorCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        filterPanel.addView(fornecedorCaption, ScreenScale.absoluteParams(50, 41, 0, 40));
        fornecedorCombo = new FComboBox(this.context);
        filterPanel.addView(fornecedorCombo, ScreenScale.absoluteParams(270, 41, 50, 40));
        fornecedorCombo.setOnItemSelectedListener(supplierSelectListener);

        // Typing here runs productSearchTextWatcher. The button beside it runs
        // searchClickListener. showProductItem clears the text when the third LocDefPedIte field
        // is "S".
        searchBox = new FTextBox(this.context);
        searchBox.setText("");
        searchBox.setSingleLine();
        searchBox.addTextChangedListener(productSearchTextWatcher);
        searchBox.setTextSize(18);
        filterPanel.addView(searchBox, ScreenScale.absoluteParams(275, 40, 0, 120));

        searchButton = new FImageButton(this.context);
        searchButton.setScaleType(ImageView.ScaleType.CENTER);
        searchButton.setImageDrawable(BitmapScaler.loadScaledDrawable(getContext(), DrawableResIds.search, 36));
        searchButton.setFPadding(1, 1, 1, 1);
        filterPanel.addView(searchButton, ScreenScale.absoluteParams(50, 40, 275, 120));
        searchButton.setOnClickListener(searchClickListener);
        // A fixed id is assigned so the search box can name the button as its next-focus-down
        // target. Moving focus down from the box then lands on the search button.
        searchButton.setId(9991);
        searchBox.setNextFocusDownId(searchButton.getId());

        // Placed at y 150, height 150 at first. setSearchLayout later resizes it to fill from
        // below the search row down to 413.
        prodListFilter = new FListViewProd(this.context);
        prodListFilter.adapter.selectionMode = true;
        prodListFilter.setOnItemClickListener(prodListSelectionListener);
        filterPanel.addView(prodListFilter, ScreenScale.absoluteParams(320, 150, 0, 150));

        vdaAntButton = new FButton(this.context);
        vdaAntButton.setText("Vda Ant");
        vdaAntButton.setTextSize(16);
        vdaAntButton.setPadding(0, 0, 4, 0);
        filterPanel.addView(vdaAntButton, ScreenScale.absoluteParams(105, 42, 0, 415));
        vdaAntButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.history, 30), null);
        // Opens the previous-sales view, next to the query and finish buttons along the bottom row
        // at y 415.
        vdaAntButton.setOnClickListener(ultVendasClickListener);

        consultaSelButton = new FButton(this.context);
        consultaSelButton.setText("Consulta");
        consultaSelButton.setTextSize(16);
        consultaSelButton.setPadding(0, 0, 4, 0);
        consultaSelButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.view, 32), null);
        filterPanel.addView(consultaSelButton, ScreenScale.absoluteParams(105, 42, 105, 415));
        consultaSelButton.setOnClickListener(selProdConsClickListener);

        finalizaButton = new FButton(this.context);
        finalizaButton.setText("Finaliza");
        finalizaButton.setTextSize(16);
        finalizaButton.setPadding(0, 0, 4, 0);
        finalizaButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.finish, 30), null);
        filterPanel.addView(finalizaButton, ScreenScale.absoluteParams(110, 42, 210, 415));
        finalizaButton.setOnClickListener(finalizeClickListener);

        // Hidden until showProductItem lays out its rows for a product and sets the panel as
        // content.
        itemPanel = new FPanel(this.context);
        itemPanel.setVisibility(View.INVISIBLE);
        productNameLabel = new FLabel(this.context);
        productNameLabel.setOnClickListener(productNameClickListener);
        productNameLabel.setBackgroundColor(Color.WHITE);
        productNameLabel.setTextColor(Color.BLACK);
        productNameLabel.setTextSize(16);
        productNameLabel.setGravity(Gravity.CENTER_VERTICAL);
        productNameLabel.setPadding(0, 0, 0, 0);
        productNameLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(productNameLabel, ScreenScale.absoluteParams(320, 35, 0, 0));

        // Rows in itemPanel get only provisional positions and visibilities here. showProductItem
        // lays them out again from the configuration flags each time a product is shown, so the
        // coordinates below matter only until then.
        refCaption = new FLabel(this.context);
        refCaption.setText("Ref");
        refCaption.setGravity(Gravity.RIGHT);
        refCaption.setVisibility(View.INVISIBLE);
        refCaption.setTextSize(20);
        itemPanel.addView(refCaption, ScreenScale.absoluteParams(80, 36, 0, 30));

        refValue = new FLabel(this.context);
        refValue.setVisibility(View.INVISIBLE);
        refValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        refValue.setBackgroundColor(Color.WHITE);
        refValue.setTextColor(Color.BLACK);
        refValue.setTextSize(16);
        refValue.setPadding(2, 0, 0, 0);
        itemPanel.addView(refValue, ScreenScale.absoluteParams(105, 36, 80, 30));

        codeCaption = new FLabel(this.context);
        codeCaption.setText("C\u00f3d");
        codeCaption.setGravity(Gravity.RIGHT);
        codeCaption.setTextSize(18);
        itemPanel.addView(codeCaption, ScreenScale.absoluteParams(80, 36, 0, 60));
        codeValue = new FLabel(this.context);
        codeValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        codeValue.setBackgroundColor(Color.WHITE);
        codeValue.setTextColor(Color.BLACK);
        codeValue.setTextSize(16);
        codeValue.setPadding(2, 0, 0, 0);
        itemPanel.addView(codeValue, ScreenScale.absoluteParams(105, 30, 80, 60));

        cliQtyCaption = new FLabel(this.context);
        cliQtyCaption.setText("Qtde C");
        cliQtyCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        cliQtyCaption.setTextSize(16);
        // Starts GONE. showProductItem shows it with cliQtyInput only when usesCommercialQty is
        // true, and hides both again otherwise.
        cliQtyCaption.setVisibility(View.GONE);
        cliQtyCaption.setFPadding(0, 0, 2, 0);
        itemPanel.addView(cliQtyCaption, ScreenScale.absoluteParams(80, 36, 0, 90));
        cliQtyInput = new FTextBox(this.context);
        cliQtyInput.setOnFocusChangeListener(clientQtyFocusListener);
        cliQtyInput.setTextSize(24);
        cliQtyInput.setBackgroundColor(Color.WHITE);
        cliQtyInput.setTextColor(Color.BLACK);
        cliQtyInput.setPadding(2, 0, 0, 0);
        cliQtyInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        cliQtyInput.setSingleLine();
        itemPanel.addView(cliQtyInput, ScreenScale.absoluteParams(105, 40, 80, 90));
        cliQtyInput.setBloqueado(true);
        cliQtyInput.setBloqueadoCaretVisible(true);
        cliQtyInput.setVisibility(View.GONE);
        cliQtyInput.setOnClickListener(new HideKeyboardFieldClickListener(this));

        qtyCaption = new FLabel(this.context);
        qtyCaption.setText("Qtde");
        qtyCaption.setGravity(Gravity.RIGHT);
        qtyCaption.setTextSize(22);
        qtyCaption.setFPadding(0, 0, 2, 0);
        itemPanel.addView(qtyCaption, ScreenScale.absoluteParams(80, 36, 0, 90));
        qtyInput = new FTextBox(this.context);
        qtyInput.setOnFocusChangeListener(quantityFocusListener);
        qtyInput.setTextSize(24);
        qtyInput.setBackgroundColor(Color.WHITE);
        qtyInput.setTextColor(Color.BLACK);
        qtyInput.setPadding(2, 0, 0, 0);
        qtyInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        qtyInput.setSingleLine();
        itemPanel.addView(qtyInput, ScreenScale.absoluteParams(105, 40, 80, 90));
        qtyInput.setBloqueado(true);
        qtyInput.setOnClickListener(new HideKeyboardSecondFieldClickListener(this));

        // Shows the product unit, which selectProduct sets from currentProduct.unit. When
        // pedItemFlags[0] is "S", showProductItem narrows qtyInput to 80 and puts this label in
        // the remaining 29 units beside it.
        swapLabel = new FLabel(this.context);
        swapLabel.setTextSize(16);
        swapLabel.setBackgroundColor(Color.WHITE);
        swapLabel.setTextColor(Color.BLACK);
        swapLabel.setGravity(Gravity.CENTER_VERTICAL);
        swapLabel.setVisibility(View.INVISIBLE);
        swapLabel.setPadding(0, 0, 0, 0);
        swapLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(swapLabel, ScreenScale.absoluteParams(105, 40, 80, 90));

        // Shown only when bonusTrocaFlags contains "T" or "B". Its text becomes "Troca..." without
        // "B" and "Boni..." without "T", and stays "Boni/Troca" when both letters are present.
        bonusTrocaButton = new FButton(this.context);
        bonusTrocaButton.setText("Boni/Troca");
        bonusTrocaButton.setTextSize(16);
        bonusTrocaButton.setVisibility(View.INVISIBLE);
        bonusTrocaButton.setOnClickListener(bonusTrocaClickListener);
        itemPanel.addView(bonusTrocaButton, ScreenScale.absoluteParams(105, 40, 80, 90));

        preTabCaption = new FLabel(this.context);
        preTabCaption.setText("Pre Tab");
        preTabCaption.setGravity(Gravity.RIGHT);
        preTabCaption.setVisibility(View.INVISIBLE);
        preTabCaption.setFPadding(0, 0, 2, 0);
        preTabCaption.setTextSize(20);
        itemPanel.addView(preTabCaption, ScreenScale.absoluteParams(80, 23, 0, 120));
        preTabValue = new FLabel(this.context);
        preTabValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        preTabValue.setBackgroundColor(Color.WHITE);
        preTabValue.setTextColor(Color.BLACK);
        preTabValue.setTextSize(20);
        preTabValue.setPadding(0, 0, 2, 0);
        preTabValue.setVisibility(View.INVISIBLE);
        preTabValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(preTabValue, ScreenScale.absoluteParams(101, 23, 82, 120));

        descCaption = new FLabel(this.context);
        descCaption.setText("Desc %");
        descCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        descCaption.setVisibility(View.INVISIBLE);
        descCaption.setTextSize(18);
        itemPanel.addView(descCaption, ScreenScale.absoluteParams(80, 36, 0, 150));
        descInput = new FTextBox(this.context);
        descInput.setBloqueado(true);
        descInput.setBloqueadoCaretVisible(true);
        descInput.setVisibility(View.INVISIBLE);
        descInput.setOnFocusChangeListener(discountFocusListener);
        descInput.setSingleLine();
        descInput.setBackgroundColor(Color.WHITE);
        descInput.setTextColor(Color.BLACK);
        descInput.setPadding(2, 0, 0, 0);
        descInput.setTextSize(22);
        descInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(descInput, ScreenScale.absoluteParams(105, 36, 80, 150));
        descInput.setOnClickListener(new HideKeyboardThirdFieldClickListener(this));

        // Shares descInput's position. showProductItem splits that row into a 55-wide discount and
        // a 54-wide surcharge input when pedItemFlags[6] is "S", and leaves this input hidden
        // otherwise.
        acrescInput = new FTextBox(this.context);
        acrescInput.setBloqueado(true);
        acrescInput.setBloqueadoCaretVisible(true);
        acrescInput.setVisibility(View.INVISIBLE);
        acrescInput.setOnFocusChangeListener(markupFocusListener);
        acrescInput.setSingleLine();
        acrescInput.setBackgroundColor(Color.WHITE);
        acrescInput.setTextColor(Color.BLACK);
        acrescInput.setPadding(2, 0, 0, 0);
        acrescInput.setTextSize(22);
        acrescInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(acrescInput, ScreenScale.absoluteParams(105, 36, 80, 150));
        acrescInput.setOnClickListener(new HidePedKeyboardListener(this));

        preUniCaption = new FLabel(this.context);
        preUniCaption.setText("Pre Uni");
        preUniCaption.setGravity(Gravity.RIGHT);
        preUniCaption.setVisibility(View.INVISIBLE);
        preUniCaption.setTextSize(18);
        itemPanel.addView(preUniCaption, ScreenScale.absoluteParams(80, 36, 0, 180));
        preUniValue = new FLabel(this.context);
        preUniValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        preUniValue.setBackgroundColor(Color.WHITE);
        preUniValue.setTextColor(Color.BLACK);
        preUniValue.setTextSize(18);
        preUniValue.setPadding(0, 0, 2, 0);
        preUniValue.setVisibility(View.INVISIBLE);
        itemPanel.addView(preUniValue, ScreenScale.absoluteParams(105, 36, 80, 180));

        priceButton = new FButton(this.context);
        priceButton.setText("Pre\u00e7o");
        priceButton.setTextSize(20);
        priceButton.setOnClickListener(prodPedPricesClickListener);
        itemPanel.addView(priceButton, ScreenScale.absoluteParams(80, 38, 0, 210));
        priceInput = new FTextBox(this.context);
        priceInput.setBloqueado(true);
        priceInput.setBloqueadoCaretVisible(true);
        priceInput.setTextSize(22);
        priceInput.setOnFocusChangeListener(priceFocusListener);
        priceInput.setSingleLine();
        priceInput.setBackgroundColor(Color.WHITE);
        priceInput.setTextColor(Color.BLACK);
        priceInput.setPadding(2, 0, 0, 0);
        priceInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(priceInput, ScreenScale.absoluteParams(105, 36, 80, 210));
        // priceTableButton and stockFilterButton both start GONE at the same spot. showProductItem
        // places each one beside its own input row: the price row when pedItemFlags[12] is "S",
        // and the stock row when stockOptions[1] contains 'C'.
        priceTableButton = new FButton(this.context);
        priceTableButton.setTextSize(15);
        priceTableButton.setText("...");
        priceTableButton.setVisibility(View.GONE);
        priceTableButton.setOnClickListener(priceListDialogClickListener);
        itemPanel.addView(priceTableButton, ScreenScale.absoluteParams(30, 36, 75, 240));

        estoqueCaption = new FLabel(this.context);
        estoqueCaption.setText("Estoque");
        estoqueCaption.setGravity(Gravity.RIGHT);
        estoqueCaption.setVisibility(View.INVISIBLE);
        estoqueCaption.setTextSize(18);
        itemPanel.addView(estoqueCaption, ScreenScale.absoluteParams(80, 36, 0, 240));
        stockValue = new FLabel(this.context);
        stockValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        stockValue.setBackgroundColor(Color.WHITE);
        stockValue.setTextColor(Color.BLACK);
        stockValue.setTextSize(18);
        stockValue.setPadding(0, 0, 2, 0);
        stockValue.setVisibility(View.INVISIBLE);
        itemPanel.addView(stockValue, ScreenScale.absoluteParams(105, 36, 80, 240));
        // Opens the stock dialog through StockDialogClickListener.
        stockFilterButton = new FButton(this.context);
        stockFilterButton.setTextSize(15);
        stockFilterButton.setText("Fil");
        stockFilterButton.setVisibility(View.GONE);
        stockFilterButton.setOnClickListener(new StockDialogClickListener(this));
        itemPanel.addView(stockFilterButton, ScreenScale.absoluteParams(30, 36, 75, 240));

        // The factor, price-C, IPI, ST and total rows all start in overlapping positions around y
        // 270. showProductItem stacks the visible ones one below another, 23 units apart.
        fatorCaption = new FLabel(this.context);
        fatorCaption.setText("Fator C");
        fatorCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        fatorCaption.setVisibility(View.GONE);
        fatorCaption.setTextSize(16);
        itemPanel.addView(fatorCaption, ScreenScale.absoluteParams(80, 36, 0, 270));
        fatorValue = new FLabel(this.context);
        fatorValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        fatorValue.setBackgroundColor(Color.WHITE);
        fatorValue.setTextColor(Color.BLACK);
        fatorValue.setTextSize(18);
        fatorValue.setPadding(0, 0, 2, 0);
        fatorValue.setVisibility(View.GONE);
        itemPanel.addView(fatorValue, ScreenScale.absoluteParams(105, 36, 80, 270));
        precoCCaption = new FLabel(this.context);
        precoCCaption.setText("Pre\u00e7o C");
        precoCCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        precoCCaption.setVisibility(View.GONE);
        precoCCaption.setTextSize(16);
        itemPanel.addView(precoCCaption, ScreenScale.absoluteParams(80, 36, 0, 270));
        precoCValue = new FLabel(this.context);
        precoCValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        precoCValue.setBackgroundColor(Color.WHITE);
        precoCValue.setTextColor(Color.BLACK);
        precoCValue.setTextSize(18);
        precoCValue.setPadding(0, 0, 2, 0);
        precoCValue.setVisibility(View.GONE);
        itemPanel.addView(precoCValue, ScreenScale.absoluteParams(105, 36, 80, 270));

        ipiCaption = new FLabel(this.context);
        ipiCaption.setText("IPI");
        ipiCaption.setGravity(Gravity.RIGHT);
        ipiCaption.setVisibility(View.INVISIBLE);
        ipiCaption.setTextSize(18);
        itemPanel.addView(ipiCaption, ScreenScale.absoluteParams(80, 36, 0, 270));
        ipiValue = new FLabel(this.context);
        ipiValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        ipiValue.setBackgroundColor(Color.WHITE);
        ipiValue.setTextColor(Color.BLACK);
        ipiValue.setTextSize(18);
        ipiValue.setPadding(0, 0, 2, 0);
        ipiValue.setVisibility(View.INVISIBLE);
        itemPanel.addView(ipiValue, ScreenScale.absoluteParams(105, 36, 80, 270));

        vlrStCaption = new FLabel(this.context);
        vlrStCaption.setText("Vlr ST");
        vlrStCaption.setGravity(Gravity.RIGHT);
        vlrStCaption.setVisibility(View.INVISIBLE);
        vlrStCaption.setTextSize(18);
        itemPanel.addView(vlrStCaption, ScreenScale.absoluteParams(80, 36, 0, 300));
        vlrStValue = new FLabel(this.context);
        vlrStValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        vlrStValue.setBackgroundColor(Color.WHITE);
        vlrStValue.setTextColor(Color.BLACK);
        vlrStValue.setTextSize(18);
        vlrStValue.setPadding(0, 0, 2, 0);
        vlrStValue.setVisibility(View.INVISIBLE);
        itemPanel.addView(vlrStValue, ScreenScale.absoluteParams(105, 36, 80, 270));

        vlrTotalCaption = new FLabel(this.context);
        vlrTotalCaption.setText("Vlr Total");
        vlrTotalCaption.setGravity(Gravity.RIGHT);
        vlrTotalCaption.setVisibility(View.INVISIBLE);
        vlrTotalCaption.setTextSize(18);
        itemPanel.addView(vlrTotalCaption, ScreenScale.absoluteParams(80, 36, 0, 300));
        vlrTotalValue = new FLabel(this.context);
        vlrTotalValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        vlrTotalValue.setBackgroundColor(Color.WHITE);
        vlrTotalValue.setTextColor(Color.BLACK);
        vlrTotalValue.setTextSize(18);
        vlrTotalValue.setPadding(0, 0, 2, 0);
        vlrTotalValue.setVisibility(View.INVISIBLE);
        itemPanel.addView(vlrTotalValue, ScreenScale.absoluteParams(105, 36, 80, 270));

        qtdEmbCaption = new FLabel(this.context);
        qtdEmbCaption.setText("QtdEmb");
        qtdEmbCaption.setGravity(Gravity.RIGHT);
        qtdEmbCaption.setVisibility(View.INVISIBLE);
        qtdEmbCaption.setTextSize(18);
        itemPanel.addView(qtdEmbCaption, ScreenScale.absoluteParams(80, 36, 0, 300));
        qtdEmbValue = new FLabel(this.context);
        qtdEmbValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        qtdEmbValue.setBackgroundColor(Color.WHITE);
        qtdEmbValue.setTextColor(Color.BLACK);
        qtdEmbValue.setTextSize(18);
        qtdEmbValue.setPadding(0, 0, 2, 0);
        qtdEmbValue.setVisibility(View.INVISIBLE);
        itemPanel.addView(qtdEmbValue, ScreenScale.absoluteParams(105, 36, 80, 300));

        estClieCaption = new FLabel(this.context);
        estClieCaption.setText("Est. Clie.");
        estClieCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        estClieCaption.setVisibility(View.INVISIBLE);
        estClieCaption.setTextSize(18);
        itemPanel.addView(estClieCaption, ScreenScale.absoluteParams(80, 36, 0, 180));
        estClieInput = new FTextBox(this.context);
        estClieInput.setVisibility(View.INVISIBLE);
        estClieInput.setBloqueado(true);
        estClieInput.setBloqueadoCaretVisible(true);
        estClieInput.setTextSize(20);
        estClieInput.setOnFocusChangeListener(clientStockFocusListener);
        estClieInput.setSingleLine();
        estClieInput.setBackgroundColor(Color.WHITE);
        estClieInput.setTextColor(Color.BLACK);
        estClieInput.setPadding(2, 0, 0, 0);
        estClieInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        estClieInput.setOnClickListener(new EstClieHideKeyboardListener(this));
        itemPanel.addView(estClieInput, ScreenScale.absoluteParams(105, 36, 80, 210));

        ordCompCaption = new FLabel(this.context);
        ordCompCaption.setText("Ord. Comp.");
        ordCompCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        ordCompCaption.setVisibility(View.INVISIBLE);
        ordCompCaption.setTextSize(16);
        itemPanel.addView(ordCompCaption, ScreenScale.absoluteParams(80, 22, 0, 180));
        orderCompInput = new FTextBox(this.context);
        orderCompInput.setVisibility(View.INVISIBLE);
        orderCompInput.setTextSize(16);
        orderCompInput.setOnFocusChangeListener(orderCompFocusListener);
        orderCompInput.setSingleLine();
        orderCompInput.setBackgroundColor(Color.WHITE);
        orderCompInput.setTextColor(Color.BLACK);
        orderCompInput.setPadding(2, 0, 0, 0);
        // Accepts up to 25 characters. The order item field below accepts 10.
        orderCompInput.setMaxLength(25);
        orderCompInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        orderCompInput.setFormato(InputType.Nro_Letras);
        orderCompInput.setOnClickListener(new OrderCompHideKeyboardListener(this));
        itemPanel.addView(orderCompInput, ScreenScale.absoluteParams(105, 36, 80, 210));
        orderCompKeyboardButton = new FImageButton(this.context);
        orderCompKeyboardButton.setVisibility(View.INVISIBLE);
        orderCompKeyboardButton.setScaleType(ImageView.ScaleType.CENTER);
        orderCompKeyboardButton.setImageDrawable(BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.keyboard, 28));
        orderCompKeyboardButton.setFPadding(1, 1, 1, 1);
        itemPanel.addView(orderCompKeyboardButton, ScreenScale.absoluteParams(47, 40, 185, 215));
        orderCompKeyboardButton.setOnClickListener(orderCompKeyboardClickListener);

        iteOrdCaption = new FLabel(this.context);
        iteOrdCaption.setText("Ite. Ord. C.");
        iteOrdCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        iteOrdCaption.setVisibility(View.INVISIBLE);
        iteOrdCaption.setTextSize(16);
        itemPanel.addView(iteOrdCaption, ScreenScale.absoluteParams(80, 36, 0, 180));
        orderItemInput = new FTextBox(this.context);
        orderItemInput.setVisibility(View.INVISIBLE);
        orderItemInput.setTextSize(16);
        orderItemInput.setOnFocusChangeListener(orderItemFocusListener);
        orderItemInput.setSingleLine();
        orderItemInput.setBackgroundColor(Color.WHITE);
        orderItemInput.setTextColor(Color.BLACK);
        orderItemInput.setPadding(2, 0, 0, 0);
        orderItemInput.setMaxLength(10);
        orderItemInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        orderItemInput.setFormato(InputType.Nro_Letras);
        orderItemInput.setOnClickListener(new OrderItemHideKeyboardListener(this));
        itemPanel.addView(orderItemInput, ScreenScale.absoluteParams(105, 36, 80, 210));
        orderItemKeyboardButton = new FImageButton(this.context);
        orderItemKeyboardButton.setVisibility(View.INVISIBLE);
        orderItemKeyboardButton.setScaleType(ImageView.ScaleType.CENTER);
        orderItemKeyboardButton.setImageDrawable(BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.keyboard, 28));
        orderItemKeyboardButton.setFPadding(1, 1, 1, 1);
        itemPanel.addView(orderItemKeyboardButton, ScreenScale.absoluteParams(47, 40, 185, 215));
        orderItemKeyboardButton.setOnClickListener(orderItemKeyboardClickListener);

        // Overlay on itemPanel for the bonus and swap quantities, placed over the quantity area at
        // y 50. resetItemFocus hides it each time a product is shown, so it is visible only when
        // something shows it again.
        bonusPanel = new FPanel(this.context);
        itemPanel.addView(bonusPanel, ScreenScale.absoluteParams(185, 135, 0, 50));
        bonusPanel.setBackgroundColor(Color.rgb(0, 15, 60));
        bonusPanel.setClickable(false);

        qBoniCaption = new FLabel(this.context);
        qBoniCaption.setText("Q Boni");
        qBoniCaption.setGravity(Gravity.RIGHT);
        qBoniCaption.setVisibility(View.INVISIBLE);
        qBoniCaption.setTextSize(18);
        bonusPanel.addView(qBoniCaption, ScreenScale.absoluteParams(75, 37, 0, 5));

        qTrocaCaption = new FLabel(this.context);
        qTrocaCaption.setText("Q Troca");
        qTrocaCaption.setGravity(Gravity.RIGHT);
        qTrocaCaption.setVisibility(View.INVISIBLE);
        qTrocaCaption.setTextSize(18);
        qTrocaCaption.setTextColor(Color.WHITE);
        bonusPanel.addView(qTrocaCaption, ScreenScale.absoluteParams(75, 37, 0, 45));

        bonusQtyInput = new FTextBox(this.context);
        bonusQtyInput.setVisibility(View.INVISIBLE);
        bonusQtyInput.setOnFocusChangeListener(bonusQtyFocusListener);
        bonusQtyInput.setTextSize(20);
        bonusQtyInput.setBackgroundColor(Color.WHITE);
        bonusQtyInput.setTextColor(Color.BLACK);
        bonusQtyInput.setPadding(2, 0, 0, 0);
        bonusQtyInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        bonusQtyInput.setSingleLine();
        bonusPanel.addView(bonusQtyInput, ScreenScale.absoluteParams(110, 37, 75, 5));
        bonusQtyInput.setBloqueado(true);
        bonusQtyInput.setBloqueadoCaretVisible(true);
        bonusQtyInput.setOnClickListener(new BonusQtyHideKeyboardListener(this));

        swapQtyInput = new FTextBox(this.context);
        swapQtyInput.setVisibility(View.INVISIBLE);
        swapQtyInput.setOnFocusChangeListener(swapQtyFocusListener);
        swapQtyInput.setTextSize(20);
        swapQtyInput.setBackgroundColor(Color.WHITE);
        swapQtyInput.setTextColor(Color.BLACK);
        swapQtyInput.setPadding(2, 0, 0, 0);
        swapQtyInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        swapQtyInput.setSingleLine();
        bonusPanel.addView(swapQtyInput, ScreenScale.absoluteParams(110, 37, 75, 45));
        swapQtyInput.setBloqueado(true);
        swapQtyInput.setBloqueadoCaretVisible(true);
        swapQtyInput.setOnClickListener(new SwapQtyHideKeyboardListener(this));

        bonusOkButton = new FButton(this.context);
        bonusOkButton.setText("OK");
        bonusOkButton.setTextSize(18);
        bonusPanel.addView(bonusOkButton, ScreenScale.absoluteParams(105, 40, 40, 90));
        bonusOkButton.setOnClickListener(bonusOkClickListener);

        // A twelve-button keypad in 45-unit cells, with columns at x 185, 230 and 275 and rows at
        // y 35, 80, 125 and 170. Every button shares keypadListener.
        keypad1Button = new FButton(this.context);
        keypad1Button.setText("1");
        keypad1Button.setTextSize(24);
        itemPanel.addView(keypad1Button, ScreenScale.absoluteParams(45, 45, 185, 35));
        keypad1Button.setOnClickListener(keypadListener);
        keypad2Button = new FButton(this.context);
        keypad2Button.setText("2");
        keypad2Button.setTextSize(24);
        itemPanel.addView(keypad2Button, ScreenScale.absoluteParams(45, 45, 230, 35));
        keypad2Button.setOnClickListener(keypadListener);
        keypad3Button = new FButton(this.context);
        keypad3Button.setText("3");
        keypad3Button.setTextSize(24);
        itemPanel.addView(keypad3Button, ScreenScale.absoluteParams(45, 45, 275, 35));
        keypad3Button.setOnClickListener(keypadListener);
        keypad4Button = new FButton(this.context);
        keypad4Button.setText("4");
        keypad4Button.setTextSize(24);
        itemPanel.addView(keypad4Button, ScreenScale.absoluteParams(45, 45, 185, 80));
        keypad4Button.setOnClickListener(keypadListener);
        keypad5Button = new FButton(this.context);
        keypad5Button.setText("5");
        keypad5Button.setTextSize(24);
        itemPanel.addView(keypad5Button, ScreenScale.absoluteParams(45, 45, 230, 80));
        keypad5Button.setOnClickListener(keypadListener);
        keypad6Button = new FButton(this.context);
        keypad6Button.setText("6");
        keypad6Button.setTextSize(24);
        itemPanel.addView(keypad6Button, ScreenScale.absoluteParams(45, 45, 275, 80));
        keypad6Button.setOnClickListener(keypadListener);
        keypad7Button = new FButton(this.context);
        keypad7Button.setText("7");
        keypad7Button.setTextSize(24);
        itemPanel.addView(keypad7Button, ScreenScale.absoluteParams(45, 45, 185, 125));
        keypad7Button.setOnClickListener(keypadListener);
        keypad8Button = new FButton(this.context);
        keypad8Button.setText("8");
        keypad8Button.setTextSize(24);
        itemPanel.addView(keypad8Button, ScreenScale.absoluteParams(45, 45, 230, 125));
        keypad8Button.setOnClickListener(keypadListener);
        keypad9Button = new FButton(this.context);
        keypad9Button.setText("9");
        keypad9Button.setTextSize(24);
        itemPanel.addView(keypad9Button, ScreenScale.absoluteParams(45, 45, 275, 125));
        keypad9Button.setOnClickListener(keypadListener);
        // The bottom row (0, decimal separator, back) is created now but added to itemPanel only
        // after itemsPanel. Being later in the child order, it draws above itemsPanel wherever the
        // two overlap.
        keypad0Button = new FButton(this.context);
        keypad0Button.setText("0");
        keypad0Button.setTextSize(24);
        keypad0Button.setOnClickListener(keypadListener);
        keypadDotButton = new FButton(this.context);
        // Shows the locale decimal separator from ScreenScale, so keyed prices match the separator
        // that AppUtils formatting writes into the inputs.
        keypadDotButton.setText(Character.toString(ScreenScale.decimalSeparator));
        keypadDotButton.setTextSize(24);
        keypadDotButton.setOnClickListener(keypadListener);
        keypadBackButton = new FButton(this.context);
        keypadBackButton.setText("<");
        keypadBackButton.setTextSize(24);
        keypadBackButton.setOnClickListener(keypadListener);

        // Both product lists share this panel as their extra panel. The back-reference is set
        // before isVisible runs.
        itemsPanel = FormFactory.getProdPedItePanel(this.context);
        prodList.adapter.extraPanel = itemsPanel;
        prodListFilter.adapter.extraPanel = itemsPanel;
        itemsPanel.prodPedForm = this;
        // Added with height 0 at y 250. showProductItem moves it to the first free row, when
        // visible, and then uses its height to push the button row down.
        itemPanel.addView(itemsPanel, ScreenScale.absoluteParams(320, 0, 0, 250));
        itemsPanel.isVisible();
        itemPanel.addView(keypad0Button, ScreenScale.absoluteParams(45, 45, 185, 170));
        itemPanel.addView(keypadDotButton, ScreenScale.absoluteParams(45, 45, 230, 170));
        itemPanel.addView(keypadBackButton, ScreenScale.absoluteParams(45, 45, 275, 170));

        // Shares the spot at 185,215 with galleryButton. selectProduct narrows it to 91 wide at x
        // 229 when photos exist, and restores it to 135 wide at x 185 when they do not.
        totalsInItemsButton = new FButton(this.context);
        totalsInItemsButton.setText("Totais...");
        totalsInItemsButton.setTextSize(16);
        itemPanel.addView(totalsInItemsButton, ScreenScale.absoluteParams(135, 40, 185, 215));
        totalsInItemsButton.setOnClickListener(prodPedTotalsClickListener);

        galleryButton = new FImageButton(this.context);
        galleryButton.setImageResource(DrawableResIds.galeria);
        galleryButton.setAdjustViewBounds(true);
        itemPanel.addView(galleryButton, ScreenScale.absoluteParams(45, 40, 185, 215));
        galleryButton.setOnClickListener(prodPedPhotoClickListener);

        backButton = new FImageButton(this.context);
        backButton.setImageDrawable(BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.back, 36));
        // The back, delete and save buttons form one row at y 407. showProductItem moves the whole
        // row to the height its layout works out.
        itemPanel.addView(backButton, ScreenScale.absoluteParams(75, 45, 0, 407));
        backButton.setOnClickListener(backClickListener);

        deleteButton = new FButton(this.context);
        deleteButton.setText("Excluir");
        deleteButton.setTextSize(17);
        deleteButton.setPadding(0, 0, 4, 0);
        itemPanel.addView(deleteButton, ScreenScale.absoluteParams(110, 45, 75, 407));
        // showProductItem hides this button for a new item and shows it when editing an existing
        // order line.
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.delete, 26), null);

        saveButton = new FButton(this.context);
        saveButton.setText("Gravar");
        saveButton.setTextSize(20);
        saveButton.setPadding(0, 0, 4, 0);
        itemPanel.addView(saveButton, ScreenScale.absoluteParams(135, 45, 185, 407));
        saveButton.setOnClickListener(saveClickListener);
        saveButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.pedite_add, 48), null);

        // The history header and list exist only when ultVendasOptions[0] is not "0". loadHistory
        // and showProductItem test the same value before they touch these widgets.
        if (!AplConfig.ultVendasOptions[0].equals("0")) {
            // Scale for history column widths and x positions. It stays 1.0 for three columns and
            // becomes 0.75 when the client stock column is added. For example, 120, 90 and 110
            // wide at x 0, 120 and 210 become 90, 67 and 82 at x 0, 90 and 157, with the stock
            // column 74 wide at x 240.
            double r = 1.0;
            histEstClieLabel = new FLabel(this.context);
            // histEstClieLabel is created in every history mode, but it gets its text only in this
            // case: pedItemFlags[7] is "S" and ultVendasOptions[0] is "2".
            if (AplConfig.pedItemFlags[7].equals("S") && AplConfig.ultVendasOptions[0].equals("2")) {
                r = 0.75;
                histEstClieLabel.setText("Est. Clie.");
                histEstClieLabel.setTextSize(16);
            }
            histEstClieLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            itemPanel.addView(histEstClieLabel, ScreenScale.absoluteParams((int) (100.0 * r), 25, (int) (320.0 * r), 0));

            historyTitle = new FLabel(this.context);
            historyTitle.setText("\u00daltimas Compras");
            historyTitle.setTextSize(15);
            historyTitle.setBackgroundColor(Color.DKGRAY);
            historyTitle.setTextColor(Color.WHITE);
            historyTitle.setGravity(Gravity.CENTER_VERTICAL);
            itemPanel.addView(historyTitle, ScreenScale.absoluteParams((int) (120.0 * r), 25, 0, 0));
            histQtdeLabel = new FLabel(this.context);
            histQtdeLabel.setText("Qtde");
            histQtdeLabel.setTextSize(16);
            histQtdeLabel.setBackgroundColor(Color.DKGRAY);
            histQtdeLabel.setTextColor(Color.WHITE);
            histQtdeLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            itemPanel.addView(histQtdeLabel, ScreenScale.absoluteParams((int) (90.0 * r), 25, (int) (120.0 * r), 0));
            histPrecoLabel = new FLabel(this.context);
            histPrecoLabel.setText("Pre\u00e7o");
            histPrecoLabel.setTextSize(16);
            histPrecoLabel.setBackgroundColor(Color.DKGRAY);
            histPrecoLabel.setTextColor(Color.WHITE);
            histPrecoLabel.setPadding(0, 0, (int) (10.0 * ScreenScale.scaleX), 0);
            histPrecoLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            itemPanel.addView(histPrecoLabel, ScreenScale.absoluteParams((int) (110.0 * r), 25, (int) (210.0 * r), 0));
            historyList = new FListViewIconColor(this.context);
            // The first three columns match the header labels above in width and x, scaled by r,
            // so each value sits under its heading. The fourth, yellow column is added only in the
            // client-stock case.
            historyList.entries.add(new ColumnSpec((int) (120.0 * r), 24, 1, 0, 17, false, Gravity.CENTER_VERTICAL | Gravity.LEFT));
            historyList.entries.add(new ColumnSpec((int) (90.0 * r), 24, (int) (120.0 * r), 0, 17, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
            historyList.entries.add(new ColumnSpec((int) (100.0 * r), 24, (int) (210.0 * r), 0, 17, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
            if (AplConfig.pedItemFlags[7].equals("S") && AplConfig.ultVendasOptions[0].equals("2")) {
                historyList.entries.add(new ColumnSpec((int) (99.0 * r), 24, (int) (320.0 * r), 0, 17, false,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Color.rgb(255, 249, 76)));
            }
            // Placed at y 0 with height 100 for now. showProductItem sets its y below the header
            // and stretches its height down to 455.
            itemPanel.addView(historyList, ScreenScale.absoluteParams(320, 100, 0, 0));
        }

        // TextWatchers run on every text change, including changes made by code. applyDiscount's
        // setText on priceInput therefore also reaches priceTextWatcher.
        priceInput.addTextChangedListener(priceTextWatcher);
        priceInput.setOnClickListener(new PriceHideKeyboardListener(this));

        // Company limits come from the current order's company, so AppConfig.currentOrder has to
        // be set before this form is created.
        Company company = new Company();
        if (company.loadByKey(AppConfig.currentOrder.companyId.getValue())) {
            // A blank value means no limit is configured, and it is kept as null rather than
            // parsed to a number.
            if (!company.maxDiscountPercent.getValue().equals("")) {
                priceMin = company.maxDiscountPercent.getDouble();
            } else {
                priceMin = null;
            }
            if (!company.maxSurchargePercent.getValue().equals("")) {
                priceMax = company.maxSurchargePercent.getDouble();
            } else {
                priceMax = null;
            }
        } else {
            priceMin = null;
            priceMax = null;
        }

        // The same length check and field-12 test are repeated in showProductItem, which decides
        // whether priceTableButton is shown and how wide priceInput is.
        if (AplConfig.pedItemFlags.length > 12 && AplConfig.pedItemFlags[12].equals("S")) {
            priceTableDialog = new Dialog(this.context);
            FPanel dialogPanel = new FPanel(this.context);
            dialogPanel.setLayoutParams(ScreenScale.absoluteParams(0, 0, 0, 0));
            dialogPanel.setBackgroundColor(Color.LTGRAY);
            priceTableDialog.setTitle("Tabela de Pre\u00e7o");
            priceTableDialog.setContentView(dialogPanel);
            priceTableList = new FListViewIconColor(this.context);
            // Each price-table row has a 295-wide left-aligned first field on top, and a 160-wide
            // right-aligned second field at x 130, 25 units lower.
            priceTableList.entries.add(new ColumnSpec(295, 25, 0, 0, 16, false, Gravity.CENTER_VERTICAL | Gravity.LEFT));
            priceTableList.entries.add(new ColumnSpec(160, 25, 130, 25, 18, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
            dialogPanel.addView(priceTableList, ScreenScale.absoluteParams(295, 320, 0, 0));
            priceTableList.setOnItemClickListener(priceListItemClickListener);
            priceTableBackButton = new FButton(context);
            priceTableBackButton.setText("Voltar");
            priceTableBackButton.setTextSize(18);
            priceTableBackButton.setOnClickListener(dialogCancelClickListener);
            priceTableBackButton.setCompoundDrawablesWithIntrinsicBounds(
                    BitmapScaler.loadScaledDrawable(context, DrawableResIds.back, 32), null, null, null);
            dialogPanel.addView(priceTableBackButton, ScreenScale.absoluteParams(160, 45, 70, 320));
            // Any price size set here is overridden by showProductItem, which sets 18 or 22
            // depending on whether the price-table button is shown.
            priceInput.setTextSize(20);
        }
    }

    /**
     * Static entry point that lets other classes reach the private showProductItem. It skips
     * selectProduct's busy guard, product load and index choice, so AppConfig.currentProduct and
     * AppConfig.orderItems.currentIndex have to be set already.
     */
    static void showProductItemOf(frm_ProdPed form, String productId) {
        form.showProductItem(productId);
    }

    /**
     * An orderItems.currentIndex of -1 starts a fresh SaleItem priced from the order's price list.
     * Any other index edits the SaleItem.copy result for that order line. It returns early, with
     * itemPanel hidden and a warning shown, when no price is found. Otherwise it ends by making
     * itemPanel the activity content.
     */
    private void showProductItem(String productId) {
        // split with limit -1 keeps empty fields, so index 0 exists even when stockFlags is
        // empty.
        String stockFlags = AplConfig.stockFlags.split(";", -1)[0];
        // Stock is computed when the first stockFlags field contains E, A or B. The stock row
        // itself is shown only for E, further down.
        if (stockFlags.indexOf("E") >= 0 || stockFlags.indexOf("A") >= 0 || stockFlags.indexOf("B") >= 0) {
            FLabel stockLabel = this.stockValue;
            ProductTable currentProduct = AppConfig.currentProduct;
            Pedido pedido = AppConfig.currentOrder;
            int itemIndex = AppConfig.orderItems.currentIndex;
            double stock;
            // There are two stock sources. Unless stockOptions[0] is "S", the source is the
            // product's own stock field minus quantities debited by saved lines of other orders.
            // With "S", it is a branch stock query for the order's branch. In both cases, lines of
            // the current order other than the one being edited are subtracted afterwards.
            if (!AplConfig.stockOptions[0].equals("S")) {
                stock = currentProduct.stock.getDouble();
                PedidoItemTable pedidoItems = new PedidoItemTable();
                // Saved lines that belong to this order are skipped here because this order's
                // lines are subtracted from pedido.items in memory below. Counting them in both
                // places would subtract them twice.
                pedidoItems.openWhereMoveFirst("prod_id = '" + currentProduct.idField.getValue() + "'");
                while (pedidoItems.found) {
                    if (!pedidoItems.hpedId.getValue().equals(pedido.pedidoId.getValue())) {
                        stock -= pedidoItems.stockDebitQuantity.getDouble();
                    }
                    pedidoItems.moveNext();
                }
                pedidoItems.closeCursor();
                for (int n = 0; n < pedido.items.size(); n++) {
                    stock = ((SaleItem) pedido.items.get(n)).productId.equals(currentProduct.idField.getValue()) && n != itemIndex
                            ? stock - ((SaleItem) pedido.items.get(n)).taxValue : stock;
                }
            } else {
                // The query takes the branch stock and subtracts the summed qtdedebest of the
                // product's lines in other orders of the same branch. ifnull turns missing values
                // into 0, and replace turns comma decimals into dots so the cast works. The result
                // comes back with '.', which is swapped for the locale separator before
                // parseDouble.
                stock = AppUtils.parseDouble(AppDatabase.queryString("select ifnull((select cast(replace(ifnull(e.estoque, '0'), ',', '.') as number) estoque          from apl_estoque e         where e.prod_id = '"
                        + currentProduct.idField.getValue() + "'           and e.filial_id = '" + pedido.branchId.getValue()
                        + "'),        0) - ifnull((select sum(cast(replace(ifnull(pi.qtdedebest, '0'), ',', '.') as number)) estoque          from apl_pedidos p, apl_ped_ite pi         where pi.ped_id <> '"
                        + pedido.pedidoId.getValue() + "'           and pi.prod_id = '" + currentProduct.idField.getValue()
                        + "'           and p.id = pi.ped_id           and p.filial_id = '" + pedido.branchId.getValue() + "'),        0)")
                        .replace('.', ScreenScale.decimalSeparator));
                // Same in-memory subtraction as in the other branch, so both stock sources leave
                // out this order's other lines of the product in the same way.
                for (int n = 0; n < pedido.items.size(); n++) {
                    stock = ((SaleItem) pedido.items.get(n)).productId.equals(currentProduct.idField.getValue()) && n != itemIndex
                            ? stock - ((SaleItem) pedido.items.get(n)).taxValue : stock;
                }
            }
            // Written even when the stock row is hidden (flags A or B without E).
            stockLabel.setText(AppUtils.formatNumber(stock));
        }
        // Cleared for both new and edited items. The edit path fills it again only when
        // usesCommercialQty is true.
        cliQtyInput.setText("");
        if (AppConfig.orderItems.currentIndex == -1) {
            // New item: a fresh SaleItem and fresh FilterCriteria are made, and every input is
            // cleared so nothing carries over from the previous product.
            AppConfig.orderItems.currentItem = new SaleItem();
            AppGlobals.currentPedItemTable.currentFilter = FormFactory.getFilterCriteria();
            AppConfig.orderItems.currentItem.productId = productId;
            qtyInput.setText("");
            vlrStValue.setText("");
            vlrTotalValue.setText("");
            bonusQtyInput.setText("");
            swapQtyInput.setText("");
            estClieInput.setText("");
            orderCompInput.setText("");
            orderItemInput.setText("");
            // These one-element arrays work as out parameters. If isApplicableTo leaves handled[0]
            // true, the default loadPriceRecord lookup below is skipped. A false return from
            // isApplicableTo aborts the whole display.
            boolean[] handled = {false};
            AppConfig.orderItems.currentItem.categoryId = AppConfig.currentOrder.priceListId.getValue();
            // The item's categoryId is set to the order's price list first, so the price lookup
            // and the criteria check both use that list.
            if (!AppGlobals.currentPedItemTable.currentFilter.isApplicableTo(AppConfig.orderItems.currentItem, handled,
                    AppConfig.orderItems.currentItem.categoryId)) {
                itemPanel.setVisibility(View.INVISIBLE);
                AppUtils.showWarning("Pre\u00e7o n\u00e3o encontrado na tabela selecionada para o pedido!",
                        "Aten\u00e7\u00e3o", this.context);
                // The guard is released here because this early return skips the end of the
                // method. selectProduct also sets busy to true after this call returns.
                busy = true;
                return;
            }
            if (!handled[0] && !AppConfig.orderItems.currentItem.loadPriceRecord()) {
                itemPanel.setVisibility(View.INVISIBLE);
                AppUtils.showWarning("Pre\u00e7o n\u00e3o encontrado na tabela selecionada para o pedido!",
                        "Aten\u00e7\u00e3o", this.context);
                busy = true;
                return;
            }
            boolean[] priceHandled = {false};
            FilterCriteria filterCriteria = AppGlobals.currentPedItemTable.currentFilter;
            SaleItem currentItem = AppConfig.orderItems.currentItem;
            AppConfig.currentOrder.paymentConditionCode.getValue();
            AppConfig.currentProduct.packQuantity.getDouble();
            // If isApplicable leaves priceHandled[0] false, the default calculateQuantityPrice
            // runs with the order's adjustment index, its unit price and the product's pack
            // quantity.
            filterCriteria.isApplicable(currentItem, priceHandled);
            if (!priceHandled[0]) {
                AppConfig.orderItems.currentItem.calculateQuantityPrice(AppConfig.currentOrder.adjustmentIndex,
                        AppConfig.currentOrder.unitPrice, AppConfig.currentProduct.packQuantity.getDouble());
            }
            // applyDiscount reads the percent inputs just cleared, works out finalPrice from
            // basePrice, and writes the result into priceInput.
            preTabValue.setText(AppUtils.formatDouble(AppConfig.orderItems.currentItem.basePrice, AplConfig.decimalFormats[0]));
            descInput.setText("");
            acrescInput.setText("");
            applyDiscount();
            // A new item is not yet on the order, so there is nothing to delete.
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            // The edited item and its criteria are taken from the same index.
            // AppGlobals.currentPedido.items is indexed in step with currentPedido.items.
            AppConfig.orderItems.currentItem = SaleItem.copy((SaleItem) AppConfig.currentOrder.items.get(AppConfig.orderItems.currentIndex));
            AppGlobals.currentPedItemTable.currentFilter = FilterCriteria.copy((FilterCriteria) AppGlobals.currentPedido.items.get(AppConfig.orderItems.currentIndex));
            // Each input is cleared first and then filled from the item. Discount and surcharge of
            // 0 are left blank rather than shown as 0.
            qtyInput.setText("");
            bonusQtyInput.setText("");
            swapQtyInput.setText("");
            preTabValue.setText("");
            priceInput.setText("");
            descInput.setText("");
            acrescInput.setText("");
            // The client stock, order number and order item texts are held in the item's
            // taxRegime, origin and destination fields, which buildTotalsRows reads too.
            estClieInput.setText(AppConfig.orderItems.currentItem.taxRegime);
            orderCompInput.setText(AppConfig.orderItems.currentItem.origin);
            orderItemInput.setText(AppConfig.orderItems.currentItem.destination);
            if (usesCommercialQty) {
                cliQtyInput.setDbl(AppConfig.orderItems.currentItem.baseValue.doubleValue());
            }
            qtyInput.setDbl(AppConfig.orderItems.currentItem.quantity);
            bonusQtyInput.setDbl(AppConfig.orderItems.currentItem.discountValue);
            swapQtyInput.setDbl(AppConfig.orderItems.currentItem.extraValue);
            preTabValue.setDbl(AppConfig.orderItems.currentItem.basePrice, AplConfig.decimalFormats[0]);
            priceInput.setDbl(AppConfig.orderItems.currentItem.basePrice, AplConfig.decimalFormats[0]);
            // The percentages come from the stored item and are not recalculated here.
            if (AppConfig.orderItems.currentItem.discountPercent != 0.0) {
                descInput.setDbl(AppConfig.orderItems.currentItem.discountPercent);
            } else {
                descInput.setText("");
            }
            if (AppConfig.orderItems.currentItem.markupPercent != 0.0) {
                acrescInput.setDbl(AppConfig.orderItems.currentItem.markupPercent);
            } else {
                acrescInput.setText("");
            }
            deleteButton.setVisibility(View.VISIBLE);
            // priceInput ends up holding the line's finalPrice, which replaces the basePrice value
            // written a few lines above.
            priceInput.setDbl(AppConfig.orderItems.currentItem.finalPrice, AplConfig.decimalFormats[0]);
            updateItemTotals();
        }
        // When the product has a fixed IPI value, that value is shown under the caption "Vlr IPI".
        // Otherwise its IPI percentage is shown under "% IPI", which is the same choice calcTaxes
        // makes.
        if (AplConfig.ipiFlags[0].equals("S")) {
            if (AppConfig.currentProduct.ipiValue.getDouble() != 0.0) {
                ipiCaption.setText("Vlr IPI");
                ipiValue.setDbl(AppConfig.currentProduct.ipiValue.getDouble());
            } else {
                ipiCaption.setText("% IPI");
                ipiValue.setDbl(AppConfig.currentProduct.ipiPercent.getDouble());
            }
        }
        // History is loaded before the layout code, which moves the history header and list below
        // the button row.
        loadHistory();
        frm_PedForms.clearMenu();

        // rows are stacked from the top; each visible row pushes the next one down
        int top1 = 36;
        // Layout starts at 36, just below the 35-high product name. Each shown row moves top1 down
        // by its height plus 1. For example, with only code, quantity and price rows, code sits at
        // 36, quantity at 59 and price at 97, and top1 ends at 135.
        if (AplConfig.pedItemFlags.length > 3 && AplConfig.pedItemFlags[3].equals("S")) {
            refCaption.setLayoutParams(ScreenScale.absoluteParams(40, 22, 0, 36));
            refValue.setLayoutParams(ScreenScale.absoluteParams(145, 22, 40, 36));
            refCaption.setVisibility(View.VISIBLE);
            refValue.setVisibility(View.VISIBLE);
            top1 = 59;
        }
        codeCaption.setLayoutParams(ScreenScale.absoluteParams(40, 22, 0, top1));
        codeValue.setLayoutParams(ScreenScale.absoluteParams(145, 22, 40, top1));
        // The code row is always shown, 22 high. The 23 added here leaves a one-unit gap before
        // the next row.
        top1 += 23;
        if (usesCommercialQty) {
            cliQtyCaption.setLayoutParams(ScreenScale.absoluteParams(75, 37, 0, top1));
            cliQtyCaption.setVisibility(View.VISIBLE);
            cliQtyInput.setLayoutParams(ScreenScale.absoluteParams(110, 37, 75, top1));
            cliQtyInput.setVisibility(View.VISIBLE);
            top1 += 38;
        } else {
            cliQtyCaption.setVisibility(View.GONE);
            cliQtyInput.setVisibility(View.GONE);
        }
        // The caption sits 2 units lower than its 37-high input so its text lines up with the
        // input.
        qtyCaption.setLayoutParams(ScreenScale.absoluteParams(75, 36, 0, top1 + 2));
        // pedItemFlags[0] makes room for the unit label: qtyInput narrows from 110 to 80, and
        // swapLabel fills x 156 to 185.
        if (AplConfig.pedItemFlags[0].equals("S")) {
            qtyInput.setLayoutParams(ScreenScale.absoluteParams(80, 37, 75, top1));
            swapLabel.setLayoutParams(ScreenScale.absoluteParams(29, 37, 156, top1));
            swapLabel.setVisibility(View.VISIBLE);
        } else {
            qtyInput.setLayoutParams(ScreenScale.absoluteParams(110, 37, 75, top1));
        }
        top1 += 38;
        // The Boni/Troca button gets its own row only when bonus (B) or swap (T) is enabled.
        // Within bonusPanel, the matching input and caption are made visible for each enabled
        // letter.
        if (AplConfig.bonusTrocaFlags.indexOf("T") < 0 && AplConfig.bonusTrocaFlags.indexOf("B") < 0) {
            bonusTrocaButton.setVisibility(View.INVISIBLE);
        } else {
            bonusTrocaButton.setLayoutParams(ScreenScale.absoluteParams(110, 39, 75, top1 - 1));
            bonusTrocaButton.setVisibility(View.VISIBLE);
            if (AplConfig.bonusTrocaFlags.indexOf("B") >= 0) {
                qBoniCaption.setVisibility(View.VISIBLE);
                bonusQtyInput.setVisibility(View.VISIBLE);
            } else {
                bonusTrocaButton.setText("Troca...");
            }
            if (AplConfig.bonusTrocaFlags.indexOf("T") >= 0) {
                qTrocaCaption.setVisibility(View.VISIBLE);
                swapQtyInput.setVisibility(View.VISIBLE);
            } else {
                bonusTrocaButton.setText("Boni...");
            }
            top1 += 38;
        }
        // With showPriceTable set, a 25-high table-price row is added, then a 37-high discount
        // row, which adds 26 and then 38 to top1.
        if (AplConfig.showPriceTable.equals("S")) {
            preTabCaption.setLayoutParams(ScreenScale.absoluteParams(75, 25, 0, top1));
            preTabValue.setLayoutParams(ScreenScale.absoluteParams(110, 25, 75, top1));
            preTabCaption.setVisibility(View.VISIBLE);
            preTabValue.setVisibility(View.VISIBLE);
            top1 += 26;
            // When pedItemFlags[6] is "S", the discount row is split between descInput and
            // acrescInput, with smaller text so both fit. Otherwise descInput takes the full 110
            // width.
            if (AplConfig.pedItemFlags[6].equals("S")) {
                descCaption.setLayoutParams(ScreenScale.absoluteParams(75, 37, 0, top1));
                descInput.setLayoutParams(ScreenScale.absoluteParams(55, 37, 75, top1));
                acrescInput.setLayoutParams(ScreenScale.absoluteParams(54, 37, 131, top1));
                descCaption.setVisibility(View.VISIBLE);
                descInput.setVisibility(View.VISIBLE);
                acrescInput.setVisibility(View.VISIBLE);
                descCaption.setTextSize(15);
                descInput.setTextSize(16);
                acrescInput.setTextSize(16);
                descCaption.setText("Desc/Acr\u00e9");
            } else {
                descCaption.setLayoutParams(ScreenScale.absoluteParams(75, 37, 0, top1));
                descInput.setLayoutParams(ScreenScale.absoluteParams(110, 37, 75, top1));
                descCaption.setVisibility(View.VISIBLE);
                descInput.setVisibility(View.VISIBLE);
                acrescInput.setVisibility(View.INVISIBLE);
                descCaption.setTextSize(18);
                descInput.setTextSize(22);
                descCaption.setText("Desc %");
                descCaption.setFPadding(0, 0, 2, 0);
            }
            top1 += 38;
        }
        // The price button is 1 unit higher and 5 units taller than the 37-high input, so it
        // frames the row.
        priceButton.setLayoutParams(ScreenScale.absoluteParams(75, 42, 0, top1 - 1));
        // Same condition the constructor uses to build priceTableDialog. The narrow input (77 at x
        // 75) plus the 33-wide button at 152 fill the same 110 units as the wide input.
        boolean showPriceList = AplConfig.pedItemFlags.length > 12 && AplConfig.pedItemFlags[12].equals("S");
        if (!showPriceList) {
            priceTableButton.setVisibility(View.INVISIBLE);
            priceInput.setLayoutParams(ScreenScale.absoluteParams(110, 37, 75, top1));
            priceInput.setTextSize(22);
        } else {
            priceTableButton.setVisibility(View.VISIBLE);
            priceInput.setLayoutParams(ScreenScale.absoluteParams(77, 37, 75, top1));
            priceTableButton.setLayoutParams(ScreenScale.absoluteParams(33, 37, 152, top1));
            priceInput.setTextSize(18);
        }
        top1 += 38;
        // The unit price row needs pedItemFlags to have at least 6 fields. buildTotalsRows reads
        // field 5 without that check.
        if (AplConfig.pedItemFlags.length >= 6 && AplConfig.pedItemFlags[5].equals("S")) {
            preUniCaption.setLayoutParams(ScreenScale.absoluteParams(75, 22, 0, top1));
            preUniValue.setLayoutParams(ScreenScale.absoluteParams(110, 22, 75, top1));
            preUniCaption.setVisibility(View.VISIBLE);
            preUniValue.setVisibility(View.VISIBLE);
            top1 += 23;
        }
        // Reset to GONE every time, so the button shows only when the stock row and the 'C' option
        // both apply for this product.
        stockFilterButton.setVisibility(View.GONE);
        // Only E shows the stock row, although A and B also compute the value at the top of the
        // method.
        if (AplConfig.stockFlags.split(";", -1)[0].indexOf("E") >= 0) {
            estoqueCaption.setLayoutParams(ScreenScale.absoluteParams(75, 22, 0, top1));
            this.stockValue.setLayoutParams(ScreenScale.absoluteParams(110, 22, 75, top1));
            stockFilterButton.setLayoutParams(ScreenScale.absoluteParams(30, 22, 155, top1));
            estoqueCaption.setVisibility(View.VISIBLE);
            this.stockValue.setVisibility(View.VISIBLE);
            // With the filter button, stockValue narrows to 80 (x 75 to 155), and the 30-wide
            // button sits right after it at 155.
            if (AplConfig.stockOptions.length > 1 && AplConfig.stockOptions[1].indexOf('C') >= 0) {
                stockFilterButton.setVisibility(View.VISIBLE);
                this.stockValue.setLayoutParams(ScreenScale.absoluteParams(80, 22, 75, top1));
            }
            top1 += 23;
        }
        // The factor and price-C rows follow the same usesCommercialQty test. They are hidden with
        // GONE rather than INVISIBLE when the test fails.
        if (usesCommercialQty) {
            fatorCaption.setLayoutParams(ScreenScale.absoluteParams(75, 22, 0, top1));
            fatorValue.setLayoutParams(ScreenScale.absoluteParams(110, 22, 75, top1));
            fatorCaption.setVisibility(View.VISIBLE);
            fatorValue.setVisibility(View.VISIBLE);
            top1 += 23;
        } else {
            fatorCaption.setVisibility(View.GONE);
            fatorValue.setVisibility(View.GONE);
        }
        if (usesCommercialQty) {
            precoCCaption.setLayoutParams(ScreenScale.absoluteParams(75, 22, 0, top1));
            precoCValue.setLayoutParams(ScreenScale.absoluteParams(110, 22, 75, top1));
            precoCCaption.setVisibility(View.VISIBLE);
            precoCValue.setVisibility(View.VISIBLE);
            top1 += 23;
        } else {
            precoCCaption.setVisibility(View.GONE);
            precoCValue.setVisibility(View.GONE);
        }
        // The IPI row is placed only when ipiFlags[0] is "S". The caption text and value were
        // already chosen above.
        if (AplConfig.ipiFlags[0].equals("S")) {
            ipiCaption.setLayoutParams(ScreenScale.absoluteParams(75, 22, 0, top1));
            ipiValue.setLayoutParams(ScreenScale.absoluteParams(110, 22, 75, top1));
            ipiCaption.setVisibility(View.VISIBLE);
            ipiValue.setVisibility(View.VISIBLE);
            top1 += 23;
        }
        if (AplConfig.pedItemFlags[10].equals("S")) {
            vlrStCaption.setLayoutParams(ScreenScale.absoluteParams(75, 22, 0, top1));
            vlrStValue.setLayoutParams(ScreenScale.absoluteParams(110, 22, 75, top1));
            vlrStCaption.setVisibility(View.VISIBLE);
            vlrStValue.setVisibility(View.VISIBLE);
            top1 += 23;
        }
        if (AplConfig.pedItemFlags[11].equals("S")) {
            vlrTotalCaption.setLayoutParams(ScreenScale.absoluteParams(75, 22, 0, top1));
            vlrTotalValue.setLayoutParams(ScreenScale.absoluteParams(110, 22, 75, top1));
            vlrTotalCaption.setVisibility(View.VISIBLE);
            vlrTotalValue.setVisibility(View.VISIBLE);
            top1 += 23;
        }
        if (AplConfig.pedItemFlags[1].equals("S")) {
            qtdEmbCaption.setLayoutParams(ScreenScale.absoluteParams(75, 22, 0, top1));
            qtdEmbValue.setLayoutParams(ScreenScale.absoluteParams(110, 22, 75, top1));
            qtdEmbCaption.setVisibility(View.VISIBLE);
            qtdEmbValue.setVisibility(View.VISIBLE);
            top1 += 23;
        }
        if (AplConfig.pedItemFlags.length >= 8 && AplConfig.pedItemFlags[7].equals("S")) {
            estClieCaption.setLayoutParams(ScreenScale.absoluteParams(75, 35, 0, top1));
            estClieInput.setLayoutParams(ScreenScale.absoluteParams(110, 35, 75, top1));
            estClieCaption.setVisibility(View.VISIBLE);
            estClieInput.setVisibility(View.VISIBLE);
            top1 += 36;
        }
        // The order number caption takes a full 185-wide line of its own, and its input and
        // keyboard button go on the next line. This adds 23 + 36 = 59 to top1.
        if (AplConfig.pedItemFlags[8].equals("S")) {
            ordCompCaption.setLayoutParams(ScreenScale.absoluteParams(185, 22, 0, top1));
            top1 += 23;
            orderCompInput.setLayoutParams(ScreenScale.absoluteParams(150, 35, 0, top1));
            orderCompKeyboardButton.setLayoutParams(ScreenScale.absoluteParams(35, 35, 150, top1));
            ordCompCaption.setVisibility(View.VISIBLE);
            orderCompInput.setVisibility(View.VISIBLE);
            orderCompKeyboardButton.setVisibility(View.VISIBLE);
            top1 += 36;
        }
        if (AplConfig.pedItemFlags[9].equals("S")) {
            iteOrdCaption.setLayoutParams(ScreenScale.absoluteParams(75, 35, 0, top1));
            orderItemInput.setLayoutParams(ScreenScale.absoluteParams(75, 35, 75, top1));
            orderItemKeyboardButton.setLayoutParams(ScreenScale.absoluteParams(35, 35, 150, top1));
            iteOrdCaption.setVisibility(View.VISIBLE);
            orderItemInput.setVisibility(View.VISIBLE);
            orderItemKeyboardButton.setVisibility(View.VISIBLE);
            top1 += 36;
        }
        // The rows above always end at 135 or lower. A shorter layout, like the three-row example
        // ending at 135, is padded to that value.
        if (top1 < 135) {
            top1 = 135;
        }
        // A visible itemsPanel is moved to top1 (scaled), and top1 then advances by its height
        // converted back to design units. For example, top1 135 with a panel 100 units high gives
        // 235. The 255 minimum below then raises that to 255.
        if (itemsPanel.getVisibility() == View.VISIBLE) {
            ((AbsoluteLayout.LayoutParams) itemsPanel.getLayoutParams()).y = (int) (top1 * ScreenScale.scaleY);
            top1 = (int) (((AbsoluteLayout.LayoutParams) itemsPanel.getLayoutParams()).height / ScreenScale.scaleY) + top1;
        }
        // The back, delete and save row never goes above 255.
        if (top1 < 255) {
            top1 = 255;
        }
        backButton.setLayoutParams(ScreenScale.absoluteParams(75, 45, 0, top1));
        deleteButton.setLayoutParams(ScreenScale.absoluteParams(110, 45, 75, top1));
        saveButton.setLayoutParams(ScreenScale.absoluteParams(135, 45, 185, top1));
        // The history header goes 45 units below the button row and the list 23 below the header,
        // stretched to 455. For example, buttons at 255 put the header at 300 and the list at 323,
        // with height 132.
        int historyTop = top1 + 45;
        // The same test as the constructor, so the history widgets being positioned exist.
        if (!AplConfig.ultVendasOptions[0].equals("0")) {
            double r = 1.0;
            if (AplConfig.pedItemFlags[7].equals("S") && AplConfig.ultVendasOptions[0].equals("2")) {
                r = 0.75;
                histEstClieLabel.setLayoutParams(ScreenScale.absoluteParams(75, 23, 240, historyTop));
            }
            historyTitle.setLayoutParams(ScreenScale.absoluteParams((int) (120.0 * r), 23, 0, historyTop));
            histQtdeLabel.setLayoutParams(ScreenScale.absoluteParams((int) (90.0 * r), 23, (int) (120.0 * r), historyTop));
            histPrecoLabel.setLayoutParams(ScreenScale.absoluteParams((int) (110.0 * r), 23, (int) (r * 210.0), historyTop));
            // y and height are written straight into the existing layout params scaled by scaleY,
            // which changes the list's geometry in place.
            int listTop = historyTop + 23;
            ((AbsoluteLayout.LayoutParams) historyList.getLayoutParams()).y = (int) (listTop * ScreenScale.scaleY);
            ((AbsoluteLayout.LayoutParams) historyList.getLayoutParams()).height = (int) ((455 - listTop)
                    * ScreenScale.scaleY);
        }
        // Hides the bonus overlay and moves focus to the first quantity input, which is needed
        // before the editor is shown.
        resetItemFocus();
        // The third LocDefPedIte field decides whether the search text is cleared each time a
        // product opens.
        if (AppConfig.configTable.getValor("LocDefPedIte").split(";", -1)[2].equals("S")) {
            searchBox.setText("");
        }
        itemsPanel.arrangeFields();
        // The screen the product was picked from is hidden before itemPanel replaces it as
        // content. In the ProdutoInvalido mode, the dialog is cancelled instead.
        if (mode == ProdPedMode.SelProd) {
            filterPanel.setVisibility(View.INVISIBLE);
        } else if (mode == ProdPedMode.UltVendas) {
            this.ultVendasPanel.setVisibility(View.INVISIBLE);
        } else if (mode == ProdPedMode.EspSelProd) {
            espSelProdPanel.setVisibility(View.INVISIBLE);
        } else if (mode.equals(ProdPedMode.ProdutoInvalido)) {
            invalidDialog.cancel();
        } else {
            totalsPanel.setVisibility(View.INVISIBLE);
        }
        itemPanel.setVisibility(View.VISIBLE);
        // Content is switched through frm_PedForms.prodForm, which the constructor set to this
        // form.
        frm_PedForms.instance.setContentView(frm_PedForms.prodForm.itemPanel);
        busy = true;
    }

    /**
     * Runs only when the ST column (pedItemFlags[10]) or the total column ([11]) is enabled. A
     * zero quantity clears the ST text and leaves the total text unchanged. Otherwise calcTaxes
     * runs, and the total is quantity × finalPrice + additionalValue + stValue, for example 3 ×
     * 10.00 + 1.50 + 0.75 = 32.25.
     */
    final void updateItemTotals() {
        if (AplConfig.pedItemFlags[10].equals("S") || AplConfig.pedItemFlags[11].equals("S")) {
            AppConfig.orderItems.currentItem.quantity = AppUtils.parseDouble(qtyInput.getTextValue());
            // calcTaxes reads quantity and price again from the inputs, so the quantity parsed
            // here is used only for the zero test.
            if (AppConfig.orderItems.currentItem.quantity != 0.0) {
                calcTaxes();
                if (AppConfig.orderItems.currentItem.stValue != 0.0) {
                    vlrStValue.setText(AppUtils.formatDouble(AppConfig.orderItems.currentItem.stValue, AplConfig.decimalFormats[0]));
                } else {
                    vlrStValue.setText("");
                }
                // additionalValue holds the IPI amount worked out by calcTaxes, so the total
                // includes IPI and ST.
                vlrTotalValue.setText(AppUtils.formatDouble(AppConfig.orderItems.currentItem.quantity * AppConfig.orderItems.currentItem.finalPrice
                        + AppConfig.orderItems.currentItem.additionalValue + AppConfig.orderItems.currentItem.stValue, AplConfig.decimalFormats[0]));
            } else {
                vlrStValue.setText("");
            }
        }
    }

    /**
     * Fills historyList with this client's earlier purchases of the current product, newest first.
     * Mode "2" reads order items, mode "1" reads invoice items. The header turns yellow when at
     * least one row is found and white otherwise.
     */
    private void loadHistory() {
        // Mode "0" builds no history widgets (see the constructor), so there is nothing to fill.
        if (AplConfig.ultVendasOptions[0].equals("0")) {
            return;
        }
        // Each row's texts must follow the column order set in the constructor: date, quantity and
        // price, plus client stock as a fourth text when pedItemFlags[7] is "S".
        if (AplConfig.ultVendasOptions[0].equals("2")) {
            historyList.items.clear();
            OrderItemTable orderItems = new OrderItemTable();
            // The filter is built by concatenating the order's client id and the product id into
            // the where clause, ordered by order date descending.
            orderItems.openOrdered("clie_id = '" + AppConfig.currentOrder.clientId.getValue() + "' and prod_id = '"
                    + AppConfig.currentProduct.idField.getValue() + "'", "dtped desc");
            while (orderItems.found) {
                CheckRow item = new CheckRow();
                item.texts.add(orderItems.orderDate.readFormattedDate());
                item.texts.add(AppUtils.formatNumber(orderItems.quantity.readDouble()));
                item.texts.add(AppUtils.formatDouble(orderItems.price.readDouble(), AplConfig.decimalFormats[0]));
                // Mode "2" adds this fourth text only when pedItemFlags[7] is "S". The constructor
                // adds the fourth column only when both that flag and mode "2" hold.
                if (AplConfig.pedItemFlags[7].equals("S")) {
                    item.texts.add(orderItems.clientStock.readColumn());
                }
                historyList.items.add(item);
                orderItems.moveNext();
            }
            orderItems.releaseCursor();
        } else if (AplConfig.ultVendasOptions[0].equals("1")) {
            historyList.items.clear();
            NotaFiscalItemTable nfit = new NotaFiscalItemTable();
            nfit.openOrdered("clie_id = '" + AppConfig.currentOrder.clientId.getValue() + "' and prod_id = '"
                    + AppConfig.currentProduct.idField.getValue() + "'", "dtemis desc");
            while (nfit.found) {
                CheckRow item = new CheckRow();
                item.texts.add(nfit.dtemis.readFormattedDate());
                item.texts.add(AppUtils.formatNumber(nfit.qtde.readDouble()));
                item.texts.add(AppUtils.formatDouble(nfit.preco.readDouble(), AplConfig.decimalFormats[0]));
                historyList.items.add(item);
                nfit.moveNext();
            }
            nfit.releaseCursor();
        }
        // Setting the same adapter again makes the list re-read the items that were just replaced.
        historyList.setAdapter(historyList.adapter);
        if (historyList.adapter.getCount() > 0) {
            historyTitle.setTextColor(Color.YELLOW);
        } else {
            historyTitle.setTextColor(Color.WHITE);
        }
    }

    /**
     * Copies quantity and final price from the inputs into the current item, then works out IPI
     * and ST. A fixed product IPI value is multiplied by quantity. Otherwise the IPI percentage of
     * price × quantity is used, rounded by formatting with "N2" and parsing the text back. For
     * example, 12.50 × 10% × 3 gives 3.75, and a fixed 0.40 × 3 gives 1.20.
     */
    final void calcTaxes() {
        AppConfig.orderItems.currentItem.quantity = AppUtils.parseDouble(qtyInput.getTextValue());
        AppConfig.orderItems.currentItem.finalPrice = AppUtils.parseDouble(priceInput.getTextValue());
        if (AplConfig.ipiFlags[0].equals("S")) {
            if (AppConfig.currentProduct.ipiValue.getDouble() != 0.0) {
                AppConfig.orderItems.currentItem.additionalValue = AppConfig.currentProduct.ipiValue.getDouble() * AppConfig.orderItems.currentItem.quantity;
            } else {
                AppConfig.orderItems.currentItem.additionalValue = AppUtils.parseDouble(AppUtils.formatDouble(AppConfig.orderItems.currentItem.finalPrice
                        * (AppConfig.currentProduct.ipiPercent.getDouble() / 100.0) * AppConfig.orderItems.currentItem.quantity, "N2"));
            }
        }
        // ST runs only for orders marked hasSt. If isAllowed leaves handled[0] true, the default
        // loadTaxData lookup is skipped.
        if (AppConfig.currentOrder.hasSt) {
            boolean[] handled = {false};
            FilterCriteria filterCriteria = AppGlobals.currentPedItemTable.currentFilter;
            SaleItem currentItem = AppConfig.orderItems.currentItem;
            AppConfig.currentProduct.classification.getValue();
            AppConfig.currentClient.stateId.getValue();
            AppConfig.currentClient.calculateSubstitution.getValue();
            AppConfig.currentClient.stateRegistration.getValue();
            AppConfig.currentClient.simpleTaxOption.getValue();
            filterCriteria.isAllowed(currentItem, handled);
            // Default ST lookup, keyed by the order's state and client UF, the product
            // classification, and the client's state, substitution setting, state registration and
            // simple-tax option.
            if (!handled[0]) {
                AppConfig.orderItems.currentItem.loadTaxData(AppConfig.currentOrder.stateId, AppConfig.currentOrder.clientUf,
                        AppConfig.currentProduct.classification.getValue(), AppConfig.currentClient.stateId.getValue(),
                        AppConfig.currentClient.calculateSubstitution.getValue(), AppConfig.currentClient.stateRegistration.getValue(),
                        AppConfig.currentClient.simpleTaxOption.getValue());
            }
        }
    }

    public final TextSpinnerAdapter createFilterAdapter(Context context) {
        TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The split keeps empty fields, so index 0 exists even for an empty configuration value.
        filterOptions = AppConfig.configTable.getValor("FiltroPedIte").split(";", -1);
        adapter.add(new NamedValue(null, ""));
        if (filterOptions[0].indexOf("T") >= 0) {
            adapter.add(new NamedValue("T", "Todos"));
        }
        if (filterOptions[0].indexOf("G") >= 0) {
            adapter.add(new NamedValue("G", "Grupo"));
        }
        if (filterOptions[0].indexOf("F") >= 0) {
            adapter.add(new NamedValue("F", "Fornecedor"));
        }
        if (filterOptions[0].indexOf("P") >= 0) {
            adapter.add(new NamedValue("P", "Promo\u00e7\u00f5es"));
        }
        adapter.sort(null);
        return adapter;
    }

    /**
     * Shows only the group combo, moves the search row to 80, and reloads the groups.
     * ultVendasOptions[5] being "S" adds, for each group, a count of distinct products invoiced to
     * the order's client since a cutoff date. That count chooses the icon beside the group.
     */
    public final void refreshGroupCombos() {
        groupCaption.setVisibility(View.VISIBLE);
        groupCombo.setVisibility(View.VISIBLE);
        subGroupCaption.setVisibility(View.INVISIBLE);
        subGroupCombo.setVisibility(View.INVISIBLE);
        fornecedorCaption.setVisibility(View.INVISIBLE);
        fornecedorCombo.setVisibility(View.INVISIBLE);
        setSearchLayout(80);
        new GroupTable();
        String priceListId = AppConfig.currentOrder.priceListId.getValue();
        String clientId = AppConfig.currentOrder.clientId.getValue();
        // Read with a length check, but the date branch below reads ultVendasOptions[4], which
        // requires at least five fields anyway.
        boolean pedFlag = AplConfig.ultVendasOptions.length > 5 && AplConfig.ultVendasOptions[5].equals("S");
        String qry;
        // configFlags[2] limits groups to those with products priced in the order's price list.
        if (AplConfig.configFlags[2].equals("S")) {
            if (pedFlag) {
                String date;
                // An "M" cutoff means the first day of the current month. Any other value is taken
                // as a number of days back from today. For example, "30" read on the 31st gives
                // the 1st of the same month, as yyyy-MM-dd.
                if (AplConfig.ultVendasOptions[4].equals("M")) {
                    date = new SimpleDateFormat("yyyy-MM").format(new Date()) + "-01";
                } else {
                    int days = AppUtils.parseIntSafe(AplConfig.ultVendasOptions[4]);
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -days);
                    date = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                }
                // The left join keeps groups that have no invoice for the client, so they show a
                // count of 0. Grouping by g.id gives one row per group.
                qry = "select g.descricao descricao, g.id id, count(distinct nfi.prod_id) result  from apl_produtos pr  inner join apl_precos pre on (pre.lispre_id = '"
                        + priceListId
                        + "' and pre.prod_id = pr.id)  inner join apl_grupos g on (g.id = pr.grupo_id)  left join apl_notfisite nfi on nfi.clie_id =  '"
                        + clientId + "' and nfi.prod_id = pr.id and nfi.dtemis >= '" + date
                        + "' group by g.id order by g.descricao";
            } else {
                qry = "select distinct g.descricao descricao, g.id id  from apl_produtos pr  inner join apl_precos pre on (pre.lispre_id = '"
                        + priceListId
                        + "' and pre.prod_id = pr.id)  inner join apl_grupos g on (g.id = pr.grupo_id) order by g.descricao";
            }
        } else if (pedFlag) {
            String date;
            if (AplConfig.ultVendasOptions[4].equals("M")) {
                date = new SimpleDateFormat("yyyy-MM").format(new Date()) + "-01";
            } else {
                int days = AppUtils.parseIntSafe(AplConfig.ultVendasOptions[4]);
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -days);
                date = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
            }
            qry = "select g.descricao descricao, g.id id, count(distinct nfi.prod_id) result  from apl_produtos pr  inner join apl_grupos g on (g.id = pr.grupo_id)  left join apl_notfisite nfi on nfi.clie_id =  '"
                    + clientId + "' and nfi.prod_id = pr.id and nfi.dtemis >= '" + date + "' group by g.id order by g.descricao";
        } else {
            // With no price-list limit and no count, every group that has products is listed, with
            // no icons.
            qry = "select distinct g.descricao descricao, g.id id  from apl_produtos pr  inner join apl_grupos g on (g.id = pr.grupo_id) order by g.descricao";
        }
        IconSpinnerAdapter adapter = new IconSpinnerAdapter(this.context);
        adapter.iconSize = 20;
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A raw query on the shared database. Column indexes are looked up by alias, so the result
        // column is -1 when the query has no count.
        Cursor cursor = AppDatabase.database.rawQuery(qry, null);
        int iDesc = cursor.getColumnIndex("descricao");
        int iId = cursor.getColumnIndex("id");
        int iResult = cursor.getColumnIndex("result");
        boolean moveNext = cursor.moveToFirst();
        // The blank first entry has a null id and icon -1, which is the same value used for
        // entries with no icon.
        adapter.add(new NamedIndexValue(null, "", -1));
        for (; moveNext; moveNext = cursor.moveToNext()) {
            // With the count on, a positive result gets hand_pos and zero gets hand_neg. Without
            // the count, every entry gets -1.
            adapter.add(new NamedIndexValue(cursor.getString(iId), cursor.getString(iDesc),
                    pedFlag
                    ? AppUtils.parseDouble(cursor.getString(iResult)) > 0.0 ? DrawableResIds.hand_pos
                    : DrawableResIds.hand_neg : -1));
        }
        cursor.close();
        groupCombo.setAdapter(adapter);
        // A selection made under the previous filter is cleared, because the list contents are
        // about to change.
        prodListFilter.adapter.clearSelection();
        prodListFilter.adapter.notifyDataSetChanged();
    }

    /**
     * Puts the search box and its button on one row at top, then fits the product list between
     * that row and 413. For example, a top of 80 puts the list at 120 with height 293.
     */
    public final void setSearchLayout(int top) {
        searchBox.setLayoutParams(ScreenScale.absoluteParams(270, 40, 0, top));
        searchButton.setLayoutParams(ScreenScale.absoluteParams(50, 40, 270, top));
        // 40 is the search row's height, so the list starts right below it.
        int listTop = top + 40;
        prodListFilter.setLayoutParams(ScreenScale.absoluteParams(320, 413 - listTop, 0, listTop));
    }

    /**
     * Opens productId from a list tap. An index of -1 means the tap did not come from an existing
     * order line. Usually ends in showProductItem. It can also stop at the not-found alert, at
     * itemsPanel.accepts, or at the duplicate prompt.
     */
    public final void selectProduct(int index, String productId) {
        // Only a caller that finds busy true gets past this block, and it clears the flag for the
        // others. Later paths set busy to true again, except the duplicate-product prompt, which
        // returns while it is still false.
        synchronized (busy) {
            if (!busy) {
                return;
            }
            busy = false;
        }
        // The id is set first, because loadByKeyValues loads the product from the key value just
        // stored.
        AppConfig.currentProduct.idField.setValue(productId);
        // A product that cannot be loaded hides the editor and shows an alert asking the user to
        // select a product.
        if (!AppConfig.currentProduct.loadByKeyValues()) {
            itemPanel.setVisibility(View.INVISIBLE);
            AlertDialog alert = new AlertDialog.Builder(context).create();
            alert.setTitle("Aten\u00e7\u00e3o");
            alert.setMessage("Selecione o produto!");
            alert.show();
            busy = true;
        } else {
            // Decided per product before itemsPanel is consulted, because showProductItem and
            // resetItemFocus both depend on it.
            usesCommercialQty = AppConfig.currentProduct.showCommercialQty.getValue().equals("S");
            if (AppConfig.currentProduct.decimalPlaces.getInt() == 0) {
                qtyInput.setTextSize(24);
            } else {
                qtyInput.setTextSize(20);
            }
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            boolean[] delOnCancel = {false};
            // The editor opens only when itemsPanel.accepts agrees. When it refuses, the method
            // only releases the guard.
            if (itemsPanel.accepts(index, productId) && !delOnCancel[0]) {
                refValue.setText(AppConfig.currentProduct.reference.getValue());
                codeValue.setText(AppConfig.currentProduct.codeField.getValue());
                TextPaint paint = new TextPaint();
                paint.setTextSize(16);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                // The name is measured at 16 bold. If it is wider than 316 scaled units, it is
                // drawn at 14 so it fits the 320-wide label.
                if (paint.measureText(AppConfig.currentProduct.descriptionField.getValue().trim())
                        > (int) (316.0 * ScreenScale.scaleX)) {
                    productNameLabel.setTextSize(14);
                } else {
                    productNameLabel.setTextSize(16);
                }
                productNameLabel.setText(AppConfig.currentProduct.descriptionField.getValue().trim());
                swapLabel.setText(AppConfig.currentProduct.unit.getValue());
                qtdEmbValue.setText(AppUtils.formatNumber(AppConfig.currentProduct.packQuantity.getDouble()));
                if (usesCommercialQty) {
                    fatorValue.setText(AppUtils.formatDouble(AppConfig.currentProduct.weight.getDouble(), "0.000"));
                }
                // For offer products, LightingColorFilter keeps the button background (multiplied
                // by white) and adds 0x26FF05 to its colors, shown with black text. Other products
                // get the filter cleared and white text.
                if (AppConfig.currentProduct.offer.getValue().equals("S")) {
                    priceButton.setTextColor(Color.BLACK);
                    priceButton.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0x26FF05));
                } else {
                    priceButton.setTextColor(Color.WHITE);
                    priceButton.getBackground().setColorFilter(null);
                }
                // File.list returns null when the folder is missing or cannot be read. Both null
                // and an empty result hide the gallery and widen the totals button back to 135.
                String fotosPath = Environment.getExternalStorageDirectory().getPath() + "/fullsoft/"
                        + ScreenScale.localeTag + "/fotos";
                String[] filenames = new File(fotosPath).list(new ImageFileFilter(this));
                if (filenames != null) {
                    if (filenames.length > 0) {
                        galleryButton.setVisibility(View.VISIBLE);
                        totalsInItemsButton.setLayoutParams(ScreenScale.absoluteParams(91, 40, 229, 215));
                    } else {
                        galleryButton.setVisibility(View.INVISIBLE);
                        totalsInItemsButton.setLayoutParams(ScreenScale.absoluteParams(135, 40, 185, 215));
                    }
                } else {
                    galleryButton.setVisibility(View.INVISIBLE);
                    totalsInItemsButton.setLayoutParams(ScreenScale.absoluteParams(135, 40, 185, 215));
                }
                // With permRepetProd "S", the caller's index is used as it is. A new pick of a
                // product already on the order then asks for confirmation first, and the answer is
                // handled by the three duplicate listeners.
                if (AplConfig.permRepetProd.equals("S")) {
                    AppConfig.orderItems.currentIndex = index;
                    if (index == -1 && AppConfig.currentOrder.indexOfProduct(productId) != -1) {
                        AppUtils.showConfirmWithCancel("Produto j\u00e1 informado no pedido! Deseja continuar?",
                                "Aten\u00e7\u00e3o", "Sim", duplicateYesListener, "N\u00e3o", duplicateNoListener, duplicateCancelListener, context);
                        return;
                    }
                } else if (index == -1) {
                    // Without repeats, a new pick of a product already on the order opens that
                    // line for editing. indexOfProduct returns -1 when the product is not on the
                    // order, which starts a new item.
                    AppConfig.orderItems.currentIndex = AppConfig.currentOrder.indexOfProduct(productId);
                } else {
                    AppConfig.orderItems.currentIndex = index;
                }
                showProductItem(productId);
            }
            // Reached after a not-found alert, a refusal by itemsPanel, or a completed
            // showProductItem, and reopens the guard in each case.
            busy = true;
        }
    }

    /**
     * Fills the previous-sales list and shows it. If nothing is found and always is false, it
     * shows the filter panel instead. The menu is set up to match the panel shown.
     */
    public final void refreshProdList(boolean always) {
        // These defaults cover any stored yyyy-MM-dd date, so without the date row the invoice
        // query is not limited by date.
        String startDate = "0000-00-00";
        String endDate = "9999-99-99";
        if (AplConfig.ultVendasOptions.length > 6 && AplConfig.ultVendasOptions[6].equals("S")) {
            startDate = new SimpleDateFormat("yyyy-MM-dd").format(startDateButton.getDate());
            endDate = new SimpleDateFormat("yyyy-MM-dd").format(endDateButton.getDate());
        }
        // Mode "2" loads from order items and does not use the date range. Other modes load
        // invoice products of the client between the two dates.
        if (AplConfig.ultVendasOptions[0].equals("2")) {
            new OrderItemTable();
            OrderItemTable.loadProducts(prodList.adapter, AppConfig.currentOrder);
        } else {
            new NotaFiscalItemTable();
            NotaFiscalItemTable.loadProdutosCliente(prodList.adapter, AppConfig.currentOrder, startDate, endDate);
        }
        // An empty list skips the previous-sales screen, unless the caller asks for it with
        // always.
        if (prodList.adapter.getCount() <= 0 && !always) {
            ultVendasPanel.setVisibility(View.INVISIBLE);
            filterPanel.setVisibility(View.VISIBLE);
            frm_PedForms.instance.setContentView(frm_PedForms.prodForm.filterPanel);
            frm_PedForms.setupSelProdMenu();
        } else {
            ultVendasPanel.setVisibility(View.VISIBLE);
            frm_PedForms.instance.setContentView(frm_PedForms.prodForm.ultVendasPanel);
            filterPanel.setVisibility(View.INVISIBLE);
            prodList.adapter.notifyDataSetChanged();
            frm_PedForms.setupUltVendasMenu();
        }
    }

    /**
     * Shows the supplier filter in the spot the group combo uses. configFlags[2] limits suppliers
     * to the order's price list, as it does for groups.
     */
    public final void showSupplierFilter() {
        groupCaption.setVisibility(View.INVISIBLE);
        groupCombo.setVisibility(View.INVISIBLE);
        subGroupCaption.setVisibility(View.INVISIBLE);
        subGroupCombo.setVisibility(View.INVISIBLE);
        fornecedorCaption.setVisibility(View.VISIBLE);
        fornecedorCombo.setVisibility(View.VISIBLE);
        // The search row moves to 80, under the supplier combo at 40, just as refreshGroupCombos
        // does for groups.
        setSearchLayout(80);
        if (AplConfig.configFlags[2].equals("S")) {
            new SupplierTable();
            fornecedorCombo.setAdapter(SupplierTable.loadSuppliers(AppConfig.currentOrder.priceListId.getValue(), context));
        } else {
            fornecedorCombo.setAdapter(new SupplierTable().buildSpinner(context, true));
        }
        // The old selection is cleared, as it was made under the previous filter.
        prodListFilter.adapter.clearSelection();
        prodListFilter.adapter.notifyDataSetChanged();
    }

    /**
     * Writes each step to the order's script log. An order with no items is finalized at once and
     * the activity is closed. Otherwise the finish form is created if needed, refreshed and shown.
     * It returns true on both paths.
     */
    public final boolean finishOrder() {
        AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "if (pnlExtProdPedIte.Pre_Finaliza_Ped())", "S");
        // Nothing to review, so frm_PedForms.finalizeOrder runs and the Activity is closed through
        // the context cast.
        if (AppConfig.currentOrder.items.size() == 0) {
            frm_PedForms.finalizeOrder();
            frm_PedForms.prodForm.setVisibility(View.INVISIBLE);
            ((Activity) this.context).finish();
        } else {
            AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "if (frm_PedForms.wmfrm_FimPedido == null)", "S");
            // Created and set as content only once. Later calls refresh it with refreshFields and
            // show it again.
            if (frm_PedForms.finishForm == null) {
                frm_PedForms.finishForm = new frm_FimPedido(this.context);
                frm_PedForms.instance.setContentView(frm_PedForms.finishForm);
            }
            AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "frm_PedForms.wmfrm_FimPedido.Pedido_Atualiza();", "S");
            // refreshFields runs on every call, so the finish form shows the current items even
            // when it was built earlier.
            frm_PedForms.finishForm.refreshFields();
            AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines, "frm_PedForms.Clear_Menu();", "S");
            frm_PedForms.clearMenu();
            frm_PedForms.prodForm.setVisibility(View.INVISIBLE);
            frm_PedForms.finishForm.setVisibility(View.VISIBLE);
            AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines,
                    "frm_PedForms.wmfrm_PedForms.setContentView(frm_PedForms.wmfrm_FimPedido);", "S");
            frm_PedForms.instance.setContentView(frm_PedForms.finishForm);
        }
        AppConfig.scriptLog.logStep(AppConfig.currentOrder.scriptLines,
                " --- Fim btnFinaliza_Click--- , Cliente: " + AppConfig.currentClient.descriptionField.getValue(), "S");
        // No path returns false, so callers always get true.
        return true;
    }

    /**
     * Builds the totals screen on the first call. Every call rebuilds the item list, chooses which
     * summary rows are shown from the flags, recomputes the order totals, fills the labels and
     * makes totalsPanel the content.
     */
    public final void buildTotalsPanel() {
        int top = 5;
        // Everything inside this block is created once. Later calls reuse the same widgets and
        // only change their layout, visibility and text.
        if (totalsPanel == null) {
            totalsPanel = new FPanel(this.context);
            totalsPanel.setOnLongClickListener(new TotalsPanelLongClickListener(this));
            totalsList = new FListViewIconColor(this.context);
            totalsPanel.addView(totalsList, ScreenScale.absoluteParams(320, 415, 0, 0));
            totalCaption = new FLabel(this.context);
            totalCaption.setText("Total");
            totalCaption.setTextSize(16);
            totalCaption.setPadding(0, 0, 5, 0);
            totalCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            totalsPanel.addView(totalCaption, ScreenScale.absoluteParams(60, 30, 80, 417));
            totalValue = new FLabel(this.context);
            totalValue.setBackgroundColor(Color.WHITE);
            totalValue.setTextColor(Color.BLACK);
            totalValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            totalValue.setTextSize(20);
            totalValue.setPadding(0, 0, 5, 0);
            totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanel.addView(totalValue, ScreenScale.absoluteParams(140, 32, 140, 417));
            ImageView menuImage = new ImageView(this.context);
            menuImage.setImageDrawable(getResources().getDrawable(DrawableResIds.menu));
            totalsPanel.addView(menuImage, ScreenScale.absoluteParams(40, 32, 280, 417));
            menuImage.setOnClickListener(new TotalsMenuClickListener(this));
            totalsButton = new FButton(this.context);
            totalsButton.setText("Totais...");
            totalsButton.setTextSize(18);
            totalsButton.setOnClickListener(totalsClickListener);
            totalsPanel.addView(totalsButton, ScreenScale.absoluteParams(100, 42, 0, 415));
            totalsList.setOnItemClickListener(totalsItemClickListener);

            // The summary rows get no layout params here. The code after this block positions each
            // visible caption and value pair, 30 units apart.
            totalsRowsPanel = new FPanel(this.context);
            totalsRowsPanel.setVisibility(View.INVISIBLE);
            weightCaption = new FLabel(this.context);
            weightCaption.setText("Peso");
            weightCaption.setTextSize(18);
            weightCaption.setGravity(Gravity.RIGHT);
            weightCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(weightCaption);
            weightValue = new FLabel(this.context);
            weightValue.setTextSize(20);
            weightValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            weightValue.setBackgroundColor(Color.WHITE);
            weightValue.setTextColor(Color.BLACK);
            weightValue.setGravity(Gravity.RIGHT);
            weightValue.setPadding(0, 0, 5, 0);
            totalsRowsPanel.addView(weightValue);

            lineCountCaption = new FLabel(this.context);
            lineCountCaption.setText("Qtd Linhas");
            lineCountCaption.setTextSize(18);
            lineCountCaption.setGravity(Gravity.RIGHT);
            lineCountCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(lineCountCaption);
            lineCountValue = new FLabel(this.context);
            lineCountValue.setTextSize(20);
            lineCountValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            lineCountValue.setBackgroundColor(Color.WHITE);
            lineCountValue.setTextColor(Color.BLACK);
            lineCountValue.setPadding(0, 0, 5, 0);
            lineCountValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(lineCountValue);

            totalQtyCaption = new FLabel(this.context);
            totalQtyCaption.setText("Qtd Total");
            totalQtyCaption.setTextSize(18);
            totalQtyCaption.setGravity(Gravity.RIGHT);
            totalQtyCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(totalQtyCaption);
            totalQtyValue = new FLabel(this.context);
            totalQtyValue.setTextSize(20);
            totalQtyValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalQtyValue.setBackgroundColor(Color.WHITE);
            totalQtyValue.setTextColor(Color.BLACK);
            totalQtyValue.setPadding(0, 0, 5, 0);
            totalQtyValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(totalQtyValue);

            totBonusCaption = new FLabel(this.context);
            totBonusCaption.setText("Tot Boni");
            totBonusCaption.setTextSize(18);
            totBonusCaption.setGravity(Gravity.RIGHT);
            totBonusCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(totBonusCaption);
            totBonusValue = new FLabel(this.context);
            totBonusValue.setTextSize(20);
            totBonusValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totBonusValue.setBackgroundColor(Color.WHITE);
            totBonusValue.setTextColor(Color.BLACK);
            totBonusValue.setPadding(0, 0, 5, 0);
            totBonusValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(totBonusValue);

            swapQtyCaption = new FLabel(this.context);
            swapQtyCaption.setText("Qtd Troca");
            swapQtyCaption.setTextSize(18);
            swapQtyCaption.setGravity(Gravity.RIGHT);
            swapQtyCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(swapQtyCaption);
            swapQtyValue = new FLabel(this.context);
            swapQtyValue.setTextSize(20);
            swapQtyValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            swapQtyValue.setBackgroundColor(Color.WHITE);
            swapQtyValue.setTextColor(Color.BLACK);
            swapQtyValue.setPadding(0, 0, 5, 0);
            swapQtyValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(swapQtyValue);

            totProductsCaption = new FLabel(this.context);
            totProductsCaption.setText("Tot Produtos");
            totProductsCaption.setTextSize(18);
            totProductsCaption.setGravity(Gravity.RIGHT);
            totProductsCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(totProductsCaption);
            totProductsValue = new FLabel(this.context);
            totProductsValue.setTextSize(20);
            totProductsValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totProductsValue.setBackgroundColor(Color.WHITE);
            totProductsValue.setTextColor(Color.BLACK);
            totProductsValue.setPadding(0, 0, 5, 0);
            totProductsValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(totProductsValue);

            totIpiCaption = new FLabel(this.context);
            totIpiCaption.setText("Tot IPI");
            totIpiCaption.setTextSize(18);
            totIpiCaption.setGravity(Gravity.RIGHT);
            totIpiCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(totIpiCaption);
            totIpiValue = new FLabel(this.context);
            totIpiValue.setTextSize(20);
            totIpiValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totIpiValue.setBackgroundColor(Color.WHITE);
            totIpiValue.setTextColor(Color.BLACK);
            totIpiValue.setPadding(0, 0, 5, 0);
            totIpiValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(totIpiValue);

            freightCaption = new FLabel(this.context);
            freightCaption.setText("Vlr Frete");
            freightCaption.setTextSize(18);
            freightCaption.setGravity(Gravity.RIGHT);
            freightCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(freightCaption);
            freightValue = new FLabel(this.context);
            freightValue.setTextSize(20);
            freightValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            freightValue.setBackgroundColor(Color.WHITE);
            freightValue.setTextColor(Color.BLACK);
            freightValue.setPadding(0, 0, 5, 0);
            freightValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(freightValue);

            stCaption = new FLabel(this.context);
            stCaption.setText("Vlr ST");
            stCaption.setTextSize(18);
            stCaption.setGravity(Gravity.RIGHT);
            stCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(stCaption);
            stValue = new FLabel(this.context);
            stValue.setTextSize(20);
            stValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            stValue.setBackgroundColor(Color.WHITE);
            stValue.setTextColor(Color.BLACK);
            stValue.setPadding(0, 0, 5, 0);
            stValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(stValue);

            pedBalanceCaption = new FLabel(this.context);
            pedBalanceCaption.setText("Saldo Ped");
            pedBalanceCaption.setTextSize(18);
            pedBalanceCaption.setGravity(Gravity.RIGHT);
            pedBalanceCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(pedBalanceCaption);
            pedBalanceValue = new FLabel(this.context);
            pedBalanceValue.setTextSize(20);
            pedBalanceValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            pedBalanceValue.setBackgroundColor(Color.WHITE);
            pedBalanceValue.setTextColor(Color.BLACK);
            pedBalanceValue.setPadding(0, 0, 5, 0);
            pedBalanceValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(pedBalanceValue);

            currentBalanceCaption = new FLabel(this.context);
            currentBalanceCaption.setText("Saldo Atual");
            currentBalanceCaption.setTextSize(18);
            currentBalanceCaption.setGravity(Gravity.RIGHT);
            currentBalanceCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(currentBalanceCaption);
            currentBalanceValue = new FLabel(this.context);
            currentBalanceValue.setTextSize(20);
            currentBalanceValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentBalanceValue.setBackgroundColor(Color.WHITE);
            currentBalanceValue.setTextColor(Color.BLACK);
            currentBalanceValue.setPadding(0, 0, 5, 0);
            currentBalanceValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(currentBalanceValue);

            pedBalanceForecastCaption = new FLabel(this.context);
            pedBalanceForecastCaption.setText("Saldo Ped Prev");
            pedBalanceForecastCaption.setTextSize(18);
            pedBalanceForecastCaption.setGravity(Gravity.RIGHT);
            pedBalanceForecastCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(pedBalanceForecastCaption);
            pedBalanceForecastValue = new FLabel(this.context);
            pedBalanceForecastValue.setTextSize(20);
            pedBalanceForecastValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            pedBalanceForecastValue.setBackgroundColor(Color.WHITE);
            pedBalanceForecastValue.setTextColor(Color.BLACK);
            pedBalanceForecastValue.setPadding(0, 0, 5, 0);
            pedBalanceForecastValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(pedBalanceForecastValue);

            currentBalanceForecastCaption = new FLabel(this.context);
            currentBalanceForecastCaption.setText("Saldo Atu Prev");
            currentBalanceForecastCaption.setTextSize(18);
            currentBalanceForecastCaption.setGravity(Gravity.RIGHT);
            currentBalanceForecastCaption.setPadding(0, 0, 2, 0);
            totalsRowsPanel.addView(currentBalanceForecastCaption);
            currentBalanceForecastValue = new FLabel(this.context);
            currentBalanceForecastValue.setTextSize(20);
            currentBalanceForecastValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentBalanceForecastValue.setBackgroundColor(Color.WHITE);
            currentBalanceForecastValue.setTextColor(Color.BLACK);
            currentBalanceForecastValue.setPadding(0, 0, 5, 0);
            currentBalanceForecastValue.setGravity(Gravity.RIGHT);
            totalsRowsPanel.addView(currentBalanceForecastValue);

            totalsOkButton = new FButton(this.context);
            totalsOkButton.setTextSize(20);
            totalsOkButton.setText("OK");
            totalsOkButton.setOnClickListener(totalsOkClickListener);
            // The OK button is the only summary widget with a fixed position, at y 400.
            totalsRowsPanel.addView(totalsOkButton, ScreenScale.absoluteParams(120, 45, 100, 400));

            // consPanel gets its back-reference before it is used by isVisible at the end.
            consPanel = FormFactory.getProdPedConsPanel(this.context);
            consPanel.prodPedForm = this;
            totalsPanel.addView(consPanel, ScreenScale.absoluteParams(320, 0, 0, 250));
            consPanel.setVisibility(View.INVISIBLE);
        }
        // The item list is rebuilt before the summary, so it reflects the current AplConfig flags
        // and order items.
        buildTotalsRows();
        // found records whether any summary row is shown. With none, the "Totais..." button that
        // opens the summary is hidden.
        boolean found;
        if (AplConfig.showWeight.equals("S")) {
            weightCaption.setVisibility(View.VISIBLE);
            weightValue.setVisibility(View.VISIBLE);
            weightCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, 5));
            weightValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, 5));
            top = 35;
            found = true;
        } else {
            weightCaption.setVisibility(View.INVISIBLE);
            weightValue.setVisibility(View.INVISIBLE);
            found = false;
        }
        if (AplConfig.exibQtdLin.equals("S")) {
            lineCountCaption.setVisibility(View.VISIBLE);
            lineCountValue.setVisibility(View.VISIBLE);
            lineCountCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            lineCountValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            top += 30;
            found = true;
        } else {
            lineCountCaption.setVisibility(View.INVISIBLE);
            lineCountValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showTotalQty.equals("S")) {
            totalQtyCaption.setVisibility(View.VISIBLE);
            totalQtyValue.setVisibility(View.VISIBLE);
            totalQtyCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            totalQtyValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            top += 30;
            found = true;
        } else {
            totalQtyCaption.setVisibility(View.INVISIBLE);
            totalQtyValue.setVisibility(View.INVISIBLE);
        }
        String bonusTroca = AplConfig.bonusTrocaFlags;
        if (bonusTroca.indexOf("T") >= 0) {
            swapQtyCaption.setVisibility(View.VISIBLE);
            swapQtyValue.setVisibility(View.VISIBLE);
            swapQtyCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            swapQtyValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            top += 30;
            found = true;
        } else {
            swapQtyCaption.setVisibility(View.INVISIBLE);
            swapQtyValue.setVisibility(View.INVISIBLE);
        }
        if (bonusTroca.indexOf("B") >= 0) {
            totBonusCaption.setVisibility(View.VISIBLE);
            totBonusValue.setVisibility(View.VISIBLE);
            totBonusCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            totBonusValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            top += 30;
            found = true;
        } else {
            totBonusCaption.setVisibility(View.INVISIBLE);
            totBonusValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.vlrFlag.equals("S")) {
            freightCaption.setVisibility(View.VISIBLE);
            freightValue.setVisibility(View.VISIBLE);
            freightCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            freightValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            top += 30;
            found = true;
        } else {
            freightCaption.setVisibility(View.INVISIBLE);
            freightValue.setVisibility(View.INVISIBLE);
        }
        // The products subtotal is shown only when IPI is on or the order has ST, the cases where
        // buildTotalsRows adds taxes on top of quantity × price.
        if (!AplConfig.ipiFlags[0].equals("S") && !AppConfig.currentOrder.hasSt) {
            totProductsCaption.setVisibility(View.INVISIBLE);
            totProductsValue.setVisibility(View.INVISIBLE);
        } else {
            totProductsCaption.setVisibility(View.VISIBLE);
            totProductsValue.setVisibility(View.VISIBLE);
            totProductsCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            totProductsValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            top += 30;
            found = true;
        }
        if (AplConfig.ipiFlags[0].equals("S")) {
            totIpiCaption.setVisibility(View.VISIBLE);
            totIpiValue.setVisibility(View.VISIBLE);
            totIpiCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            totIpiValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            top += 30;
            found = true;
        } else {
            totIpiCaption.setVisibility(View.INVISIBLE);
            totIpiValue.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.currentOrder.hasSt) {
            stCaption.setVisibility(View.VISIBLE);
            stValue.setVisibility(View.VISIBLE);
            stCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            stValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            top += 30;
            found = true;
        } else {
            stCaption.setVisibility(View.INVISIBLE);
            stValue.setVisibility(View.INVISIBLE);
        }
        // Balance rows follow the first field of balanceFlags. balanceRules[3] adds the two
        // forecast rows.
        if (AplConfig.balanceFlags.split(";", -1)[0].equals("S")) {
            pedBalanceCaption.setVisibility(View.VISIBLE);
            pedBalanceValue.setVisibility(View.VISIBLE);
            pedBalanceCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            pedBalanceValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            top += 30;
            currentBalanceCaption.setVisibility(View.VISIBLE);
            currentBalanceValue.setVisibility(View.VISIBLE);
            currentBalanceCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, top));
            currentBalanceValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, top));
            // The forecast rows start 30 below the current-balance row, because top was not
            // advanced after that row.
            int forecastTop = top + 30;
            if (AplConfig.balanceRules[3].equals("S")) {
                pedBalanceForecastCaption.setVisibility(View.VISIBLE);
                pedBalanceForecastValue.setVisibility(View.VISIBLE);
                pedBalanceForecastCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, forecastTop));
                pedBalanceForecastValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, forecastTop));
                forecastTop += 30;
                currentBalanceForecastCaption.setVisibility(View.VISIBLE);
                currentBalanceForecastValue.setVisibility(View.VISIBLE);
                currentBalanceForecastCaption.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, forecastTop));
                currentBalanceForecastValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, forecastTop));
                found = true;
            } else {
                pedBalanceForecastCaption.setVisibility(View.INVISIBLE);
                pedBalanceForecastValue.setVisibility(View.INVISIBLE);
                currentBalanceForecastCaption.setVisibility(View.INVISIBLE);
                currentBalanceForecastValue.setVisibility(View.INVISIBLE);
                found = true;
            }
        } else {
            pedBalanceCaption.setVisibility(View.INVISIBLE);
            pedBalanceValue.setVisibility(View.INVISIBLE);
            currentBalanceCaption.setVisibility(View.INVISIBLE);
            currentBalanceValue.setVisibility(View.INVISIBLE);
            pedBalanceForecastCaption.setVisibility(View.INVISIBLE);
            pedBalanceForecastValue.setVisibility(View.INVISIBLE);
            currentBalanceForecastCaption.setVisibility(View.INVISIBLE);
            currentBalanceForecastValue.setVisibility(View.INVISIBLE);
        }
        // found is also set in the balance branch, so enabling balances alone is enough to show
        // the button.
        if (found) {
            totalsButton.setVisibility(View.VISIBLE);
        } else {
            totalsButton.setVisibility(View.INVISIBLE);
        }
        boolean[] recreate = {true};
        if (recreate[0]) {
            // computeTotals runs before any label is filled, so the figures below reflect the
            // current items.
            AppConfig.currentOrder.computeTotals();
        }
        // Money amounts use the "C" pattern and the other figures use "N2" or formatNumber.
        totalValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.total.getDouble(), "C"));
        totBonusValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalBonus, "N2"));
        swapQtyValue.setText(AppUtils.formatNumber(AppConfig.currentOrder.totalExchange));
        weightValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.weight.getDouble(), "N2"));
        lineCountValue.setText(AppUtils.formatNumber(AppConfig.currentOrder.itemCount));
        totalQtyValue.setText(AppUtils.formatNumber(AppConfig.currentOrder.totalQuantity));
        totProductsValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalProducts, "C"));
        totIpiValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalIpi, "C"));
        freightValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.freightValue.getDouble(), "C"));
        stValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalSt, "C"));
        if (AplConfig.balanceFlags.split(";", -1)[0].equals("S")) {
            // The current balance is the company's balance from the other orders (excluding this
            // order's id), plus the company's initial balance, plus this order's totalBalance. For
            // example, 150 + 500 + (-20) = 630.
            double balance = AppConfig.currentOrder.sumBalanceByCompany(AppConfig.currentOrder.companyId.getValue(),
                    AppConfig.currentOrder.pedidoId.getValue());
            pedBalanceValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalBalance, "N2"));
            new Company();
            currentBalanceValue.setText(AppUtils.formatDouble(balance + Company.getInitialBalance(AppConfig.currentOrder.companyId.getValue())
                    + AppConfig.currentOrder.totalBalance, "N2"));
            if (AplConfig.balanceRules[3].equals("S")) {
                // The forecast follows the same pattern: previous balances of the other orders,
                // plus the company's forecast balance, plus this order's totalPreviousBalance.
                double forecast = AppConfig.currentOrder.sumPreviousBalance(AppConfig.currentOrder.companyId.getValue(),
                        AppConfig.currentOrder.pedidoId.getValue());
                pedBalanceForecastValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalPreviousBalance, "N2"));
                currentBalanceForecastValue.setText(AppUtils.formatDouble(forecast + Company.getForecastBalance(AppConfig.currentOrder.companyId.getValue())
                        + AppConfig.currentOrder.totalPreviousBalance, "N2"));
            }
        }
        // The view switch happens last, once all labels have their values.
        this.consPanel.isVisible();
        frm_PedForms.setupConsMenu();
        totalsPanel.setVisibility(View.VISIBLE);
        frm_PedForms.instance.setContentView(frm_PedForms.prodForm.totalsPanel);
    }

    /**
     * Rebuilds totalsList's columns, icon marks and rows from currentOrder.items. ConsPedIte "D"
     * selects a detailed layout of label and value pairs, and any other value selects a compact
     * one or two line layout. Each row keeps its order index, code and product id, so a tap can
     * find the line.
     */
    public final void buildTotalsRows() {
        totalsList.entries.clear();
        totalsList.labels.clear();
        totalsList.items.clear();
        boolean balance = AplConfig.balanceFlags.split(";", -1)[0].equals("S");
        // Texts are matched to columns by position. Each text added to an item below must follow
        // the same flags and order as the ColumnSpecs added here, or every later value shifts into
        // the wrong column.
        if (AppConfig.parametros.getValor("ConsPedIte").equals("D")) {
            // detailed layout: two label/value pairs per line, alternating between x = 0 and x = 160
            totalsList.entries.add(new ColumnSpec(320, 40, 0, 0, 16, true, Gravity.LEFT));
            totalsList.entries.add(new ColumnSpec(80, 22, 0, 40, 15, false, Gravity.RIGHT,
                    getResources().getColor(ControlResIds.co_listtextgreen)));
            totalsList.entries.add(new ColumnSpec(75, 22, 80, 40, 17, true, Gravity.RIGHT,
                    getResources().getColor(ControlResIds.co_listtextgreen)));
            // cpx and trm give the x (0 or 160) and y of the next pair slot. Quantity fills the
            // slot at 0,40, so the next one is 160,40. Each pair then toggles between the two
            // halves of the line, and trm moves down 23 when a line fills.
            int cpx = 160;
            int trm = 40;
            // A bonus pair fills the right half of the first line, so the next slot wraps to 0,63.
            // For example, with B and T on, quantity goes at 0,40, bonus at 160,40, swap at 0,63
            // and the sale price at 160,63.
            if (AplConfig.bonusTrocaFlags.indexOf("B") >= 0) {
                totalsList.entries.add(new ColumnSpec(80, 22, 160, 40, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, 240, 40, 16, false, Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextyello)));
                cpx = 0;
                trm = 63;
            }
            // The wrap rule: a pair placed at 160 sends the next slot to 0 on the next line, and a
            // pair placed at 0 sends it to 160 on the same line.
            if (AplConfig.bonusTrocaFlags.indexOf("T") >= 0) {
                totalsList.entries.add(new ColumnSpec(80, 22, cpx, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, cpx + 80, trm, 16, false, Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextyello)));
                if (cpx == 160) {
                    cpx = 0;
                    trm += 23;
                } else {
                    cpx = 160;
                }
            }
            // The table price and the discount take two slots in a row. For example, with only the
            // price table on, table price goes at 160,40 and discount at 0,63, leaving the sale
            // price at 160,63.
            if (AplConfig.showPriceTable.equals("S")) {
                totalsList.entries.add(new ColumnSpec(80, 22, cpx, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, cpx + 80, trm, 16, false, Gravity.RIGHT));
                int discountX;
                if (cpx == 160) {
                    discountX = 0;
                    trm += 23;
                } else {
                    discountX = 160;
                }
                totalsList.entries.add(new ColumnSpec(80, 22, discountX, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, discountX + 80, trm, 16, false, Gravity.RIGHT));
                if (discountX == 160) {
                    cpx = 0;
                    trm += 23;
                } else {
                    cpx = 160;
                }
                // The surcharge pair is added only with pedItemFlags[6], matching the "Acre:"
                // texts added for each item.
                if (AplConfig.pedItemFlags[6].equals("S")) {
                    totalsList.entries.add(new ColumnSpec(80, 22, cpx, trm, 15, false, Gravity.RIGHT));
                    totalsList.entries.add(new ColumnSpec(75, 22, cpx + 80, trm, 16, false, Gravity.RIGHT));
                    if (cpx == 160) {
                        cpx = 0;
                        trm += 23;
                    } else {
                        cpx = 160;
                    }
                }
            }
            // The sale price pair is always present, drawn in blue with a bold value. With
            // balances on, a 16×16 icon mark sits just right of it, at cpx + 155. At cpx 160 that
            // is x 315.
            totalsList.entries.add(new ColumnSpec(80, 22, cpx, trm, 15, false, Gravity.RIGHT,
                    getResources().getColor(ControlResIds.co_listtextblue)));
            totalsList.entries.add(new ColumnSpec(75, 22, cpx + 80, trm, 17, true, Gravity.RIGHT,
                    getResources().getColor(ControlResIds.co_listtextblue)));
            // This icon mark is filled by the saldo image that each item adds when balances are
            // on.
            if (balance) {
                totalsList.labels.add(new ListIconMark(16, 16, cpx + 155, trm + 3));
            }
            // col continues the same alternation as cpx for the columns that follow the sale
            // price.
            int col;
            if (cpx == 160) {
                col = 0;
                trm += 23;
            } else {
                col = 160;
            }
            // Unit price column. Its text is finalPrice divided by pack quantity.
            if (AplConfig.pedItemFlags[5].equals("S")) {
                totalsList.entries.add(new ColumnSpec(80, 22, col, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, col + 80, trm, 16, false, Gravity.RIGHT));
                if (col == 160) {
                    col = 0;
                    trm += 23;
                } else {
                    col = 160;
                }
            }
            // v records whether the product subtotal ("T Prod:") column exists. It uses the same
            // test as showTaxes in the compact layout.
            boolean v;
            if (!AplConfig.ipiFlags[1].equals("S") && !AplConfig.ipiFlags[2].equals("S")
                    && !AppConfig.currentOrder.hasSt) {
                v = false;
            } else {
                totalsList.entries.add(new ColumnSpec(80, 22, col, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, col + 80, trm, 16, false, Gravity.RIGHT));
                if (col == 160) {
                    col = 0;
                    trm += 23;
                } else {
                    col = 160;
                }
                v = true;
            }
            if (AplConfig.ipiFlags[1].equals("S")) {
                totalsList.entries.add(new ColumnSpec(80, 22, col, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, col + 80, trm, 16, false, Gravity.RIGHT));
                if (col == 160) {
                    col = 0;
                    trm += 23;
                } else {
                    col = 160;
                }
            }
            if (AplConfig.ipiFlags[2].equals("S")) {
                totalsList.entries.add(new ColumnSpec(80, 22, col, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, col + 80, trm, 16, false, Gravity.RIGHT));
                if (col == 160) {
                    col = 0;
                    trm += 23;
                } else {
                    col = 160;
                }
            }
            if (AppConfig.currentOrder.hasSt) {
                totalsList.entries.add(new ColumnSpec(80, 22, col, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, col + 80, trm, 16, false, Gravity.RIGHT));
                if (col == 160) {
                    col = 0;
                    trm += 23;
                } else {
                    col = 160;
                }
            }
            // The total pair (blue, bold value) is always present and follows the subtotal, IPI
            // and ST pairs.
            totalsList.entries.add(new ColumnSpec(80, 22, col, trm, 15, false, Gravity.RIGHT,
                    getResources().getColor(ControlResIds.co_listtextblue)));
            totalsList.entries.add(new ColumnSpec(75, 22, col + 80, trm, 17, true, Gravity.RIGHT,
                    getResources().getColor(ControlResIds.co_listtextblue)));
            // The client stock, order number and order item pairs move to the next slot before
            // they are placed, not after, because the total pair did not advance col.
            if (AplConfig.pedItemFlags[7].equals("S")) {
                if (col == 160) {
                    col = 0;
                    trm += 23;
                } else {
                    col = 160;
                }
                totalsList.entries.add(new ColumnSpec(80, 22, col, trm, 15, false, Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextyello)));
                totalsList.entries.add(new ColumnSpec(75, 22, col + 80, trm, 17, false, Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextyello)));
            }
            if (AplConfig.pedItemFlags[8].equals("S")) {
                if (col == 160) {
                    col = 0;
                    trm += 23;
                } else {
                    col = 160;
                }
                totalsList.entries.add(new ColumnSpec(80, 22, col, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, col + 80, trm, 17, false, Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextyello)));
            }
            if (AplConfig.pedItemFlags[9].equals("S")) {
                int orderItemX;
                if (col == 160) {
                    orderItemX = 0;
                    trm += 23;
                } else {
                    orderItemX = 160;
                }
                totalsList.entries.add(new ColumnSpec(80, 22, orderItemX, trm, 15, false, Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 22, orderItemX + 80, trm, 17, false, Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextyello)));
            }
            // One ProductTable is reused for every line. Lines whose product cannot be loaded are
            // left out of the detailed list, while the compact layout lists every line.
            ProductTable prd = new ProductTable();
            for (int i = 0; i < AppConfig.currentOrder.items.size(); i++) {
                SaleItem saleItem = (SaleItem) AppConfig.currentOrder.items.get(i);
                if (prd.loadByKey(saleItem.productId)) {
                    // index ties the row to its position in currentOrder.items, which is the index
                    // selectProduct and showProductItem expect when a line is reopened.
                    ProdPedItem item = new ProdPedItem();
                    item.index = i;
                    item.itemId = saleItem.code;
                    item.tag = saleItem.productId;
                    // The first text fills the full-width top column. It is the item's customerId.
                    item.texts.add(saleItem.customerId);
                    item.texts.add("Qtde:");
                    item.texts.add(AppUtils.formatNumber(saleItem.quantity));
                    if (AplConfig.bonusTrocaFlags.indexOf("B") >= 0) {
                        item.texts.add("Q. Boni:");
                        item.texts.add(AppUtils.formatNumber(saleItem.discountValue));
                    }
                    if (AplConfig.bonusTrocaFlags.indexOf("T") >= 0) {
                        item.texts.add("Q. Tro:");
                        item.texts.add(AppUtils.formatNumber(saleItem.extraValue));
                    }
                    if (AplConfig.showPriceTable.equals("S")) {
                        item.texts.add("Pre Tab:");
                        item.texts.add(AppUtils.formatDouble(saleItem.basePrice, AplConfig.decimalFormats[0]));
                        item.texts.add("Desc:");
                        item.texts.add(AppUtils.formatNumber(saleItem.discountPercent));
                        if (AplConfig.pedItemFlags[6].equals("S")) {
                            item.texts.add("Acre:");
                            item.texts.add(AppUtils.formatNumber(saleItem.markupPercent));
                        }
                    }
                    item.texts.add("Pre Vda:");
                    item.texts.add(AppUtils.formatDouble(saleItem.finalPrice, AplConfig.decimalFormats[0]));
                    if (balance) {
                        // The balance icon is saldo_neg for a negative gainAmount, nulo when
                        // neither gainAmount nor lossAmount is positive, and saldo_pos otherwise.
                        // For example, gain 0 and loss 2 gives saldo_pos.
                        if (saleItem.gainAmount < 0.0) {
                            item.images.add(Integer.valueOf(DrawableResIds.saldo_neg));
                        } else if (!(saleItem.gainAmount > 0.0) && !(saleItem.lossAmount > 0.0)) {
                            item.images.add(Integer.valueOf(DrawableResIds.nulo));
                        } else {
                            item.images.add(Integer.valueOf(DrawableResIds.saldo_pos));
                        }
                    }
                    if (AplConfig.pedItemFlags[5].equals("S")) {
                        item.texts.add("Pre Uni:");
                        // Unit price is finalPrice divided by pack quantity, for example 24.00 /
                        // 12 = 2.00. With a pack quantity of 0, the final price is shown as it is
                        // instead of being divided.
                        if (prd.packQuantity.getDouble() != 0.0) {
                            item.texts.add(AppUtils.formatDouble(saleItem.finalPrice / prd.packQuantity.getDouble(),
                                    AplConfig.decimalFormats[0]));
                        } else {
                            item.texts.add(AppUtils.formatDouble(saleItem.finalPrice, AplConfig.decimalFormats[0]));
                        }
                    }
                    // The product subtotal is quantity × final price, before IPI and ST.
                    double ttlProd = saleItem.quantity * saleItem.finalPrice;
                    if (v) {
                        item.texts.add("T Prod:");
                        item.texts.add(AppUtils.formatDouble(ttlProd, AplConfig.decimalFormats[0]));
                    }
                    if (AplConfig.ipiFlags[1].equals("S")) {
                        item.texts.add("% IPI:");
                        item.texts.add(AppUtils.formatDouble(prd.ipiPercent.getDouble(), "N2"));
                    }
                    if (AplConfig.ipiFlags[2].equals("S")) {
                        item.texts.add("Vlr IPI:");
                        item.texts.add(AppUtils.formatDouble(saleItem.additionalValue, "N2"));
                    }
                    if (AppConfig.currentOrder.hasSt) {
                        item.texts.add("Vlr ST:");
                        item.texts.add(AppUtils.formatDouble(saleItem.stValue, "N2"));
                    }
                    item.texts.add("Total:");
                    // The line total is subtotal + ST + additionalValue, the same sum that
                    // updateItemTotals shows for the item being edited.
                    item.texts.add(AppUtils.formatDouble(ttlProd + saleItem.stValue + saleItem.additionalValue,
                            AplConfig.decimalFormats[0]));
                    if (AplConfig.pedItemFlags[7].equals("S")) {
                        item.texts.add("Est. Cli:");
                        item.texts.add(saleItem.taxRegime);
                    }
                    if (AplConfig.pedItemFlags[8].equals("S")) {
                        item.texts.add("Ord. Comp.:");
                        item.texts.add(saleItem.origin);
                    }
                    if (AplConfig.pedItemFlags[9].equals("S")) {
                        item.texts.add("Ite. Ord. C.:");
                        item.texts.add(saleItem.destination);
                    }
                    totalsList.items.add(item);
                }
            }
        } else {
            // Compact layout: the first line holds the description. The line at y 37 holds
            // quantity, "x", price (with the balance mark at x 170 when enabled), "=" and the
            // subtotal. An optional line at 60 holds taxes and total.
            totalsList.entries.add(new ColumnSpec(320, 40, 0, 0, 16, true, Gravity.LEFT));
            totalsList.entries.add(new ColumnSpec(60, 23, 0, 37, 16, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                    getResources().getColor(ControlResIds.co_listtextgreen)));
            totalsList.entries.add(new ColumnSpec(10, 23, 70, 37, 14, false, Gravity.CENTER_VERTICAL | Gravity.LEFT));
            // With balances on, the price column narrows from 100 to 90 to leave room for the
            // 16-wide mark at x 170.
            if (balance) {
                totalsList.entries.add(new ColumnSpec(90, 23, 80, 37, 16, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextblue)));
                totalsList.labels.add(new ListIconMark(16, 16, 170, 37));
            } else {
                totalsList.entries.add(new ColumnSpec(100, 23, 80, 36, 16, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextblue)));
            }
            totalsList.entries.add(new ColumnSpec(10, 23, 190, 37, 16, false, Gravity.CENTER_VERTICAL | Gravity.LEFT));
            totalsList.entries.add(new ColumnSpec(110, 23, 200, 37, 16, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
            boolean showTaxes;
            // The tax line appears when IPI percent, IPI value or ST is enabled, the same test as
            // the detailed layout's v.
            if (!AplConfig.ipiFlags[1].equals("S") && !AplConfig.ipiFlags[2].equals("S")
                    && !AppConfig.currentOrder.hasSt) {
                showTaxes = false;
            } else {
                totalsList.entries.add(new ColumnSpec(70, 23, 0, 60, 14, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(75, 23, 70, 60, 15, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
                totalsList.entries.add(new ColumnSpec(60, 23, 145, 60, 14, true, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextblue)));
                totalsList.entries.add(new ColumnSpec(105, 23, 205, 60, 15, true, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        getResources().getColor(ControlResIds.co_listtextblue)));
                showTaxes = true;
            }
            // Every order line gets a row here, even when its product record is missing.
            for (int i = 0; i < AppConfig.currentOrder.items.size(); i++) {
                SaleItem saleItem = (SaleItem) AppConfig.currentOrder.items.get(i);
                ProdPedItem item = new ProdPedItem();
                item.index = i;
                item.itemId = saleItem.code;
                item.tag = saleItem.productId;
                item.texts.add(saleItem.customerId);
                // Texts follow the column order above: quantity, "x", price, "=", then the
                // subtotal. The balance image goes into images, not texts, so it does not shift
                // them.
                item.texts.add(AppUtils.formatNumber(saleItem.quantity));
                item.texts.add("x");
                item.texts.add("R$" + AppUtils.formatDouble(saleItem.finalPrice, AplConfig.decimalFormats[0]));
                if (balance) {
                    if (saleItem.gainAmount < 0.0) {
                        item.images.add(Integer.valueOf(DrawableResIds.saldo_neg));
                    } else if (!(saleItem.gainAmount > 0.0) && !(saleItem.lossAmount > 0.0)) {
                        item.images.add(Integer.valueOf(DrawableResIds.nulo));
                    } else {
                        item.images.add(Integer.valueOf(DrawableResIds.saldo_pos));
                    }
                }
                item.texts.add("=");
                double ttlProd = saleItem.quantity * saleItem.finalPrice;
                item.texts.add("R$" + AppUtils.formatDouble(ttlProd, AplConfig.decimalFormats[0]));
                if (showTaxes) {
                    item.texts.add("Impostos:");
                    item.texts.add("R$ " + AppUtils.formatDouble(saleItem.stValue + saleItem.additionalValue,
                            AplConfig.decimalFormats[0]));
                    item.texts.add("Total:");
                    item.texts.add("R$ " + AppUtils.formatDouble(ttlProd + saleItem.stValue + saleItem.additionalValue,
                            AplConfig.decimalFormats[0]));
                }
                totalsList.items.add(item);
            }
        }
        // Under pedidoItemOrdem[0] = "D" the adapter is refreshed before it is set again.
        if (AplConfig.pedidoItemOrdem[0].equals("D")) {
            totalsList.adapter.sort();
        }
        // The adapter is set again so the list redraws with the rebuilt columns and rows.
        totalsList.setAdapter(totalsList.adapter);
    }

    /**
     * Typed price first. The value in priceInput becomes finalPrice, calculateDiscountPercents
     * derives the discount and surcharge, and both are written back to three decimals, left blank
     * when zero. This is the reverse of applyDiscount.
     */
    public final void applyPrice() {
        boolean[] handled = {false};
        // The text is parsed from priceInput as it stands, so the text has to be in the locale
        // format that AppUtils.parseDouble reads.
        AppConfig.orderItems.currentItem.finalPrice = AppUtils.parseDouble(priceInput.getTextValue());
        if (!handled[0]) {
            // The discount and surcharge are derived from the new final price and the item's own
            // base price, not from the inputs.
            AppConfig.orderItems.currentItem.calculateDiscountPercents();
        }
        // Zero percentages show as blank, just as showProductItem shows them.
        if (AppConfig.orderItems.currentItem.discountPercent != 0.0) {
            descInput.setText(AppUtils.formatDouble(AppConfig.orderItems.currentItem.discountPercent, "0.000"));
        } else {
            descInput.setText("");
        }
        if (AppConfig.orderItems.currentItem.markupPercent != 0.0) {
            acrescInput.setText(AppUtils.formatDouble(AppConfig.orderItems.currentItem.markupPercent, "0.000"));
        } else {
            acrescInput.setText("");
        }
        // itemsPanel is refreshed before the totals are recomputed, so both reflect the new price.
        itemsPanel.refresh();
        updateItemTotals();
    }

    /**
     * Percentages first: the discount and surcharge inputs go into the item, calculateFinalPrice
     * derives the final price, and priceInput receives it. Writing priceInput also runs
     * priceTextWatcher.
     */
    public final void applyDiscount() {
        boolean[] handled = {false};
        AppConfig.orderItems.currentItem.discountPercent = AppUtils.parseDouble(descInput.getTextValue());
        AppConfig.orderItems.currentItem.markupPercent = AppUtils.parseDouble(acrescInput.getTextValue());
        if (!handled[0]) {
            // finalPrice is derived from the item's base price and the two percentages just
            // stored.
            AppConfig.orderItems.currentItem.calculateFinalPrice();
        }
        // The price is formatted with the first configured decimal format, the same one used for
        // the table price.
        priceInput.setText(AppUtils.formatDouble(AppConfig.orderItems.currentItem.finalPrice, AplConfig.decimalFormats[0]));
        // applyDiscount clears itemsPanel, while applyPrice refreshes it, so the two directions
        // leave that panel differently.
        itemsPanel.clear();
        updateItemTotals();
    }

    /**
     * Prepares the editor for input. It hides the bonus overlay, enables the discount and price
     * inputs, and focuses the client quantity input in commercial-quantity mode or qtyInput
     * otherwise.
     */
    public final void resetItemFocus() {
        bonusPanel.setVisibility(View.INVISIBLE);
        descInput.setEnabled(true);
        priceInput.setEnabled(true);
        // In commercial-quantity mode, qtyInput is disabled so entry starts from the client
        // quantity input. Outside that mode it is enabled again, because showProductItem calls
        // this for every product.
        if (usesCommercialQty) {
            qtyInput.setEnabled(false);
            cliQtyInput.requestFocus();
        } else {
            qtyInput.setEnabled(true);
            qtyInput.requestFocus();
        }
    }
}
