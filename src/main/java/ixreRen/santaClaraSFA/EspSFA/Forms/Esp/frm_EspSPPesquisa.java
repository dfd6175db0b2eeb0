/*
 * Builds three absolutely positioned panels in code and makes one at a time the content view
 * through showPanel. showPanel also sets the visibility flags that onBackPressed reads to step
 * back. The listener classes keep a reference to this activity and read and write its widgets and
 * package-visible ids, such as selectedBrandId and pesquisaId, directly. Both lists are filled
 * from raw SQL on AppDatabase.database, filtered by the client id from the launching intent, so
 * onCreate reads clientId before its first loadBrands call.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import ixreRen.santaClaraSFA.R;
import ixreRen.santaClaraSFA.EspSFA.data.tables.SituacaoPrecoTable;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FImageButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewColor;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.InputType;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;

// Price survey screen: brand list -> product list -> price entry
public class frm_EspSPPesquisa extends Activity
{
	/**
	 * Assigned this in onCreate; most widgets are built with it, and onLowMemory passes it to the
	 * warning.
	 */
	public Context context;

	public FPanel brandPanel;
	public FLabel headerLabel;
	public FLabel brandLabel;
	public FListViewColor brandList;
	
	public FTextBox searchBox;
	public FImageButton searchButton;
	
	public FButton allProductsButton;
	
	public FPanel productPanel;
	public FLabel productHeader;
	public FLabel productLabel;
	public FListViewColor productList;

	public FPanel pricePanel;
	public FLabel productNameLabel;
	public FComboBox situationCombo;
	public FLabel priceLabel;
	public FTextBox priceBox;
	
	public FButton saveButton;
	public FButton deleteButton;
	
	/**
	 * Running top coordinate while onCreate stacks widgets; reset to 0 at the start of each panel.
	 */
	int yOffset;
	/**
	 * Brand whose products are listed; empty after the all-products button. loadProducts binds it
	 * as the brand argument, and DeleteClickListener reuses it when reloading the list.
	 */
	String selectedBrandId;
	/**
	 * Tag of the last tapped product row, set by ProductClickListener.
	 */
	String selectedProductId;
	/**
	 * Client id from the clie_id intent extra; bound into both queries so counts and survey rows
	 * belong to this client only.
	 */
	String clientId;
	/**
	 * Survey id of the tapped product, empty when it has none; it decides the delete button's
	 * visibility and what DeleteClickListener removes.
	 */
	String pesquisaId;
	
	TextWatcher priceWatcher = new PriceTextWatcher(this);
	
	public frm_EspSPPesquisa() {
		clientId = "";
	}
	
	/**
	 * Hides panelHide, shows panelShow and makes panelShow the whole content view. onBackPressed
	 * finds the current step from these visibility flags, so panel switches must go through here
	 * to keep them consistent.
	 */
	void showPanel(FPanel panelHide, FPanel panelShow) {
		panelHide.setVisibility(View.INVISIBLE);
		panelShow.setVisibility(View.VISIBLE);
		setContentView(panelShow);
	}
	
	/**
	 * Rebuilds list from the union of two queries: products linked to marcaId in
	 * esp_spprodutomarca, and products linked to no brand at all. Both are left-joined to this
	 * client's survey rows for marcaId, so unsurveyed products still appear with price 0 and empty
	 * situation and survey ids. Results are ordered by codigo.
	 */
	public final void loadProducts(FListViewColor list, String marcaId) {
		ColoredRow row;
		// Prices may be stored with a comma; replace turns '12,50' into '12.50' so the cast yields
		// 12.5.
		String sql = "\t\tSELECT p.id id, "
					 +"\t       p.codigo codigo, "
					 +"\t       p.descricao descricao, "
					 +"\t       cast(replace(ifnull(q.preco, '0'), ',', '.') as number) prc, "
					 +"\t       ifnull(q.codsituacaopreco, '') tppreco, "
					 +"\t       ifnull(q.codpesquisasp, '') codpesq "
					 +"\t  FROM esp_spproduto p "
					 +"\t  LEFT OUTER JOIN esp_sppesquisa q "
					 +"\t    ON p.id = q.codprodutosp "
					 +"\t   and q.codclienteempresa = ?"
					 +"\t   and q.codmarca = ?"
                     +"\t inner JOIN esp_spprodutomarca m "
                     +"\t    on p.id = m.codprodutosp "
                     +"\t   and m.codmarca = ?"
					 +"\tunion "
                     +"\tSELECT p1.id id, "
                     +"\t       p1.codigo codigo, "
                     +"\t       p1.descricao descricao, "
                     +"\t       cast(replace(ifnull(q1.preco, '0'), ',', '.') as number) prc, "
                     +"\t       ifnull(q1.codsituacaopreco, '') tppreco, "
                     +"\t       ifnull(q1.codpesquisasp, '') codpesq "
                     +"\t  FROM esp_spproduto p1 "
                     +"\t  LEFT OUTER JOIN esp_sppesquisa q1 "
                     +"\t    ON p1.id = q1.codprodutosp "
                     +"\t   and q1.codclienteempresa = ?"
                     +"\t   and q1.codmarca = ?"
                     +"\twhere p1.id not in(select distinct m1.codprodutosp from esp_spprodutomarca m1) "
                     +"\torder by codigo" ;
		String clientArg = String.valueOf(clientId);
		String marcaArg = String.valueOf(marcaId);
		// Placeholder order is client, brand, brand for the first branch, then client, brand for
		// the second; reordering the SQL requires reordering this array.
		Cursor c = AppDatabase.database.rawQuery(sql, new String[] { clientArg, marcaArg, marcaArg, clientArg, marcaArg });
		
		int idIdx = c.getColumnIndex("id");
		int codigoIdx = c.getColumnIndex("codigo");
		int descricaoIdx = c.getColumnIndex("descricao");
		int precoIdx = c.getColumnIndex("prc");
		c.getColumnIndex("alt");
		c.getColumnIndex("frt");
		int sitPrecoIdx = c.getColumnIndex("tppreco");
		int pesquisaIdIdx = c.getColumnIndex("codpesq");
		
		// Cleared first so rows of a previously shown brand never remain.
		list.sortItems.clear();
		boolean hasRow = c.moveToFirst();
		while( hasRow ) {
			// Each row gets five items, read back by position in ProductClickListener: 0
			// code-description, 1 price caption, 2 price formatted N2, 3 situation id, 4 survey
			// id.
			row = new ColoredRow();
			row.tag = c.getString(idIdx);
			row.items.add(c.getString(codigoIdx) + "-" + c.getString(descricaoIdx));
			// Without a situation the caption carries no description; otherwise the situation's
			// description is looked up for each row.
			if (c.getString(sitPrecoIdx).trim().equals("")) {
				row.items.add("Pre\u00e7o R$:");
			} else {
				SituacaoPrecoTable spr = new SituacaoPrecoTable();
				row.items.add("Pre\u00e7o " + spr.getDescriptionById(c.getString(sitPrecoIdx)) +" R$:");
			}
			row.items.add(AppUtils.formatDouble(c.getDouble(precoIdx), "N2"));
			row.items.add(c.getString(sitPrecoIdx));
			row.items.add(c.getString(pesquisaIdIdx));
			list.sortItems.add(row);
			
			hasRow = c.moveToNext();
		}
		c.close();
		// Setting the adapter again makes the list display the rebuilt sortItems.
		list.setAdapter(list.adapter);
	}
	
	/**
	 * Lists brands that have at least one product link, each with the count of this client's
	 * surveys for it. A non-blank searchText adds a LIKE filter on the description: ABC becomes
	 * the pattern %ABC% and matches any description containing it.
	 */
	public final void loadBrands(String searchText) {
		// distinct collapses the one row per linked product that the join with esp_spprodutomarca
		// yields, leaving one row per brand.
		String sql = " select distinct"
				+ "\tm.id id, "
				+ "\t\t\tcast(m.codigo as number) codigo, "
				+ "\t\t \tm.descricao desc, "
				+ "\t\t\t(select count(*) from esp_sppesquisa p where p.codmarca = m.id and codclienteempresa = ? ) count "
				+ " from"
				+ "\tapl_marcas m , "
				+ " \t\tesp_spprodutomarca pm "
				+ " where"
				+ "\tpm.codmarca = m.id ";

		String[] args;
		// The client id is always the first argument, for the count subquery; the pattern is
		// appended only when its clause is.
		if (!searchText.trim().equals("")) {
			sql = sql + " and m.descricao like ?";
			args = new String[] { String.valueOf(clientId), "%" + searchText + "%" };
		} else {
			args = new String[] { String.valueOf(clientId) };
		}
		// codigo was cast to number in the select, so brand codes sort numerically, 2 before 10,
		// rather than as text.
		sql = sql + " order by codigo";
			
		Cursor c = AppDatabase.database.rawQuery(sql, args);
		
		int idIdx = c.getColumnIndex("id");
		int descricaoIdx = c.getColumnIndex("desc");
		int countIdx = c.getColumnIndex("count");
		
		ColoredRow row;
		brandList.sortItems.clear();
		boolean hasRow = c.moveToFirst();
		while( hasRow ) {
			row = new ColoredRow();
			row.tag = c.getString(idIdx);
			row.items.add(c.getString(descricaoIdx));
			
			// Brands without surveys get an empty second item, so every row has the same two
			// items.
			if (c.getInt(countIdx)>0)
				row.items.add(AppUtils.intToString(c.getInt(countIdx)) + " pesquisa(s)");
			else
				row.items.add("");
			brandList.sortItems.add(row);
			
			hasRow = c.moveToNext();
		}
		c.close();
		brandList.setAdapter(brandList.adapter);
		// Clears the highlight, since a remembered position may now hold a different brand.
		brandList.adapter.selectedPosition = -1;
		brandList.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		// Visibility gives the current step. On brands the activity closes. On products it returns
		// to brands and reloads them so survey counts reflect saves and deletions. On the price
		// form it returns to products.
		if (brandPanel.getVisibility()==View.VISIBLE) {
			finish();
		} else if (productPanel.getVisibility()==View.VISIBLE) {
			showPanel(productPanel, brandPanel);
			loadBrands(searchBox.getTextValue().trim());
			brandList.adapter.selectedPosition = -1;
		} else if (pricePanel.getVisibility()==View.VISIBLE) {
			showPanel(pricePanel, productPanel);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Shopping de Pre\u00e7os");
		
		context = this;
		
		// All three panels are built now; only brandPanel is set as content at the end, and the
		// others are shown later by showPanel.
		brandPanel = new FPanel(this);
		brandPanel.setVisibility(View.VISIBLE);
		yOffset = 0;
			headerLabel = new FLabel(this);
			headerLabel.setBackgroundColor(Color.WHITE);
			headerLabel.setGravity(Gravity.CENTER_VERTICAL);
			headerLabel.setTextColor(Color.BLACK);
			headerLabel.setTextSize(16);
			headerLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		brandPanel.addView(headerLabel, ScreenScale.absoluteParams(320, 40, 0, 0));
		
			searchBox = new FTextBox(context);
			searchBox.setFormato(InputType.Nro_Letras_Upper);
			searchBox.setGravity(Gravity.TOP | Gravity.LEFT);
			searchBox.setTextSize(16);
			searchBox.setMaxLength(30);
			searchBox.setVisibility(View.GONE);
		brandPanel.addView(searchBox, ScreenScale.absoluteParams(275, 35, 0, yOffset));
		
			searchButton = new FImageButton(context);
			searchButton.setImageDrawable(BitmapScaler.loadScaledDrawable(context, R.drawable.search, 28));
			searchButton.setVisibility(View.GONE);
			searchButton.setOnClickListener(new SearchClickListener(this));
		brandPanel.addView(searchButton, ScreenScale.absoluteParams(53, 35, 273, yOffset));
		
		// Worked offsets: 0 + 28 + 5 = 33 for the label, then 33 + 30 + 5 = 68 for the top of the
		// list.
		yOffset += 28+5;
			brandLabel = new FLabel(context);
			brandLabel.setText("SELECIONE UMA MARCA");
			brandLabel.setGravity(Gravity.CENTER);
			brandLabel.setTextSize(16);
			brandLabel.setTextColor(Color.BLACK);
			brandLabel.setBackgroundColor(Color.LTGRAY);
		brandPanel.addView(brandLabel, ScreenScale.absoluteParams(320, 30, 0, yOffset));
		
		yOffset += 30+5;
			brandList = new FListViewColor(context);
			brandList.entries.add(new ColumnSpec(320, 28, 0, 0                      , 24, false, Gravity.LEFT, Color.BLACK, (byte) 0));
			brandList.entries.add(new ColumnSpec(320, 24, 0, 28                     , 20, false, Gravity.RIGHT, Color.rgb(216, 148, 0)));
			brandList.setOnItemClickListener(new BrandClickListener(this));
			brandList.adapter.highlightSelected = true;
		brandPanel.addView(brandList, ScreenScale.absoluteParams(320, 363, 0, yOffset));
		
			allProductsButton = new FButton(context);
			allProductsButton.setText("Todos Produtos");
			allProductsButton.setVisibility(View.INVISIBLE);
			allProductsButton.setTextSize(18);
			allProductsButton.setCompoundDrawablesWithIntrinsicBounds(null,
		                                                                                 null,
		                                                                                 BitmapScaler.loadScaledDrawable(this, R.drawable.next, 28),
		                                                                                 null);
			allProductsButton.setOnClickListener(new AllProductsClickListener(this));
		brandPanel.addView(allProductsButton, ScreenScale.absoluteParams(220, 40, 100, 400));
			
		// getExtras is dereferenced directly, so the launching intent must carry clie_id and
		// cliecampoexib. A cliecampoexib of N shows the client description; any other value shows
		// the fantasy name.
		Bundle extras = getIntent().getExtras();
		clientId = extras.getString("clie_id");
		if (extras.getString("cliecampoexib").equals("N"))
			headerLabel.setText(AppConfig.currentClient.descriptionField.getValue());
		else
			headerLabel.setText(AppConfig.currentClient.fantasyName.getValue());
		
		// Runs before the product and price panels exist; it touches only brandList, which is
		// already built, and needs the clientId set above.
		loadBrands("");
		
		productPanel = new FPanel(this);
		productPanel.setVisibility(View.INVISIBLE);
		yOffset = 0;
			productHeader = new FLabel(context);
			productHeader.setBackgroundColor(Color.WHITE);
			productHeader.setGravity(Gravity.CENTER_VERTICAL);
			productHeader.setTextColor(Color.BLACK);
			productHeader.setTextSize(16);
			productHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		productPanel.addView(productHeader, ScreenScale.absoluteParams(320, 30, 0, 0));
		// Product panel offsets: label at 33, list at 66.
		yOffset += 30+3;
		
			productLabel = new FLabel(context);
			productLabel.setText("Produtos");
			productLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
			productLabel.setTextSize(16);
			productLabel.setTextColor(Color.BLACK);
			productLabel.setBackgroundColor(Color.LTGRAY);
		productPanel.addView(productLabel, ScreenScale.absoluteParams(320, 30, 0, yOffset));
		yOffset += 30+3;
		
			productList = new FListViewColor(this);
			productList.entries.add(new ColumnSpec(320, 24, 0, 0, 20, false, Gravity.LEFT, Color.BLACK, (byte) 0));
			productList.entries.add(new ColumnSpec(250, 20, 0, 24, 16, false, Gravity.RIGHT));
			productList.entries.add(new ColumnSpec(60, 20, 250, 24, 16, false, Gravity.RIGHT, this.getResources().getColor(R.color.co_listtextgreen)));
			productList.setOnItemClickListener(new ProductClickListener(this));
			productList.adapter.highlightSelected = true;
		productPanel.addView(productList, ScreenScale.absoluteParams(320, 365, 0, yOffset));
		
		pricePanel = new FPanel(this);
		pricePanel.setVisibility(View.INVISIBLE);
		yOffset = 0;
			productNameLabel = new FLabel(this);
			productNameLabel.setBackgroundColor(Color.WHITE);
			productNameLabel.setGravity(Gravity.CENTER_VERTICAL);
			productNameLabel.setTextColor(Color.BLACK);
			productNameLabel.setTextSize(16);
			productNameLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		pricePanel.addView(productNameLabel, ScreenScale.absoluteParams(320, 30, 0, yOffset));
		yOffset += 30+10;
		
			priceLabel = new FLabel(context);
			priceLabel.setText(" PRE\u00c7O:");
			priceLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			priceLabel.setTextSize(16);
		pricePanel.addView(priceLabel, ScreenScale.absoluteParams(70, 35, 0, yOffset));
		
			priceBox = new FTextBox(context);
			priceBox.setFormato(InputType.Nro_Decimal);
			priceBox.setGravity(Gravity.CENTER);
			priceBox.setTextSize(20);
			priceBox.setMaxLength(8);
			// Attached before any text is set, so the prices ProductClickListener writes also pass
			// through the formatter.
			priceBox.addTextChangedListener(priceWatcher);
		pricePanel.addView(priceBox, ScreenScale.absoluteParams(120, 35, 70, yOffset));
		
			situationCombo = new FComboBox(context);
			situationCombo.setAdapter(new SituacaoPrecoTable().buildSpinner(context, true));
			situationCombo.setOnItemSelectedListener(new SituationSelectListener(this));
		pricePanel.addView(situationCombo, ScreenScale.absoluteParams(130, 35, 190, yOffset));
		
		yOffset += 40;
			deleteButton = new FButton(context);
			deleteButton.setText("Excluir");
			deleteButton.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(this, R.drawable.delete, 28),
		                                                                               null,
		                                                                               null,
		                                                                               null);
			deleteButton.setTextSize(18);
			// Shown only when ProductClickListener finds a saved survey for the tapped product.
			deleteButton.setOnClickListener(new DeleteClickListener(this));
		pricePanel.addView(deleteButton, ScreenScale.absoluteParams(110, 40, 100, yOffset));

			saveButton = new FButton(context);
			saveButton.setText("Salvar");
			saveButton.setTextSize(18);
			saveButton.setCompoundDrawablesWithIntrinsicBounds(null,
		                                                                              null,
		                                                                              BitmapScaler.loadScaledDrawable(this, R.drawable.save, 28),
		                                                                              null);
			saveButton.setOnClickListener(new SavePesquisaClickListener(this));
		pricePanel.addView(saveButton, ScreenScale.absoluteParams(110, 40, 210, yOffset));
		
		setContentView(brandPanel);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Build.VERSION.SDK holds the API level as text; it is parsed to compare with 5.
        int int_version = Integer.parseInt(Build.VERSION.SDK);
        boolean retorno = false;
        // Older platforms have no onBackPressed dispatch, so route the back key manually
        if (int_version < 5 &&
            keyCode == KeyEvent.KEYCODE_BACK &&
            event.getRepeatCount() == 0)
        {
            onBackPressed();
            // Returning true marks the key as handled, so the default back behaviour does not also
            // run.
            retorno = true;
        }
        else
            retorno = super.onKeyDown(keyCode, event);
        return retorno;
    }
    
	@Override
    public void onLowMemory() {
   		super.onLowMemory();
   		// Reports the low-memory event through AppUtils.showWarning, using the context set in
   		// onCreate.
   		AppUtils.showWarning("onLowMemory", "onLowMemory", context);
    }
}
