/*
 * Holds one order line as public fields and computes its prices and ICMS-ST value in place. The
 * pricing methods feed each other: loadPriceRecord fills unitPrice, listPrice and fixedPrice,
 * calculateQuantityPrice turns unitPrice into basePrice, calculateFinalPrice applies the discount
 * and markup to basePrice, and calculateDiscountPercents works back from a given finalPrice.
 * loadTaxData then derives stValue from quantity, finalPrice and additionalValue. Most results are
 * rounded through AppUtils.formatDouble and parseDouble.
 */
package dranoNia.FullSFA.data;

import android.database.DatabaseUtils;

import dranoNia.FullSFA.GerSFA.AppUtils;

/**
 * Representa um item de venda.
 * Contem os valores de preco, quantidade, descontos, acrescimos e ICMS-ST de cada produto.
 */
public final class SaleItem implements Cloneable {
	public String code;
	public String customerId;
	public String productId;
	public double finalPrice;
	public double quantity;
	public double discountValue;
	public double taxValue;
	public double discountPercent, markupPercent;
	public double unitPrice;
	public double basePrice;
	public double additionalValue;
	public Object extraData;
	public String origin;
	public Double listPrice;
	public Double fixedPrice;
	public double stValue;
	public double gainAmount;
	public double lossAmount;
	public double extraValue;
	public String taxRegime;
	public String unit;
	public String destination;
	public String categoryId;
	public Double baseValue;

	/**
	 * Creates a shallow copy of the given SaleItem; returns null on CloneNotSupportedException.
	 */
	public static SaleItem copy(SaleItem item) {
		SaleItem copiedItem = null;
		try {
			// The fields are primitives, Strings and boxed Doubles, but extraData is shared by
			// reference between the original and the copy.
			copiedItem = (SaleItem) item.clone();
		} catch (CloneNotSupportedException e) {
		}
		return copiedItem;
	}

	// Calcula o preco reduzido pelos percentuais informados, a partir do preco base ou do preco de lista
	public final double calculateTaxedValue(Double stRate1, Double stRate2, Double extraRate, double multiplier) {
		double taxedValue = 0;
		double substitution = 0;
		// Without a listPrice, the rate is stRate1, else stRate2, else zero when only extraRate is
		// given, and the result is 0 when all three are null. Example: basePrice 100, stRate1 10
		// and extraRate 5 give 0.9 × 100 × 0.95 = 85.5. With a listPrice the two rates are
		// ignored.
		if (listPrice == null) {
			if (stRate1 != null) substitution = stRate1;
			else if (stRate2 != null) substitution = stRate2;
			else if (extraRate == null) return taxedValue;
			if (extraRate != null) substitution = (1 - substitution / 100) * basePrice * (1 - extraRate / 100);
			else substitution = (1 - substitution / 100) * basePrice;
		}
		else {
			if (extraRate != null) substitution = listPrice * multiplier * (1 - extraRate / 100);
			else substitution = listPrice * multiplier;
		}
		taxedValue = AppUtils.parseDouble(AppUtils.formatDouble(substitution, AplConfig.decimalFormats[0]));
		return taxedValue;
	}

	// Calcula o valor de ICMS-ST do item a partir da tabela apl_calculost e, sem valor de pauta, da tabela de pauta
	public final void loadTaxData(String originState, String destState, String classification, String specialFlag, String flag2, String orderType, String isSimples) {
		double icmsOrigin = 0, icmsDest = 0, vlrPauta = 0, baseReduction = 0;
		double ipi = 0, substituto = 0;
		double pauta = 0;
		PautaTable tab_pauta = new PautaTable();
		ICMSCalcTable tab_icmsst = new ICMSCalcTable();
		// Looks first for a row specific to the product. The else branch falls back to a row
		// matched by classification with the same UFs and optsimples.
		tab_icmsst.openWhereMoveFirst(tab_icmsst.ufOriginField.name + "= " + sqlText(originState) + "and " + tab_icmsst.ufDestField.name + "= " + sqlText(destState) + "and " + tab_icmsst.productField.name + "= " + sqlText(productId) + "and " + tab_icmsst.optSimplesField.name + "= " + sqlText(isSimples));
		if (tab_icmsst.found) {
			icmsOrigin = tab_icmsst.icmsRateOriginField.readDouble();
			icmsDest = tab_icmsst.icmsRateDestField.readDouble();
			baseReduction = tab_icmsst.reductionField.readDouble();
			if (!specialFlag.equals("N")) {
				ipi = tab_icmsst.icmsRateField.readDouble();
			} else ipi = tab_icmsst.icmsRateNcField.readDouble();
			// When flag2 is "N" the MVA is zero, so without a pauta value the ST base is the bare
			// price total.
			if (!flag2.equals("N")) {
				if (!specialFlag.equals("N")) {
					substituto = tab_icmsst.mvaField.readDouble();
				} else substituto = tab_icmsst.mvaNcField.readDouble();
			} else substituto = 0;
			pauta = tab_icmsst.pautaValueField.readDouble();
			tab_icmsst.closeCursor();
			if (specialFlag.equals("N")) {
				// With specialFlag "N", the origin and destination rates are replaced by those of
				// the row whose destination UF equals the origin UF, if such a row exists.
				tab_icmsst.openWhereMoveFirst(tab_icmsst.ufOriginField.name + "= " + sqlText(originState) + "and " + tab_icmsst.ufDestField.name + "= " + sqlText(originState) + "and " + tab_icmsst.productField.name + "= " + sqlText(productId) + "and " + tab_icmsst.optSimplesField.name + "= " + sqlText(isSimples));
				if (tab_icmsst.found) {
					icmsOrigin = tab_icmsst.icmsRateOriginField.readDouble();
					icmsDest = tab_icmsst.icmsRateDestField.readDouble();
				}
				tab_icmsst.closeCursor();
			}
		} else {
			tab_icmsst.closeCursor();
			tab_icmsst.openWhereMoveFirst(tab_icmsst.ufOriginField.name + "= " + sqlText(originState) + "and " + tab_icmsst.ufDestField.name + "= " + sqlText(destState) + "and " + tab_icmsst.classificationField.name + "= " + sqlText(classification) + "and " + tab_icmsst.optSimplesField.name + "= " + sqlText(isSimples));
			if (tab_icmsst.found) {
				icmsOrigin = tab_icmsst.icmsRateOriginField.readDouble();
				icmsDest = tab_icmsst.icmsRateDestField.readDouble();
				baseReduction = tab_icmsst.reductionField.readDouble();
				if (!specialFlag.equals("N")) {
					ipi = tab_icmsst.icmsRateField.readDouble();
				} else ipi = tab_icmsst.icmsRateNcField.readDouble();
				if (!flag2.equals("N")) {
					if (!specialFlag.equals("N")) {
						substituto = tab_icmsst.mvaField.readDouble();
					} else substituto = tab_icmsst.mvaNcField.readDouble();
				} else substituto = 0;
				pauta = tab_icmsst.pautaValueField.readDouble();
				tab_icmsst.closeCursor();
				if (specialFlag.equals("N")) {
					tab_icmsst.openWhereMoveFirst(tab_icmsst.ufOriginField.name + "= " + sqlText(originState) + "and " + tab_icmsst.ufDestField.name + "= " + sqlText(originState) + "and " + tab_icmsst.classificationField.name + "= " + sqlText(classification) + "and " + tab_icmsst.optSimplesField.name + "= " + sqlText(isSimples));
					if (tab_icmsst.found) {
						icmsOrigin = tab_icmsst.icmsRateOriginField.readDouble();
						icmsDest = tab_icmsst.icmsRateDestField.readDouble();
					}
					tab_icmsst.closeCursor();
				}
			} else tab_icmsst.closeCursor();
		}
		// Own ICMS, which is deducted from the ST value. It is the price total, plus
		// additionalValue for order types A and P, reduced by the r_icms rate held in ipi and
		// multiplied by icmsDest in mode "D", else by icmsOrigin. Example outside mode D: quantity
		// 2, finalPrice 50, ipi 0 and icmsOrigin 12 give 12.
		vlrPauta = AppUtils.parseDouble(AppUtils.formatDouble((orderType.equals("A") || orderType.equals("P")) ? (AplConfig.discountMode.equals("D") ? (((1 - ipi / 100) * (quantity * finalPrice + additionalValue) * icmsDest) / 100) : (((1 - ipi / 100) * (quantity * finalPrice + additionalValue) * icmsOrigin) / 100)) : (AplConfig.discountMode.equals("D") ? (((1 - ipi / 100) * (quantity * finalPrice) * icmsDest) / 100) : (((1 - ipi / 100) * (quantity * finalPrice) * icmsOrigin) / 100)), "N2"));

		double baseCalculo = 0;
		// The ST base is, in order of preference, the calculation row's vlrpauta × quantity, then
		// the pauta table value for the destination UF and product × quantity. Failing both, it is
		// the price total, plus additionalValue for order types A and S, grown by the MVA: 100
		// with an MVA of 40 gives 140.
		if (pauta != 0) {
			baseCalculo = pauta * quantity;
		} else {
			tab_pauta.openWhereMoveFirst(tab_pauta.ufId.name + "= " + sqlText(destState) + "and " + tab_pauta.prodId.name + "= " + sqlText(productId));
			if (tab_pauta.found) {
				baseCalculo = (quantity * tab_pauta.valor.readDouble());
			} else {
				baseCalculo = (orderType.equals("A") || orderType.equals("S")) ? (((quantity * finalPrice + additionalValue) * ((substituto / 100) + 1))) : ((quantity * finalPrice) * ((substituto / 100) + 1));
			}
			tab_pauta.releaseCursor();
		}
		baseCalculo = AppUtils.parseDouble(AppUtils.formatDouble(baseCalculo, "N2"));
		// This uses the other rate from the one used for vlrPauta: icmsOrigin in mode "D",
		// icmsDest otherwise. Continuing the example with icmsDest 18 and no reduction: 140 × 18 /
		// 100 = 25.2, minus 12 gives 13.2. A negative result is clamped to 0.
		stValue = AppUtils.parseDouble(AppUtils.formatDouble(AplConfig.discountMode.equals("D") ? (baseCalculo * (1 - (baseReduction / 100)) * icmsOrigin) / 100 : (baseCalculo * (1 - (baseReduction / 100)) * icmsDest) / 100, "N2")) - vlrPauta;
		if (stValue < 0) stValue = 0;
	}


	public final boolean calculateFinalPrice() {
		// Discount and markup compound: basePrice 100 with a 10% discount and a 5% markup gives
		// 100 × 0.9 × 1.05 = 94.5.
		finalPrice = this.basePrice * (1 - this.discountPercent / 100) * ((this.markupPercent / 100) + 1);
		finalPrice = AppUtils.parseDouble(AppUtils.formatDouble(finalPrice, AplConfig.decimalFormats[0]));
		return true;
	}

	public final boolean calculateQuantityPrice(double preco, boolean decimal_verify, double decimal) {
		// basePrice is unitPrice × preco, rounded, then divided by decimal when decimal_verify is
		// set; a decimal of 0 keeps the undivided value. Example: 2.5 × 12 = 30, which divided by
		// 4 gives 7.5.
		basePrice = unitPrice * preco;
		basePrice = AppUtils.parseDouble(AppUtils.formatDouble(basePrice, AplConfig.decimalFormats[0]));
		if (decimal_verify) {
			if (decimal == 0) return true;
			basePrice = basePrice / decimal;
			basePrice = AppUtils.parseDouble(AppUtils.formatDouble(basePrice, AplConfig.decimalFormats[0]));
		}
		return true;
	}

	// Calcula a diferenca entre o valor de tabela e o valor praticado para ganhos/perdas
	public final boolean calculateDifferences(String discountMode) {
		// In mode D, a price below basePrice goes to gainAmount as a negative amount (quantity 3,
		// final 9, base 10 gives -3), and a higher or equal price goes to lossAmount. DT books the
		// whole total as negative gain, and DC books the signed difference as gain. Other modes
		// leave both fields unchanged.
		if (discountMode.equals("D")) {
			if (finalPrice < basePrice) {
				gainAmount = quantity * (finalPrice - basePrice);
				lossAmount = 0;
			} else {
				gainAmount = 0;
				lossAmount = quantity * (finalPrice - basePrice);
			}
		} else if (discountMode.equals("DT")) {
			gainAmount = -(quantity * finalPrice);
			lossAmount = 0;
		} else if (discountMode.equals("DC")) {
			gainAmount = (quantity * (finalPrice - basePrice));
			lossAmount = 0;
		}
		return true;
	}

	// Calcula o preco acrescido dos percentuais informados, a partir do preco base ou do preco fixo (99999999 sem base)
	public final double calculateListValue(Double stRate1, Double stRate2, Double extraRate, double multiplier) {
		// 99999999 is returned unrounded when there is no fixedPrice and all three rates are null,
		// and rounded when basePrice is 0 without a fixedPrice. Example: basePrice 100, stRate1 10
		// and extraRate 5 give 1.1 × 100 × 1.05 = 115.5.
		double finalValue = 99999999;
		if (fixedPrice == null) {
			if (basePrice != 0) {
				double substitution = 0;
				if (stRate1 != null) substitution = stRate1;
				else if (stRate2 != null) substitution = stRate2;
				else if (extraRate == null) return finalValue;
				if (extraRate != null) finalValue = (1 + substitution / 100) * basePrice * (1 + extraRate / 100);
				else finalValue = (1 + substitution / 100) * basePrice;
			}
		} else {
			if (extraRate != null) finalValue = fixedPrice * multiplier * (1 + extraRate / 100);
			else finalValue = fixedPrice * multiplier;
		}
		finalValue = AppUtils.parseDouble(AppUtils.formatDouble(finalValue, AplConfig.decimalFormats[0]));
		return finalValue;
	}

	// Calcula os percentuais de desconto ou de acrescimo entre o preco base e o preco final
	public final boolean calculateDiscountPercents() {
		if (basePrice != 0) {
			// With pedItemFlags[6] set to "S", the gap goes to discountPercent or markupPercent by
			// direction. Otherwise only discountPercent is set, and it goes negative above
			// basePrice: base 100 and final 110 give a markup of 10 or a discount of -10. A zero
			// basePrice sets both to 0 instead of dividing by it.
			if (AplConfig.pedItemFlags[6].equals("S")) {
				if (basePrice >= finalPrice) {
					discountPercent = (1 - finalPrice / basePrice) * 100;
					discountPercent = AppUtils.parseDouble(AppUtils.formatDouble(discountPercent, "0.000"));
					markupPercent = 0;
				} else {
					markupPercent = ((finalPrice / basePrice) - 1) * 100;
					markupPercent = AppUtils.parseDouble(AppUtils.formatDouble(markupPercent, "0.000"));
					discountPercent = 0;
				}
			} else {
				discountPercent = (1 - finalPrice / basePrice) * 100;
				discountPercent = AppUtils.parseDouble(AppUtils.formatDouble(discountPercent, "0.000"));
				markupPercent = 0;
			}
		} else {
			discountPercent = 0;
			markupPercent = 0;
		}
		return true;
	}

	// Carrega o preco do item e os precos de lista e fixo de acordo com a tabela de precos aplicada
	public final boolean loadPriceRecord() {
		boolean result = true;
		PriceTable priceTable = new PriceTable();
		// listPrice and fixedPrice come from minPrice and maxPrice and become null when those
		// columns are empty. With no matching row the method returns false and leaves all price
		// fields unchanged.
		priceTable.openWhereMoveFirst(priceTable.priceListId.name + "= " + sqlText(categoryId) + " and " + priceTable.productId.name + "= " + sqlText(productId));
		if (priceTable.found) {
			unitPrice = priceTable.price.readDouble();
			if (priceTable.minPrice.isColumnEmpty() == false) {
				listPrice = priceTable.minPrice.readDouble();
			} else listPrice = null;
			if (priceTable.maxPrice.isColumnEmpty() == false) {
				fixedPrice = priceTable.maxPrice.readDouble();
			} else fixedPrice = null;
			priceTable.releaseCursor();
		} else {
			result = false;
			priceTable.releaseCursor();
		}
		return result;
	}

	// Converte o valor em literal de texto SQL entre aspas
	private static String sqlText(String value) {
		// String.valueOf turns a null argument into the quoted text 'null', so such a lookup
		// matches that text rather than SQL NULL.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
