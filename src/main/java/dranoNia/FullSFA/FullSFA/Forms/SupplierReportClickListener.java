/*
 * Produces the supplier report for the goal picked in the main list. The goal id from the selected
 * row filters MetaSupplierTable, and each link's supplier id is looked up in SupplierTable. Found
 * suppliers become rows whose cells follow the screen's metaFieldFlags. The filled detail list
 * then replaces the button panel. Unlike MetaSupplierItemClickListener, it fills the shared detail
 * list and tags rows with the supplier record's id. With no selection it only shows an error.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.MetaSupplierTable;
import dranoNia.FullSFA.data.SupplierTable;

final class SupplierReportClickListener
    implements android.view.View.OnClickListener
{

    SupplierReportClickListener(frm_Metas frm_metas)
    {
        super();
        screen = frm_metas;
    }

    @Override
    public final void onClick(View view)
    {
        // A value of -1 means no goal row is chosen; MetaSelectItemListener stores the tapped
        // position here.
        if(screen.mainList.adapter.selectedPosition != -1)
        {
            // The chosen row's tag is the goal id and goes into the filter unquoted.
            String s = ((ColoredRow)screen.mainList.sortItems.get(screen.mainList.adapter.selectedPosition)).tag.toString();
            // The other reports write to this same list, so earlier rows are removed first.
            screen.metasDetailList.sortItems.clear();
            SupplierTable supplierTable = new SupplierTable();
            MetaSupplierTable metaSupplierTable = new MetaSupplierTable();
            // A tag of 9, for instance, opens links where meta_id = 9.
            metaSupplierTable.openWhereLoad((new StringBuilder("meta_id = ")).append(s).toString());
            while(metaSupplierTable.loadCurrent()) 
            {
                // Links pointing at a supplier id that SupplierTable lacks produce no row.
                if(supplierTable.loadByKey(metaSupplierTable.supplierId.getValue()))
                {
                    ColoredRow coloredRow = new ColoredRow();
                    // The tag keeps the supplier id read from the supplier record itself.
                    coloredRow.tag = supplierTable.idField.getValue();
                    coloredRow.items.add("Fornecedor:");
                    coloredRow.items.add(supplierTable.descriptionField.getValue());
                    // A flag counts only when it is "S"; index 9 adds the calculation date.
                    if(screen.metaFieldFlags[9].equals("S"))
                    {
                        coloredRow.items.add("Dt Apura\347\343o:");
                        coloredRow.items.add(metaSupplierTable.calcDate.getFormattedDate());
                    }
                    coloredRow.items.add("Meta");
                    coloredRow.items.add("Realizado");
                    coloredRow.items.add("%Atingido");
                    // Flags 0 to 2 select the quantity target, achieved quantity and percentage,
                    // with the Qtde label added if any is on. A flag that is off removes its cell,
                    // so the row gets shorter rather than holding an empty slot.
                    if(screen.metaFieldFlags[0].equals("S") || screen.metaFieldFlags[1].equals("S") || screen.metaFieldFlags[2].equals("S"))
                    {
                        coloredRow.items.add("Qtde");
                        if(screen.metaFieldFlags[0].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSupplierTable.quantity.getDouble(), "N2"));
                        if(screen.metaFieldFlags[1].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSupplierTable.quantityAchieved.getDouble(), "N2"));
                        // For example, 60 achieved of 80 gives 75, formatted N2 plus a percent
                        // sign. A target of 0 shows the fixed 0.00% and avoids the division.
                        if(screen.metaFieldFlags[2].equals("S"))
                            if(metaSupplierTable.quantity.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaSupplierTable.quantityAchieved.getDouble() / metaSupplierTable.quantity.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    // Flags 3 to 5 give the money cells under Valor, guarded the same way.
                    if(screen.metaFieldFlags[3].equals("S") || screen.metaFieldFlags[4].equals("S") || screen.metaFieldFlags[5].equals("S"))
                    {
                        coloredRow.items.add("Valor");
                        if(screen.metaFieldFlags[3].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSupplierTable.value.getDouble(), "N2"));
                        if(screen.metaFieldFlags[4].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSupplierTable.valueAchieved.getDouble(), "N2"));
                        if(screen.metaFieldFlags[5].equals("S"))
                            if(metaSupplierTable.value.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaSupplierTable.valueAchieved.getDouble() / metaSupplierTable.value.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    // Flags 6 to 8 give the positivation cells with the same rules.
                    if(screen.metaFieldFlags[6].equals("S") || screen.metaFieldFlags[7].equals("S") || screen.metaFieldFlags[8].equals("S"))
                    {
                        coloredRow.items.add("Positiv");
                        if(screen.metaFieldFlags[6].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSupplierTable.positivation.getDouble(), "N2"));
                        if(screen.metaFieldFlags[7].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaSupplierTable.positivationAchieved.getDouble(), "N2"));
                        if(screen.metaFieldFlags[8].equals("S"))
                            if(metaSupplierTable.positivation.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaSupplierTable.positivationAchieved.getDouble() / metaSupplierTable.positivation.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    screen.metasDetailList.sortItems.add(coloredRow);
                }
                // The cursor advances outside the lookup check, so missing suppliers are still
                // skipped past.
                metaSupplierTable.moveNextLoad();
            }
            // The cursor is released once every link has been read.
            metaSupplierTable.releaseCursor();
            // Notifying the adapter makes the list show the rows just built.
            screen.metasDetailList.adapter.notifyDataSetChanged();
            // The detail panel replaces the button panel.
            screen.metasPanel.setVisibility(View.VISIBLE);
            screen.buttonPanel.setVisibility(View.INVISIBLE);
            return;
        } else
        {
            // No data is loaded and the panels keep their current visibility.
            ErrorDialogs.showError("Selecione a meta.", "Aten\347\343o", screen.selfActivity);
            return;
        }
    }

    /**
     * Screen whose lists, flags, panels and activity this listener uses.
     */
    final frm_Metas screen;
}
