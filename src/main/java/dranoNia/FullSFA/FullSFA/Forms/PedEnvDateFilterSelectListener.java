/*
 * Spinner listener for frm_PedEnv that reloads the order list when an item is picked, but only
 * while tipoCombo has a selection; onNothingSelected does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class PedEnvDateFilterSelectListener implements AdapterView.OnItemSelectedListener
{
    final frm_PedEnv owner;
    
    PedEnvDateFilterSelectListener(frm_PedEnv form)
    {
        owner = form;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
    {
        if(owner.tipoCombo.hasSelection())
            owner.loadOrders();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapter)
    {
    }
}
