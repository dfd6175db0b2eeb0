/*
 * Saves one price survey entry from the form. It checks the price, finds the brand and checks the
 * price type, then inserts a new survey row or updates the one being edited. Finally it reloads
 * the product list and switches from the price panel to the product panel. A failed check shows a
 * message and returns before anything is written.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ixreRen.santaClaraSFA.EspSFA.data.tables.SpSurveyTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.ProdutoQuery;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.AppConfig;

import java.util.Date;

final class SavePesquisaClickListener implements View.OnClickListener {
  final frm_EspSPPesquisa form;
  
  SavePesquisaClickListener(frm_EspSPPesquisa form) { this.form = form; }
  
  @Override
  public final void onClick(View view) {
    // A price of zero or below is rejected, and the box is emptied for re-entry.
    if (AppUtils.parseDouble(this.form.priceBox.getTextValue()) <= 0.000000D) {
      AppUtils.showWarning("Preço inválido", "Atenção", this.form.context);
      this.form.priceBox.setText("");
      this.form.priceBox.requestFocus();
      return;
    }
    String str;
    // When no brand is chosen on the form, the brand comes from the product's row, and it stays
    // empty if the product is not found.
    if ((str = this.form.selectedBrandId).equals("")) {
      ProdutoQuery produtoQuery;
      // quotes are doubled so the product id cannot break out of the SQL literal
      String productId = String.valueOf((Object) this.form.selectedProductId).replace("'", "''");
      (produtoQuery = new ProdutoQuery()).openWhereMoveFirst("codprodutosp = '" + productId + "'");
      str = "";
      if (produtoQuery.found)
        str = produtoQuery.brandCode.getValue(); 
      produtoQuery.releaseCursor();
    } 
    // This check runs after the brand lookup, so the product query still runs when no price type
    // is chosen.
    if (!this.form.situationCombo.hasSelection()) {
      ErrorDialogs.showError("Selecione o tipo de preço!", "Atenção", this.form.context);
      return;
    } 
    // An empty pesquisaId means a new entry; otherwise the stored entry with that code is edited.
    if (this.form.pesquisaId.equals("")) {
      SpSurveyTable pedidoItemRecord = new SpSurveyTable();
      RecordField recordField = pedidoItemRecord.surveyCode;
      // next local id comes from the table's "_Seq" counter
      String str1 = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(String.valueOf(pedidoItemRecord.tableName) + "_Seq")) + 1);
      // The counter is saved before the insert. For example, "_Seq" 41 becomes 42 and the record
      // gets code N42.
      AppConfig.parametros.setValor(String.valueOf(pedidoItemRecord.tableName) + "_Seq", str1);
      recordField.setValue("N" + str1);
      pedidoItemRecord.userCode.setValue(AppConfig.repCode);
      pedidoItemRecord.clientCompanyCode.setValue(this.form.clientId);
      pedidoItemRecord.date.setValue(new Date());
      pedidoItemRecord.productCode.setValue(this.form.selectedProductId);
      pedidoItemRecord.brandCode.setValue(str);
      pedidoItemRecord.price.setValue(AppUtils.parseDouble(this.form.priceBox.getTextValue()));
      pedidoItemRecord.priceSituationCode.setValue(this.form.situationCombo.getSelectedValue());
      pedidoItemRecord.insertCurrent();
    } else {
      SpSurveyTable pedidoItemRecord = new SpSurveyTable();
      pedidoItemRecord.surveyCode.setValue(this.form.pesquisaId);
      // If no row has that code nothing is written, but the form still returns to the product
      // panel.
      if (pedidoItemRecord.loadByKeyValues()) {
        pedidoItemRecord.userCode.setValue(AppConfig.repCode);
        pedidoItemRecord.clientCompanyCode.setValue(this.form.clientId);
        pedidoItemRecord.date.setValue(new Date());
        pedidoItemRecord.productCode.setValue(this.form.selectedProductId);
        pedidoItemRecord.brandCode.setValue(str);
        pedidoItemRecord.price.setValue(AppUtils.parseDouble(this.form.priceBox.getTextValue()));
        pedidoItemRecord.priceSituationCode.setValue(this.form.situationCombo.getSelectedValue());
        pedidoItemRecord.updateCurrent();
      } 
    } 
    // The list is reloaded with the form's brand id, not the brand found by the product lookup.
    this.form.loadProducts(this.form.productList, this.form.selectedBrandId);
    this.form.showPanel(this.form.pricePanel, this.form.productPanel);
    // Clearing focus and then hiding the soft keyboard closes the price entry.
    this.form.priceBox.clearFocus();
    ((InputMethodManager)this.form.getSystemService("input_method")).hideSoftInputFromWindow(this.form.priceBox.getWindowToken(), 0);
  }
}
