/*
 * Click handler for a PedEnvContentForm that hides its summary panel, shows its detail panel and
 * makes that detail panel the parent form's content view.
 */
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
        owner.summaryPanel.setVisibility(View.INVISIBLE);
        owner.detailPanel.setVisibility(View.VISIBLE);
        owner.parentForm.setContentView(owner.detailPanel);
    }
}
