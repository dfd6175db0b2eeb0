/*
 * Click handler for PedEnvContentForm that shows the summary panel, hides the detail panel and
 * sets the summary panel as content; HideSecondPanelClickListener reverses these steps.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ShowSecondPanelClickListener implements View.OnClickListener
{
    final PedEnvContentForm owner;

    ShowSecondPanelClickListener(PedEnvContentForm form)
    {
        owner = form;
    }

    @Override
    public final void onClick(View view)
    {
        // The second panel replaces the main one as content.
        owner.summaryPanel.setVisibility(View.VISIBLE);
        owner.detailPanel.setVisibility(View.INVISIBLE);
        owner.parentForm.setContentView(owner.summaryPanel);
    }
}
