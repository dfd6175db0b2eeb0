/*
 * Handles taps on the goal main list. It records the tapped position as the adapter's selection.
 * Each report button is then enabled only when the chosen goal has at least one linked product,
 * subgroup, group or supplier row. The report listeners in this document read the same
 * selectedPosition.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.data.MetaGroupTable;
import dranoNia.FullSFA.data.MetaProductTable;
import dranoNia.FullSFA.data.MetaSubgroupTable;
import dranoNia.FullSFA.data.MetaSupplierTable;

final class MetaSelectItemListener
    implements android.widget.AdapterView.OnItemClickListener
{

    MetaSelectItemListener(frm_Metas frm_metas)
    {
        super();
        screen = frm_metas;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The adapter is refreshed so it redraws with the new selected position.
        screen.mainList.adapter.selectedPosition = i;
        screen.mainList.adapter.notifyDataSetChanged();
        // A negative position skips the lookups, since the tag is read from sortItems at that
        // index.
        if(screen.mainList.adapter.selectedPosition >= 0)
        {
            String s = ((ColoredRow)screen.mainList.sortItems.get(screen.mainList.adapter.selectedPosition)).tag.toString();
            // Each button may be null on this screen, so it is checked before use. The button is
            // enabled only if findFirst on meta_id = tag finds a linked row.
            if(screen.productButton != null)
                if((new MetaProductTable()).findFirst((new StringBuilder("meta_id = ")).append(s).toString()))
                    screen.productButton.setEnabled(true);
                else
                    screen.productButton.setEnabled(false);
            if(screen.subGroupButton != null)
                if((new MetaSubgroupTable()).findFirst((new StringBuilder("meta_id = ")).append(s).toString()))
                    screen.subGroupButton.setEnabled(true);
                else
                    screen.subGroupButton.setEnabled(false);
            if(screen.groupButton != null)
                if((new MetaGroupTable()).findFirst((new StringBuilder("meta_id = ")).append(s).toString()))
                    screen.groupButton.setEnabled(true);
                else
                    screen.groupButton.setEnabled(false);
            if(screen.supplierButton != null)
                if((new MetaSupplierTable()).findFirst((new StringBuilder("meta_id = ")).append(s).toString()))
                    screen.supplierButton.setEnabled(true);
                else
                    screen.supplierButton.setEnabled(false);
        }
    }

    final frm_Metas screen;
}
