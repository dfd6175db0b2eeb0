/*
 * Click handler for PedEnvContentForm that swaps the detail panel for the totals panel as the
 * parent form's content and then calls loadItemDetails.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ShowFirstPanelClickListener implements View.OnClickListener
{
    final PedEnvContentForm owner;

    ShowFirstPanelClickListener(PedEnvContentForm form)
    {
        owner = form;
    }

    @Override
    public final void onClick(View view)
    {
        // The items panel becomes the content, then the items reload.
        owner.detailPanel.setVisibility(View.INVISIBLE);
        owner.totalsPanel.setVisibility(View.VISIBLE);
        owner.parentForm.setContentView(owner.totalsPanel);
        owner.loadItemDetails();
    }
}
