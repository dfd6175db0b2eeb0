/*
 * Spinner listener for frm_PedEnv that reloads the order list when an item is picked, but only
 * while repCombo has a selection; onNothingSelected does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class PedEnvClientSelectListener implements AdapterView.OnItemSelectedListener
{
    final frm_PedEnv owner;

    PedEnvClientSelectListener(frm_PedEnv form)
    {
        owner = form;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterview, View view, int position, long id)
    {
        if(owner.repCombo.hasSelection())
            owner.loadOrders();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
