/*
 * Click handler on frm_FimPedido that swaps panels by visibility only; INVISIBLE, unlike GONE,
 * keeps detailLayout's space in the layout, and no order data changes.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ShowFinishedPanelClickListener implements View.OnClickListener
{
    final frm_FimPedido screen;
    
    ShowFinishedPanelClickListener(frm_FimPedido screen)
    {
        this.screen = screen;
    }
    
    public final void onClick(View v)
    {
        // The overlay hides while the main panel shows.
        screen.detailLayout.setVisibility(View.INVISIBLE);
        screen.mainLayout.setVisibility(View.VISIBLE);
    }
}
