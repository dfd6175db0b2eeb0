/*
 * Tapping a group row in structLevel3List of frm_Metas stores the row's tag as filterValueThree
 * and rebuilds structLevel4List with the subgroups of the meta in filterValueOne. A subgroup is
 * listed only when it has a subgroup record and at least one product matching the chosen supplier
 * (filterValueTwo), the group and that subgroup. Each row is tagged with the subgroup id, which
 * MetaProductClickListener reads as filterValueFour. Columns follow the same metaFieldFlags rules
 * as the other levels. Finally the subgroup list is shown and the group list hidden.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.ColoredRow;

final class MetaSubGroupClickListener implements AdapterView.OnItemClickListener {
    final frm_Metas metas;

    MetaSubGroupClickListener(frm_Metas metas) {
        this.metas = metas;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // The group row's tag is the group id set by MetaGroupClickListener. It is used both in
        // the product lookup below and later when products are filtered.
        metas.filterValueThree = ((ColoredRow) metas.structLevel3List.sortItems.get(position)).tag.toString();
        metas.structLevel4List.sortItems.clear();
        // Item 1 of the tapped row is its description, which is shown in groupTextBox.
        metas.groupTextBox.setText(((String) ((ColoredRow) metas.structLevel3List.sortItems.get(position)).items.get(1)).toString());
        dranoNia.FullSFA.data.ProductTable ProductTable = new dranoNia.FullSFA.data.ProductTable();
        dranoNia.FullSFA.data.MetaSubgroupTable MetaSubgroupTable = new dranoNia.FullSFA.data.MetaSubgroupTable();
                dranoNia.FullSFA.data.SubGroupTable SubGroupTable = new dranoNia.FullSFA.data.SubGroupTable();
        // Every subgroup target of the meta is read. Rows are filtered one by one inside the loop.
        MetaSubgroupTable.openWhereLoad("meta_id = " + metas.filterValueOne);

        while (MetaSubgroupTable.loadCurrent()) {
            // This id serves as the lookup key, as part of the product condition and as the new
            // row's tag.
            String SubGroupId = MetaSubgroupTable.subgroupId.getValue();
            {
                // A target whose subgroup id has no subgroup record produces no row.
                if (SubGroupTable.loadByKey(SubGroupId))
                {

                    // only subgroups that have products of the selected supplier and group
                    if (ProductTable.findFirst("forn_id = '" + metas.filterValueTwo + "' and grupo_id = '" + metas.filterValueThree + "' and subgru_id = '" + SubGroupId + "'")) {

                        // The row opens with "SubGrupo:" and the description, then the date pair
                        // when flag 9 is "S", then the three headers.
                        ColoredRow SubgroupRow = new ColoredRow();
                        SubgroupRow.tag = SubGroupId;
                        SubgroupRow.items.add("SubGrupo:");
                        SubgroupRow.items.add(SubGroupTable.descriptionField.getValue());

                        if (metas.metaFieldFlags[9].equals("S")) {
                            SubgroupRow.items.add("Dt Apuração:");
                            SubgroupRow.items.add(MetaSubgroupTable.calcDate.getFormattedDate());

                        }
                        SubgroupRow.items.add("Meta");
                        SubgroupRow.items.add("Realizado");
                        SubgroupRow.items.add("%Atingido");

                        // The quantity block appears when any of flags 0–2 is "S". Only the values
                        // whose own flags are set follow the label.
                        if (metas.metaFieldFlags[0].equals("S") || metas.metaFieldFlags[1].equals("S") || metas.metaFieldFlags[2].equals("S")) {

                            SubgroupRow.items.add("Qtde");

                            if (metas.metaFieldFlags[0].equals("S"))
                                SubgroupRow.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaSubgroupTable.quantity.getDouble(), "N2"));

                            if (metas.metaFieldFlags[1].equals("S"))
                                SubgroupRow.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaSubgroupTable.quantityAchieved.getDouble(), "N2"));

                            if (metas.metaFieldFlags[2].equals("S")) {
                                // A zero target gives "0.00%" instead of dividing. For example, 30
                                // achieved of a 40 target gives 75.00%.
                                if (MetaSubgroupTable.quantity.getDouble() != 0.0) {
                                    SubgroupRow.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble((MetaSubgroupTable.quantityAchieved.getDouble() / MetaSubgroupTable.quantity.getDouble()) * 100.0, "N2") + "%");
                                } else {
                                    SubgroupRow.items.add("0.00%");
                                }
                            }


                        }

                        // The value block uses flags 3–5 in the same way.
                        if (metas.metaFieldFlags[3].equals("S") || metas.metaFieldFlags[4].equals("S") || metas.metaFieldFlags[5].equals("S")) {

                            SubgroupRow.items.add("Valor");

                            if (metas.metaFieldFlags[3].equals("S"))
                            {
                                SubgroupRow.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaSubgroupTable.value.getDouble(), "N2"));
                            }

                            if (metas.metaFieldFlags[4].equals("S"))
                                SubgroupRow.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaSubgroupTable.valueAchieved.getDouble(), "N2"));

                            if (metas.metaFieldFlags[5].equals("S")) {
                                // Zero guard as above; for example, 900 achieved of 1200 gives
                                // 75.00%.
                                if (MetaSubgroupTable.value.getDouble() != 0.0) {
                                    SubgroupRow.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble((MetaSubgroupTable.valueAchieved.getDouble() / MetaSubgroupTable.value.getDouble()) * 100.0, "N2") + "%");
                                } else {
                                    SubgroupRow.items.add("0.00%");
                                }
                            }


                        }


                        // The positivation block uses flags 6–8 in the same way.
                        if (metas.metaFieldFlags[6].equals("S") || metas.metaFieldFlags[7].equals("S") || metas.metaFieldFlags[8].equals("S")) {

                            SubgroupRow.items.add("Positiv");

                            if (metas.metaFieldFlags[6].equals("S"))
                                SubgroupRow.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaSubgroupTable.positivation.getDouble(), "N2"));

                            if (metas.metaFieldFlags[7].equals("S"))
                                SubgroupRow.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaSubgroupTable.positivationAchieved.getDouble(), "N2"));

                            if (metas.metaFieldFlags[8].equals("S")) {
                                // Zero guard as above; for example, 5 achieved of 20 gives 25.00%.
                                if (MetaSubgroupTable.positivation.getDouble() != 0.0) {
                                    SubgroupRow.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble((MetaSubgroupTable.positivationAchieved.getDouble() / MetaSubgroupTable.positivation.getDouble()) * 100.0, "N2") + "%");
                                } else {
                                    SubgroupRow.items.add("0.00%");
                                }
                            }


                        }

                        // Added only when both the subgroup record and a matching product were
                        // found.
                        metas.structLevel4List.sortItems.add(SubgroupRow);
                    }
                }
            }
            // Reached on every pass, so the cursor advances even when a subgroup is skipped.
            MetaSubgroupTable.moveNextLoad();

        }

        // The cursor is released after the scan, then the adapter redraws from the rebuilt
        // sortItems.
        MetaSubgroupTable.releaseCursor();
        metas.structLevel4List.adapter.notifyDataSetChanged();
        metas.structLevel4List.setVisibility(View.VISIBLE);
        metas.structLevel3List.setVisibility(View.INVISIBLE);
    }
}
