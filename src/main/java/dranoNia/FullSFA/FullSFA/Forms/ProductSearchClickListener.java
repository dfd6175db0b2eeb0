package dranoNia.FullSFA.FullSFA.Forms;

// View.OnClickListener that filters the product list by the search text,
// then shows a record-count toast and hides the soft keyboard.
final class ProductSearchClickListener implements android.view.View.OnClickListener {
   final frm_ProdPed form;

   ProductSearchClickListener(frm_ProdPed form) {
      this.form = form;
   }

   /**
    * Three outcomes: blank text clears the list selection, an exact product code opens that
    * product directly, and anything else refills the list by pattern. Only the last shows a count
    * toast and hides the keyboard.
    */
   @Override
   public final void onClick(android.view.View v) {
      // Reset the filter combo back to its first entry
      this.form.filterCombo.setSelection(0);

      // Hide the group / subgroup / supplier filter controls
      this.form.groupCaption.setVisibility(android.view.View.INVISIBLE);
      this.form.groupCombo.setVisibility(android.view.View.INVISIBLE);
      this.form.subGroupCaption.setVisibility(android.view.View.INVISIBLE);
      this.form.subGroupCombo.setVisibility(android.view.View.INVISIBLE);
      this.form.fornecedorCaption.setVisibility(android.view.View.INVISIBLE);
      this.form.fornecedorCombo.setVisibility(android.view.View.INVISIBLE);

      this.form.setSearchLayout(40);

      // Get the search text with single quotes escaped for SQL
      String searchText = this.form.searchBox.getTextValue().trim().replace("'", "''");

      // The text is trimmed before this test, so text of only spaces counts as blank.
      if (searchText.equals("")) {
         // Empty search: reset the list
         this.form.prodListFilter.adapter.clearSelection();
         this.form.prodListFilter.adapter.notifyDataSetChanged();
      } else if (dranoNia.FullSFA.data.AppConfig.currentProduct.findFirst("codigo = '" + searchText + "'"
            + (dranoNia.FullSFA.data.AplConfig.filterByCompany
               ? " and (ifnull(empresa,'') = '' or empresa = '" + dranoNia.FullSFA.data.AppConfig.companyCode + "')"
               : ""))) {
         // Exact code match
         if (dranoNia.FullSFA.data.AppConfig.currentProduct.active.getValue().equals("N")) {
            // active and idField are read from currentProduct right after the match. With
            // filterByCompany, rows with null or empty empresa also match. An inactive ('N')
            // product only gets this error and nothing is selected.
            dranoNia.FullSFA.GerSFA.ErrorDialogs.showError("Produto inativo!", "Atenção", this.form.context);
         } else {
            // The product comes from the typed code, not from a list row, so the list position is
            // cleared and -1 is passed as the index.
            this.form.prodListFilter.setSelectedPosition(-1);
            this.form.mode = ProdPedMode.SelProd;
            this.form.selectProduct(-1, dranoNia.FullSFA.data.AppConfig.currentProduct.idField.getValue());
         }
      } else {
         // Spaces become '%'. For example, "cx 12" becomes "cx%12".
         String filter = searchText.replace(' ', '%');

         boolean[] flag = {false};

         // Flag 'S' passes the current order key to the fill; otherwise an empty key is passed.
         if (dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
            // Search restricted to the current order key
            dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib panel = this.form.itemsPanel;
            dranoNia.FullSFA.FullSFA.Forms.ProductListAdapter adapter = this.form.prodListFilter.adapter;
            String pedidoKey = dranoNia.FullSFA.data.AppConfig.currentOrder.priceListId.getValue();
            android.content.Context ctx = this.form.context;

            if (!flag[0]) {
               dranoNia.FullSFA.data.ProductTable.fillProductList(
                     this.form.prodListFilter.adapter,
                     dranoNia.FullSFA.data.AppConfig.currentOrder.priceListId.getValue(),
                     filter);
            }
         } else {
            // Search without an order key
            dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib panel = this.form.itemsPanel;
            dranoNia.FullSFA.FullSFA.Forms.ProductListAdapter adapter = this.form.prodListFilter.adapter;
            android.content.Context ctx = this.form.context;

            if (!flag[0]) {
               dranoNia.FullSFA.data.ProductTable.fillProductList(
                     this.form.prodListFilter.adapter,
                     "",
                     filter);
            }
         }

         this.form.prodListFilter.setSelectionFromTop(0, 0);

         // The earlier toast is cancelled so repeated searches do not queue count messages.
         if (this.form.toast != null) {
            this.form.toast.cancel();
         }

         this.form.toast = android.widget.Toast.makeText(
               this.form.context,
               dranoNia.FullSFA.GerSFA.AppUtils.intToString(this.form.prodListFilter.getAdapter().getCount()) + " registro(s)",
               android.widget.Toast.LENGTH_SHORT);
         this.form.toast.show();

         // Hide the soft keyboard
         ((android.view.inputmethod.InputMethodManager)
               this.form.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
               .hideSoftInputFromWindow(this.form.searchBox.getWindowToken(), 0);
      }
   }
}
