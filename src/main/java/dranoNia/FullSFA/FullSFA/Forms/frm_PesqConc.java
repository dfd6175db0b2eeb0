/*
 * An Android screen for recording shelf and market survey data for one client, built entirely in
 * code from absolutely positioned panels. onCreate builds a root panel with a brand combo and a
 * product list, a numeric keypad panel with quantity, price and position fields, a details panel
 * with integer fields and two checkboxes, and a merchandising panel with a check list.
 * Configuration values read once in onCreate decide which fields and list columns are added and
 * where the later controls sit. Events go to listener objects that each hold this form, and
 * loadBrand swaps the content view to the merchandising list for a brand. The static keySeparator
 * and focusedTextBox are shared by every instance and are released in onDestroy only by the form
 * that owns them.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPesqMercadoLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtShopPrecoLib;
import dranoNia.FullSFA.GerSFA.NamedFlagValue;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FCheckBox;
import dranoNia.FullSFA.GerSFA.FCheckListBox;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.InputType;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.MatMerchTable;

/**
 * The listener classes are named without an import, so they live in this package and can reach the
 * package-private fields below directly.
 */
public class frm_PesqConc extends FActivity {
	//Core
	dranoNia.FullSFA.data.MarketSurveyTable queryBuilder = new dranoNia.FullSFA.data.MarketSurveyTable();
	/**
	 * Reused by loadBrand for one existence lookup per material; only its found flag is read
	 * afterwards.
	 */
	dranoNia.FullSFA.data.MatMerchSearchTable pricingQuery = new dranoNia.FullSFA.data.MatMerchSearchTable();
	dranoNia.FullSFA.data.ShelfPriceTable sessionState = new dranoNia.FullSFA.data.ShelfPriceTable();
	/**
	 * Null until onCreate succeeds; assigned from FormFactory rather than constructed here.
	 */
	dranoNia.FullSFA.EspSFA.data.ShopPrecoTable shopDataSource;
	dranoNia.FullSFA.EspSFA.data.MercadoPesqTable marketDataSource;
	/**
	 * Empty until onCreate copies the clie_id extra; loadBrand filters its lookups by this value.
	 */
	String clientId = "";
	
	//Permission
	String flagShowQty, flagShowPrice, flagShowPosition;
	//PSM
	String flagShowBaskets, flagShowIslands, flagShowExtraPoint;
	/**
	 * Tested with indexOf("S") like the other detail flags, to add the approach and tasting
	 * checkboxes.
	 */
	private String flagShowApproach, flagShowTasting;
	/**
	 * flagShopPrice and flagMerchMaterials are tested with equals("S"), so only the exact value S
	 * counts, unlike the flags above.
	 */
	String flagShopPrice, flagMarketSearch, flagMerchMaterials;
	
	// UI Vars
	FPanel panelRoot, panelDetails, panelKeypad, panelMerch;
	FLabel labelTitle, labelBrand, labelQty, labelPrice, labelPosition, labelQtyHeader;
	FComboBox comboBrand;
	FListView listProducts;
	FTextBox textPrice, textPosition;
	FTextBox textQty;
	/**
	 * Receives a back-reference to this form through shopPesqConcForm in onCreate.
	 */
	pnl_ExtShopPrecoLib panelShopPrice;
	
	//PSM
	FLabel labelDetailsTitle, labelIslands, labelExtraPoint, labelBaskets;
	FTextBox textIslands, textExtraPoint, textBaskets;
	FCheckBox checkApproach, checkTasting;
	/**
	 * Receives a back-reference to this form through pesqMercadoForm in onCreate.
	 */
	pnl_ExtPesqMercadoLib panelMarketSearch;
	
	//MatMerchSearch
	FLabel labelMerchTitle;
	/**
	 * Filled by loadBrand with one checkable row per merchandising material.
	 */
	FCheckListBox listMerchMaterials; 
	
	FButton btnBack, btnDelete, btnSave, btnCancelDetails,
	        btnSaveDetails, btnCancelMerch, btnSaveMerch;
	/**
	 * Static, so the last form created overwrites it; onDestroy clears it only if it still belongs
	 * to this form.
	 */
	public static FButton keySeparator;
	public FButton btnDigit1, btnDigit2, btnDigit3,
	btnDigit4, btnDigit5, btnDigit6,
	btnDigit7, btnDigit8, btnDigit9,
	btnDigit0, btnBackspace;
	
	// Vars
    public static FTextBox focusedTextBox;

	//Listeners
	private AdapterView.OnItemSelectedListener brandSelectedListener = new PesqConcBrandSelectedListener(this);
	private AdapterView.OnItemClickListener listProductClickListener = new PesqConcItemClickListener(this);
	private View.OnClickListener keypadClickListener = new PesqConcButtonClickListener(this);
	private View.OnFocusChangeListener focusChangeListener = new PesqConcFocusChangeListener(this);
	/**
	 * Attached to the Voltar button on the keypad panel.
	 */
	private View.OnClickListener backClickListener = new PesqConcCloseDetailClickListener(this);
	private View.OnClickListener deleteClickListener = new PesqConcDeleteClickListener(this);
	private View.OnClickListener saveClickListener = new SaveItemClickListener(this);
	/**
	 * Attached to the Gravar button of the details panel.
	 */
	private View.OnClickListener detailsSaveListener = new SaveMarketClickListener(this);
    /**
     * Attached to the Gravar button of the merchandising panel.
     */
    private View.OnClickListener merchSaveListener = new SaveCheckedItemsClickListener(this);
    /**
     * Attached to the Cancelar button of the merchandising panel.
     */
    private View.OnClickListener merchCancelListener = new PesqConcBackClickListener(this);
    /**
     * Attached to the Cancelar button of the details panel.
     */
    private View.OnClickListener detailsCancelListener = new PesqConcHideKeyboardClickListener(this);
    private AdapterView.OnItemClickListener merchItemClickListener = new PesqConcItemClickNoopListener(this);
    
    // Escapes single quotes for use inside a SQL string literal
    private static String sqlEscape(String value) {
        // Each single quote is doubled, so O'Brien becomes O''Brien and stays inside the quoted
        // literal; null comes back as null, which string concatenation then writes as the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }
    
    // Fills the merchandising materials list for the brand, checking those already recorded for the client
    void loadBrand(String brandId) {
        // Needs onCreate to have run, since the flag and panels are set there; when the flag is
        // anything but exactly S, nothing changes and the current view stays.
        if (flagMerchMaterials.equals("S")) {
            // Clearing first keeps a second call for another brand from stacking its rows on top
            // of the previous brand's rows.
            listMerchMaterials.adapter.clear();
            MatMerchTable materials = new MatMerchTable();
            // Opens a cursor over every material; found turns false once moveNext passes the last
            // row.
            materials.openAllLoad();
            while (materials.found) {
                // Runs one lookup per material row, so N materials cost N queries. pricingQuery is
                // reused, and its hasRecord reflects only the latest selectWhere. It must be read
                // before the next loop pass.
                pricingQuery.existsWhere("clie_id = '" + sqlEscape(clientId) + "' and marca_id = '" + sqlEscape(brandId) + "' and matmerc_id = '" + sqlEscape(materials.idField.readColumn()) + "'");
                // The third argument is the checked state: with three materials where only one has
                // a row for this client and brand, the list shows three rows with one checked.
                listMerchMaterials.adapter.add(new NamedFlagValue(materials.idField.readColumn(), materials.descriptionField.readColumn(), pricingQuery.found));
                materials.moveNext();
            }
            // Released only after the loop, because the field reads above need the cursor still
            // open.
            materials.releaseCursor();
            // Rebinding the adapter makes the list show the rows just added.
            listMerchMaterials.setAdapter(listMerchMaterials.adapter);
            // The merchandising panel replaces whatever was the content view, and the details
            // panel is hidden in case it was showing.
            panelMerch.setVisibility(View.VISIBLE);
            panelDetails.setVisibility(View.INVISIBLE);
            setContentView(panelMerch);
        }
    }
    
    // After the market figures are saved, the materials of the brand follow
    static void refreshMarket(frm_PesqConc form, String brandId) { form.loadBrand(brandId); }

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an open database the screen closes at once and none of the views below are
        // built.
        if (dranoNia.FullSFA.GerSFA.AppDatabase.database == null) {
        	finish();
        }
        else {
        	shopDataSource = FormFactory.getShopPrecoTable();
        	marketDataSource = FormFactory.getMercadoPesqTable();
        	
        	// Android accepts window features only before content is set, so this must precede the
        	// setContentView calls below.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	panelRoot = new FPanel(this);
        	labelTitle = new FLabel(this);
        	labelTitle.setBackgroundColor(Color.WHITE);
        	labelTitle.setTextColor(Color.BLACK);
        	labelTitle.setTextSize(16);
        	labelTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        	// The four numbers act as width, height, left and top: the title is 38 high at top 0,
        	// the brand label starts at 40, the combo at 62, and the list at 104, which is 62 plus
        	// the combo's 42.
        	panelRoot.addView(labelTitle,
        			ScreenScale.absoluteParams(320, 38, 0, 0));
        	
        	labelBrand = new FLabel(this);
        	labelBrand.setText("Marca");
        	labelBrand.setTextSize(18);
        	panelRoot.addView(labelBrand,
        			ScreenScale.absoluteParams(100, 22, 0, 40));
        	comboBrand = new FComboBox(this);
        	panelRoot.addView(comboBrand,
        			ScreenScale.absoluteParams(320, 42, 0, 62));
        	comboBrand.setAdapter(new dranoNia.FullSFA.data.BrandTable().buildSpinner(this, true));
        	comboBrand.setOnItemSelectedListener(brandSelectedListener);
        	
        	listProducts = new FListView(this);
        	// This first column spans the full 320 width at top 0, while the value columns added
        	// later in onCreate sit at top 25, giving each row a second line.
        	listProducts.items.add(new ColumnSpec(320, 25, 0, 0, 16, true, 3));
        	listProducts.setOnItemClickListener(listProductClickListener);
        	listProducts.listAdapter.highlightSelected = true;
        	panelRoot.addView(listProducts,
        			ScreenScale.absoluteParams(320, 350, 0, 104));
        	
        	panelKeypad = new FPanel(this);
        	// Starts hidden and is never set as content here; only panelRoot becomes the content
        	// view at the end of onCreate.
        	panelKeypad.setVisibility(View.INVISIBLE);
        	labelQtyHeader = new FLabel(this);
        	labelQtyHeader.setBackgroundColor(Color.WHITE);
        	labelQtyHeader.setTextColor(Color.BLACK);
        	labelQtyHeader.setTextSize(16);
        	labelQtyHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        	panelKeypad.addView(labelQtyHeader,
        			ScreenScale.absoluteParams(320, 38, 0, 0));
        	
        	labelQty = new FLabel(this);
        	labelQty.setText("Qtde");
        	labelQty.setGravity(Gravity.RIGHT);
        	labelQty.setTextSize(18);
        	textQty = new FTextBox(this);
        	// The same focus listener is given to exactly the three keypad fields (quantity,
        	// price, position) and to none of the detail fields.
        	textQty.setOnFocusChangeListener(focusChangeListener);
        	textQty.setTextSize(20);
        	textQty.setBackgroundColor(Color.WHITE);
        	textQty.setTextColor(Color.BLACK);
        	textQty.setPadding(2, 0, 0, 0);
        	textQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        	textQty.setSingleLine();
        	textQty.setBloqueado(true);
        	textQty.setBloqueadoCaretVisible(true);
        	
        	labelPrice = new FLabel(this);
        	labelPrice.setText("Preço");
        	labelPrice.setGravity(Gravity.RIGHT);
        	labelPrice.setTextSize(18);
        	textPrice = new FTextBox(this);
        	textPrice.setOnFocusChangeListener(focusChangeListener);
        	textPrice.setTextSize(20);
        	textPrice.setBackgroundColor(Color.WHITE);
        	textPrice.setTextColor(Color.BLACK);
        	textPrice.setPadding(2, 0, 0, 0);
        	textPrice.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        	textPrice.setSingleLine();
            textPrice.setBloqueado(true);
            textPrice.setBloqueadoCaretVisible(true);
        	
        	labelPosition = new FLabel(this);
        	labelPosition.setText("Posição");
        	labelPosition.setGravity(Gravity.RIGHT);
        	labelPosition.setTextSize(18);
        	textPosition = new FTextBox(this);
        	textPosition.setOnFocusChangeListener(focusChangeListener);
        	textPosition.setTextSize(20);
        	textPosition.setBackgroundColor(Color.WHITE);
        	textPosition.setTextColor(Color.BLACK);
        	textPosition.setPadding(2, 0, 0, 0);
        	textPosition.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        	textPosition.setSingleLine();
            textPosition.setBloqueado(true);
            textPosition.setBloqueadoCaretVisible(true);
        	
        	//Digit buttons
        	btnDigit1 = new FButton(this);
        	btnDigit1.setText("1");
        	btnDigit1.setTextSize(24);
        	panelKeypad.addView(btnDigit1,
        			ScreenScale.absoluteParams(47, 47, 130 + 55, 0 + 55));
        	btnDigit1.setOnClickListener(keypadClickListener);
        	
        	btnDigit2 = new FButton(this);
        	btnDigit2.setText("2");
        	btnDigit2.setTextSize(24);
        	panelKeypad.addView(btnDigit2,
        			ScreenScale.absoluteParams(47, 47, 175 + 55, 0 + 55));
        	btnDigit2.setOnClickListener(keypadClickListener);
        	
        	btnDigit3 = new FButton(this);
        	btnDigit3.setText("3");
        	btnDigit3.setTextSize(24);
        	panelKeypad.addView(btnDigit3,
        			ScreenScale.absoluteParams(47, 47, 220 + 55, 0 + 55));
        	btnDigit3.setOnClickListener(keypadClickListener);
        	
        	btnDigit4 = new FButton(this);
        	btnDigit4.setText("4");
        	btnDigit4.setTextSize(24);
        	panelKeypad.addView(btnDigit4,
        			ScreenScale.absoluteParams(47, 47, 130 + 55, 45 + 55));
        	btnDigit4.setOnClickListener(keypadClickListener);
        	
        	btnDigit5 = new FButton(this);
        	btnDigit5.setText("5");
        	btnDigit5.setTextSize(24);
        	panelKeypad.addView(btnDigit5,
        			ScreenScale.absoluteParams(47, 47, 175 + 55, 45 + 55));
        	btnDigit5.setOnClickListener(keypadClickListener);
        	
        	btnDigit6 = new FButton(this);
        	btnDigit6.setText("6");
        	btnDigit6.setTextSize(24);
        	panelKeypad.addView(btnDigit6,
        			ScreenScale.absoluteParams(47, 47, 220 + 55, 45 + 55));
        	btnDigit6.setOnClickListener(keypadClickListener);
        	
        	btnDigit7 = new FButton(this);
        	btnDigit7.setText("7");
        	btnDigit7.setTextSize(24);
        	panelKeypad.addView(btnDigit7,
        			ScreenScale.absoluteParams(47, 47, 130 + 55, 90 + 55));
        	btnDigit7.setOnClickListener(keypadClickListener);
        	
        	btnDigit8 = new FButton(this);
        	btnDigit8.setText("8");
        	btnDigit8.setTextSize(24);
        	panelKeypad.addView(btnDigit8,
        			ScreenScale.absoluteParams(47, 47, 175 + 55, 90 + 55));
        	btnDigit8.setOnClickListener(keypadClickListener);
        	
        	btnDigit9 = new FButton(this);
        	btnDigit9.setText("9");
        	btnDigit9.setTextSize(24);
        	panelKeypad.addView(btnDigit9,
        			ScreenScale.absoluteParams(47, 47, 220 + 55, 90 + 55));
        	btnDigit9.setOnClickListener(keypadClickListener);
        	
        	btnDigit0 = new FButton(this);
        	btnDigit0.setText("0");
        	btnDigit0.setTextSize(24);
        	btnDigit0.setOnClickListener(keypadClickListener);
        	panelKeypad.addView(btnDigit0,
        			ScreenScale.absoluteParams(47, 47, 130 + 55, 135 + 55));
        	
        	// Its label is whatever character ScreenScale.decimalSeparator holds, and the static
        	// field now points at this form's key.
        	keySeparator = new FButton(this);
        	keySeparator.setText(Character.toString(
        			ScreenScale.decimalSeparator));
        	keySeparator.setTextSize(24);
        	keySeparator.setOnClickListener(keypadClickListener);
        	panelKeypad.addView(keySeparator,
        			ScreenScale.absoluteParams(47, 47, 175 + 55, 135 + 55));
        	
        	btnBackspace = new FButton(this);
        	btnBackspace.setText("<");
        	btnBackspace.setTextSize(24);
        	btnBackspace.setOnClickListener(keypadClickListener);
        	panelKeypad.addView(btnBackspace,
        			ScreenScale.absoluteParams(47, 47, 220 + 55, 135 + 55));
        	
        	// Voltar, Excluir and Gravar start at the same spot; onCreate moves them further down
        	// once the visible fields are known.
        	btnBack = new FButton(this);
        	btnBack.setText("Voltar");
        	btnBack.setTextSize(22);
        	btnBack.setOnClickListener(backClickListener);
        	panelKeypad.addView(btnBack,
        			ScreenScale.absoluteParams(
        					100, 40, 0, 415));
        	
        	btnDelete = new FButton(this);
        	btnDelete.setText("Excluir");
        	btnDelete.setTextSize(22);
        	btnDelete.setOnClickListener(deleteClickListener);
        	panelKeypad.addView(btnDelete,
        			ScreenScale.absoluteParams(
        					100, 40, 0, 415));
        	
        	btnSave = new FButton(this);
        	btnSave.setText("Gravar");
        	btnSave.setTextSize(22);
        	btnSave.setOnClickListener(saveClickListener);
        	panelKeypad.addView(btnSave,
        			ScreenScale.absoluteParams(
        					100, 40, 0, 415));
        	
        	panelDetails = new FPanel(this);
        	panelDetails.setVisibility(View.INVISIBLE);
        	labelDetailsTitle = new FLabel(this);
        	labelDetailsTitle.setBackgroundColor(Color.WHITE);
        	labelDetailsTitle.setTextColor(Color.BLACK);
        	labelDetailsTitle.setTextSize(16);
        	labelDetailsTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        	panelDetails.addView(labelDetailsTitle,
        			ScreenScale.absoluteParams(320, 38, 0, 0));
        	
        	//PSM
        	labelIslands = new FLabel(this);
        	labelIslands.setText("Ilhas");
        	labelIslands.setGravity(Gravity.RIGHT);
        	labelIslands.setTextSize(18);
        	textIslands = new FTextBox(this);
        	textIslands.setTextSize(20);
        	textIslands.setBackgroundColor(Color.WHITE);
        	textIslands.setTextColor(Color.BLACK);
        	textIslands.setPadding(2, 0, 0, 0);
        	textIslands.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        	// The detail fields take integers through setFormato and get no focus listener, so the
        	// keypad flow does not involve them.
        	textIslands.setFormato(InputType.Nro_Inteiro);
        	textIslands.setSingleLine();
        		        	
        	labelExtraPoint = new FLabel(this);
        	labelExtraPoint.setText("Ponto Extra");
        	labelExtraPoint.setGravity(Gravity.RIGHT);
        	labelExtraPoint.setTextSize(18);
        	textExtraPoint = new FTextBox(this);
        	textExtraPoint.setTextSize(20);
        	textExtraPoint.setBackgroundColor(Color.WHITE);
        	textExtraPoint.setTextColor(Color.BLACK);
        	textExtraPoint.setPadding(2, 0, 0, 0);
        	textExtraPoint.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        	textExtraPoint.setFormato(InputType.Nro_Inteiro);
        	textExtraPoint.setSingleLine();
        	
        	labelBaskets = new FLabel(this);
        	labelBaskets.setText("Cestos");
        	labelBaskets.setGravity(Gravity.RIGHT);
        	labelBaskets.setTextSize(18);
        	textBaskets = new FTextBox(this);
        	textBaskets.setTextSize(20);
        	textBaskets.setBackgroundColor(Color.WHITE);
        	textBaskets.setTextColor(Color.BLACK);
        	textBaskets.setPadding(2, 0, 0, 0);
        	textBaskets.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        	textBaskets.setFormato(InputType.Nro_Inteiro);
        	textBaskets.setSingleLine();
        	
        	checkApproach = new FCheckBox(this);
        	checkTasting = new FCheckBox(this);
        	
        	btnCancelDetails = new FButton(this);
        	btnCancelDetails.setText("Cancelar");
        	btnCancelDetails.setTextSize(20);
        	btnCancelDetails.setOnClickListener(detailsCancelListener);
        	panelDetails.addView(btnCancelDetails,
        			ScreenScale.absoluteParams(160, 45, 0, 407));
        	
        	btnSaveDetails = new FButton(this);
        	btnSaveDetails.setText("Gravar");
        	btnSaveDetails.setTextSize(20);
        	btnSaveDetails.setOnClickListener(detailsSaveListener);
        	panelDetails.addView(btnSaveDetails,
        			ScreenScale.absoluteParams(160, 45, 160, 407));
            
            panelMerch = new FPanel(this);
            // Stays hidden until loadBrand makes it visible and sets it as the content view.
            panelMerch.setVisibility(View.INVISIBLE);
            
            labelMerchTitle = new FLabel(this);
            labelMerchTitle.setText("Materiais Merchandising");
            labelMerchTitle.setTextSize(18);
            panelMerch.addView(labelMerchTitle,
            		ScreenScale.absoluteParams(320, 23, 0, 0));
            listMerchMaterials = new FCheckListBox(this);
            panelMerch.addView(listMerchMaterials,
            		ScreenScale.absoluteParams(320, 380, 0, 25));
            
            btnCancelMerch = new FButton(this);
            btnCancelMerch.setText("Cancelar");
            btnCancelMerch.setTextSize(22);
            btnCancelMerch.setOnClickListener(merchCancelListener);
            panelMerch.addView(btnCancelMerch,
            		ScreenScale.absoluteParams(160, 45, 0, 407));
            
            btnSaveMerch = new FButton(this);
            btnSaveMerch.setText("Gravar");
            btnSaveMerch.setTextSize(22);
            btnSaveMerch.setOnClickListener(merchSaveListener);
            panelMerch.addView(btnSaveMerch,
            		ScreenScale.absoluteParams(160, 45, 160, 407));
        	
        	//Variable Fields
        	flagShowQty = AppConfig.configTable.getValor("ShP_Qtde");
        	flagShowPrice = AppConfig.configTable.getValor("ShP_Preco");
        	flagShowPosition = AppConfig.configTable.getValor("ShP_Posicao");
        	//PSM
        	flagShowBaskets = AppConfig.configTable.getValor("PsM_Cesto");
        	flagShowIslands = AppConfig.configTable.getValor("PsM_Ilha");
        	flagShowExtraPoint = AppConfig.configTable.getValor("PsM_Ponto");
        	flagShowApproach = AppConfig.configTable.getValor("PsM_Aborda");
        	flagShowTasting = AppConfig.configTable.getValor("PsM_Degust");
        	//Visible
        	flagShopPrice = AppConfig.configTable.getValor("Cad_ShopPreco");
        	flagMarketSearch = AppConfig.configTable.getValor("Cad_PesqMercado");
        	flagMerchMaterials = AppConfig.configTable.getValor("Cad_MatMerchPsq");
        	
        	// Example with all three keypad fields on: the fields land at tops 80, 123 and 166,
        	// fieldStart ends at 209, and the list value columns start at x 0, 107 and 214.
        	int fieldWidth = 100;
        	int colStart = 0, colPadding = 7;
        	int fieldHeigth = 42;
        	int fieldStart = 80;
            // indexOf needs a non-null flag; a value such as SN still counts as on.
            if (flagShowQty.indexOf("S") >= 0) {
            	int colWidth = fieldWidth + colPadding;
            	listProducts.items.add(new ColumnSpec(fieldWidth, 22, colStart, 25, 16, false, 3));
            	
            	panelKeypad.addView(labelQty,
            			ScreenScale.absoluteParams(75, fieldHeigth + 0, 0, fieldStart));
            	panelKeypad.addView(textQty,
            			ScreenScale.absoluteParams(fieldWidth + 10, fieldHeigth + 0, 75, fieldStart));
            	// Each shown field pushes the next one down by its 42 height plus 1.
            	fieldStart += fieldHeigth + 1;
            	colStart += colWidth;
            }
            if (flagShowPrice.indexOf("S") >= 0) {
            	int colWidth = fieldWidth + colPadding;
            	listProducts.items.add(new ColumnSpec(fieldWidth, 22, colStart, 25, 16, false, 3));
            	
            	panelKeypad.addView(labelPrice,
            			ScreenScale.absoluteParams(75, fieldHeigth + 0, 0, fieldStart));
            	panelKeypad.addView(textPrice,
            			ScreenScale.absoluteParams(fieldWidth + 10, fieldHeigth + 0, 75, fieldStart));
            	fieldStart += fieldHeigth + 1;
            	colStart += colWidth;
            }
            // Position is the last column, so colStart is not advanced after it.
            if (flagShowPosition.indexOf("S") >= 0) {
            	listProducts.items.add(new ColumnSpec(fieldWidth, 22, colStart, 25, 16, false, 3));
            	
            	panelKeypad.addView(labelPosition,
            			ScreenScale.absoluteParams(75, fieldHeigth + 0, 0, fieldStart));
            	panelKeypad.addView(textPosition,
            			ScreenScale.absoluteParams(fieldWidth + 10, fieldHeigth + 0, 75, fieldStart));
            	fieldStart += fieldHeigth + 1;
            }
        	
            // Keeps the shop price panel at 188 or lower: with no fields shown fieldStart is 80
            // and is raised to 188, while 209 with all three is kept.
            if (fieldStart < 85 + 103)
            	fieldStart = 85 + 103;
            panelShopPrice = FormFactory.getShopPrecoPanel(this);
            panelShopPrice.shopPesqConcForm = this;
            panelKeypad.addView(panelShopPrice,
            		ScreenScale.absoluteParams(160, 0, 0, fieldStart));
            
            // At this point fieldStart is at most 209, so this test always holds and the three
            // buttons always land at top 255.
            if (fieldStart < 85 + 170)
            	fieldStart = 85 + 170;
            // Voltar at x 0 and Excluir at x 100, both 100 wide, plus Gravar at x 200 and 120
            // wide, fill the full 320 width.
            btnBack.setLayoutParams(
            		ScreenScale.absoluteParams(
            				100, 45, 0, fieldStart));
            btnDelete.setLayoutParams(
            		ScreenScale.absoluteParams(
            				100, 45, 100, fieldStart));
            btnSave.setLayoutParams(
        			ScreenScale.absoluteParams(
        					120, 45, 200, fieldStart));
            
            // Restarts the vertical cursor for the details panel, just below its 38-high title.
            fieldStart = 40;
        	
        	//PSM CONTINUATION
            if (flagShowIslands.indexOf("S") >= 0) {
            	panelDetails.addView(labelIslands,
            			ScreenScale.absoluteParams(160, 42, 0, fieldStart));
            	panelDetails.addView(textIslands,
            			ScreenScale.absoluteParams(160, 42, 160, fieldStart));
            	fieldStart += 43;
            }
            if (flagShowExtraPoint.indexOf("S") >= 0) {
            	panelDetails.addView(labelExtraPoint,
            			ScreenScale.absoluteParams(160, 42, 0, fieldStart));
            	panelDetails.addView(textExtraPoint,
            			ScreenScale.absoluteParams(160, 42, 160, fieldStart));
            	fieldStart += 43;
            }
            if (flagShowBaskets.indexOf("S") >= 0) {
            	panelDetails.addView(labelBaskets,
            			ScreenScale.absoluteParams(160, 42, 0, fieldStart));
            	panelDetails.addView(textBaskets,
            			ScreenScale.absoluteParams(160, 42, 160, fieldStart));
            	fieldStart += 43;
            }
            if (flagShowApproach.indexOf("S") >= 0) {
            	panelDetails.addView(checkApproach,
            			ScreenScale.absoluteParams(160, 42, 0, fieldStart));
            	fieldStart += 43;
            }
            if (flagShowTasting.indexOf("S") >= 0) {
            	panelDetails.addView(checkTasting,
            			ScreenScale.absoluteParams(160, 42, 0, fieldStart));
            	fieldStart += 43;
            }
            
            // The market search panel starts right below the last detail row shown.
            panelMarketSearch = FormFactory.getPesqMercadoPanel(this);
            panelMarketSearch.pesqMercadoForm = this;
            panelDetails.addView(panelMarketSearch,
            		ScreenScale.absoluteParams(320, 0, 0, fieldStart));
            
            // Moves the Cancelar and Gravar buttons from their initial top of 407 to 10 below the
            // computed row position.
            btnCancelDetails.setLayoutParams(
            		ScreenScale.absoluteParams(160, 42, 0, fieldStart + 10));
            btnSaveDetails.setLayoutParams(
            		ScreenScale.absoluteParams(160, 42, 160, fieldStart + 10));
            
            // Only the exact value S shows the product list, the keypad header and the Excluir and
            // Gravar buttons; any other value hides all four.
            if(flagShopPrice.equals("S")) {
        		listProducts.setVisibility(View.VISIBLE);
        		labelQtyHeader.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
        	}
        	else {
        		listProducts.setVisibility(View.INVISIBLE);
        		labelQtyHeader.setVisibility(View.INVISIBLE);
                btnDelete.setVisibility(View.INVISIBLE);
                btnSave.setVisibility(View.INVISIBLE);
        	}
             
        	// Only the root panel is attached here; the keypad, details and merchandising panels
        	// become content only when code elsewhere sets them.
        	setContentView(panelRoot);
        	
        	Intent intent = getIntent();
        	Bundle extras = intent.getExtras();
        	// The launching intent must carry both the clie_id and cliecampoexib extras, or the
        	// reads below fail.
        	clientId = extras.getString("clie_id");
        	// N shows the client's description; any other value, not only S, shows the fantasy
        	// name.
        	if (extras.getString("cliecampoexib").equals("N")) {
        		labelTitle.setText(AppConfig.currentClient.descriptionField.getValue());
        	}
        	else {
        		labelTitle.setText(AppConfig.currentClient.fantasyName.getValue());
        	}
        }
    }

    @Override
    public void onDestroy() {
        // Drops the static views only when they belong to this form, so a newer form keeps its own.
        if (keySeparator != null && keySeparator.getContext() == this) {
            keySeparator = null;
        }
        if (focusedTextBox != null && focusedTextBox.getContext() == this) {
            focusedTextBox = null;
        }
        super.onDestroy();
    }
}
