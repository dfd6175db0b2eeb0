/*
 * Builds a product price screen from three absolutely positioned panels and moves the user through
 * them. The main panel picks a price list and a filter, the group panel narrows and lists
 * products, and the price panel shows one product's price, pack quantity, unit, IPI, stock and
 * unit price. onCreate creates every widget once and attaches the listener objects held in fields.
 * showGrupo, showFornecedor and applyLayout reconfigure the group panel, and loadProduct fills the
 * price panel for one product code. The code shares listaPrecoId, exibirAvancado and
 * AppConfig.currentProduct, and which rows exist depends on AplConfig flags read at creation; Back
 * steps from the price panel to the group panel to the main panel before closing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPrecosLib;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FCheckBox;
import dranoNia.FullSFA.GerSFA.FColor;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FImageButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListBox;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.GroupTable;
import dranoNia.FullSFA.data.PedidoItemTable;
import dranoNia.FullSFA.data.PriceListTable;
import dranoNia.FullSFA.data.PriceTable;
import dranoNia.FullSFA.data.ProductTable;
import dranoNia.FullSFA.data.SupplierTable;

public class frm_Precos extends FActivity {

	/**
	 * Root view for the first step; setContentView swaps the window between it, panelGrupo and
	 * panelPreco.
	 */
	public FPanel mainPanel;
	public FLabel titleLabel;

	public FLabel labelListaPreco;
	public FComboBox comboListaPreco;

	public FLabel labelFiltro;
    public FComboBox comboFiltro;
    public String[] filtroOptions;
    
    public FCheckBox checkExibirAvancado;
    public FButton buttonAvancar;
    
    /**
     * Holds the group, subgroup and supplier rows, the search row and both lists; the group and
     * supplier rows share one position, so visibility alone decides which one is seen.
     */
    public FPanel panelGrupo;

    public FLabel labelGrupo;
    public FComboBox comboGrupo;

    public FLabel labelSubGru;
    public FComboBox comboSubGru;
    
    public FLabel labelForn;
    public FComboBox comboForn;

    public FTextBox textBoxPesquisa;
    public FImageButton buttonSearch;
    
    /**
     * Plain list used when exibirAvancado is false; listViewIconColor is used when it is true, and
     * showGrupo and showFornecedor keep exactly one of the two visible.
     */
    public FListBox listBox;
    public FListViewIconColor listViewIconColor;
    
	public FPanel panelPreco;

	public FLabel labelProduto;
	
	public FLabel labelPrecoTitle;
	public FLabel valuePreco;
	
	public FLabel labelQtdEmb;
	public FLabel valueQtdEmb;
	
	public FLabel labelUm;
	public FLabel valueUm;

	public FLabel labelIpi;
	public FLabel valueIpi;
	
	public FLabel labelEstoque;
	public FLabel valueEstoque;
	
	public FLabel labelPrecoUnit;
	public FLabel valuePrecoUnit;

	public pnl_ExtPrecosLib extPanel;
	
	public FButton buttonVoltar;
	
	/**
	 * Set to this in onCreate and used as the Context and dialog owner; it is null until onCreate
	 * runs.
	 */
	public frm_Precos activity;

	public String selectedCode = "";	
	/**
	 * Price list id read by loadProduct's price lookup and by the price-list-limited group and
	 * supplier queries; it starts empty, so it must be set before those run.
	 */
	public String listaPrecoId = "";
	/**
	 * Chooses between the plain listBox (false) and listViewIconColor (true) in showGrupo and
	 * showFornecedor.
	 */
	public boolean exibirAvancado = false;

	/**
	 * The listener objects are created with this during construction, before any widget exists,
	 * and are attached to widgets only in onCreate.
	 */
	public View.OnClickListener avancarListener = new ApplyFilterClickListener(this);	
    public AdapterView.OnItemSelectedListener grupoListener = new CategorySelectedListener(this);
    public AdapterView.OnItemSelectedListener subGrupoListener = new SubcategorySelectedListener(this);
    public AdapterView.OnItemSelectedListener fornecedorListener = new BrandSelectedListener(this);
    public AdapterView.OnItemClickListener listItemListener = new ListItemClickListener(this);
    
    public View.OnClickListener voltarListener = new BackClickListener(this);
    public View.OnClickListener searchListener = new SearchClickListener(this);
		
	public AdapterView.OnItemClickListener precoItemListener = new ItemClickListener(this);
	public AdapterView.OnItemSelectedListener filtroListener = new ItemSelectedListener(this);
		
	/**
	 * Loads the product with the given code into the shared AppConfig.currentProduct and fills the
	 * price panel from it. If the product is not found it shows an error and returns at once, so
	 * the labels keep the previous product's values and extPanel is not told.
	 */
	public final void loadProduct(String codProduto) {
		
		AppConfig.currentProduct.idField.setValue(codProduto);
		if (!AppConfig.currentProduct.loadByKeyValues()) {
			ErrorDialogs.showError("Produto não encontrado", "Atenção", activity);
			return;
		}

		labelProduto.setText(AppConfig.currentProduct.descriptionField.getValue().trim());
		// The pack quantity is formatted into this label here and parsed back from the label text
		// further down to work out the unit price.
		valueQtdEmb.setText(AppUtils.formatNumber(AppConfig.currentProduct.packQuantity.getDouble()));
		valueUm.setText(AppConfig.currentProduct.unit.getValue());

		// The first ';'-separated field of stockFlags holds option letters. An "E" in it turns
		// on the stock row. The same test in onCreate decides whether that row was added to
		// panelPreco.
		if (AplConfig.stockFlags.split(";", -1)[0].indexOf("E") >= 0) {
			ProductTable product = AppConfig.currentProduct;
			double stock = product.stock.getDouble();
			// Subtract the quantities already used in order items
			PedidoItemTable orderItems = new PedidoItemTable();
			orderItems.openWhereMoveFirst("prod_id = '" + product.idField.getValue() + "'");
			// Each order item for this product lowers the figure; for example stock 10 with items
			// of 3 and 2 shows 5, and nothing clamps a negative result.
			while (orderItems.found) {
				stock -= orderItems.quantity.readDouble();
				orderItems.moveNext();
			}
			orderItems.releaseCursor();
			valueEstoque.setText(AppUtils.formatNumber(stock));
		}
			
		// The else belongs to the inner ipiValue test, so when ipiFlags[0] is not "S" neither
		// branch runs, matching onCreate, which adds the IPI row only under that flag. A non-zero
		// fixed IPI amount wins and is shown as currency under "IPI"; otherwise ipiPercent is
		// shown with two decimals under "% IPI".
		if (AplConfig.ipiFlags[0].equals("S"))
			if (AppConfig.currentProduct.ipiValue.getDouble() != 0) {
				labelIpi.setText("IPI");				
				valueIpi.setText(AppUtils.formatDouble(AppConfig.currentProduct.ipiValue.getDouble(), "C"));
			}
			else {
				labelIpi.setText("% IPI");
				valueIpi.setText(AppUtils.formatDouble(AppConfig.currentProduct.ipiPercent.getDouble(), "N2"));
			}
		
        PriceTable priceTable = new PriceTable();

        // The price row is keyed by both the selected list and the product code; findFirst keeps
        // the first matching row.
        priceTable.findFirst("lispre_id = '" + listaPrecoId + "' and prod_id = '" + codProduto + "'");
		if (priceTable.found) {
			valuePreco.setText(AppUtils.formatDouble(priceTable.price.getDouble(),"N2"));
				
			if (AplConfig.pedItemFlags[5].equals("S")) {
				// Unit price is the shown price divided by the pack quantity, both parsed back
				// from label text; for example price 12 and pack 6 give 2 with three decimals. A
				// zero pack quantity leaves the field blank instead of dividing by zero.
				double qtdEmb = AppUtils.parseDouble(valueQtdEmb.readText());
				if (qtdEmb != 0)
					valuePrecoUnit.setText(AppUtils.formatDouble(AppUtils.parseDouble(valuePreco.readText()) / qtdEmb, "0.000"));
				else
					valuePrecoUnit.setText("");
			}
		}
		else {
			// Both price fields are cleared so a missing price never shows the previous product's
			// figures, while the other rows keep the values just loaded.
			valuePreco.setText("");
			valuePrecoUnit.setText("");

			ErrorDialogs.showError("Preço não encontrado na tabela selecionada!", "Atenção", activity);
		}
		priceTable.releaseCursor();

		// extPanel receives the product code whether or not a price was found.
		extPanel.accepts(codProduto);
	}

	/**
	 * Switches the group panel to group mode: the group row is shown, subgroup and supplier rows
	 * hidden, the active list emptied, the search row moved to 45 and the group combo refilled.
	 */
	public final void showGrupo() {

		labelGrupo.setVisibility(View.VISIBLE);
	    comboGrupo.setVisibility(View.VISIBLE);

		labelSubGru.setVisibility(View.INVISIBLE);
		comboSubGru.setVisibility(View.INVISIBLE);

		labelForn.setVisibility(View.INVISIBLE);
	    comboForn.setVisibility(View.INVISIBLE);

	    if (exibirAvancado == false) {
	        listViewIconColor.setVisibility(View.INVISIBLE);
			listBox.setVisibility(View.VISIBLE);
			// A null adapter empties the plain list.
			listBox.setAdapter(null);
	    } else {
	        listViewIconColor.setVisibility(View.VISIBLE);
			listBox.setVisibility(View.INVISIBLE);
	        // The same adapter is set again after its items are cleared so the list rebuilds from
	        // the now empty data.
	        listViewIconColor.items.clear();
	        listViewIconColor.setAdapter(listViewIconColor.adapter);
	    }

	    // Puts the search row right under the single combo row, in the slot the hidden subgroup
	    // row occupies.
	    applyLayout(45);

		// With configFlags[2] set to "S" the combo lists only groups that have at least one
		// product priced in the selected list, ordered by description; otherwise GroupTable
		// supplies every group.
		if (AplConfig.configFlags[2].equals("S")) {
			new GroupTable();
			// Only the groups that have products in the selected price list
			TextSpinnerAdapter groupAdapter = new TextSpinnerAdapter(activity);
			groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Cursor cursor = AppDatabase.database.rawQuery("select distinct g.descricao descricao, g.id id  from apl_produtos pr  inner join apl_precos pre on (pre.lispre_id = ? and pre.prod_id = pr.id)  inner join apl_grupos g on (g.id = pr.grupo_id) order by g.descricao",
					new String[] { String.valueOf(listaPrecoId) });
			int descricaoIndex = cursor.getColumnIndex("descricao");
			int idIndex = cursor.getColumnIndex("id");
			boolean hasRow = cursor.moveToFirst();
			// The first entry has a null value and empty text, giving a blank choice ahead of the
			// query rows; it is added even when the query returns nothing.
			groupAdapter.add(new NamedValue(null, ""));
			// The loop runs while the cursor has a current row, so an empty result leaves only the
			// blank entry; the cursor is closed before the adapter is attached.
			for (; hasRow; hasRow = cursor.moveToNext())
				groupAdapter.add(new NamedValue(cursor.getString(idIndex), cursor.getString(descricaoIndex)));
			cursor.close();
			comboGrupo.setAdapter(groupAdapter);
		}
		else
			comboGrupo.setAdapter(new GroupTable().buildSpinnerWithEmpty(activity));
	}

	
	/**
	 * Supplier counterpart of showGrupo. It uses the same layout and the same configFlags[2]
	 * switch between suppliers limited to the price list and all suppliers.
	 */
	public final void showFornecedor() {

		// The supplier row takes the same spot as the group row, so the group row has to be hidden
		// below for it to be seen.
		labelForn.setVisibility(View.VISIBLE);
	    comboForn.setVisibility(View.VISIBLE);

	    labelGrupo.setVisibility(View.INVISIBLE);
	    comboGrupo.setVisibility(View.INVISIBLE);

	    labelSubGru.setVisibility(View.INVISIBLE);
	    comboSubGru.setVisibility(View.INVISIBLE);

	    if (exibirAvancado == false) {
	        listViewIconColor.setVisibility(View.INVISIBLE);
			listBox.setVisibility(View.VISIBLE);
			listBox.setAdapter(null);
	    } else {
	        listViewIconColor.setVisibility(View.VISIBLE);
			listBox.setVisibility(View.INVISIBLE);
	        listViewIconColor.items.clear();
	        listViewIconColor.setAdapter(listViewIconColor.adapter);
	    }

	    applyLayout(45);

		if (AplConfig.configFlags[2].equals("S")) {
			new SupplierTable();
			comboForn.setAdapter(SupplierTable.loadSuppliers(listaPrecoId, activity));
		}
		else
			comboForn.setAdapter(new SupplierTable().buildSpinner(activity, true));
	}

	/**
	 * Places the search box (270 wide) and button (50 wide) side by side at top, and stretches
	 * both lists from just under them down to 458. Example: top 45 puts the lists at 90 with
	 * height 368; both lists get the same bounds because only one is visible at a time.
	 */
	public final void applyLayout(int top) {

		textBoxPesquisa.setLayoutParams(ScreenScale.absoluteParams(270, 45, 0, top));
		buttonSearch.setLayoutParams(ScreenScale.absoluteParams(50, 45, 270, top));

		int listTop = top + 45;
		listBox.setLayoutParams(ScreenScale.absoluteParams(320, 458 - listTop, 0, listTop));
		listViewIconColor.setLayoutParams(ScreenScale.absoluteParams(320, 458 - listTop, 0, listTop));
	}
	
	/**
	 * The current step is read from visibility alone: panelPreco is checked first, then
	 * panelGrupo, and only when neither is visible does the activity finish. Each branch hides the
	 * panel it leaves and makes the target both visible and the content view.
	 */
	@Override
	public void onBackPressed() {

		if (panelPreco.getVisibility() == View.VISIBLE) {

			panelGrupo.setVisibility(View.VISIBLE);
			panelPreco.setVisibility(View.INVISIBLE);
			activity.setContentView(panelGrupo);

		} 
		else if (panelGrupo.getVisibility() == View.VISIBLE) {
            
			panelGrupo.setVisibility(View.INVISIBLE);
			mainPanel.setVisibility(View.VISIBLE);
			activity.setContentView(mainPanel);

		} else {
			
	        finish();
		}
	}

	/**
	 * Builds all three panels up front; only mainPanel is the content view at first, and the other
	 * two stay invisible until navigation passes them to setContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
		
		// Without an open database nothing is built and the activity closes, so every widget field
		// stays null.
		if (AppDatabase.database == null) {
			finish();
			return;
		}

	    // requestWindowFeature has to come before any setContentView call, which is why it sits
	    // ahead of building mainPanel.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
	    activity = this;

		mainPanel = new FPanel(activity);
  		setContentView(mainPanel);

  		titleLabel = new FLabel(activity);  		
		titleLabel.setText("Preços dos Produtos");		
		titleLabel.setBackgroundResource(DrawableResIds.drwbarbackground);
		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		titleLabel.setPadding(10, 0, 0, 0);
		titleLabel.setTextSize(20.0f);
		titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		mainPanel.addView(titleLabel, ScreenScale.absoluteParams(320, 30, 0, 0));

		labelListaPreco = new FLabel(activity);
		labelListaPreco.setText("Lista de Preço");
		labelListaPreco.setTextSize(18);
		mainPanel.addView(labelListaPreco, ScreenScale.absoluteParams(120, 25, 0, 40));
		
		comboListaPreco = new FComboBox(activity);
  		mainPanel.addView(comboListaPreco, ScreenScale.absoluteParams(320, 42, 0, 65));
		// Filled here so that the company default and the single-list check at the end of onCreate
		// can select from it.
		comboListaPreco.setAdapter((new PriceListTable()).buildSpinner(activity, true));
		
		labelFiltro = new FLabel(activity);
		labelFiltro.setText("Filtro");
		labelFiltro.setTextSize(18.0f);
		mainPanel.addView(labelFiltro, ScreenScale.absoluteParams(80, 25, 0, 107));

	    comboFiltro = new FComboBox(activity);

	    TextSpinnerAdapter attachedByAdapter44 = new TextSpinnerAdapter(activity);
	    attachedByAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	    filtroOptions = AppConfig.configTable.getValor("FiltroPedIte").split(";", -1);

	    // The blank entry with a null value is added before the optional ones, so it exists even
	    // when the first field enables none.
	    attachedByAdapter44.add(new NamedValue(null, ""));
	    if (filtroOptions[0].indexOf("T") >= 0)
	        attachedByAdapter44.add(new NamedValue("T", "Todos"));
	    if (filtroOptions[0].indexOf("G") >= 0)
	        attachedByAdapter44.add(new NamedValue("G", "Grupo"));
	    if (filtroOptions[0].indexOf("F") >= 0)
	        attachedByAdapter44.add(new NamedValue("F", "Fornecedor"));
	    if (filtroOptions[0].indexOf("P") >= 0)
	    	attachedByAdapter44.add(new NamedValue("P", "Promoções"));
	    attachedByAdapter44.sort(null);
	    comboFiltro.setAdapter(attachedByAdapter44);

		comboFiltro.setOnItemSelectedListener(filtroListener);
  		mainPanel.addView(comboFiltro, ScreenScale.absoluteParams(320, 42, 0, 132));
  		
  		checkExibirAvancado = new FCheckBox(this);
  		checkExibirAvancado.setText("Exibir Avançado");
  		checkExibirAvancado.setTextSize(18.0f);
  		mainPanel.addView(checkExibirAvancado, ScreenScale.absoluteParams(270, 42, 0, 174));
  		
  		buttonAvancar = new FButton(activity);
  		buttonAvancar.setText("Avançar");
  		buttonAvancar.setTextSize(18.0f);
  		buttonAvancar.setOnClickListener(avancarListener);
  		buttonAvancar.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(activity, DrawableResIds.next, 36), null);
  		mainPanel.addView(buttonAvancar, ScreenScale.absoluteParams(160, 45, 160, 410));

  		// Todo o Layout do panelGrupo
  		panelGrupo = new FPanel(activity); // panelGrupo
  		// Built hidden; it becomes visible only when navigation switches to it.
  		panelGrupo.setVisibility(View.INVISIBLE);
  		
  		labelGrupo = new FLabel(activity);
 	    labelGrupo.setText("Grupo");
 	    labelGrupo.setTextSize(16.0f);
 	    labelGrupo.setGravity(Gravity.RIGHT);
  		panelGrupo.addView(labelGrupo, ScreenScale.absoluteParams(50, 36, 0, 5)); // labelGrupo;

  		comboGrupo = new FComboBox(activity);
  		comboGrupo.setOnItemSelectedListener(grupoListener);
  		panelGrupo.addView(comboGrupo, ScreenScale.absoluteParams(270, 45, 50, 0)); // comboGrupo
  		
  		labelSubGru = new FLabel(activity);
 	    labelSubGru.setText("SubGru");
 	    labelSubGru.setTextSize(16.0f);
 	    labelSubGru.setGravity(Gravity.RIGHT);
  		panelGrupo.addView(labelSubGru, ScreenScale.absoluteParams(50, 36, 0, 50)); // labelSubGru

  		comboSubGru = new FComboBox(activity);
  		comboSubGru.setOnItemSelectedListener(subGrupoListener);
  		panelGrupo.addView(comboSubGru, ScreenScale.absoluteParams(270, 45, 50, 45)); // comboSubGru
  		
  		// Same position as labelGrupo and comboGrupo; showGrupo and showFornecedor toggle which
  		// pair is visible.
  		labelForn = new FLabel(activity);
 	    labelForn.setText("Forn");
 	    labelForn.setTextSize(16.0f);
 	    labelForn.setGravity(Gravity.RIGHT);
  		panelGrupo.addView(labelForn, ScreenScale.absoluteParams(50, 36, 0, 5)); // labelForn;

  		comboForn = new FComboBox(activity);
  		comboForn.setOnItemSelectedListener(fornecedorListener);
  		panelGrupo.addView(comboForn, ScreenScale.absoluteParams(270, 45, 50, 0)); //comboForn
  		
  		textBoxPesquisa = new FTextBox(activity);
  		textBoxPesquisa.setTextSize(17.0f);
        textBoxPesquisa.setText("");
        panelGrupo.addView(textBoxPesquisa, ScreenScale.absoluteParams(270, 45, 0, 90)); // TextBoxPesquisa

  		buttonSearch = new FImageButton(activity);
        buttonSearch.setScaleType(ImageView.ScaleType.CENTER);
        buttonSearch.setImageDrawable(FColor.tintDrawable(BitmapScaler.loadScaledDrawable(activity, DrawableResIds.search, 36),getResources().getColor(ControlResIds.co_icon)));
        buttonSearch.setFPadding(1, 1, 1, 1);
        buttonSearch.setOnClickListener(searchListener);
        panelGrupo.addView(buttonSearch, ScreenScale.absoluteParams(50, 45, 270, 90));

        listBox = new FListBox(activity);
        listBox.setVisibility(View.VISIBLE);
		listBox.setOnItemClickListener(listItemListener);
        // These starting bounds differ from applyLayout's and hold only until showGrupo or
        // showFornecedor calls applyLayout.
        panelGrupo.addView(listBox, ScreenScale.absoluteParams(320, 330, 0, 135)); // listBox 

        listViewIconColor = new FListViewIconColor(activity);
        listViewIconColor.setVisibility(View.INVISIBLE);
        listViewIconColor.entries.add(new ColumnSpec(320, 41, 0, 0, 17, false, 3));
        // The optional middle columns follow the same pedItemFlags as the UM and Qtd Emb rows
        // of the price panel.
        if (AplConfig.pedItemFlags[0].equals("S"))
            listViewIconColor.entries.add(new ColumnSpec(100, 19, 0, 39, 16, false, 3));
        if (AplConfig.pedItemFlags[1].equals("S"))
            listViewIconColor.entries.add(new ColumnSpec(100, 19, 100, 39, 16, false, 3));
        listViewIconColor.entries.add(new ColumnSpec(115, 21, 200, 39, 17, true, 5, getResources().getColor(ControlResIds.co_listtextgreen)));
        listViewIconColor.setOnItemClickListener(precoItemListener);
        listViewIconColor.adapter.highlightSelected = true;
        panelGrupo.addView(listViewIconColor, ScreenScale.absoluteParams(320, 310, 0, 120)); // ListViewColor
  		
	// Rows stack downward from top 125 below the fixed price row at 70. Each enabled row is 30
	// high plus a 5 gap, adding 35 to top, so a disabled row leaves no gap.
	panelPreco = new FPanel(activity);
	
	panelPreco.setVisibility(View.INVISIBLE);

	labelProduto = new FLabel(activity);
	labelProduto.setBackgroundColor(Color.WHITE);

	labelProduto.setTextColor(Color.BLACK);	
	labelProduto.setGravity(Gravity.CENTER_VERTICAL);
	labelProduto.setTextSize(20.0f);
	labelProduto.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	panelPreco.addView(labelProduto, ScreenScale.absoluteParams(320, 65, 0, 0));

    View line = new View(activity);
	line.setBackgroundColor(getResources().getColor(ControlResIds.co_bar));
	panelPreco.addView(line, ScreenScale.absoluteParams(320, 2, 0, 66));
	
    labelPrecoTitle = new FLabel(activity);
	labelPrecoTitle.setText("Preço");
	labelPrecoTitle.setTextSize(20.0f);
	labelPrecoTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	panelPreco.addView(labelPrecoTitle, ScreenScale.absoluteParams(155, 35, 0, 70));

    valuePreco = new FLabel(activity);
	valuePreco.setBackgroundColor(Color.WHITE);
	valuePreco.setTextColor(Color.BLACK);
	valuePreco.setPadding(0, 0, 5, 0);
	valuePreco.setTextSize(20.0f);
	valuePreco.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	panelPreco.addView(valuePreco, ScreenScale.absoluteParams(155, 35, 160, 70));
		
	// Example: with Qtd Emb and IPI on and UM, stock and unit price off, Qtd Emb sits at 125, IPI
	// at 160 and extPanel at 195.
	int top = 125;

	// Each label and value is created even when its row is not added, so loadProduct can set their
	// text without checking the flags again.
	labelQtdEmb = new FLabel(activity);
	valueQtdEmb = new FLabel(activity);
	if (AplConfig.pedItemFlags[1].equals("S")) {
		labelQtdEmb.setText("Qtd Emb");	
		labelQtdEmb.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		labelQtdEmb.setTextSize(18.0f);
		// Uses 125 directly, which equals top here because this is the first optional row.
		panelPreco.addView(labelQtdEmb, ScreenScale.absoluteParams(155, 30, 0, 125));

		valueQtdEmb.setBackgroundColor(Color.WHITE);
		valueQtdEmb.setTextColor(Color.BLACK);
		valueQtdEmb.setTextSize(18.0f);
		valueQtdEmb.setPadding(5, 0, 5, 0);
		valueQtdEmb.setGravity(Gravity.CENTER_VERTICAL);
		panelPreco.addView(valueQtdEmb, ScreenScale.absoluteParams(155, 30, 160, 125));
		
		top += 35;
	}

	labelUm = new FLabel(activity);
	valueUm = new FLabel(activity);
	if (AplConfig.pedItemFlags[0].equals("S")) {
		labelUm.setText("UM");
		labelUm.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		labelUm.setTextSize(18.0f);
		panelPreco.addView(labelUm, ScreenScale.absoluteParams(155, 30, 0, top));

		valueUm.setBackgroundColor(Color.WHITE);
		valueUm.setTextColor(Color.BLACK);
		valueUm.setTextSize(18.0f);
		valueUm.setPadding(5, 0, 5, 0);
		valueUm.setGravity(Gravity.CENTER_VERTICAL);
		panelPreco.addView(valueUm, ScreenScale.absoluteParams(155, 30, 160, top));
		
		top += 35;
	}

	labelIpi = new FLabel(activity);
	valueIpi = new FLabel(activity);
	if (AplConfig.ipiFlags[0].equals("S")) {
		labelIpi.setText("IPI");
		labelIpi.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		labelIpi.setTextSize(18.0f);
		panelPreco.addView(labelIpi, ScreenScale.absoluteParams(155, 30, 0, top));

		valueIpi.setBackgroundColor(Color.WHITE);
		valueIpi.setTextColor(Color.BLACK);
		valueIpi.setPadding(0, 0, 5, 0);
		valueIpi.setTextSize(18.0f);
		valueIpi.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		panelPreco.addView(valueIpi, ScreenScale.absoluteParams(155, 30, 160, top));
		
		top += 35;
	}

	labelEstoque = new FLabel(activity);
	valueEstoque = new FLabel(activity);
	if (AplConfig.stockFlags.split(";")[0].indexOf("E") >= 0) {
		labelEstoque.setText("Estoque");	
		labelEstoque.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		labelEstoque.setTextSize(18.0f);
		panelPreco.addView(labelEstoque, ScreenScale.absoluteParams(155, 30, 0, top));

		valueEstoque.setBackgroundColor(Color.WHITE);
		valueEstoque.setTextColor(Color.BLACK);
		valueEstoque.setPadding(0, 0, 5, 0);
		valueEstoque.setTextSize(18.0f);
		valueEstoque.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		panelPreco.addView(valueEstoque, ScreenScale.absoluteParams(155, 30, 160, top));
		
		top += 35;
	}

	labelPrecoUnit = new FLabel(activity);
	valuePrecoUnit = new FLabel(activity);
	if (AplConfig.pedItemFlags[5].equals("S")) {
		labelPrecoUnit.setText("Pre Uni");
		labelPrecoUnit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		labelPrecoUnit.setTextSize(18.0f);
		panelPreco.addView(labelPrecoUnit, ScreenScale.absoluteParams(155, 30, 0, top));

		valuePrecoUnit.setBackgroundColor(Color.WHITE);
		valuePrecoUnit.setTextColor(Color.BLACK);
		valuePrecoUnit.setPadding(0, 0, 5, 0);
		valuePrecoUnit.setTextSize(18.0f);
		valuePrecoUnit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		panelPreco.addView(valuePrecoUnit, ScreenScale.absoluteParams(155, 30, 160, top));
		
		top += 35;
	}
	
	// The extension panel comes from FormFactory, gets a reference back to this form and is placed
	// right after the last enabled row. Its 100-high area is reserved whether it ends up visible
	// or not, and it stays hidden unless isReadOnly returns true.
	extPanel = FormFactory.getPrecosPanel(activity);
	extPanel.precosForm = this;
	panelPreco.addView(extPanel, ScreenScale.absoluteParams(320, 100, 0, top));
	if (!extPanel.isReadOnly())
		extPanel.setVisibility(View.INVISIBLE);
	
	buttonVoltar = new FButton(activity);
	buttonVoltar.setText("Voltar");
	buttonVoltar.setTextSize(18.0f);
	buttonVoltar.setOnClickListener(voltarListener);
	buttonVoltar.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(activity, DrawableResIds.back, 36), null, null, null);
	panelPreco.addView(buttonVoltar, ScreenScale.absoluteParams(160, 45, 80, 410));

		// Verificar se existe lista de preço na coligada se tiver 1

			Company company = new Company();
			// When the current company's record loads, its default price list is preselected.
			if (company.loadByKey(AppConfig.companyCode))
				comboListaPreco.selectByValue(company.defaultPriceListId.getValue());

			// With exactly two entries and position 0 or -1 (nothing) selected, entry 1 is chosen;
			// a default already set by the company to entry 1 is left as it is.
			if ((((TextSpinnerAdapter)comboListaPreco.getAdapter()).getCount() == 2) && comboListaPreco.getSelectedItemPosition() <= 0) {
					comboListaPreco.setSelection(1);
			}

			// Uses the second FiltroPedIte field; the setting must contain a ';' for index 1 to
			// exist.
			AppUtils.selectComboItem(comboFiltro, AppConfig.configTable.getValor("FiltroPedIte").split(";", -1)[1]);
		
	}

	/**
	 * On platforms below API level 5, where onBackPressed is not dispatched by the system, the
	 * first Back press is routed to onBackPressed by hand; repeats and every other key fall
	 * through to the default handling. Build.VERSION.SDK holds the level as a string, hence the
	 * parse.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean handled = false;
        
        if (Integer.parseInt(Build.VERSION.SDK) < 5)
            if (keyCode == KeyEvent.KEYCODE_BACK)
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                    handled = true;
                }
        
        if (!handled)
            handled = super.onKeyDown(keyCode, event);
        
        return handled;
    }
}
