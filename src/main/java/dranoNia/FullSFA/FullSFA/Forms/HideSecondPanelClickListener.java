package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class HideSecondPanelClickListener implements View.OnClickListener
{
    final OrderDetailForm owner;

    HideSecondPanelClickListener(OrderDetailForm form)
    {
        owner = form;
    }

    @Override
    public final void onClick(View view)
    {
        // Reverses ShowSecondPanelClickListener by hiding the second panel and restoring the main
        // one as content.
        owner.secondPanel.setVisibility(4);
        owner.mainPanel.setVisibility(0);
        owner.activity.setContentView(owner.mainPanel);
    }
}
