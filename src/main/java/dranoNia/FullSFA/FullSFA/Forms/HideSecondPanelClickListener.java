package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class HideSecondPanelClickListener implements View.OnClickListener
{
    final PedEnvContentForm owner;

    HideSecondPanelClickListener(PedEnvContentForm form)
    {
        owner = form;
    }

    @Override
    public final void onClick(View view)
    {
        // Reverses ShowSecondPanelClickListener by hiding the second panel and restoring the main
        // one as content.
        owner.summaryPanel.setVisibility(4);
        owner.detailPanel.setVisibility(0);
        owner.parentForm.setContentView(owner.detailPanel);
    }
}
