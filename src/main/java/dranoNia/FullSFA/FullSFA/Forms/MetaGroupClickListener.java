/*
 * Tapping a supplier row in structLevel2List of frm_Metas stores the row's tag as filterValueTwo,
 * then rebuilds structLevel3List. It gets one row for each group of the meta in filterValueOne
 * that has at least one product of that supplier. Each row's tag holds the group id, which
 * MetaSubGroupClickListener later reads as filterValueThree. The ten metaFieldFlags pick the
 * columns: indexes 0–2 are quantity target, achieved and percentage, 3–5 the same for value, 6–8
 * for positivation, and 9 the calculation date, each shown only when set to "S". Finally the group
 * list is shown and the supplier list hidden.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class MetaGroupClickListener implements AdapterView.OnItemClickListener {
    final frm_Metas metas;

    MetaGroupClickListener(frm_Metas metas) {
        this.metas = metas;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // filterValueOne must already hold the meta id when this runs. The tag read here narrows
        // the product lookup inside the loop.
        metas.filterValueTwo = ((dranoNia.FullSFA.GerSFA.ColoredRow) metas.structLevel2List.sortItems.get(position)).tag.toString();
        // Cleared before the scan so groups from a previously chosen supplier don't remain in the
        // rebuilt list.
        metas.structLevel3List.sortItems.clear();
        // Item 1 of every row holds its description, so the text box shows the chosen supplier's
        // name.
        metas.supplierTextBox.setText(((String) ((dranoNia.FullSFA.GerSFA.ColoredRow) metas.structLevel2List.sortItems.get(position)).items.get(1)).toString());
        dranoNia.FullSFA.data.GroupTable GroupTable = new dranoNia.FullSFA.data.GroupTable();
        dranoNia.FullSFA.data.MetaGroupTable MetaGroupTable = new dranoNia.FullSFA.data.MetaGroupTable();
        dranoNia.FullSFA.data.ProductTable ProductTable = new dranoNia.FullSFA.data.ProductTable();
        MetaGroupTable.openWhereLoad("meta_id = " + metas.filterValueOne);
        // loadCurrent tells whether the cursor is on a row. The loop advances only through
        // moveNextLoad at the end of the body.
        while (MetaGroupTable.loadCurrent()) {

            String GroupId = MetaGroupTable.groupId.getValue();

            // only groups that have products of the selected supplier
            if (ProductTable.findFirst("forn_id = " + metas.filterValueTwo + " and grupo_id = " + GroupId))


                if (GroupTable.loadByKey(GroupId))
                {

                // Row layout: "Grupo:" and the description, then the optional date pair, then the
                // three column headers, then each enabled block's label followed only by the
                // values whose flags are set. The item count therefore varies with the flags.
                dranoNia.FullSFA.GerSFA.ColoredRow LinhaTransparente = new dranoNia.FullSFA.GerSFA.ColoredRow();

                LinhaTransparente.tag = MetaGroupTable.groupId.getValue();

                LinhaTransparente.items.add("Grupo:");
                LinhaTransparente.items.add(GroupTable.descriptionField.getValue());

                if (metas.metaFieldFlags[9].equals("S")) {
                    LinhaTransparente.items.add("Dt Apuração:");
                    LinhaTransparente.items.add(MetaGroupTable.calcDate.getFormattedDate());
                }

                LinhaTransparente.items.add("Meta");
                LinhaTransparente.items.add("Realizado");
                LinhaTransparente.items.add("%Atingido");

                // The quantity block appears when any of flags 0–2 is "S". With only flag 2 set,
                // the block holds just the label and the percentage.
                if (metas.metaFieldFlags[0].equals("S") || metas.metaFieldFlags[1].equals("S") || metas.metaFieldFlags[2].equals("S")) {

                    LinhaTransparente.items.add("Qtde");

                    if (metas.metaFieldFlags[0].equals("S"))
                        LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaGroupTable.quantity.getDouble(), "N2"));

                    if (metas.metaFieldFlags[1].equals("S"))
                        LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaGroupTable.quantityAchieved.getDouble(), "N2"));

                    if (metas.metaFieldFlags[2].equals("S")) {
                        // A zero target yields "0.00%" instead of a division. Otherwise the
                        // percentage is achieved ÷ target × 100; for example, 45 achieved of 60
                        // gives 75.00%.
                        if (MetaGroupTable.quantity.getDouble() != 0.0) {
                            LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble((MetaGroupTable.quantityAchieved.getDouble() / MetaGroupTable.quantity.getDouble()) * 100.0, "N2") + "%");
                        } else {
                            LinhaTransparente.items.add("0.00%");
                        }
                    }


                }

                if (metas.metaFieldFlags[3].equals("S") || metas.metaFieldFlags[4].equals("S") || metas.metaFieldFlags[5].equals("S")) {
                    LinhaTransparente.items.add("Valor");

                    if (metas.metaFieldFlags[3].equals("S"))
                        LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaGroupTable.value.getDouble(), "N2"));

                    if (metas.metaFieldFlags[4].equals("S"))
                        LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaGroupTable.valueAchieved.getDouble(), "N2"));

                    if (metas.metaFieldFlags[5].equals("S")) {
                        // Same zero guard for value; for example, 1500 achieved of a 2000 target
                        // gives 75.00%.
                        if (MetaGroupTable.value.getDouble() != 0.0) {
                            LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble((MetaGroupTable.valueAchieved.getDouble() / MetaGroupTable.value.getDouble()) * 100.0, "N2") + "%");
                        } else {
                            LinhaTransparente.items.add("0.00%");
                        }
                    }


                }

                if (metas.metaFieldFlags[6].equals("S") || metas.metaFieldFlags[7].equals("S") || metas.metaFieldFlags[8].equals("S")) {

                    LinhaTransparente.items.add("Positiv");

                    if (metas.metaFieldFlags[6].equals("S"))
                        LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaGroupTable.positivation.getDouble(), "N2"));

                    if (metas.metaFieldFlags[7].equals("S"))
                        LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(MetaGroupTable.positivationAchieved.getDouble(), "N2"));

                    if (metas.metaFieldFlags[8].equals("S")) {
                        // Same zero guard for positivation; for example, 3 achieved of 12 gives
                        // 25.00%.
                        if (MetaGroupTable.positivation.getDouble() != 0.0) {
                            LinhaTransparente.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble((MetaGroupTable.positivationAchieved.getDouble() / MetaGroupTable.positivation.getDouble()) * 100.0, "N2") + "%");
                        } else {
                            LinhaTransparente.items.add("0.00%");
                        }
                    }

                }

                metas.structLevel3List.sortItems.add(LinhaTransparente);
            }
            // Sits outside both lookups, so the cursor also moves past groups that produced no
            // row. Without it the loop would keep rereading the same record.
            MetaGroupTable.moveNextLoad();

        }

        // The cursor is released only after the full scan. The adapter is then told to redraw from
        // the rebuilt sortItems.
        MetaGroupTable.releaseCursor();
        metas.structLevel3List.adapter.notifyDataSetChanged();
        metas.structLevel3List.setVisibility(View.VISIBLE);
        metas.structLevel2List.setVisibility(View.INVISIBLE);
    }
}
