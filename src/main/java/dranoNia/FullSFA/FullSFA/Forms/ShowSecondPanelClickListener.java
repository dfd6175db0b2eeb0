package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ShowSecondPanelClickListener implements View.OnClickListener
{
    final OrderDetailForm owner;

    ShowSecondPanelClickListener(OrderDetailForm form)
    {
        owner = form;
    }

    @Override
    public final void onClick(View view)
    {
        // 0 is VISIBLE and 4 is INVISIBLE; the second panel replaces the main one as content.
        owner.secondPanel.setVisibility(0);
        owner.mainPanel.setVisibility(4);
        owner.activity.setContentView(owner.secondPanel);
    }
}
