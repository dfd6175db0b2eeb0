/*
 * Rebuilds the order form's client list from a device location fix and keeps only clients whose
 * stored coordinates lie within the distance chosen in the distance combo. One SQL query over
 * apl_clientes returns each client with its overdue apl_titulos count, its order count, today's
 * visit result and dtpesqconc. Each client that is kept becomes a CheckRow with one text and a
 * fixed sequence of status icons. After the adapter is refreshed, the listener applies any pending
 * representative selection, shows a client-count toast unless a pending filter suppresses it,
 * resets the form's initial search fields and scrolls to the top.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.widget.Toast;

import dranoNia.FullSFA.GerSFA.c.LocationFinder;

import java.text.SimpleDateFormat;
import java.util.Date;

import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckListAdapter;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.c.LocationCallback;

final class ClienteLocationListener implements LocationCallback {

    final frm_Pedido pedido;

    ClienteLocationListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onLocationFound(Location location, String s)
    {
        double distanceFilter;
        pedido.lastLocation = location;
        ClientQuery clientQuery = new ClientQuery();
        CheckListAdapter adapter = frm_Pedido.clientList.adapter;
        // True when sortMode is "N": the query then shows and orders by c.nomfant instead of
        // c.descricao, and idx_descricao points at nomfant.
        boolean descricao = pedido.sortMode.equals("N");
        // Maximum distance in meters. For example, 500 keeps a client 300 m away and drops one 800
        // m away.
        distanceFilter = AppUtils.parseDouble(pedido.distanceCombo.getSelectedValue());
        Context context = frm_Pedido.context;

        // The yyyy-MM-dd format lets the SQL string comparisons on dtvcto and on substr(...,1,10)
        // of the visit dates work as plain text order.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // This clause may be empty. When it is, the hand-icon step below is skipped, so
        // idx_resultado1 is read only when the clause is present.
        String hasNFST = clientQuery.recentInvoiceClause();

        // atraso counts titles due before today and ped counts all of the client's orders;
        // resultado and dtpesqconc come from today's apl_cli_visitas rows. With filterByCompany
        // on, only clients with no company or the current company code are returned.
        String s3 =
                "select c.descricao, c.nomfant, c.id,c.latitude,c.longitude," +
                "(select count(*) from apl_titulos t " +
                " where t.clie_id = c.id   " +
                " and t.dtvcto < '" + today + "') atraso, " +
                "(select count(*) ped from apl_pedidos p where p.clie_id = c.id) ped," +
                " (select cv.resultado from apl_cli_visitas cv where cv.clie_id = c.id and substr(cv.data,1,10) = '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "') resultado, " +
                "(select cv.dtpesqconc from apl_cli_visitas cv where cv.clie_id = c.id and substr(cv.dtpesqconc,1,10) = '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "') dtpesqconc" + hasNFST + clientQuery.pendingOrdersClause() + " " +
                " from apl_clientes c" + (AplConfig.filterByCompany ?
                " where (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')" : "") + " order by " + (descricao ? "c.nomfant" : "c.descricao");

        Cursor cursor = AppDatabase.database.rawQuery(s3, null);

        int idx_id = cursor.getColumnIndex("id");
        int idx_descricao= descricao ? cursor.getColumnIndex("nomfant") : cursor.getColumnIndex("descricao");
        int idx_atraso = cursor.getColumnIndex("atraso");
        int idx_ped = cursor.getColumnIndex("ped");
        int idx_resultado = cursor.getColumnIndex("resultado");
        int idx_dtpesqconc = cursor.getColumnIndex("dtpesqconc");
        int idx_resultado1 = cursor.getColumnIndex("nfrescount");
        int idx_pedpend = cursor.getColumnIndex("pedpendcount");
        int idx_latitude = cursor.getColumnIndex("latitude");
        int idx_longitude = cursor.getColumnIndex("longitude");

        // moveToFirst returns false on an empty result, so the loop is skipped and the list is
        // just cleared.
        boolean hasRecord = cursor.moveToFirst();

        double latitude;
        double longitude;

        adapter.clear();
        while(hasRecord)
        {
            latitude = AppUtils.parseDouble(cursor.getString(idx_latitude));
            longitude = AppUtils.parseDouble(cursor.getString(idx_longitude));

            // A client whose latitude or longitude is 0 is never listed, whatever the distance.
            if(latitude != 0.0 && longitude != 0.0 && LocationFinder.distanceMeters(location.getLatitude(), latitude, location.getLongitude(), longitude) <= distanceFilter)
            {
                CheckRow row = new CheckRow();

                row.tag  = cursor.getString(idx_id);

                row.texts.add(cursor.getString(idx_descricao));
                // Icons are added in a fixed order: visit result, dtpesqconc, overdue, the
                // optional invoice hand, then pending orders. -1 marks an empty slot so each
                // position stays aligned across rows.
                if(cursor.getString(idx_resultado) == null)
                    row.images.add(-1);
                else
                if(cursor.getString(idx_resultado).equals("P"))
                {
                    // Result "P" with no orders at all for the client gets the yellow plus; any
                    // order count above zero gets the plain plus.
                    if(cursor.getString(idx_ped).equals("0"))
                        row.images.add(DrawableResIds.mais_yello);
                    else
                        row.images.add(DrawableResIds.mais);
                }
                else
                if(cursor.getString(idx_resultado).equals("M"))
                    row.images.add(DrawableResIds.menos);
                else
                    row.images.add(-1);

                if(cursor.getString(idx_dtpesqconc) == null)
                    row.images.add(-1);
                else
                if(cursor.getString(idx_dtpesqconc).equals(""))
                    row.images.add(-1);
                else
                    row.images.add(DrawableResIds.pesqconc);

                // Any overdue title count above zero, for example "2", shows the alert icon.
                if(AppUtils.parseDouble(cursor.getString(idx_atraso)) > 0)
                    row.images.add(DrawableResIds.alert);
                else
                    row.images.add(-1);

                if(!hasNFST.equals(""))
                {
                    if(AppUtils.parseDouble(cursor.getString(idx_resultado1)) > 0)
                        row.images.add(DrawableResIds.hand_pos);
                    else
                        row.images.add(DrawableResIds.hand_neg);
                }
                if(AppUtils.parseDouble(cursor.getString(idx_pedpend)) > 0)
                    row.images.add(DrawableResIds.excla_yello);
                else
                    row.images.add(-1);

                adapter.rows.add(row);
            }
            hasRecord = cursor.moveToNext();
        }
        cursor.close();
        adapter.notifyDataSetChanged();

        // A pending representative key is selected once the rows exist and is then cleared, so it
        // applies to this reload only.
        if (!pedido.pendingRep.equals("")) {
            frm_Pedido.clientList.selectByKey(pedido.pendingRep);
            pedido.pendingRep = "";
        }
        // A non-empty pendingFilter suppresses the count toast once and is then cleared. Otherwise
        // the toast shows clientList's item count, for example "12 Cliente (s)".
        if (!pedido.pendingFilter.equals("")) {
            pedido.pendingFilter = "";
        } else {
            Toast toast = Toast.makeText(frm_Pedido.context, (new StringBuilder()).append(AppUtils.intToString(frm_Pedido.clientList.items.size())).append(" Cliente (s)").toString(), Toast.LENGTH_SHORT);
            toast.show();
        }

        // The representative reload stores the rep id in initialSearch, but a location reload
        // clears all three fields.
        frm_Pedido.initialSearch = "";
        frm_Pedido.initialRoute = "";
        frm_Pedido.initialFilter = "";
        pedido.extPanel.applyColor(frm_Pedido.clientList);
        frm_Pedido.clientList.setSelectionFromTop(0, 0);
    }

    /**
     * A locator failure only shows its message as a warning titled "erro"; the list is left
     * unchanged.
     */
    @Override
    public final void onLocationError(String s)
    {
        AppUtils.showWarning(s, "erro", frm_Pedido.context);
    }
}
