package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ShowFirstPanelClickListener implements View.OnClickListener
{
    final OrderDetailForm owner;

    ShowFirstPanelClickListener(OrderDetailForm form)
    {
        owner = form;
    }

    @Override
    public final void onClick(View view)
    {
        // 4 is INVISIBLE and 0 is VISIBLE; the detail panel becomes the content, then orders
        // reload.
        owner.mainPanel.setVisibility(4);
        owner.detailPanel.setVisibility(0);
        owner.activity.setContentView(owner.detailPanel);
        owner.activity.loadOrders();
    }
}
