/*
 * Drills from the first structure list into the second. The tapped level-one row's tag is stored
 * on the screen as filterValueOne and used as the goal id when loading supplier links from
 * MetaSupplierTable. Each link whose supplier record exists becomes a row whose cells are chosen
 * by metaFieldFlags, the same way the supplier report builds them. The level-two list then takes
 * the visible slot.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.data.MetaSupplierTable;
import dranoNia.FullSFA.data.SupplierTable;

final class MetaSupplierItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    MetaSupplierItemClickListener(frm_Metas frm_metas)
    {
        super();
        screen = frm_metas;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position comes straight from the tap, so no selection check is needed; the id stays
        // on the screen for later use.
        screen.filterValueOne = ((ColoredRow)screen.structLevel1List.sortItems.get(i)).tag.toString();
        // Clearing first keeps rows from an earlier drill-down out of this one.
        screen.structLevel2List.sortItems.clear();
        SupplierTable supplierTable = new SupplierTable();
        MetaSupplierTable metaSupplierTable = new MetaSupplierTable();
        // The goal id is used unquoted: a tag of 7 gives the filter meta_id = 7.
        metaSupplierTable.openWhereLoad((new StringBuilder("meta_id = ")).append(screen.filterValueOne).toString());
        while(metaSupplierTable.loadCurrent()) 
        {
            // A link whose supplier id has no supplier record adds no row.
            if(supplierTable.loadByKey(metaSupplierTable.supplierId.getValue()))
            {
                ColoredRow coloredRow = new ColoredRow();
                // The tag here comes from the link row's supplierId field, not from the supplier
                // record.
                coloredRow.tag = metaSupplierTable.supplierId.getValue();
                coloredRow.items.add("Fornecedor:");
                coloredRow.items.add(supplierTable.descriptionField.getValue());
                // A flag counts as set only when it equals "S"; index 9 adds the calculation-date
                // label and date.
                if(screen.metaFieldFlags[9].equals("S"))
                {
                    coloredRow.items.add("Dt Apura\347\343o:");
                    coloredRow.items.add(metaSupplierTable.calcDate.getFormattedDate());
                }
                coloredRow.items.add("Meta");
                coloredRow.items.add("Realizado");
                coloredRow.items.add("%Atingido");
                // Flags 0 to 2 cover the quantity target, achieved quantity and percentage. The
                // Qtde label appears if any of them is set. An unset flag just omits its cell, so
                // the row gets shorter instead of holding a blank.
                if(screen.metaFieldFlags[0].equals("S") || screen.metaFieldFlags[1].equals("S") || screen.metaFieldFlags[2].equals("S"))
                {
                    coloredRow.items.add("Qtde");
                    if(screen.metaFieldFlags[0].equals("S"))
                        coloredRow.items.add(AppUtils.formatDouble(metaSupplierTable.quantity.getDouble(), "N2"));
                    if(screen.metaFieldFlags[1].equals("S"))
                        coloredRow.items.add(AppUtils.formatDouble(metaSupplierTable.quantityAchieved.getDouble(), "N2"));
                    // For example, 30 achieved of a 120 target gives 25, formatted with N2 and
                    // followed by a percent sign. A zero target gets the fixed text 0.00% instead
                    // of a division by zero.
                    if(screen.metaFieldFlags[2].equals("S"))
                        if(metaSupplierTable.quantity.getDouble() != 0.0D)
                            coloredRow.items.add((new StringBuilder(String.valueOf(AppUtils.formatDouble(metaSupplierTable.quantityAchieved.getDouble() / metaSupplierTable.quantity.getDouble() * 100D, "N2")))).append("%").toString());
                        else
                            coloredRow.items.add("0.00%");
                }
                // Flags 3 to 5 build the monetary group under Valor, with the same zero-target
                // guard.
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
                // Flags 6 to 8 build the positivation group in the same way.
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
                screen.structLevel2List.sortItems.add(coloredRow);
            }
            // The cursor moves forward outside the lookup check, so unmatched links are still
            // stepped past.
            metaSupplierTable.moveNextLoad();
        }
        // The cursor is released before the adapter refresh and the visibility switch.
        metaSupplierTable.releaseCursor();
        // Without this call the second list would keep drawing the rows it had before.
        screen.structLevel2List.adapter.notifyDataSetChanged();
        // The second-level list takes the first one's place.
        screen.structLevel1List.setVisibility(View.INVISIBLE);
        screen.structLevel2List.setVisibility(View.VISIBLE);
    }

    final frm_Metas screen;
}
