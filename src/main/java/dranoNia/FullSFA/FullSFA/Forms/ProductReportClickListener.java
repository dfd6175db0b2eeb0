/*
 * Builds the product report for the goal chosen in the main list. It walks the MetaProductTable
 * links filtered by that goal's id and looks up each product by key. For each product found it
 * adds a row whose cells follow the screen's metaFieldFlags, then puts the detail panel where the
 * button panel was. It fills the same detail list as the group, subgroup and supplier reports.
 * Without a selection it only shows an error dialog.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.MetaProductTable;
import dranoNia.FullSFA.data.ProductTable;

final class ProductReportClickListener
    implements android.view.View.OnClickListener
{

    ProductReportClickListener(frm_Metas frm_metas)
    {
        super();
        screen = frm_metas;
    }

    @Override
    public final void onClick(View view)
    {
        // A value of -1 means nothing is selected; MetaSelectItemListener sets this position when
        // a goal row is tapped.
        if(screen.mainList.adapter.selectedPosition != -1)
        {
            // The tag of the selected main-list row is the goal id, placed unquoted in the filter.
            String s = ((ColoredRow)screen.mainList.sortItems.get(screen.mainList.adapter.selectedPosition)).tag.toString();
            // Emptying the shared detail list first stops rows from another report from mixing in.
            screen.metasDetailList.sortItems.clear();
            ProductTable productTable = new ProductTable();
            MetaProductTable metaProductTable = new MetaProductTable();
            // A goal tag of 5, for example, opens the cursor on meta_id = 5.
            metaProductTable.openWhereLoad((new StringBuilder("meta_id = ")).append(s).toString());
            while(metaProductTable.loadCurrent()) 
            {
                // Links whose product id is not found in ProductTable are skipped without a row.
                if(productTable.loadByKey(metaProductTable.productId.getValue()))
                {
                    ColoredRow coloredRow = new ColoredRow();
                    // The row's tag keeps the product id for later use of this row.
                    coloredRow.tag = productTable.idField.getValue();
                    coloredRow.items.add("Produto:");
                    coloredRow.items.add(productTable.descriptionField.getValue());
                    // Only the text "S" counts as set; flag 9 adds the calculation-date pair.
                    if(screen.metaFieldFlags[9].equals("S"))
                    {
                        coloredRow.items.add("Dt Apura\347\343o:");
                        coloredRow.items.add(metaProductTable.calcDate.getFormattedDate());
                    }
                    coloredRow.items.add("Meta");
                    coloredRow.items.add("Realizado");
                    coloredRow.items.add("%Atingido");
                    // Flags 0 to 2 cover the quantity target, achieved quantity and percentage,
                    // under Qtde if any is set. A cleared flag drops its cell, so the row gets
                    // shorter instead of leaving a blank.
                    if(screen.metaFieldFlags[0].equals("S") || screen.metaFieldFlags[1].equals("S") || screen.metaFieldFlags[2].equals("S"))
                    {
                        coloredRow.items.add("Qtde");
                        if(screen.metaFieldFlags[0].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaProductTable.quantity.getDouble(), "N2"));
                        if(screen.metaFieldFlags[1].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaProductTable.quantityAchieved.getDouble(), "N2"));
                        // The percentage is achieved divided by target times 100: 45 of 60 gives
                        // 75, formatted N2 with a percent sign appended. A target of 0 yields the
                        // fixed 0.00% instead of a division.
                        if(screen.metaFieldFlags[2].equals("S"))
                            if(metaProductTable.quantity.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaProductTable.quantityAchieved.getDouble() / metaProductTable.quantity.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    // Flags 3 to 5 repeat the pattern for money under Valor.
                    if(screen.metaFieldFlags[3].equals("S") || screen.metaFieldFlags[4].equals("S") || screen.metaFieldFlags[5].equals("S"))
                    {
                        coloredRow.items.add("Valor");
                        if(screen.metaFieldFlags[3].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaProductTable.value.getDouble(), "N2"));
                        if(screen.metaFieldFlags[4].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaProductTable.valueAchieved.getDouble(), "N2"));
                        if(screen.metaFieldFlags[5].equals("S"))
                            if(metaProductTable.value.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaProductTable.valueAchieved.getDouble() / metaProductTable.value.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    // Flags 6 to 8 repeat it for positivation, again guarding a zero target.
                    if(screen.metaFieldFlags[6].equals("S") || screen.metaFieldFlags[7].equals("S") || screen.metaFieldFlags[8].equals("S"))
                    {
                        coloredRow.items.add("Positiv");
                        if(screen.metaFieldFlags[6].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaProductTable.positivation.getDouble(), "N2"));
                        if(screen.metaFieldFlags[7].equals("S"))
                            coloredRow.items.add(AppUtils.formatDouble(metaProductTable.positivationAchieved.getDouble(), "N2"));
                        if(screen.metaFieldFlags[8].equals("S"))
                            if(metaProductTable.positivation.getDouble() != 0.0D)
                                coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaProductTable.positivationAchieved.getDouble() / metaProductTable.positivation.getDouble() * 100D, "N2")))).append("%").toString());
                            else
                                coloredRow.items.add("0.00%");
                    }
                    screen.metasDetailList.sortItems.add(coloredRow);
                }
                // Advancing outside the lookup check means missing products still move the cursor
                // on.
                metaProductTable.moveNextLoad();
            }
            // The cursor is released once the walk ends, before the list refresh.
            metaProductTable.releaseCursor();
            // The adapter must be told, or the list keeps drawing the previous rows.
            screen.metasDetailList.adapter.notifyDataSetChanged();
            // Show the detail panel and hide the buttons.
            screen.metasPanel.setVisibility(View.VISIBLE);
            screen.buttonPanel.setVisibility(View.INVISIBLE);
            return;
        } else
        {
            // Nothing is loaded and the panels keep their current state.
            ErrorDialogs.showError("Selecione a meta.", "Aten\347\343o", screen.selfActivity);
            return;
        }
    }

    /**
     * Owning screen whose lists, flags, panels and activity this listener uses.
     */
    final frm_Metas screen;
}
