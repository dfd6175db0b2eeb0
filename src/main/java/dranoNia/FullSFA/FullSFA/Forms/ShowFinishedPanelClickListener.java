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
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the overlay hides while the main panel
        // shows.
        screen.detailLayout.setVisibility(4);
        screen.mainLayout.setVisibility(0);
    }
}
