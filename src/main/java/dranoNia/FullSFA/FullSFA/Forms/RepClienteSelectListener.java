/*
 * Reloads the order form's client list for the representative picked in the representative combo.
 * One SQL query joins apl_repcli to apl_clientes and returns each client's display name, id and
 * overdue title count, plus the optional invoice and pending-order columns. Every row becomes a
 * CheckRow whose icons start with the visit status that ClientVisit loads, followed by the
 * overdue, optional invoice and pending-order icons. The adapter is then sorted in memory and the
 * order list is cleared. Finally, the one-shot pending fields are consumed before the list is
 * recolored and scrolled to the top.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.ClientVisit;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckListAdapter;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.DrawableResIds;

final class RepClienteSelectListener implements AdapterView.OnItemSelectedListener {

    final frm_Pedido pedido;

    RepClienteSelectListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // Nothing happens when the combo has no selection, so the current list stays as it is.
        if(pedido.repCombo.hasSelection())
        {
            String repId = pedido.repCombo.getSelectedValue();

            ClientQuery clientQuery = new ClientQuery();

            CheckListAdapter adapter = frm_Pedido.clientList.adapter;

            // When sortMode is "N", nomfant is shown instead. It is aliased as descricao,
            // so the column lookup below works for either name.
            boolean descricao = pedido.sortMode.equals("N");
            Context context = frm_Pedido.context;
            adapter.searchText = "";

            // The yyyy-MM-dd format lets the dtvcto string comparison find titles due before
            // today.
            String dataStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String hasNFST  = clientQuery.recentInvoiceClause();

            // distinct drops repeated rows when a client is linked to the same representative more
            // than once. With filterByCompany on, only clients with no company or the current
            // company code are kept. The query has no order by because the adapter sorts
            // afterwards.
            String sql =    "select distinct c." + (descricao ? "nomfant" : "descricao") + " descricao, c.id id," +
                    "(select count(*) from apl_titulos t " +
                    " where t.clie_id = c.id   " +
                    " and t.dtvcto < '" + dataStr + "') atraso" + hasNFST + clientQuery.pendingOrdersClause() + " " +
                    " from apl_repcli rc, apl_clientes c" + " where rc.clie_id = c.id   and rc.rep_id = '" + repId + "'" +
                    (AplConfig.filterByCompany ? " and (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')" : "");

            Cursor cursor = AppDatabase.database.rawQuery(sql, null);

            int idx_id = cursor.getColumnIndex("id");
            int idx_descricao = cursor.getColumnIndex("descricao");
            int idx_atraso = cursor.getColumnIndex("atraso");
            // nfrescount exists only when hasNFST is non-empty, and this index is read only under
            // that same check below.
            int idx_resultado = cursor.getColumnIndex("nfrescount");
            int idx_pedpend = cursor.getColumnIndex("pedpendcount");

            boolean hasRecord = cursor.moveToFirst();

            ClientVisit clientVisit = new ClientVisit();
            adapter.clear();
            while(hasRecord)
            {
                CheckRow row = new CheckRow();

                row.tag = cursor.getString(idx_id);

                row.texts.add(cursor.getString(idx_descricao));

                // The client's visit-status icons are added first, and the same ClientVisit is
                // reused for every row.
                clientVisit.loadVisitStatus(row.images, cursor.getString(idx_id), true);

                // Any overdue count above zero, for example "1", adds the alert icon; -1 keeps the
                // slot empty so icon positions line up.
                if(AppUtils.parseDouble(cursor.getString(idx_atraso)) > 0)
                    row.images.add(DrawableResIds.alert);
                else
                    row.images.add(-1);

                if(!hasNFST.equals(""))
                {
                    if(AppUtils.parseDouble(cursor.getString(idx_resultado)) > 0)
                        row.images.add(DrawableResIds.hand_pos);
                    else
                        row.images.add(DrawableResIds.hand_neg);
                }

                if(AppUtils.parseDouble(cursor.getString(idx_pedpend)) > 0)
                    row.images.add(DrawableResIds.excla_yello);
                else
                    row.images.add(-1);

                adapter.rows.add(row);

                hasRecord = cursor.moveToNext();
            }
            cursor.close();
            // The rows are sorted in memory instead of by an SQL order by, after all rows are
            // added and before the view is notified.
            adapter.sort();
            adapter.notifyDataSetChanged();
            // The order list is emptied whenever the client list is rebuilt for a representative.
            frm_Pedido.orderList.clearItems();

            // A non-empty pendingFilter suppresses the count toast for this one reload and is then
            // cleared.
            if (!pedido.pendingFilter.equals("")) {
                pedido.pendingFilter = "";
            } else {
                Toast toast = Toast.makeText(frm_Pedido.context, (new StringBuilder()).append(AppUtils.intToString(frm_Pedido.clientList.items.size())).append(" Cliente (s)").toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
            // A pending representative key is selected in the new rows and then cleared, so it
            // applies to this reload only.
            if (!pedido.pendingRep.equals("")) {
                frm_Pedido.clientList.selectByKey(pedido.pendingRep);
                pedido.pendingRep = "";
            }
            // The chosen representative id is kept as initialSearch, while route and filter are
            // cleared.
            frm_Pedido.initialSearch = repId;
            frm_Pedido.initialRoute = "";
            frm_Pedido.initialFilter = "";
            pedido.extPanel.applyColor(frm_Pedido.clientList);
            frm_Pedido.clientList.setSelectionFromTop(0, 0);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
