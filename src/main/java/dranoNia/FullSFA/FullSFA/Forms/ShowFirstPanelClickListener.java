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
        // 4 is INVISIBLE and 0 is VISIBLE; the items panel becomes the content, then the items
        // reload.
        owner.detailPanel.setVisibility(4);
        owner.totalsPanel.setVisibility(0);
        owner.parentForm.setContentView(owner.totalsPanel);
        owner.loadItemDetails();
    }
}
