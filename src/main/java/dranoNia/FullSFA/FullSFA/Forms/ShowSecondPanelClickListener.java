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
        // 0 is VISIBLE and 4 is INVISIBLE; the second panel replaces the main one as content.
        owner.summaryPanel.setVisibility(0);
        owner.detailPanel.setVisibility(4);
        owner.parentForm.setContentView(owner.summaryPanel);
    }
}
