/*
 * Tapping a subgroup row in structLevel4List of frm_Metas stores the row's tag as filterValueFour
 * and rebuilds levelFiveList with the products of the meta in filterValueOne. A product is listed
 * only when its supplier, group and subgroup ids equal filterValueTwo, filterValueThree and
 * filterValueFour, so the three earlier drill-down taps must already have set those values. Rows
 * use the same flag-driven layout as the group and subgroup levels and are tagged with the product
 * id. The product list is then shown and the subgroup list hidden.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.ColoredRow;

final class MetaProductClickListener implements AdapterView.OnItemClickListener {
    final frm_Metas metas;

    MetaProductClickListener(frm_Metas metas) {
        this.metas = metas;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // The subgroup row's tag is the subgroup id set by MetaSubGroupClickListener; it becomes
        // the third filter checked below.
        metas.filterValueFour = ((ColoredRow) metas.structLevel4List.sortItems.get(position)).tag.toString();
        metas.levelFiveList.sortItems.clear();
        // Item 1 of the tapped row is its description, which is shown in subGroupTextBox.
        metas.subGroupTextBox.setText(((String) ((ColoredRow) metas.structLevel4List.sortItems.get(position)).items.get(1)).toString());
        dranoNia.FullSFA.data.ProductTable ProductTable = new dranoNia.FullSFA.data.ProductTable();
        dranoNia.FullSFA.data.MetaProductTable MetaProductTable = new dranoNia.FullSFA.data.MetaProductTable();


        // All product targets of the meta are read. Supplier, group and subgroup filtering happens
        // per row in the loop, not in this query.
        MetaProductTable.openWhereLoad("meta_id = " + metas.filterValueOne);

        while (MetaProductTable.loadCurrent()) {

            // A target whose product id has no product record produces no row.
            if (ProductTable.loadByKey(MetaProductTable.productId.getValue()))
            {
                // only products of the selected supplier, group and subgroup
                if (ProductTable.supplierId.getValue().equals(metas.filterValueTwo)
                    && ProductTable.groupId.getValue().equals(metas.filterValueThree)
                    && ProductTable.subgroupId.getValue().equals(metas.filterValueFour))
                {

                    // The tag is the product id. The row opens with "Produto:" and the
                    // description, then the date pair only when flag 9 is "S".
                    ColoredRow LinhaTransparente = new ColoredRow();
                    LinhaTransparente.tag = ProductTable.idField.getValue();
                    LinhaTransparente.items.add("Produto:");
                    LinhaTransparente.items.add(ProductTable.descriptionField.getValue());

                    if (metas.metaFieldFlags[9].equals("S")) {
                        LinhaTransparente.items.add("Dt Apuração:");
                        LinhaTransparente.items.add(MetaProductTable.calcDate.getFormattedDate());
                    }
                    // These three headers are always added. With flags 0–8 all unset, a row holds
                    // only the label, the description, the optional date pair and these headers.
                    LinhaTransparente.items.add("Meta");
                    LinhaTransparente.items.add("Realizado");
                    LinhaTransparente.items.add("%Atingido");


                    // The quantity block appears when any of flags 0–2 is "S". Only the values
                    // whose own flags are set follow the "Qtde" label.
                    if (metas.metaFieldFlags[0].equals("S") || metas.metaFieldFlags[1].equals("S") || metas.metaFieldFlags[2].equals("S")) {

                        LinhaTransparente.items.add("Qtde");

                        if (metas.metaFieldFlags[0].equals("S"))
                            LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaProductTable.quantity.getDouble(), "N2"));

                        if (metas.metaFieldFlags[1].equals("S"))
                            LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaProductTable.quantityAchieved.getDouble(), "N2"));

                        if (metas.metaFieldFlags[2].equals("S")) {
                            // A zero target gives "0.00%" instead of dividing. For example, 8
                            // achieved of a 10 target gives 80.00%.
                            if (MetaProductTable.quantity.getDouble() != 0.0) {
                                LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble((MetaProductTable.quantityAchieved.getDouble() / MetaProductTable.quantity.getDouble()) * 100.0, "N2") + "%");
                            } else {
                                LinhaTransparente.items.add("0.00%");
                            }
                        }


                    }

                    if (metas.metaFieldFlags[3].equals("S") || metas.metaFieldFlags[4].equals("S") || metas.metaFieldFlags[5].equals("S")) {
                        LinhaTransparente.items.add("Valor");

                        // The value block mirrors the quantity block using flags 3–5.
                        if (metas.metaFieldFlags[3].equals("S")) {
                            LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaProductTable.value.getDouble(), "N2"));
                        }

                        if (metas.metaFieldFlags[4].equals("S"))
                            LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaProductTable.valueAchieved.getDouble(), "N2"));

                        if (metas.metaFieldFlags[5].equals("S")) {
                            // Zero guard as above; for example, 250 achieved of 1000 gives 25.00%.
                            if (MetaProductTable.value.getDouble() != 0.0) {
                                LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble((MetaProductTable.valueAchieved.getDouble() / MetaProductTable.value.getDouble()) * 100.0, "N2") + "%");
                            } else {
                                LinhaTransparente.items.add("0.00%");
                            }
                        }


                    }


                    // The positivation block uses flags 6–8 in the same way.
                    if (metas.metaFieldFlags[6].equals("S") || metas.metaFieldFlags[7].equals("S") || metas.metaFieldFlags[8].equals("S")) {

                        LinhaTransparente.items.add("Positiv");

                        if (metas.metaFieldFlags[6].equals("S"))
                            LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaProductTable.positivation.getDouble(), "N2"));

                        if (metas.metaFieldFlags[7].equals("S"))
                            LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaProductTable.positivationAchieved.getDouble(), "N2"));

                        if (metas.metaFieldFlags[8].equals("S")) {
                            // Zero guard as above; for example, 6 achieved of 4 gives 150.00%,
                            // since nothing caps the percentage.
                            if (MetaProductTable.positivation.getDouble() != 0.0) {
                                LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble((MetaProductTable.positivationAchieved.getDouble() / MetaProductTable.positivation.getDouble()) * 100.0, "N2") + "%");
                            } else {
                                LinhaTransparente.items.add("0.00%");
                            }
                        }


                    }

                    metas.levelFiveList.sortItems.add(LinhaTransparente);

                }
            }
            // Advances for every target, matched or not, so skipped products can't stall the loop.
            MetaProductTable.moveNextLoad();

        }

        // The cursor is released after the scan, then the adapter redraws from the rebuilt
        // sortItems.
        MetaProductTable.releaseCursor();
        metas.levelFiveList.adapter.notifyDataSetChanged();
        metas.levelFiveList.setVisibility(View.VISIBLE);
        metas.structLevel4List.setVisibility(View.INVISIBLE);
    }
}
