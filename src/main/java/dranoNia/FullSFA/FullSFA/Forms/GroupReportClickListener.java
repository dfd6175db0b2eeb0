/*
 * Fills the goal detail list with one row for each group linked to the goal selected in the main
 * list, then puts the detail panel where the buttons were. The selected row's tag gives the goal
 * id. Each MetaGroupTable link is matched to its group by key, and the screen's metaFieldFlags
 * decide which date, quantity, value and positivation cells a row gets. With no goal selected,
 * only an error dialog is shown.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.GroupTable;
import dranoNia.FullSFA.data.MetaGroupTable;

final class GroupReportClickListener
    implements android.view.View.OnClickListener
{

    GroupReportClickListener(frm_Metas frm_metas)
    {
        super();
        screen = frm_metas;
    }

    @Override
    public final void onClick(View view)
    {
        // A value of -1 means no goal row is selected; MetaSelectItemListener stores the tapped
        // position here, so the main list must be tapped first.
        if(screen.mainList.adapter.selectedPosition != -1)
        {
            // The selected row's tag holds the goal id and goes unquoted into the filter below.
            String s = ((ColoredRow)screen.mainList.sortItems.get(screen.mainList.adapter.selectedPosition)).tag.toString();
            // All four report listeners share this detail list, so clearing it keeps an earlier
            // report's rows out.
            screen.metasDetailList.sortItems.clear();
            GroupTable groupTable = new GroupTable();
            MetaGroupTable metaGroupTable = new MetaGroupTable();
            // Only this goal's links load: a tag of 12 gives meta_id = 12.
            metaGroupTable.openWhereLoad((new StringBuilder("meta_id = ")).append(s).toString());
            while(metaGroupTable.loadCurrent()) 
            {
                // A link whose group id has no group record adds nothing.
                if(groupTable.loadByKey(metaGroupTable.groupId.getValue()))
                {
                    ColoredRow coloredRow = new ColoredRow();
                    coloredRow.tag = groupTable.idField.getValue();
                    coloredRow.items.add("Grupo:");
                    coloredRow.items.add(groupTable.descriptionField.getValue());
                    // A flag counts as set only when it equals "S"; index 9 adds the
                    // calculation-date pair.
                    if(screen.metaFieldFlags[9].equals("S"))
                    {
                        coloredRow.items.add("Dt Apura\347\343o:");
                        coloredRow.items.add(metaGroupTable.calcDate.getFormattedDate());
                    }
                    coloredRow.items.add("Meta");
                    coloredRow.items.add("Realizado");
                    coloredRow.items.add("%Atingido");
                    // Flags 0 to 2 cover the quantity target, achieved quantity and percentage,
                    // under Qtde if any is set. An unset flag omits its cell, so the row gets
                    // shorter instead of leaving a blank.
                    if(screen.metaFieldFlags[0].equals("S") || screen.metaFieldFlags[1].equals("S") || screen.metaFieldFlags[2].equals("S"))
                    {
                        coloredRow.items.add("Qtde");
                        if(screen.metaFieldFlags[0].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaGroupTable.quantity.getDouble(), "N2"));
                        if(screen.metaFieldFlags[1].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaGroupTable.quantityAchieved.getDouble(), "N2"));
                        // For example, 150 achieved of 200 gives 75, formatted with N2 and
                        // followed by a percent sign. A zero target shows the fixed 0.00% and is
                        // never divided by.
                        if(screen.metaFieldFlags[2].equals("S"))
                            if(metaGroupTable.quantity.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaGroupTable.quantityAchieved.getDouble() / metaGroupTable.quantity.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    // Flags 3 to 5 do the same for money under Valor, including the zero-target
                    // guard.
                    if(screen.metaFieldFlags[3].equals("S") || screen.metaFieldFlags[4].equals("S") || screen.metaFieldFlags[5].equals("S"))
                    {
                        coloredRow.items.add("Valor");
                        if(screen.metaFieldFlags[3].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaGroupTable.value.getDouble(), "N2"));
                        if(screen.metaFieldFlags[4].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaGroupTable.valueAchieved.getDouble(), "N2"));
                        if(screen.metaFieldFlags[5].equals("S"))
                            if(metaGroupTable.value.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaGroupTable.valueAchieved.getDouble() / metaGroupTable.value.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    // Flags 6 to 8 cover positivation with the same pattern.
                    if(screen.metaFieldFlags[6].equals("S") || screen.metaFieldFlags[7].equals("S") || screen.metaFieldFlags[8].equals("S"))
                    {
                        coloredRow.items.add("Positiv");
                        if(screen.metaFieldFlags[6].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaGroupTable.positivation.getDouble(), "N2"));
                        if(screen.metaFieldFlags[7].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaGroupTable.positivationAchieved.getDouble(), "N2"));
                        if(screen.metaFieldFlags[8].equals("S"))
                            if(metaGroupTable.positivation.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaGroupTable.positivationAchieved.getDouble() / metaGroupTable.positivation.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    screen.metasDetailList.sortItems.add(coloredRow);
                }
                // The cursor advances outside the lookup check, so unmatched links are still
                // stepped past.
                metaGroupTable.moveNextLoad();
            }
            metaGroupTable.releaseCursor();
            // Without this call the detail list would keep showing stale rows.
            screen.metasDetailList.adapter.notifyDataSetChanged();
            // The detail panel replaces the button panel.
            screen.metasPanel.setVisibility(View.VISIBLE);
            screen.buttonPanel.setVisibility(View.INVISIBLE);
            return;
        } else
        {
            // Nothing is loaded and the panels stay as they were.
            ErrorDialogs.showError("Selecione a meta.", "Aten\347\343o", screen.selfActivity);
            return;
        }
    }

    /**
     * Owning screen whose lists, flags, panels and activity this listener reads and changes.
     */
    final frm_Metas screen;
}
