/*
 * Reacts to a brand being picked in frm_PesqConc's brand combo. When flagShopPrice is "S", it
 * rebuilds the product list from the brand's competitor products. It adds quantity, price and
 * position columns as the show flags allow and fills them from saved records for this client and
 * brand. When flagMarketSearch is "S", it loads the brand's survey answers into the details panel
 * and switches to it; otherwise it passes the brand to the form's loadBrand. The shop-price
 * rebuild and one of those two paths can both run on the same selection.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPesqMercadoLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtShopPrecoLib;
import dranoNia.FullSFA.EspSFA.data.MercadoPesqTable;
import dranoNia.FullSFA.EspSFA.data.ShopPrecoTable;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.data.BrandTable;
import dranoNia.FullSFA.data.ShelfPriceTable;
import dranoNia.FullSFA.data.MarketSurveyTable;

final class PesqConcBrandSelectedListener implements AdapterView.OnItemSelectedListener {
    final frm_PesqConc form;

    PesqConcBrandSelectedListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // With no selection nothing happens; brandId is used as a bound query parameter and inside
        // the findFirst filters.
        if (this.form.comboBrand.hasSelection()) {
            String brandId = this.form.comboBrand.getSelectedValue();
            if (this.form.flagShopPrice.equals("S")) {
                this.form.listProducts.sortableItems.clear();
                // Each result row gives a product id, kept as the row tag, and its description,
                // which becomes column 0.
                Cursor cursor = AppDatabase.database.rawQuery("select mp.prodcon_id, p.descricao  from apl_marcprodconc mp, apl_prodconc p where mp.prodcon_id = p.id   and mp.marca_id = ?", new String[]{String.valueOf(brandId)});
                int prodconIndex = cursor.getColumnIndex("prodcon_id");
                int descricaoIndex = cursor.getColumnIndex("descricao");

                // On an empty result moveToFirst is false, so the list stays cleared.
                for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
                    TextRow row = new TextRow();
                    row.tag = cursor.getString(prodconIndex);
                    row.items.add(cursor.getString(descricaoIndex));
                    // The lookup matches a saved record for this client, brand and product, whose
                    // facings, price and position fields are then read.
                    if (this.form.sessionState.findFirst("clie_id = '" + this.form.clientId + "' and marca_id = '" + brandId + "' and prodcon_id = '" + cursor.getString(prodconIndex) + "'")) {
                        // Each enabled column always gets an entry, empty when nothing is stored,
                        // so all rows share one column count; for example, with quantity and price
                        // on, a row is [description, "Qt: 6", ""].
                        if (this.form.flagShowQty.indexOf("S") >= 0) {
                            if (!this.form.sessionState.facings.getValue().equals("")) {
                                row.items.add("Qt: " + this.form.sessionState.facings.getValue());
                            } else {
                                row.items.add("");
                            }
                        }

                        if (this.form.flagShowPrice.indexOf("S") >= 0) {
                            if (!this.form.sessionState.price.getValue().equals("")) {
                                row.items.add("Pr: " + this.form.sessionState.price.getValue());
                            } else {
                                row.items.add("");
                            }
                        }

                        if (this.form.flagShowPosition.indexOf("S") >= 0) {
                            if (!this.form.sessionState.position.getValue().equals("")) {
                                row.items.add("Pos: " + this.form.sessionState.position.getValue());
                            } else {
                                row.items.add("");
                            }
                        }

                        if (this.form.shopDataSource.loadByKey(this.form.sessionState.id.getValue())) {
                            pnl_ExtShopPrecoLib shopPriceLib = this.form.panelShopPrice;
                            ShelfPriceTable concProduct = this.form.sessionState;
                            ShopPrecoTable shopPriceData = this.form.shopDataSource;
                        }
                    } else {
                        // Without a saved record, the enabled columns are padded with empty
                        // strings so the rows stay aligned with the ones built above.
                        if (this.form.flagShowQty.indexOf("S") >= 0) {
                            row.items.add("");
                        }

                        if (this.form.flagShowPrice.indexOf("S") >= 0) {
                            row.items.add("");
                        }

                        if (this.form.flagShowPosition.indexOf("S") >= 0) {
                            row.items.add("");
                        }

                        pnl_ExtShopPrecoLib shopPriceLib = this.form.panelShopPrice;
                    }

                    this.form.listProducts.sortableItems.add(row);
                }
                cursor.close();

                // The adapter is set again after the loop so the list shows the rebuilt
                // sortableItems.
                this.form.listProducts.setAdapter(this.form.listProducts.listAdapter);
            }

            if (this.form.flagMarketSearch.equals("S")) {
                this.form.labelDetailsTitle.setText((new BrandTable()).getDescriptionById(brandId));
                // A saved survey for this client and brand fills the three boxes and both
                // checkboxes, each checked when its stored value contains "S". Otherwise all are
                // cleared so values from the previous brand do not carry over.
                if (this.form.queryBuilder.findFirst("clie_id = '" + this.form.clientId + "' and marca_id = '" + brandId + "'")) {
                    this.form.textBaskets.setText(this.form.queryBuilder.basket.getValue());
                    this.form.textIslands.setText(this.form.queryBuilder.island.getValue());
                    this.form.textExtraPoint.setText(this.form.queryBuilder.extraPoint.getValue());
                    this.form.checkApproach.setChecked(this.form.queryBuilder.approach.getValue().indexOf("S") >= 0);
                    this.form.checkTasting.setChecked(this.form.queryBuilder.tasting.getValue().indexOf("S") >= 0);
                } else {
                    this.form.textBaskets.setText("");
                    this.form.textIslands.setText("");
                    this.form.textExtraPoint.setText("");
                    this.form.checkApproach.setChecked(false);
                    this.form.checkTasting.setChecked(false);
                }

                // Focus goes to the first enabled field in the order islands, extra point,
                // baskets; if none is enabled, no box is focused.
                if (this.form.flagShowIslands.indexOf("S") >= 0) {
                    this.form.textIslands.requestFocus();
                } else if (this.form.flagShowExtraPoint.indexOf("S") >= 0) {
                    this.form.textExtraPoint.requestFocus();
                } else if (this.form.flagShowBaskets.indexOf("S") >= 0) {
                    this.form.textBaskets.requestFocus();
                }

                pnl_ExtPesqMercadoLib marketSearchLib = this.form.panelMarketSearch;
                MarketSurveyTable marketSearch = this.form.queryBuilder;
                MercadoPesqTable marketData = this.form.marketDataSource;
                // The details panel replaces the root as the content view; the hide-keyboard
                // listener later takes it back to the root.
                this.form.panelDetails.setVisibility(View.VISIBLE);
                this.form.panelRoot.setVisibility(View.INVISIBLE);
                this.form.setContentView(this.form.panelDetails);
                InputMethodManager imm = (InputMethodManager) this.form.getSystemService(
                        "input_method");
                // The soft keyboard is toggled only when the input method service is returned.
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                }
            } else {
                // When market search is off, the form's own loadBrand takes over the selection.
                this.form.loadBrand(brandId);
            }
        }

    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Clearing the combo's selection shows a warning with empty text and title.
        AppUtils.showWarning("", "", this.form);
    }
}
