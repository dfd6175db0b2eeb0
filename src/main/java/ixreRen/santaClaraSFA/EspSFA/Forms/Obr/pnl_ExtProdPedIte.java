/*
 * Extends the order-item product form for this client. It adds kg-per-package and price-per-kg
 * fields, an assorted-box button, the package multiple, a culture combo and a stock button. The
 * base class drives it through hooks: accepts decides whether a product may be entered and sets
 * the quantity captions, arrangeFields positions the extra widgets and then moves the form's
 * buttons and history list below them, and isAvailable validates before the item is kept. For
 * products whose unit is "FO", price per kg and unit price are kept in step in both directions.
 * State is shared through the static senhaLiberada and caixaSortida flags and the global
 * AppSetup.dbHelper product record, which accepts and isAvailable reload.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;

import ixreRen.santaClaraSFA.EspSFA.data.tables.CultureTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.PrazoComunicacao;
import ixreRen.santaClaraSFA.EspSFA.orders.AppSetup;
import ixreRen.santaClaraSFA.EspSFA.orders.OrderItemRecord;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib;
import dranoNia.FullSFA.EspSFA.data.FilterCriteria;
import dranoNia.FullSFA.FullSFA.Forms.frm_PedForms;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClockGuard;
import dranoNia.FullSFA.data.SaleItem;

public class pnl_ExtProdPedIte extends pnl_ExtProdPedIteLib {
	/**
	 * Static, so once the administrator password has been accepted it stays true for later items
	 * too. No code here sets it back to false.
	 */
	public static boolean senhaLiberada = false;
	/**
	 * Set by accepts: false for a new item, true after a password release, or copied from the
	 * stored item. isAvailable then writes it to the item record as "S" or "N".
	 */
	public static boolean caixaSortida = false;
	Dialog dialog;
	FListView listaItens;
	FLabel culturaLabel;
	FComboBox culturaCombo;
	public FLabel kgEmbLabel;
	public FLabel kgEmbValue;
	public FLabel multiEnvLabel;
	public FLabel multiEnvValue;
	public FLabel precoKgLabel;
	public FTextBox precoKgBox;
	private FButton caixaSortidaButton;
	/**
	 * Defaults to 9 and is reset to 9 on each accepts call, then replaced by the product's
	 * PrazoComunicacao value when one exists.
	 */
	int diasPrazo = 9;

	private FButton estoqueButton;

	private View.OnClickListener estoqueClickListener = new OpenEstoqueClickListener(this);


	public TextWatcher qtdeWatcher = new PrimaryQtyWatcher(this);
	public TextWatcher precoWatcher = new SecondaryQtyWatcher(this);

	public View.OnFocusChangeListener precoFocusListener = new ItemFocusListener(this);

	public View.OnFocusChangeListener itemFocusListener = new ObservacaoFocusListener(this);

	private View.OnClickListener caixaClickListener = new CaixaSortidaClickListener(this);

	public Context context;

	/**
	 * Every widget is created and added once, with no position. arrangeFields assigns the layout
	 * and visibility for each product. The culture label and combo start invisible until a product
	 * requires a culture.
	 */
	public pnl_ExtProdPedIte(Context context) {
		super(context);

		this.context = context;

		kgEmbLabel = new FLabel(this.context);
		kgEmbLabel.setText("Kg Emb");
		kgEmbLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		kgEmbLabel.setPadding(0, 0, 1, 0);
		kgEmbLabel.setTextSize(18);
		addView(kgEmbLabel);

		kgEmbValue = new FLabel(this.context);
		kgEmbValue.setTextSize(18);
		kgEmbValue.setBackgroundColor(Color.WHITE);
		kgEmbValue.setTextColor(Color.BLACK);
		kgEmbValue.setPadding(0, 0, 2, 0);
		kgEmbValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(kgEmbValue);

		precoKgLabel = new FLabel(this.context);
		precoKgLabel.setText("Preço KG");
		precoKgLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		precoKgLabel.setPadding(0, 0, 1, 0);
		precoKgLabel.setTextSize(16);
		addView(precoKgLabel);

		precoKgBox = new FTextBox(this.context);
		precoKgBox.setBloqueado(true);
		precoKgBox.setBloqueadoCaretVisible(true);
		precoKgBox.setTextSize(22);
		precoKgBox.setSingleLine();
		precoKgBox.setBackgroundColor(Color.WHITE);
		precoKgBox.setTextColor(Color.BLACK);
		precoKgBox.setPadding(2, 0, 0, 0);
		precoKgBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		precoKgBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		precoKgBox.setOnFocusChangeListener(precoFocusListener);
		precoKgBox.setOnClickListener(new HideKeyboardClickListener(this));
		addView(precoKgBox);

		caixaSortidaButton = new FButton(this.context);
		caixaSortidaButton.setText("Caixa Sortida...");
		caixaSortidaButton.setTextSize(17);
		caixaSortidaButton.setOnClickListener(caixaClickListener);
		addView(caixaSortidaButton);



		multiEnvLabel = new FLabel(this.context);
		multiEnvLabel.setText("Multi Env");
		multiEnvLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		multiEnvLabel.setFPadding(0, 0, 2, 0);
		multiEnvLabel.setTextSize(16);
		addView(multiEnvLabel);

		multiEnvValue = new FLabel(this.context);
		multiEnvValue.setTextSize(18);
		multiEnvValue.setBackgroundColor(Color.WHITE);
		multiEnvValue.setTextColor(Color.BLACK);
		multiEnvValue.setPadding(2, 0, 0, 0);
		multiEnvValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(multiEnvValue);


		culturaLabel = new FLabel(this.context);
		culturaLabel.setText("Cultura");
		culturaLabel.setTextSize(15);
		culturaLabel.setFPadding(3, 0, 0, 0);
		culturaLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		culturaLabel.setVisibility(View.INVISIBLE);
		addView(culturaLabel);

		culturaCombo = new FComboBox(this.context);
		culturaCombo.setVisibility(View.INVISIBLE);
		addView(culturaCombo);
		estoqueButton = new FButton(this.context);
		estoqueButton.setText("Estoque...");
		estoqueButton.setTextSize(18);
		estoqueButton.setOnClickListener(estoqueClickListener);
		addView(estoqueButton);
	}

	/**
	 * For "FO" products, the price per kg is the form's unit price divided by the product weight.
	 * Example: price 30 and weight 25 give "1.200". A zero price clears the box. For other units
	 * the box is left unchanged.
	 */
	private void atualizarPrecoKg() {
		if (AppSetup.dbHelper.unit.getValue().toUpperCase().equals("FO")) {
			if (AppUtils.parseDouble(frm_PedForms.prodForm.priceInput.getTextValue()) != 0) {
				precoKgBox.setText(AppUtils.formatDouble((AppUtils.parseDouble(frm_PedForms.prodForm.priceInput.getTextValue()) * 1.0) / AppSetup.dbHelper.weight.getDouble(),
						"0.000"));
			} else {
				precoKgBox.setText("");
			}
		}
	}

	@Override
	public final void onTextChanged(FTextBox textBox) {
		// Reverse of atualizarPrecoKg: edits to the price-per-kg box rewrite the unit price as kg
		// price times weight. Example: 1.2 × 25 gives "30.000". For units other than "FO" the unit
		// price is cleared. The new price then becomes the item's finalPrice, and its discount and
		// markup percentages are recalculated and shown. A percentage of zero is shown as an empty
		// field.
		if (textBox.equals(precoKgBox)) {

			if (AppSetup.dbHelper.unit.getValue().toUpperCase().equals("FO")) {
				if (AppUtils.parseDouble(precoKgBox.getTextValue()) != 0) {
					frm_PedForms.prodForm.priceInput
							.setText(AppUtils.formatDouble(
											AppUtils.parseDouble(precoKgBox.getTextValue()) * AppSetup.dbHelper.weight.getDouble(),
											"0.000"));
				} else {
					frm_PedForms.prodForm.priceInput.setText("");
				}
			} else {
				frm_PedForms.prodForm.priceInput.setText("");
			}

			// This flag is never set to true here, so calculateDiscountPercents runs on every edit
			// of the price-per-kg box.
			boolean percentagesCalculated[] = { false };

			AppConfig.orderItems.currentItem.finalPrice = AppUtils.parseDouble(frm_PedForms.prodForm.priceInput.getTextValue());

			FilterCriteria orderItem = AppSetup.settingsConfig.currentFilter;
			SaleItem saleItem = AppConfig.orderItems.currentItem;
			// Recalcula os percentuais a partir do novo preço
			if (!percentagesCalculated[0]) {
				AppConfig.orderItems.currentItem.calculateDiscountPercents();
			}

			if (AppConfig.orderItems.currentItem.discountPercent != 0) {
				frm_PedForms.prodForm.descInput.setText(AppUtils.formatDouble(AppConfig.orderItems.currentItem.discountPercent, "0.000"));
			} else {
				frm_PedForms.prodForm.descInput.setText("");
			}

			if (AppConfig.orderItems.currentItem.markupPercent != 0) {
				frm_PedForms.prodForm.acrescInput.setText(AppUtils.formatDouble(AppConfig.orderItems.currentItem.markupPercent, "0.000"));
			} else {
				frm_PedForms.prodForm.acrescInput.setText("");
			}
		}
	}

	@Override
	public final boolean isVisible() {
		// Sets the panel to 83 scaled units tall before arrangeFields computes its real height. It
		// also attaches the quantity watchers to the form's two quantity inputs.
		getLayoutParams().height = (int) (83.0 * ScreenScale.scaleY);

		frm_PedForms.prodForm.qtyInput.addTextChangedListener(qtdeWatcher);
		frm_PedForms.prodForm.cliQtyInput.addTextChangedListener(precoWatcher);

		return true;
	}


	@Override
	public final boolean accepts(int itemIndex, String productId) {

		diasPrazo = 9;

		AppSetup.dbHelper.loadByKey(productId);

		PrazoComunicacao prazoComunicacao = new PrazoComunicacao();

		diasPrazo = 9;

		// A PrazoComunicacao row found by the current product's reference decides allowFlag.
		// Quantity "S" gives "N", and anything else gives "S". The row's decimalPlaces value then
		// replaces the 9-day default.
		if (prazoComunicacao.loadByKey(AppConfig.currentProduct.reference.getValue())) {

			if (prazoComunicacao.quantity.getValue().equals("S"))
				AplConfig.allowFlag = "N";
			else
				AplConfig.allowFlag = "S";

			diasPrazo = prazoComunicacao.decimalPlaces.getInt();
		}

		// "FO" products get three decimals in the first decimal format and all others get two,
		// matching the precision of the price-per-kg conversion.
		if (AppSetup.dbHelper.unit.getValue().toUpperCase().equals("FO")) {
			AplConfig.decimalFormats[0] = "0.000";
		} else {
			AplConfig.decimalFormats[0] = "0.00";
		}

		// With -1 the index is looked up from the product id. If it is still -1 afterwards, the
		// product is not yet in the order and is treated as a new item.
		if (itemIndex == -1) {
			itemIndex = AppConfig.currentOrder.indexOfProduct(productId);
		}

		if (itemIndex == -1) {
			caixaSortida = false;

			// Item novo fora do prazo de comunicação: exige a senha do administrador
			if (pnl_ExtPedido.communicationPending && !senhaLiberada) {

				ModalDialogHelper modal = new ModalDialogHelper();

				String senha = modal.askText("Senha", "Para inserir itens fora do prazo de comunicação solicite a senha ao administrador do sistema. Informe a " + "senha para liberação, Rep. " + AppConfig.repCode + ", cliente " + AppConfig.currentClient.codeField.getValue() + " :", context);

				new ClockGuard();

				// The typed text must equal the checksum built from the fixed code "101", the rep
				// code and the client code. On success the price fields are unlocked, the item is
				// marked as an assorted box, and the method returns early after setting the same
				// captions as the end of the method. On failure a warning is shown and false keeps
				// the product out.
				if (senha.equals(ClockGuard.buildChecksum("101", AppConfig.repCode, AppConfig.currentClient.codeField.getValue()))) {
					senhaLiberada = true;

					this.prodPedForm.acrescInput.setEnabled(true);
					this.prodPedForm.descInput.setEnabled(true);
					this.prodPedForm.priceInput.setEnabled(true);

					caixaSortida = true;

					this.prodPedForm.cliQtyCaption.setText("Unidades");
					this.prodPedForm.fatorCaption.setText("Peso M");
					this.prodPedForm.precoCCaption.setText("Preço Un");

					return true;
				} else {
					AppUtils.showWarning("Senha Inválida!", "Atenção", this.context);

					return false;
				}
			}
		} else {
			// For an existing item, the assorted-box flag is read back from the stored record. Its
			// price, discount and markup inputs are locked while communication is pending.
			caixaSortida = ((OrderItemRecord) AppSetup.menuConfig.items.get(itemIndex)).withPassword.equals("S") ? true : false;

			if (pnl_ExtPedido.communicationPending) {
				this.prodPedForm.acrescInput.setEnabled(false);
				this.prodPedForm.descInput.setEnabled(false);
				this.prodPedForm.priceInput.setEnabled(false);
			} else {
				this.prodPedForm.acrescInput.setEnabled(true);
				this.prodPedForm.descInput.setEnabled(true);
				this.prodPedForm.priceInput.setEnabled(true);
			}
		}

		this.prodPedForm.cliQtyCaption.setText("Unidades");
		this.prodPedForm.fatorCaption.setText("Peso M");
		this.prodPedForm.precoCCaption.setText("Preço Un");

		return true;
	}

	@Override
	public final boolean arrangeFields() {
		Cursor cursor;
		int nLeft, nTop, nBetween, nGroupBoxTop;
		OrderItemRecord orderItem;

		orderItem = (OrderItemRecord) AppSetup.settingsConfig.currentFilter;

		// Items with icmsStFlag "S" always have their price and discount locked. Other items are
		// locked only while communication is pending.
		if (orderItem.icmsStFlag.equals("S")) {
			frm_PedForms.prodForm.priceInput.setEnabled(false);
			frm_PedForms.prodForm.descInput.setEnabled(false);
		} else {
			if (pnl_ExtPedido.communicationPending) {
				frm_PedForms.prodForm.priceInput.setEnabled(false);
				frm_PedForms.prodForm.descInput.setEnabled(false);
			} else {
				frm_PedForms.prodForm.priceInput.setEnabled(true);
				frm_PedForms.prodForm.descInput.setEnabled(true);
			}
		}

		nLeft = 0;
		nTop = 3;
		nBetween = 1;

		if (AppSetup.dbHelper.unit.getValue().toUpperCase().equals("FO")) {
			kgEmbLabel.setLayoutParams(ScreenScale.absoluteParams(75, 23, nLeft, nTop));
			kgEmbValue.setLayoutParams(ScreenScale.absoluteParams(110, 23, nLeft + 75, nTop));
			kgEmbLabel.setVisibility(View.VISIBLE);
			kgEmbValue.setVisibility(View.VISIBLE);

			kgEmbValue.setText(AppUtils.formatNumber(AppConfig.currentProduct.weight.getDouble()));

			nTop += 23 + nBetween;

			precoKgLabel.setLayoutParams(ScreenScale.absoluteParams(75, 37, nLeft, nTop));
			precoKgBox.setLayoutParams(ScreenScale.absoluteParams(110, 36, nLeft + 75, nTop));
			precoKgLabel.setVisibility(View.VISIBLE);
			precoKgBox.setVisibility(View.VISIBLE);

			nTop += 37;

			// Filled from the item's finalPrice, whereas atualizarPrecoKg reads the price
			// box.
			precoKgBox.setText(AppUtils.formatDouble((AppConfig.orderItems.currentItem.finalPrice * 1.0) / AppSetup.dbHelper.weight.getDouble(), "0.000"));

		} else {
			kgEmbLabel.setVisibility(View.INVISIBLE);
			kgEmbValue.setVisibility(View.INVISIBLE);
			precoKgLabel.setVisibility(View.INVISIBLE);
			precoKgBox.setVisibility(View.INVISIBLE);
		}

		// The assorted-box button is shown only for items with icmsStFlag "S".
		if (orderItem.icmsStFlag.equals("S")) {
			caixaSortidaButton.setVisibility(View.VISIBLE);
			caixaSortidaButton.setLayoutParams(ScreenScale.absoluteParams(185, 42, nLeft, nTop));
			nTop += 42 + nBetween;
		} else {
			caixaSortidaButton.setVisibility(View.INVISIBLE);
		}


		if (AppSetup.repMultiplo.equals("S")) {
			multiEnvLabel.setVisibility(View.VISIBLE);
			multiEnvValue.setVisibility(View.VISIBLE);
			multiEnvLabel.setLayoutParams(ScreenScale.absoluteParams(75, 25, nLeft, nTop));
			multiEnvValue.setLayoutParams(ScreenScale.absoluteParams(110, 25, nLeft + 75, nTop));

			multiEnvValue.setText(AppSetup.dbHelper.repMultiple.getValue());

			nTop += 25 + nBetween;
		} else {
			multiEnvLabel.setVisibility(View.INVISIBLE);
			multiEnvValue.setVisibility(View.INVISIBLE);
		}

		new CultureTable();

		// Culturas vinculadas ao produto, com uma opção em branco no início
		TextSpinnerAdapter culturaAdapter = new TextSpinnerAdapter(context);
		culturaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The combo is filled and the saved culture is selected even when the culture widgets stay
		// hidden, so the choice survives for products that do not require a culture.
		cursor = AppDatabase.database.rawQuery("select c.descricao descricao, c.id id from esp_itensculturas ic inner join esp_culturas c on ic.cultura_id = c.id where ic.prod_id = ? order by c.descricao", new String[] { String.valueOf(AppConfig.orderItems.currentItem.productId) });

		int descricaoColIndex = cursor.getColumnIndex("descricao");
		int idColIndex = cursor.getColumnIndex("id");
		boolean hasRow = cursor.moveToFirst();

		// The first entry is blank with a null value, so the combo can show that no culture is
		// chosen.
		culturaAdapter.add(new NamedValue(null, ""));

		for (; hasRow; hasRow = cursor.moveToNext()) {
			culturaAdapter.add(new NamedValue(cursor.getString(idColIndex), cursor.getString(descricaoColIndex)));
		}

		cursor.close();

		culturaCombo.setAdapter(culturaAdapter);

		culturaCombo.selectByValue(orderItem.cultureIdField);

		if (AppSetup.dbHelper.isCropMandatory.getValue().equals("1")) {
			culturaLabel.setVisibility(View.VISIBLE);
			culturaLabel.setLayoutParams(ScreenScale.absoluteParams(75, 21, nLeft, nTop));
			nTop += 21;

			culturaCombo.setVisibility(View.VISIBLE);
			culturaCombo.setLayoutParams(ScreenScale.absoluteParams(185, 42, nLeft, nTop));
			nTop += 42;
		} else {
			culturaLabel.setVisibility(View.INVISIBLE);
			culturaCombo.setVisibility(View.INVISIBLE);
		}

		// The stock button is always placed last and is never hidden here.
		estoqueButton.setLayoutParams(ScreenScale.absoluteParams(185, 40, nLeft, nTop));
		nTop += 40;

		getLayoutParams().height = (int) (nTop * ScreenScale.scaleY);

		// Ajusta o tamanho para não ficar pequeno
		nGroupBoxTop = (int) (((AbsoluteLayout.LayoutParams) getLayoutParams()).y / ScreenScale.scaleY) + nTop;

		if (nGroupBoxTop < 255)
			nGroupBoxTop = 255;

		this.prodPedForm.backButton.setLayoutParams(ScreenScale.absoluteParams(75, 45, 0, nGroupBoxTop));
		this.prodPedForm.deleteButton.setLayoutParams(ScreenScale.absoluteParams(110, 45, 75, nGroupBoxTop));
		this.prodPedForm.saveButton.setLayoutParams(ScreenScale.absoluteParams(135, 45, 185, nGroupBoxTop));

		nGroupBoxTop += 45;

		// History controls are repositioned only when the first last-sales option is not "0". The
		// list fills the space from below its header down to 455 units.
		if (!AplConfig.ultVendasOptions[0].equals("0")) {
			this.prodPedForm.historyTitle.setLayoutParams(ScreenScale.absoluteParams(160,
					23, 0, nGroupBoxTop));
			this.prodPedForm.histQtdeLabel.setLayoutParams(ScreenScale.absoluteParams(90,
					23, 120, nGroupBoxTop));
			this.prodPedForm.histPrecoLabel.setLayoutParams(ScreenScale.absoluteParams(110,
					23, 210, nGroupBoxTop));
			nGroupBoxTop += 23;

			((AbsoluteLayout.LayoutParams) this.prodPedForm.historyList.getLayoutParams()).y = (int) (nGroupBoxTop * ScreenScale.scaleY);
			((AbsoluteLayout.LayoutParams) this.prodPedForm.historyList.getLayoutParams()).height = (int) (((455 - nGroupBoxTop) * ScreenScale.scaleY));
		}

		return true;
	}

	@Override
	public final boolean isAvailable() {
		boolean bReturn;
		OrderItemRecord orderItem;

		bReturn = true;

		if ((AppConfig.orderItems.currentItem.basePrice == 0) && (AppConfig.orderItems.currentItem.quantity != 0)) {
			bReturn = false;
			AppUtils.showWarning("Produto bloqueado para venda.", "Atenção!", context);
		} else {
			orderItem = (OrderItemRecord) AppSetup.settingsConfig.currentFilter;

			orderItem.withPassword = caixaSortida ? "S" : "N";

			AppSetup.dbHelper.loadByKey(AppConfig.orderItems.currentItem.productId);

			orderItem.minValueCategoryId = AppSetup.dbHelper.minValueCategoryId.getValue();
			orderItem.minimumExcess = AppSetup.dbHelper.excMinimum.getValue();

			// When the product requires a culture, saving is refused until one is selected, and
			// the chosen value is stored in the item record.
			if (AppSetup.dbHelper.isCropMandatory.getValue().equals("1")) {
				if (!culturaCombo.hasSelection()) {
					ErrorDialogs.showError("Selecione a cultura.", "Atenção", context);
					return bReturn = false;
				}
				orderItem.cultureIdField = culturaCombo.getSelectedValue();
			}

		}

		return bReturn;
	}

	@Override
	public final void refresh() {
		// Both refresh and clear only recompute the price-per-kg box from the form's current unit
		// price.
		atualizarPrecoKg();
	}

	@Override
	public final void clear() {
		atualizarPrecoKg();
	}
}
