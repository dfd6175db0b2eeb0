/*
 * Long-click handler that opens the options menu of the frm_PedNEnvForms stored as the clicked
 * view's tag.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class OpenMenuLongClickListener implements View.OnLongClickListener
{
    final PedidoPendenteView owner;
    
    OpenMenuLongClickListener(PedidoPendenteView owner)
    {
        this.owner = owner;
    }
    
    public final boolean onLongClick(View v)
    {
        ((frm_PedNEnvForms)v.getTag()).openOptionsMenu();
        // Returning false reports the long click as not consumed.
        return false;
    }
}
