/*
 * Produces the subgroup report for the goal selected in the main list. The selected row's tag
 * filters MetaSubgroupTable, and each link's subgroup id is looked up in SubGroupTable. Every
 * match becomes a row whose cells are picked by the screen's metaFieldFlags. After the cursor is
 * released and the adapter is notified, the detail panel takes the buttons' place. It shares the
 * detail list with the product, group and supplier reports, and with no selection it shows an
 * error instead.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.MetaSubgroupTable;
import dranoNia.FullSFA.data.SubGroupTable;

final class SubGroupReportClickListener
    implements android.view.View.OnClickListener
{

    SubGroupReportClickListener(frm_Metas frm_metas)
    {
        super();
        screen = frm_metas;
    }

    @Override
    public final void onClick(View view)
    {
        // A value of -1 means no goal is selected; a tap handled by MetaSelectItemListener sets a
        // real position here.
        if(screen.mainList.adapter.selectedPosition != -1)
        {
            // The selected row's tag is the goal id and is placed into the filter without quotes.
            String s = ((ColoredRow)screen.mainList.sortItems.get(screen.mainList.adapter.selectedPosition)).tag.toString();
            // The detail list is shared with the other reports, so it is emptied before refilling.
            screen.metasDetailList.sortItems.clear();
            SubGroupTable subGroupTable = new SubGroupTable();
            MetaSubgroupTable metaSubgroupTable = new MetaSubgroupTable();
            // For example, a tag of 3 selects the links where meta_id = 3.
            metaSubgroupTable.openWhereLoad((new StringBuilder("meta_id = ")).append(s).toString());
            while(metaSubgroupTable.loadCurrent()) 
            {
                // A link whose subgroup id has no matching record contributes no row.
                if(subGroupTable.loadByKey(metaSubgroupTable.subgroupId.getValue()))
                {
                    ColoredRow coloredRow = new ColoredRow();
                    // The row's tag stores the subgroup id taken from the looked-up record.
                    coloredRow.tag = subGroupTable.idField.getValue();
                    coloredRow.items.add("SubGrupo:");
                    coloredRow.items.add(subGroupTable.descriptionField.getValue());
                    // A flag is on only when it equals "S"; index 9 controls the calculation-date
                    // label and value.
                    if(screen.metaFieldFlags[9].equals("S"))
                    {
                        coloredRow.items.add("Dt Apura\347\343o:");
                        coloredRow.items.add(metaSubgroupTable.calcDate.getFormattedDate());
                    }
                    coloredRow.items.add("Meta");
                    coloredRow.items.add("Realizado");
                    coloredRow.items.add("%Atingido");
                    // Flags 0 to 2 decide the quantity target, achieved quantity and percentage
                    // cells, with Qtde added if any is on. Each flag that is off drops just its
                    // own cell, shortening the row.
                    if(screen.metaFieldFlags[0].equals("S") || screen.metaFieldFlags[1].equals("S") || screen.metaFieldFlags[2].equals("S"))
                    {
                        coloredRow.items.add("Qtde");
                        if(screen.metaFieldFlags[0].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSubgroupTable.quantity.getDouble(), "N2"));
                        if(screen.metaFieldFlags[1].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSubgroupTable.quantityAchieved.getDouble(), "N2"));
                        // For example, 90 achieved of a 120 target gives 75, formatted N2 with a
                        // percent sign. A zero target shows the fixed 0.00% so nothing is divided
                        // by zero.
                        if(screen.metaFieldFlags[2].equals("S"))
                            if(metaSubgroupTable.quantity.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaSubgroupTable.quantityAchieved.getDouble() / metaSubgroupTable.quantity.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    // Flags 3 to 5 give the value group under Valor, with the same zero guard.
                    if(screen.metaFieldFlags[3].equals("S") || screen.metaFieldFlags[4].equals("S") || screen.metaFieldFlags[5].equals("S"))
                    {
                        coloredRow.items.add("Valor");
                        if(screen.metaFieldFlags[3].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSubgroupTable.value.getDouble(), "N2"));
                        if(screen.metaFieldFlags[4].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSubgroupTable.valueAchieved.getDouble(), "N2"));
                        if(screen.metaFieldFlags[5].equals("S"))
                            if(metaSubgroupTable.value.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaSubgroupTable.valueAchieved.getDouble() / metaSubgroupTable.value.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    // Flags 6 to 8 give the positivation group, built the same way.
                    if(screen.metaFieldFlags[6].equals("S") || screen.metaFieldFlags[7].equals("S") || screen.metaFieldFlags[8].equals("S"))
                    {
                        coloredRow.items.add("Positiv");
                        if(screen.metaFieldFlags[6].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSubgroupTable.positivation.getDouble(), "N2"));
                        if(screen.metaFieldFlags[7].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSubgroupTable.positivationAchieved.getDouble(), "N2"));
                        if(screen.metaFieldFlags[8].equals("S"))
                            if(metaSubgroupTable.positivation.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaSubgroupTable.positivationAchieved.getDouble() / metaSubgroupTable.positivation.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    screen.metasDetailList.sortItems.add(coloredRow);
                }
                // The cursor advance sits outside the match check, so unmatched links are passed
                // over too.
                metaSubgroupTable.moveNextLoad();
            }
            // The cursor is freed after the loop and before the adapter refresh.
            metaSubgroupTable.releaseCursor();
            // This refresh makes the list draw the rows just built instead of the old ones.
            screen.metasDetailList.adapter.notifyDataSetChanged();
            // The detail panel takes the place of the buttons.
            screen.metasPanel.setVisibility(View.VISIBLE);
            screen.buttonPanel.setVisibility(View.INVISIBLE);
            return;
        } else
        {
            // No data is loaded and the visible panel stays as it was.
            ErrorDialogs.showError("Selecione a meta.", "Aten\347\343o", screen.selfActivity);
            return;
        }
    }

    /**
     * Screen whose lists, flags, panels and activity this listener works on.
     */
    final frm_Metas screen;
}
