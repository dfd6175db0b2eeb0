/*
 * Row-click handler for the frm_PedEnv order list that gathers the current filters and hands them,
 * with the clicked row's tag, to the shared frm_PedEnvForms.pedEnvForm. It hides the shared list
 * view, formats both date buttons as yyyy-MM-dd, and resolves the type and rep filters with
 * fallbacks.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.GerSFA.CheckRow;

final class PedEnvItemClickListener implements AdapterView.OnItemClickListener
{
    final frm_PedEnv owner;

    PedEnvItemClickListener(frm_PedEnv form)
    {
        owner = form;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int row, long id)
    {
        String tag;
        SimpleDateFormat dateFormat;
        String startDate;
        String endDate;
        String orderType;
        String repId;

        // The clicked CheckRow's tag, as text, becomes the first argument to loadOrders.
        tag = ((CheckRow)owner.orderList.items.get(row)).tag.toString();
        // The list view is hidden before the detail is shown.
        frm_PedEnvForms.pedEnvView.setVisibility(View.INVISIBLE);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        startDate = dateFormat.format(owner.startDateBtn.getDate());
        endDate = dateFormat.format(owner.endDateBtn.getDate());

        if(owner.tipoCombo.hasSelection())
            orderType = owner.tipoCombo.getSelectedValue();
        else
            orderType = "TODOS";
        if(AppConfig.flagEnabled && owner.repCombo.hasSelection() && !owner.repCombo.getSelectedValue().equals("TODOS"))
            repId = owner.repCombo.getSelectedValue();
        else
            repId = "";

        frm_PedEnvForms.pedEnvForm.loadOrders(tag, startDate, endDate, orderType, repId);
    }
}
