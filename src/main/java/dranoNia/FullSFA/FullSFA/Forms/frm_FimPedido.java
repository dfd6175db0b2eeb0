/*
 * Builds the screen that finishes a sales order, as three absolute layouts: the main form, a
 * totals detail layout and an observations layout, the last two added invisible over the first.
 * The constructor creates every widget but places only the rows that AplConfig switches on, with a
 * running posY so that later rows move up when earlier ones are off. refreshFields must run before
 * the form is used: it copies AppConfig.currentOrder into the widgets with loadingFields false, so
 * watchers and listeners do not write back, then sets it true. From then on each edit is written
 * to the current order and the totals are recomputed through updateTotals. Gravar writes the
 * remaining fields, saves the header and closes the activity, after a digital signature when the
 * client needs one.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtFimPedidoLib;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.EspSFA.data.PedidoTable;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ShippingCarrierTable;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PaymentFormTable;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FCheckBox;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FDatePicker;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FRadioButton;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.InputType;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

import java.util.Date;

public class frm_FimPedido extends FPanel {

	/**
	 * Registers itself as frm_PedForms.finishForm before building anything. Every widget is
	 * created even when its config flag keeps it off screen, so refreshFields, the watchers and
	 * saveListener can use any field without null checks. An unplaced widget simply never shows.
	 */
	public frm_FimPedido(Context context) {
		super(context);
		this.context = context;
		frm_PedForms.finishForm = this;

		mainLayout = new AbsoluteLayout(this.context);
		// absoluteParams takes width, height, x and y in the 320-wide design units used by every
		// row below, and ScreenScale fits them to the device.
		addView(mainLayout, ScreenScale.absoluteParams(320, 460, 0, 0));

		ordCompLabel = new FLabel(this.context);
		ordCompField = new FTextBox(this.context);
		// posY is the top of the next main-form row. Each row that is shown adds its own height.
		// For example, with the purchase-order row off and the delivery date on, the date sits at
		// 0 and the next row starts at 41.
		int posY = 0;
		// ordCompConfig[0] equal to "N" hides the row. Otherwise [2] equal to "N" makes the field
		// integer-only, and a non-empty [3] becomes its maximum length through parseIntSafe. The
		// length checks let shorter config arrays skip those options.
		if (!AplConfig.ordCompConfig[0].equals("N")) {
			ordCompLabel.setText("Ord Comp");
			ordCompLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			ordCompLabel.setTextSize(18f);
			mainLayout.addView(ordCompLabel, ScreenScale.absoluteParams(100, 38, 0, posY));
			ordCompField.setTextSize(19f);
			ordCompField.setSingleLine();
			mainLayout.addView(ordCompField, ScreenScale.absoluteParams(220, 38, 100, posY));
			if (AplConfig.ordCompConfig.length > 2) {
				if (AplConfig.ordCompConfig[2].equals("N")) {
					ordCompField.setFormato(InputType.Nro_Inteiro);
				}
			}
			if (AplConfig.ordCompConfig.length > 3 && !AplConfig.ordCompConfig[3].equals("")) {
				ordCompField.setMaxLength(AppUtils.parseIntSafe(AplConfig.ordCompConfig[3]));
			}
			posY += 38;
		}

		dtEntregaLabel = new FLabel(this.context);
		dtEntregaPicker = new FDatePicker(this.context);
		// The date row is 41 units high, not 40. The picker's inner text box and button are placed
		// inside the picker itself, with the text 178 wide and the button starting at x 180.
		if (AplConfig.showDeliveryDate.equals("S")) {
			dtEntregaLabel.setText("Dt Entrega");
			dtEntregaLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			dtEntregaLabel.setTextSize(18f);
			mainLayout.addView(dtEntregaLabel, ScreenScale.absoluteParams(100, 41, 0, posY));
			mainLayout.addView(dtEntregaPicker, ScreenScale.absoluteParams(220, 41, 100, posY));
			dtEntregaPicker.textBox.setLayoutParams(ScreenScale.absoluteParams(178, 41, 0, 0));
			dtEntregaPicker.textBox.setTextSize(19f);
			dtEntregaPicker.button.setLayoutParams(ScreenScale.absoluteParams(41, 41, 180, 0));
			posY += 41;
		}

		condPgtoLabel = new FLabel(this.context);
		condPgtoCombo = new FComboBox(this.context);

		formPgtoLabel = new FLabel(this.context);
		formPgtoCombo = new FComboBox(this.context);

		// CPGTO
		if (AplConfig.formPgtoConfig[3].equals("S")) {
			// When formPgtoConfig[3] is "S", the payment form row goes above the condition row. In
			// that mode updateCondPgto filters the conditions by the chosen form, and
			// addCondPgtoRow leaves the condition combo empty until then.
			posY = addFormPgtoRow(posY);
			posY = addCondPgtoRow(posY);
		} else {
			posY = addCondPgtoRow(posY);
			posY = addFormPgtoRow(posY);
		}

		// FRETE/VALOR
		freteLabel = new FLabel(this.context);
		// The radios get explicit click listeners. freteListener unchecks the other radio itself
		// and records the freight type on the order.
		freteGroup = new RadioGroup(this.context);
		cifRadio = new FRadioButton(this.context);
		cifRadio.setOnClickListener(freteListener);
		fobRadio = new FRadioButton(this.context);
		fobRadio.setOnClickListener(freteListener);

		// Freight and value share one row. The label sits at x 0, the radio group at 50 to 210,
		// and the value label and field at 190 to 320. The row advances posY by 40 just once,
		// below, when either of them is shown.
		if (AplConfig.freteFlag.equals("S")) {
			freteLabel.setText("Frete");
			freteLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			freteLabel.setTextSize(17f);
			mainLayout.addView(freteLabel, ScreenScale.absoluteParams(50, 42, 0, posY));
			freteGroup.setOrientation(RadioGroup.HORIZONTAL);
			mainLayout.addView(freteGroup, ScreenScale.absoluteParams(160, 45, 50, posY));
			cifRadio.setText("CIF");
			cifRadio.setTextSize(17f);
			cifRadio.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			freteGroup.addView(cifRadio, ScreenScale.absoluteParams(70, 42, 0, 0));
			fobRadio.setText("FOB");
			fobRadio.setTextSize(17f);
			fobRadio.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			freteGroup.addView(fobRadio, ScreenScale.absoluteParams(70, 42, 70, 0));
		}

		vlrLabel = new FLabel(this.context);
		vlrField = new FTextBox(this.context);
		if (AplConfig.vlrFlag.equals("S")) {
			vlrLabel.setText("Vlr");
			vlrLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			vlrLabel.setTextSize(18f);
			mainLayout.addView(vlrLabel, ScreenScale.absoluteParams(50, 42, 190, posY));
			vlrField.setFormato(InputType.Nro_Decimal);
			vlrField.setTextSize(19f);
			// The watcher is attached only when the value field is shown, so clearing the field
			// elsewhere touches the order only in that case.
			vlrField.addTextChangedListener(valorWatcher);
			mainLayout.addView(vlrField, ScreenScale.absoluteParams(80, 42, 240, posY));
		}
		if (AplConfig.freteFlag.equals("S") || AplConfig.vlrFlag.equals("S")) {
			posY += 40;
		}

		transpLabel = new FLabel(this.context);
		transpCombo = new FComboBox(this.context);
		if (AplConfig.transpConfig[0].equals("S")) {
			transpLabel.setText("Transp");
			transpLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			transpLabel.setTextSize(15f);
			mainLayout.addView(transpLabel, ScreenScale.absoluteParams(50, 42, 0, posY));
			mainLayout.addView(transpCombo, ScreenScale.absoluteParams(270, 42, 50, posY));
			// The carrier list is built once here and includes an empty entry. With
			// transpConfig[1] equal to "N" the combo is shown but locked, and refreshFields still
			// selects the order's carrier in it.
			transpCombo.setAdapter(new ShippingCarrierTable().buildSpinnerWithEmpty(context));
			if (AplConfig.transpConfig[1].equals("N")) {
				transpCombo.setEnabled(false);
			}
			posY += 40;
		}

		descLabel = new FLabel(this.context);
		descField = new FTextBox(this.context);
		if (AplConfig.descFlag.equals("S")) {
			descLabel.setText("Desc %");
			descLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			descLabel.setTextSize(16f);
			descField.setTextSize(18f);
			descField.setFormato(InputType.Nro_Decimal);
			descField.addTextChangedListener(discountWatcher);
			mainLayout.addView(descLabel, ScreenScale.absoluteParams(60, 42, 0, posY));
			mainLayout.addView(descField, ScreenScale.absoluteParams(100, 42, 60, posY));
		}

		acreLabel = new FLabel(this.context);
		acreField = new FTextBox(this.context);
		if (AplConfig.acreFlag.equals("S")) {
			acreLabel.setText("Acre %");
			acreLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			acreLabel.setTextSize(16f);
			acreField.setTextSize(18f);
			acreField.setFormato(InputType.Nro_Decimal);
			acreField.addTextChangedListener(acreWatcher);

			mainLayout.addView(acreLabel, ScreenScale.absoluteParams(60, 42, 160, posY));
			mainLayout.addView(acreField, ScreenScale.absoluteParams(100, 42, 220, posY));
		}
		// When both are on, discount sits on the left half and surcharge on the right. When only
		// discount is on, it moves to the right-half slot that surcharge would use. Either way the
		// row adds 40 just once.
		if (AplConfig.descFlag.equals("S") || AplConfig.acreFlag.equals("S")) {
			if (!AplConfig.acreFlag.equals("S")) {
				descLabel.setLayoutParams(ScreenScale.absoluteParams(60, 42, 160, posY));
				descField.setLayoutParams(ScreenScale.absoluteParams(100, 42, 220, posY));
			}
			posY += 40;
		}

		totalLabel = new FLabel(this.context);
		totalLabel.setText("Total");
		totalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		totalLabel.setTextSize(20f);
		// The Total row is drawn 2 units below posY but does not advance posY. An Envia checkbox
		// shares this row on its left, from x 0 to 120, before the label at 128.
		mainLayout.addView(totalLabel, ScreenScale.absoluteParams(50, 30, 128, posY + 2));
		totalValue = new FLabel(this.context);
		totalValue.setBackgroundColor(Color.WHITE);
		totalValue.setTextColor(Color.BLACK);
		totalValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		totalValue.setTextSize(20f);
		totalValue.setPadding(0, 0, 2, 0);
		mainLayout.addView(totalValue, ScreenScale.absoluteParams(140, 30, 180, posY + 2));
		// hasCheckBox decides how far to move past the Total row. Envia adds 40 and Val Estoque
		// another 40 on the next line. With neither, posY moves only 35, just enough to clear the
		// Total row.
		boolean hasCheckBox = false;
		enviaCheck = new FCheckBox(this.context);
		// split with limit -1 keeps empty trailing fields, so index 0 exists even for an empty
		// setting. Only the first flag is read here.
		if (AplConfig.exibSelEnvPed.split(";", -1)[0].equals("S")) {
			enviaCheck.setText("Envia");
			enviaCheck.setTextSize(16f);
			mainLayout.addView(enviaCheck, ScreenScale.absoluteParams(120, 42, 0, posY));
			hasCheckBox = true;
			posY += 40;
		}

		valEstoqueCheck = new FCheckBox(this.context);
		// stockFlags must have at least three ";"-separated fields, because index 2 is read
		// without a length check.
		String[] valEstoqueConfig = AplConfig.stockFlags.split(";", -1);
		if (valEstoqueConfig[2].equals("S")) {
			valEstoqueCheck.setText("Val Estoque");
			mainLayout.addView(valEstoqueCheck, ScreenScale.absoluteParams(120, 42, 0, posY));
			hasCheckBox = true;
			posY += 40;
		}
		if (hasCheckBox == false) {
			posY += 35;
		}
		obsButton = new FButton(this.context);
		obsButton.setTextSize(20f);
		obsButton.setText("Observa\u00e7\u00f5es...");
		obsButton.setOnClickListener(obsListener);

		outrosTotaisButton = new FButton(this.context);
		outrosTotaisButton.setTextSize(18f);
		outrosTotaisButton.setText("Outros Totais...");
		outrosTotaisButton.setOnClickListener(outrosTotaisListener);

		// The detail rows are added without positions. refreshFields places and shows only the
		// configured ones, each time it runs.
		detailLayout = new AbsoluteLayout(this.context);
		detailLayout.setVisibility(INVISIBLE);

		pesoLabel = new FLabel(this.context);
		pesoLabel.setText("Peso");
		pesoLabel.setTextSize(18);
		pesoLabel.setGravity(Gravity.RIGHT);
		pesoLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(pesoLabel);
		pesoValue = new FLabel(this.context);
		pesoValue.setTextSize(20);
		pesoValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		pesoValue.setBackgroundColor(Color.WHITE);
		pesoValue.setTextColor(Color.BLACK);
		pesoValue.setGravity(Gravity.RIGHT);
		pesoValue.setPadding(0, 0, 5, 0);
		detailLayout.addView(pesoValue);

		qtdLinhasLabel = new FLabel(this.context);
		qtdLinhasLabel.setText("Qtd Linhas");
		qtdLinhasLabel.setTextSize(18);
		qtdLinhasLabel.setGravity(Gravity.RIGHT);
		qtdLinhasLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(qtdLinhasLabel);
		qtdLinhasValue = new FLabel(this.context);
		qtdLinhasValue.setTextSize(20);
		qtdLinhasValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		qtdLinhasValue.setBackgroundColor(Color.WHITE);
		qtdLinhasValue.setTextColor(Color.BLACK);
		qtdLinhasValue.setPadding(0, 0, 5, 0);
		qtdLinhasValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(qtdLinhasValue);

		qtdTotalLabel = new FLabel(this.context);
		qtdTotalLabel.setText("Qtd Total");
		qtdTotalLabel.setTextSize(18);
		qtdTotalLabel.setGravity(Gravity.RIGHT);
		qtdTotalLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(qtdTotalLabel);
		qtdTotalValue = new FLabel(this.context);
		qtdTotalValue.setTextSize(20);
		qtdTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		qtdTotalValue.setBackgroundColor(Color.WHITE);
		qtdTotalValue.setTextColor(Color.BLACK);
		qtdTotalValue.setPadding(0, 0, 5, 0);
		qtdTotalValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(qtdTotalValue);

		totBoniLabel = new FLabel(this.context);
		totBoniLabel.setText("Tot Boni");
		totBoniLabel.setTextSize(18);
		totBoniLabel.setGravity(Gravity.RIGHT);
		totBoniLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(totBoniLabel);
		totBoniValue = new FLabel(this.context);
		totBoniValue.setTextSize(20);
		totBoniValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totBoniValue.setBackgroundColor(Color.WHITE);
		totBoniValue.setTextColor(Color.BLACK);
		totBoniValue.setPadding(0, 0, 5, 0);
		totBoniValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(totBoniValue);

		qtdTrocaLabel = new FLabel(this.context);
		qtdTrocaLabel.setText("Qtd Troca");
		qtdTrocaLabel.setTextSize(18);
		qtdTrocaLabel.setGravity(Gravity.RIGHT);
		qtdTrocaLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(qtdTrocaLabel);
		qtdTrocaValue = new FLabel(this.context);
		qtdTrocaValue.setTextSize(20);
		qtdTrocaValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		qtdTrocaValue.setBackgroundColor(Color.WHITE);
		qtdTrocaValue.setTextColor(Color.BLACK);
		qtdTrocaValue.setPadding(0, 0, 5, 0);
		qtdTrocaValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(qtdTrocaValue);

		totProdutosLabel = new FLabel(this.context);
		totProdutosLabel.setText("Tot Produtos");
		totProdutosLabel.setTextSize(18);
		totProdutosLabel.setGravity(Gravity.RIGHT);
		totProdutosLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(totProdutosLabel);
		totProdutosValue = new FLabel(this.context);
		totProdutosValue.setTextSize(20);
		totProdutosValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totProdutosValue.setBackgroundColor(Color.WHITE);
		totProdutosValue.setTextColor(Color.BLACK);
		totProdutosValue.setPadding(0, 0, 5, 0);
		totProdutosValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(totProdutosValue);

		totIpiLabel = new FLabel(this.context);
		totIpiLabel.setText("Tot IPI");
		totIpiLabel.setTextSize(18);
		totIpiLabel.setGravity(Gravity.RIGHT);
		totIpiLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(totIpiLabel);
		totIpiValue = new FLabel(this.context);
		totIpiValue.setTextSize(20);
		totIpiValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totIpiValue.setBackgroundColor(Color.WHITE);
		totIpiValue.setTextColor(Color.BLACK);
		totIpiValue.setPadding(0, 0, 5, 0);
		totIpiValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(totIpiValue);

		vlrStLabel = new FLabel(this.context);
		vlrStLabel.setText("Vlr ST");
		vlrStLabel.setTextSize(18);
		vlrStLabel.setGravity(Gravity.RIGHT);
		vlrStLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(vlrStLabel);
		vlrStValue = new FLabel(this.context);
		vlrStValue.setTextSize(20);
		vlrStValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		vlrStValue.setBackgroundColor(Color.WHITE);
		vlrStValue.setTextColor(Color.BLACK);
		vlrStValue.setPadding(0, 0, 5, 0);
		vlrStValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(vlrStValue);

		vlrTotalLabel = new FLabel(this.context);
		vlrTotalLabel.setText("Vlr Total");
		vlrTotalLabel.setTextSize(18);
		vlrTotalLabel.setGravity(Gravity.RIGHT);
		vlrTotalLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(vlrTotalLabel);
		vlrTotalValue = new FLabel(this.context);
		vlrTotalValue.setTextSize(20);
		vlrTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		vlrTotalValue.setBackgroundColor(Color.WHITE);
		vlrTotalValue.setTextColor(Color.BLACK);
		vlrTotalValue.setPadding(0, 0, 5, 0);
		vlrTotalValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(vlrTotalValue);

		saldoPedLabel = new FLabel(this.context);
		saldoPedLabel.setText("Saldo Ped");
		saldoPedLabel.setTextSize(18);
		saldoPedLabel.setGravity(Gravity.RIGHT);
		saldoPedLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(saldoPedLabel);
		saldoPedValue = new FLabel(this.context);
		saldoPedValue.setTextSize(20);
		saldoPedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		saldoPedValue.setBackgroundColor(Color.WHITE);
		saldoPedValue.setTextColor(Color.BLACK);
		saldoPedValue.setPadding(0, 0, 5, 0);
		saldoPedValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(saldoPedValue);

		saldoAtualLabel = new FLabel(this.context);
		saldoAtualLabel.setText("Saldo Atual");
		saldoAtualLabel.setTextSize(18);
		saldoAtualLabel.setGravity(Gravity.RIGHT);
		saldoAtualLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(saldoAtualLabel);

		saldoAtualValue = new FLabel(this.context);
		saldoAtualValue.setTextSize(20);
		saldoAtualValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		saldoAtualValue.setBackgroundColor(Color.WHITE);
		saldoAtualValue.setTextColor(Color.BLACK);
		saldoAtualValue.setPadding(0, 0, 5, 0);
		saldoAtualValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(saldoAtualValue);

		saldoPedPrevLabel = new FLabel(this.context);
		saldoPedPrevLabel.setText("Saldo Ped Prev");
		saldoPedPrevLabel.setTextSize(18);
		saldoPedPrevLabel.setGravity(Gravity.RIGHT);
		saldoPedPrevLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(saldoPedPrevLabel);
		saldoPedPrevValue = new FLabel(this.context);
		saldoPedPrevValue.setTextSize(20);
		saldoPedPrevValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		saldoPedPrevValue.setBackgroundColor(Color.WHITE);
		saldoPedPrevValue.setTextColor(Color.BLACK);
		saldoPedPrevValue.setPadding(0, 0, 5, 0);
		saldoPedPrevValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(saldoPedPrevValue);

		saldoAtuPrevLabel = new FLabel(this.context);
		saldoAtuPrevLabel.setText("Saldo Atu Prev");
		saldoAtuPrevLabel.setTextSize(18);
		saldoAtuPrevLabel.setGravity(Gravity.RIGHT);
		saldoAtuPrevLabel.setPadding(0, 0, 2, 0);
		detailLayout.addView(saldoAtuPrevLabel);
		saldoAtuPrevValue = new FLabel(this.context);
		saldoAtuPrevValue.setTextSize(20);
		saldoAtuPrevValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		saldoAtuPrevValue.setBackgroundColor(Color.WHITE);
		saldoAtuPrevValue.setTextColor(Color.BLACK);
		saldoAtuPrevValue.setPadding(0, 0, 5, 0);
		saldoAtuPrevValue.setGravity(Gravity.RIGHT);
		detailLayout.addView(saldoAtuPrevValue);

		okButton = new FButton(this.context);
		okButton.setTextSize(20f);
		okButton.setText("OK");
		okButton.setOnClickListener(okListener);
		// OK on the detail layout sits at y 400, just above the height of the main form's bottom
		// buttons.
		detailLayout.addView(okButton, ScreenScale.absoluteParams(120, 42, 100, 400));

		voltarButton = new FButton(this.context);
		voltarButton.setText("Voltar");
		voltarButton.setTextSize(20f);
		voltarButton.setOnClickListener(backListener);
		Drawable d = BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.back, 36);
		voltarButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		// Voltar and Gravar use a fixed y of 415 on the main layout, whatever posY reached. The
		// main form's rows must therefore stay above that line.
		mainLayout.addView(voltarButton, ScreenScale.absoluteParams(160, 42, 0, 415));

		gravarButton = new FButton(this.context);
		gravarButton.setText("Gravar");
		gravarButton.setTextSize(18f);
		mainLayout.addView(gravarButton, ScreenScale.absoluteParams(160, 42, 160, 415));
		d = BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.save, 36);
		gravarButton.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		gravarButton.setOnClickListener(saveListener);
		// Added after mainLayout and before obsLayout, so it is drawn over the main form, and the
		// observations layout is drawn over both.
		addView(detailLayout, ScreenScale.absoluteParams(320, 465, 0, 0));

		// obslayout
		obsLayout = new AbsoluteLayout(this.context);
		obsLayout.setVisibility(View.INVISIBLE);
		addView(obsLayout, ScreenScale.absoluteParams(320, 465, 0, 0));
		obsLabel = new FLabel(this.context);
		obsLabel.setText("Obs");
		obsLabel.setTextSize(20f);
		obsLayout.addView(obsLabel, ScreenScale.absoluteParams(80, 30, 0, 0));
		obsField = new FTextBox(this.context);
		obsField.setGravity(Gravity.TOP);
		// Both observation texts are capped at 254 characters by the field itself.
		obsField.setMaxLength(254);
		obsField.setTextSize(16f);
		obsLayout.addView(obsField, ScreenScale.absoluteParams(320, 90, 0, 25));
		obsNfLabel = new FLabel(this.context);
		obsNfLabel.setText("Obs NF");
		obsNfLabel.setTextSize(20f);
		obsLayout.addView(obsNfLabel, ScreenScale.absoluteParams(80, 30, 0, 115));
		obsNfField = new FTextBox(this.context);
		obsNfField.setGravity(Gravity.TOP);
		obsNfField.setMaxLength(254);
		obsNfField.setTextSize(16f);
		obsLayout.addView(obsNfField, ScreenScale.absoluteParams(320, 90, 0, 140));

		// When disabled, Obs NF is made invisible rather than removed. refreshFields still loads
		// the order's invoice notes into it.
		if (AplConfig.exibObsNF.equals("S")) {
			obsNfLabel.setVisibility(View.VISIBLE);
			obsNfField.setVisibility(View.VISIBLE);
		} else {
			obsNfLabel.setVisibility(View.INVISIBLE);
			obsNfField.setVisibility(View.INVISIBLE);
		}

		obsOkButton = new FButton(this.context);
		obsOkButton.setText("OK");
		obsOkButton.setTextSize(20f);
		obsOkButton.setOnClickListener(obsOkListener);
		obsLayout.addView(obsOkButton, ScreenScale.absoluteParams(120, 42, 100, 400));

		// FormFactory supplies the extension panel, which gets a back-reference to this form. It
		// is added 1 unit high just above posY. When available, its layout height is converted
		// with ScreenScale.scaleY into the same units as posY, so that the buttons below clear it.
		extPanel = FormFactory.getFimPedidoPanel(context);
		extPanel.fimPedidoForm = this;

		mainLayout.addView(extPanel, ScreenScale.absoluteParams(320, 1, 0, posY - 1));
		if (extPanel.isAvailable()) {
			extPanel.setVisibility(View.VISIBLE);
			posY += (int) (extPanel.getLayoutParams().height / ScreenScale.scaleY);
		} else {
			extPanel.setVisibility(View.INVISIBLE);
		}

		// The Observações and Outros Totais buttons go last, directly below whichever rows and
		// extension panel ended up shown.
		mainLayout.addView(obsButton, ScreenScale.absoluteParams(160, 42, 0, posY));
		mainLayout.addView(outrosTotaisButton, ScreenScale.absoluteParams(160, 42, 160, posY));

	}

	/**
	 * Adds the payment form row only when formPgtoConfig[0] is "S", and otherwise returns posY
	 * unchanged. The combo is filled later by loadFormPgtoCombo, not here.
	 */
	private int addFormPgtoRow(int posY) {
		if (AplConfig.formPgtoConfig[0].equals("S")) {
			formPgtoCombo.setOnItemSelectedListener(formPgtoListener);
			formPgtoLabel.setText("F Pgto");
			formPgtoLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			formPgtoLabel.setTextSize(16f);
			mainLayout.addView(formPgtoLabel, ScreenScale.absoluteParams(50, 42, 0, posY));
			mainLayout.addView(formPgtoCombo, ScreenScale.absoluteParams(270, 42, 50, posY));
			posY += 40;
		}
		return posY;
	}

	/**
	 * Adds the payment condition row only when flagsList[0] is "S". The full condition list is
	 * loaded now only when the condition does not depend on the payment form. Otherwise the combo
	 * stays empty until updateCondPgto runs.
	 */
	private int addCondPgtoRow(int posY) {
		if (AplConfig.flagsList[0].equals("S")) {
			// PaymentSelectionListener also loads the condition's index and limits and reprices the
			// items when the change asks for it; condPgtoListener only stores the code.
			condPgtoCombo.setOnItemSelectedListener(new PaymentSelectionListener(this));
			condPgtoLabel.setText("C Pgto");
			condPgtoLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			condPgtoLabel.setTextSize(16f);
			mainLayout.addView(condPgtoLabel, ScreenScale.absoluteParams(50, 42, 0, posY));
			mainLayout.addView(condPgtoCombo, ScreenScale.absoluteParams(270, 42, 50, posY));

			if (!AplConfig.formPgtoConfig[3].equals("S")) {
				condPgtoCombo.setAdapter(new PaymentCondition().buildSpinner(context, true));
			}
			posY += 40;
		}
		return posY;
	}

	/**
	 * Two cases. An order with a fixed condPayId shows just that condition, locked and selected.
	 * Otherwise the combo is rebuilt from the client's condition, the price list, the current
	 * order total and, in form-first mode, the chosen payment form. The stored code is then
	 * reselected.
	 */
	final void updateCondPgto() {
		if (!AplConfig.flagsList[0].equals("S")) {
			return;
		}
		if (!AppConfig.currentOrder.condPayId.equals("")) {
			condPgtoCombo.setAdapter(new PaymentCondition().buildSpinnerById(AppConfig.currentOrder.condPayId, context));
			condPgtoCombo.setEnabled(false);
			condPgtoCombo.selectByValue(AppConfig.currentOrder.condPayId);
		} else {
			String formPagtoAtual = "";
			if (AplConfig.formPgtoConfig[3].equals("S")) {
				formPagtoAtual = AppConfig.currentOrder.formPagto.getValue();
			}
			condPgtoCombo.setAdapter(new PaymentCondition().loadPaymentConditions(AppConfig.currentClient.paymentConditionId.getValue(),
					AppConfig.currentOrder.priceListId.getValue(), AppConfig.currentOrder.total.getDouble(), formPagtoAtual, context));

			if (AplConfig.flagsList.length > 1) {
				// flagsList[1] controls editing. "S" always allows it. "P" allows it only when the
				// freshly built adapter has no selection yet, since this check runs before
				// selectComboItem. Any other value locks the combo, and a missing [1] allows
				// editing. For example, with ["S","P"] and a list that comes up with an item
				// selected, the combo is disabled.
				if (AplConfig.flagsList[1].equals("S") || (AplConfig.flagsList[1].equals("P") && !condPgtoCombo.hasSelection())) {
					condPgtoCombo.setEnabled(true);
				} else {
					condPgtoCombo.setEnabled(false);
				}
			} else {
				condPgtoCombo.setEnabled(true);
			}
			AppUtils.selectComboItem(condPgtoCombo, AppConfig.currentOrder.paymentConditionCode.getValue());
		}
	}

	/**
	 * While false, the watchers, freteListener and condPgtoListener do not write to the order.
	 * refreshFields turns it false while it fills the widgets and sets it true once the editable
	 * fields are loaded.
	 */
	public boolean loadingFields = true;
	/**
	 * Starts true. refreshFields sets it false at its end, or leaves it true when the order's
	 * forceRefresh is set.
	 */
	public boolean reloading = true;

	/**
	 * Lays out the detail rows from the top at y 5, each 30 apart, with a 140-wide label at x 0
	 * and a 170-wide value at x 140. Hidden rows take no space. For example, with only weight on,
	 * Peso sits at 5 and Vlr Total at 35. Then it loads the order into the main form.
	 */
	public final void refreshFields() {
		// Set by every optional detail row that is shown. Vlr Total is always shown but does not
		// count, so with nothing else on, the Outros Totais button is hidden.
		boolean hasTotalField = false;
		int posY = 5;
		if (AplConfig.showWeight.equals("S")) {
			hasTotalField = true;
			pesoLabel.setVisibility(View.VISIBLE);
			pesoValue.setVisibility(View.VISIBLE);
			pesoLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			pesoValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;
		} else {
			pesoLabel.setVisibility(View.INVISIBLE);
			pesoValue.setVisibility(View.INVISIBLE);
		}
		if (AplConfig.exibQtdLin.equals("S")) {
			hasTotalField = true;
			qtdLinhasLabel.setVisibility(View.VISIBLE);
			qtdLinhasValue.setVisibility(View.VISIBLE);
			qtdLinhasLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			qtdLinhasValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;
		} else {
			qtdLinhasLabel.setVisibility(View.INVISIBLE);
			qtdLinhasValue.setVisibility(View.INVISIBLE);
		}
		if (AplConfig.showTotalQty.equals("S")) {
			hasTotalField = true;
			qtdTotalLabel.setVisibility(View.VISIBLE);
			qtdTotalValue.setVisibility(View.VISIBLE);
			qtdTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			qtdTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;
		} else {
			qtdTotalLabel.setVisibility(View.INVISIBLE);
			qtdTotalValue.setVisibility(View.INVISIBLE);
		}
		// bonusTrocaFlags is searched for letters. "T" turns on the exchange quantity row and "B"
		// the bonus total row, independently of each other, with the exchange row placed first.
		String totalsFlags = AplConfig.bonusTrocaFlags;
		if (totalsFlags.indexOf("T") >= 0) {
			hasTotalField = true;
			qtdTrocaLabel.setVisibility(View.VISIBLE);
			qtdTrocaValue.setVisibility(View.VISIBLE);
			qtdTrocaLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			qtdTrocaValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;
		} else {
			qtdTrocaLabel.setVisibility(View.INVISIBLE);
			qtdTrocaValue.setVisibility(View.INVISIBLE);
		}
		if (totalsFlags.indexOf("B") >= 0) {
			hasTotalField = true;
			totBoniLabel.setVisibility(View.VISIBLE);
			totBoniValue.setVisibility(View.VISIBLE);
			totBoniLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			totBoniValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;
		} else {
			totBoniLabel.setVisibility(View.INVISIBLE);
			totBoniValue.setVisibility(View.INVISIBLE);
		}
		// Tot Produtos appears with IPI or with substitution tax, because either one makes the
		// total differ from the product total.
		if (AplConfig.ipiFlags[0].equals("S") || AppConfig.currentOrder.hasSt) {
			hasTotalField = true;
			totProdutosLabel.setVisibility(View.VISIBLE);
			totProdutosValue.setVisibility(View.VISIBLE);
			totProdutosLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			totProdutosValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;
		} else {
			totProdutosLabel.setVisibility(View.INVISIBLE);
			totProdutosValue.setVisibility(View.INVISIBLE);
		}
		if (AplConfig.ipiFlags[0].equals("S")) {
			hasTotalField = true;
			totIpiLabel.setVisibility(View.VISIBLE);
			totIpiValue.setVisibility(View.VISIBLE);
			totIpiLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			totIpiValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;
		} else {
			totIpiLabel.setVisibility(View.INVISIBLE);
			totIpiValue.setVisibility(View.INVISIBLE);
		}
		if (AppConfig.currentOrder.hasSt) {
			hasTotalField = true;
			vlrStLabel.setVisibility(View.VISIBLE);
			vlrStValue.setVisibility(View.VISIBLE);
			vlrStLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			vlrStValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;
		} else {
			vlrStLabel.setVisibility(View.INVISIBLE);
			vlrStValue.setVisibility(View.INVISIBLE);
		}
		vlrTotalLabel.setVisibility(View.VISIBLE);
		vlrTotalValue.setVisibility(View.VISIBLE);
		vlrTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
		vlrTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
		posY += 30;

		// The balance rows need balanceFlags field 1 equal to "S". The two forecast rows also need
		// balanceRules[3] equal to "S", and they are hidden whenever the balance rows are hidden.
		String[] saldoConfig = AplConfig.balanceFlags.split(";", -1);
		if (saldoConfig[1].equals("S")) {
			hasTotalField = true;
			saldoPedLabel.setVisibility(View.VISIBLE);
			saldoPedValue.setVisibility(View.VISIBLE);
			saldoPedLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			saldoPedValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;
			saldoAtualLabel.setVisibility(View.VISIBLE);
			saldoAtualValue.setVisibility(View.VISIBLE);
			saldoAtualLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
			saldoAtualValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			posY += 30;

			if (AplConfig.balanceRules[3].equals("S")) {
				hasTotalField = true;
				saldoPedPrevLabel.setVisibility(View.VISIBLE);
				saldoPedPrevValue.setVisibility(View.VISIBLE);
				saldoPedPrevLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
				saldoPedPrevValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
				posY += 30;
				saldoAtuPrevLabel.setVisibility(View.VISIBLE);
				saldoAtuPrevValue.setVisibility(View.VISIBLE);
				saldoAtuPrevLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, posY));
				saldoAtuPrevValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, posY));
			} else {
				saldoPedPrevLabel.setVisibility(View.INVISIBLE);
				saldoPedPrevValue.setVisibility(View.INVISIBLE);
				saldoAtuPrevLabel.setVisibility(View.INVISIBLE);
				saldoAtuPrevValue.setVisibility(View.INVISIBLE);
				hasTotalField = true;
			}
		} else {
			saldoPedLabel.setVisibility(View.INVISIBLE);
			saldoPedValue.setVisibility(View.INVISIBLE);
			saldoAtualLabel.setVisibility(View.INVISIBLE);
			saldoAtualValue.setVisibility(View.INVISIBLE);
			saldoPedPrevLabel.setVisibility(View.INVISIBLE);
			saldoPedPrevValue.setVisibility(View.INVISIBLE);
			saldoAtuPrevLabel.setVisibility(View.INVISIBLE);
			saldoAtuPrevValue.setVisibility(View.INVISIBLE);
		}
		if (hasTotalField) {
			outrosTotaisButton.setVisibility(View.VISIBLE);
		} else {
			outrosTotaisButton.setVisibility(View.INVISIBLE);
		}

		// Set false before any field is filled, so the setText calls below trigger watchers that
		// only recompute totals and do not store the display text back on the order.
		loadingFields = false;
		updateTotals();
		if (AplConfig.showDeliveryDate.equals("S")) {
			// An empty delivery date is defaulted to today on the order itself before it is shown,
			// so a save without touching the picker still carries a date.
			if (AppConfig.currentOrder.deliveryDate.getValue().equals("")) {
				AppConfig.currentOrder.deliveryDate.setValue(new Date());
			}
			dtEntregaPicker.textBox.setText(AppConfig.currentOrder.deliveryDate.getFormattedDate());
		}

		ordCompField.setText(AppConfig.currentOrder.purchaseOrder.getValue());

		// In form-first mode, loading the payment forms is enough, because the form combo's
		// listener then reloads the conditions. Otherwise the conditions load first, and the
		// payment forms load only when the apl_regraspag table has no rows, its count being read
		// back as the string "0".
		if (AplConfig.formPgtoConfig[3].equals("S")) {
			loadFormPgtoCombo();
		} else {
			updateCondPgto();
			String queryPgto = "select count(*) cont from apl_regraspag";

			if (AppDatabase.queryString(queryPgto).equals("0")) {
				loadFormPgtoCombo();
			}
		}
		if (AplConfig.freteFlag.equals("S")) {
			// Freight type "F" checks FOB and clears the value. "C" checks CIF and shows the
			// stored freight value with two decimals when the value field is on. Any other value
			// leaves both radios unchecked. updateVlrVisibility then hides and clears the value
			// unless CIF is checked.
			if (AppConfig.currentOrder.freightType.getValue().equals("F")) {
				fobRadio.setChecked(true);
				vlrField.setText("");
			} else if (AppConfig.currentOrder.freightType.getValue().equals("C")) {
				cifRadio.setChecked(true);
				if (AplConfig.vlrFlag.equals("S")) {
					vlrField.setText(AppUtils.formatDouble(AppConfig.currentOrder.freightValue.getDouble(), "0.00"));
				}
			} else {
				cifRadio.setChecked(false);
				fobRadio.setChecked(false);
			}
			updateVlrVisibility();
		}
		if (AplConfig.transpConfig[0].equals("S")) {
			AppUtils.selectComboItem(transpCombo, AppConfig.currentOrder.carrierId.getValue());
		}
		if (AplConfig.descFlag.equals("S")) {
			// A zero discount or surcharge shows as an empty field rather than a formatted zero.
			if (AppConfig.currentOrder.discount.getDouble() != 0) {
				descField.setText(AppUtils.formatDouble(AppConfig.currentOrder.discount.getDouble(), "N2"));
			} else {
				descField.setText("");
			}
		}
		if (AplConfig.acreFlag.equals("S")) {
			if (AppConfig.currentOrder.surcharge.getDouble() != 0) {
				acreField.setText(AppUtils.formatDouble(AppConfig.currentOrder.surcharge.getDouble(), "N2"));
			} else {
				acreField.setText("");
			}
		}

		// Edits are live again from here. The fields filled after this point are not written back
		// by any watcher in this class. The two checkboxes are read back only in saveListener.
		loadingFields = true;
		obsField.setText(AppConfig.currentOrder.notes.getValue());
		obsNfField.setText(AppConfig.currentOrder.invoiceNotes.getValue());
		enviaCheck.setChecked(AppConfig.currentOrder.sendStatus.getValue().equals("S"));
		valEstoqueCheck.setChecked(AppConfig.currentOrder.stockCheck.getValue().equals("S"));
		// The extension panel refreshes after the core fields, so it sees the loaded order state.
		extPanel.refresh();

		reloading = false;
		if (AppConfig.currentOrder.forceRefresh) {
			reloading = true;
		}
	}

	/**
	 * Does nothing unless the payment form row is on. An order with a preset formPayId gets a
	 * locked combo with only that form. Otherwise the forms are loaded for the order and client,
	 * with editing controlled by formPgtoConfig[1], or allowed when [1] is missing.
	 */
	public final void loadFormPgtoCombo() {
		if (AplConfig.formPgtoConfig[0].equals("S")) {
			if (!AppConfig.currentOrder.formPayId.equals("")) {
				AppConfig.currentOrder.formPagto.setValue(AppConfig.currentOrder.formPayId);
				new PaymentFormTable();
				String formPagtoId = AppConfig.currentOrder.formPagto.getValue();
				// only the pending payment form is offered, besides the empty entry
				TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The id is passed as a bound parameter. If no row matches, the adapter holds only
				// the empty entry.
				Cursor cursor = AppDatabase.database.rawQuery("select descricao, id from apl_formpag where id = ?",
						new String[] { formPagtoId });
				int idIndex = cursor.getColumnIndex("id");
				int descricaoIndex = cursor.getColumnIndex("descricao");
				boolean found = cursor.moveToFirst();
				adapter.add(new NamedValue(null, ""));
				if (found) {
					adapter.add(new NamedValue(cursor.getString(idIndex), cursor.getString(descricaoIndex)));
				}
				cursor.close();
				adapter.sort(null);
				formPgtoCombo.setAdapter(adapter);
				AppUtils.selectComboItem(formPgtoCombo, AppConfig.currentOrder.formPagto.getValue());
				formPgtoCombo.setEnabled(false);
			} else {
				formPgtoCombo.setAdapter(
						new PaymentFormTable().loadPaymentForms(AppConfig.currentOrder, AppConfig.currentClient.idField.getValue(), context));
				AppUtils.selectComboItem(formPgtoCombo, AppConfig.currentOrder.formPagto.getValue());

				if (AplConfig.formPgtoConfig.length > 1) {
					if (AplConfig.formPgtoConfig[1].equals("S")) {
						formPgtoCombo.setEnabled(true);
					} else {
						formPgtoCombo.setEnabled(false);
					}
				} else {
					formPgtoCombo.setEnabled(true);
				}
			}
			// Exactly two entries means the empty one plus a single real form, so the real one is
			// selected automatically. For example, a preset form found in apl_formpag gives two
			// entries and ends up selected. The cast requires both adapter sources to be
			// TextSpinnerAdapter.
			if (((TextSpinnerAdapter) formPgtoCombo.getAdapter()).getCount() == 2) {
				formPgtoCombo.setSelection(1);
			}
		}
	}

	/**
	 * Recomputes the order's totals, then writes each one to its label: money with "N2" and counts
	 * with formatNumber. The balances come last, only when balanceFlags field 1 is "S".
	 */
	public final void updateTotals() {
		boolean[] refreshTabItens = new boolean[1];
		refreshTabItens[0] = true;
		PedidoTable pedidoTable = AppGlobals.currentPedido;
		Pedido pedido = AppConfig.currentOrder;
		if (refreshTabItens[0]) {
			AppConfig.currentOrder.computeTotals();
		}
		pedidoTable = AppGlobals.currentPedido;
		pedido = AppConfig.currentOrder;

		totalValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.total.getDouble(), "N2"));
		totBoniValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalBonus, "N2"));
		qtdTrocaValue.setText(AppUtils.formatNumber(AppConfig.currentOrder.totalExchange));
		pesoValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.weight.getDouble(), "N2"));
		qtdLinhasValue.setText(AppUtils.formatNumber(AppConfig.currentOrder.itemCount));
		qtdTotalValue.setText(AppUtils.formatNumber(AppConfig.currentOrder.totalQuantity));
		totProdutosValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalProducts, "N2"));
		totIpiValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalIpi, "N2"));
		vlrStValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalSt, "N2"));
		// Vlr Total copies the already formatted main Total text, so both labels always show the
		// same string.
		vlrTotalValue.setText(totalValue.getText());

		String[] saldoConfig = AplConfig.balanceFlags.split(";", -1);
		if (saldoConfig[1].equals("S")) {
			new Company();
			// The current balance is the company's summed balance, found by company and order id,
			// plus the company's initial balance plus this order's totalBalance. For example, 100
			// + 50 + (-20) shows 130.00. The forecast balance below is built the same way from the
			// previous-balance sum and the forecast figures.
			double empresaSaldo = AppConfig.currentOrder.sumBalanceByCompany(AppConfig.currentOrder.companyId.getValue(), AppConfig.currentOrder.pedidoId.getValue());
			saldoPedValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalBalance, "N2"));
			empresaSaldo += Company.getInitialBalance(AppConfig.currentOrder.companyId.getValue());
			empresaSaldo += AppConfig.currentOrder.totalBalance;
			saldoAtualValue.setText(AppUtils.formatDouble(empresaSaldo, "N2"));
			if (AplConfig.balanceRules[3].equals("S")) {
				empresaSaldo = AppConfig.currentOrder.sumPreviousBalance(AppConfig.currentOrder.companyId.getValue(), AppConfig.currentOrder.pedidoId.getValue());
				saldoPedPrevValue.setText(AppUtils.formatDouble(AppConfig.currentOrder.totalPreviousBalance, "N2"));
				empresaSaldo += Company.getForecastBalance(AppConfig.currentOrder.companyId.getValue());
				empresaSaldo += AppConfig.currentOrder.totalPreviousBalance;
				saldoAtuPrevValue.setText(AppUtils.formatDouble(empresaSaldo, "N2"));
			}
		}
	}

	/**
	 * The selection is read before the loadingFields check. A change is stored only when edits are
	 * live and the code differs from the order's code. An empty selection is stored as a single
	 * space, not as an empty string.
	 */
	public AdapterView.OnItemSelectedListener condPgtoListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String condPgto = condPgtoCombo.getSelectedValue();
			if (loadingFields == false) {
				return;
			}
			if (AppConfig.currentOrder.paymentConditionCode.getValue().equals(condPgto)) {
				return;
			}
			if (condPgto.equals("")) {
				condPgto = " ";
			}
			AppConfig.currentOrder.paymentConditionCode.setValue(condPgto);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Runs even while fields are loading, because it passes loadingFields on to
	 * PaymentFormTable.onFormaPgtoChange. It then copies the condition code that PaymentFormTable
	 * reports onto the order and rebuilds the condition combo for the new form.
	 */
	public AdapterView.OnItemSelectedListener formPgtoListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (!AplConfig.formPgtoConfig[0].equals("S")) {
				return;
			}
			PaymentFormTable.onFormaPgtoChange(formPgtoCombo, loadingFields);
			AppConfig.currentOrder.paymentConditionCode.setValue(PaymentFormTable.currentOrderCondCode());
			updateCondPgto();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	public FButton obsButton;

	/**
	 * Stores the freight value text only while edits are live, but always recomputes totals. That
	 * way a programmatic change during refreshFields still updates the displayed totals.
	 */
	TextWatcher valorWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
			if (loadingFields) {
				AppConfig.currentOrder.freightValue.setValue(vlrField.getText().toString());
			}
			updateTotals();
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
	};

	/**
	 * Same pattern as the freight value watcher: the discount text reaches the order only while
	 * edits are live, and the totals are recomputed every time.
	 */
	public TextWatcher discountWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
			if (loadingFields) {
				AppConfig.currentOrder.discount.setValue(descField.getText().toString());
			}
			updateTotals();
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
	};

	/**
	 * Same pattern for the surcharge: it is stored only while edits are live, and totals are
	 * always recomputed.
	 */
	TextWatcher acreWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
			if (loadingFields) {
				AppConfig.currentOrder.surcharge.setValue(acreField.getText().toString());
			}
			updateTotals();
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
	};

	/**
	 * Detail totals and observations overlay the main fields, which stay hidden until their OK.
	 */
	public View.OnClickListener outrosTotaisListener = new ShowItemsClickListener(this);

	/**
	 * The Observações button is handled by QuantityFocusClickListener, which is given this form.
	 */
	public View.OnClickListener obsListener = new QuantityFocusClickListener(this);

	/**
	 * Voltar delegates to BackToListClickListener with this form.
	 */
	public View.OnClickListener backListener = new BackToListClickListener(this);

	public View.OnClickListener saveListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			// The extension panel may refuse the order (santaClara: category minimum, delivery
			// address), before the client is asked to sign.
			if (!extPanel.canFinish()) {
				return;
			}
			// A client marked to collect a digital signature signs before the order is saved.
			// frm_PedForms.onActivityResult (request 1001) stores the signature id on the order
			// and clicks Gravar again, which then goes past this point.
			if (AppConfig.currentClient.digitalSignatureCollection.getValue().equals("S")
					&& AppConfig.currentOrder.signatureId.getValue().equals("")) {
				// The signature screen receives an info text with the client code and description,
				// the order number and the Total label's current text, an empty assinatura_id and
				// the order number as documento. Its result arrives under request code 1001.
				Intent intent = new Intent(context, frm_Assinatura.class);
				intent.putExtra("info", "Cliente: " + AppConfig.currentClient.codeField.getValue() + " - "
						+ AppConfig.currentClient.descriptionField.getValue() + "\nPedido: "
						+ AppConfig.currentOrder.orderNumber.getValue() + "  Total: " + totalValue.readText());
				intent.putExtra("assinatura_id", "");
				intent.putExtra("documento", AppConfig.currentOrder.orderNumber.getValue());
				((Activity) context).startActivityForResult(intent, 1001);
				return;
			}
			// The fields that no listener writes go into the header first.
			AppConfig.currentOrder.purchaseOrder.setValue(ordCompField.getText().toString());
			// A null picker date leaves the order's date as it was, which refreshFields already
			// defaulted to today when it was empty.
			if (AplConfig.showDeliveryDate.equals("S") && dtEntregaPicker.getDate() != null) {
				AppConfig.currentOrder.deliveryDate.setValue(dtEntregaPicker.getDate());
			}
			if (AplConfig.transpConfig[0].equals("S")) {
				// No carrier selected is stored as an empty string.
				AppConfig.currentOrder.carrierId.setValue(transpCombo.hasSelection() ? transpCombo.getSelectedValue() : "");
			}
			// The checkboxes are stored as "S" or "N", the same values refreshFields reads back
			// when checking them.
			AppConfig.currentOrder.sendStatus.setValue(enviaCheck.isChecked() ? "S" : "N");
			AppConfig.currentOrder.stockCheck.setValue(valEstoqueCheck.isChecked() ? "S" : "N");
			// The header is saved before finalizeOrder. pedidoPendente is read from the status
			// afterwards, so it reflects any status finalizeOrder set.
			AppConfig.currentOrder.updateCurrent();
			dranoNia.FullSFA.FullSFA.core.OrderSync.finalizeOrder();

			AppConfig.pedidoPendente = AppConfig.currentOrder.statusDoPedido.equals("PENDENTE");
			// The order is finished: back to frm_Pedido, whose list finalizeOrder refreshed.
			((Activity) context).finish();
		}
	};

	/**
	 * OK on the detail layout delegates to ShowFinishedPanelClickListener, and OK on the
	 * observations layout delegates to PedidoSaveClickListener, both given this form.
	 */
	public View.OnClickListener okListener = new ShowFinishedPanelClickListener(this);

	public View.OnClickListener obsOkListener = new PedidoSaveClickListener(this);

	/**
	 * Stores "C" or "F" and unchecks the other radio only while edits are live. The value field's
	 * visibility is updated on every click.
	 */
	View.OnClickListener freteListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (arg0 == cifRadio) {
				if (loadingFields) {
					AppConfig.currentOrder.freightType.setValue("C");
					fobRadio.setChecked(false);
				}
			} else if (arg0 == fobRadio) {
				if (loadingFields) {
					AppConfig.currentOrder.freightType.setValue("F");
					cifRadio.setChecked(false);
				}
			}
			updateVlrVisibility();
		}
	};

	/**
	 * The value row is visible only while CIF is checked. Otherwise it is hidden and cleared. When
	 * the value field is on, clearing it fires valorWatcher, so choosing FOB with live edits also
	 * stores an empty freight value on the order.
	 */
	public final void updateVlrVisibility() {
		if (cifRadio.isChecked()) {
			vlrField.setVisibility(View.VISIBLE);
			vlrLabel.setVisibility(View.VISIBLE);
		} else {
			vlrLabel.setVisibility(View.INVISIBLE);
			vlrField.setVisibility(View.INVISIBLE);
			vlrField.setText("");
		}
	}

	/**
	 * The context is cast to Activity in saveListener, so this form must be built with an
	 * Activity.
	 */
	public Context context;
	/**
	 * Holds the header fields, the Total row and the bottom buttons, and is the layout shown when
	 * the form opens.
	 */
	public AbsoluteLayout mainLayout;

	public FLabel ordCompLabel;
	public FTextBox ordCompField;

	public FLabel dtEntregaLabel;
	public FDatePicker dtEntregaPicker;

	public FLabel condPgtoLabel;
	public FComboBox condPgtoCombo;
	public FLabel formPgtoLabel;
	public FComboBox formPgtoCombo;

	public FLabel freteLabel;
	public RadioGroup freteGroup;
	public FRadioButton cifRadio;
	public FRadioButton fobRadio;
	public FLabel vlrLabel;
	public FTextBox vlrField;

	public FLabel transpLabel;
	public FComboBox transpCombo;

	public FLabel descLabel;
	public FTextBox descField;
	public FLabel acreLabel;
	public FTextBox acreField;

	public FLabel totalLabel;
	public FLabel totalValue;

	/**
	 * Read into the order's sendStatus and stockCheck on save, as "S" or "N".
	 */
	public FCheckBox enviaCheck;
	public FCheckBox valEstoqueCheck;
	public FButton outrosTotaisButton;

	/**
	 * Shared overlay for the extra totals, whose rows refreshFields shows and places.
	 */
	public AbsoluteLayout detailLayout;
	public FLabel pesoLabel;
	public FLabel pesoValue;
	public FLabel qtdLinhasLabel;
	public FLabel qtdLinhasValue;
	public FLabel qtdTotalLabel;
	public FLabel qtdTotalValue;
	public FLabel totBoniLabel;
	public FLabel totBoniValue;
	public FLabel qtdTrocaLabel;
	public FLabel qtdTrocaValue;
	public FLabel totProdutosLabel;
	public FLabel totProdutosValue;
	public FLabel totIpiLabel;
	public FLabel totIpiValue;
	public FLabel vlrStLabel;
	public FLabel vlrStValue;
	public FLabel vlrTotalLabel;
	public FLabel vlrTotalValue;
	public FLabel saldoPedLabel;
	public FLabel saldoPedValue;
	public FLabel saldoAtualLabel;
	public FLabel saldoAtualValue;
	public FLabel saldoPedPrevLabel;
	public FLabel saldoPedPrevValue;
	public FLabel saldoAtuPrevLabel;
	public FLabel saldoAtuPrevValue;
	public FButton okButton;

	public FButton voltarButton;
	public FButton gravarButton;

	/**
	 * Overlay holding the order notes and the invoice notes, with its own OK button.
	 */
	public AbsoluteLayout obsLayout;
	public FLabel obsLabel;
	public FTextBox obsField;
	public FLabel obsNfLabel;
	public FTextBox obsNfField;
	public FButton obsOkButton;

	/**
	 * Supplied by FormFactory. It can block Gravar through canFinish and is refreshed at the end
	 * of refreshFields.
	 */
	public pnl_ExtFimPedidoLib extPanel;

}
