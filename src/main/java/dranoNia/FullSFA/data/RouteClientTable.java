/*
 * Fills a check-list adapter with the clients of one route, in rc.seq order. Each row carries the
 * client id as its tag and a "seq - name" label. Its icons are the visit status icons from
 * ClientVisit, then an overdue slot, then an optional invoice icon. A single raw query joins
 * apl_clientes with apl_rotcli and counts overdue titles per client. It can also filter by company
 * and splice in an invoice clause from ClientQuery.
 */
package dranoNia.FullSFA.data;

import android.database.Cursor;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckListAdapter;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RouteClientTable extends DbTable {
    public RecordField id;
    public RecordField routeId;
    public RecordField clientId;
    public RecordField sequence;
    public RecordField company;

    public RouteClientTable() {
        tableName = "apl_rotcli";
        id = new RecordField(this, FieldType.Texto, "id", this);
        routeId = new RecordField(this, FieldType.Texto, "rot_id", this, (byte) 0);
        clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        sequence = new RecordField(this, FieldType.Texto, "seq", this, (byte) 0);
        company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
    }

    public static void fillRouteClients(CheckListAdapter adapter, boolean showNames, String routeId) {
        String hj, clSql;
        int indexId, indexDesc, indexAtraso, indexSeq, indexNfrescount;
        boolean fClientes;
        CheckRow item;
        Cursor cursor;
        ClientVisit visit = new ClientVisit();

        // Today's date as yyyy-MM-dd. It is compared as text with t.dtvcto, so only titles due
        // strictly before today count toward atraso.
        hj = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // The clause is spliced into the select list. The loop reads an nfrescount column only
        // when the clause is nonempty.
        clSql = ClientQuery.recentInvoiceClause();

        boolean byCompany = AplConfig.filterByCompany;
        // The arguments must follow the placeholders: date, route, then company only when the
        // company filter adds the third ?.
        String[] args = byCompany
                ? new String[]{hj, String.valueOf(routeId), String.valueOf(AppConfig.companyCode)}
                : new String[]{hj, String.valueOf(routeId)};

        cursor = AppDatabase.database.rawQuery("select c.descricao, c.nomfant, c.id, rc.seq," +
                "(select count(*) from apl_titulos t " +
                " where t.clie_id = c.id    and t.dtvcto < ?) atraso" + clSql +
                "  from apl_clientes c, apl_rotcli rc where c.id = rc.clie_id" +
                "   and rc.rot_id = ?" +
                (byCompany ?
                        " and (ifnull(c.empresa,'') = '' or c.empresa = ?)" : "") +
                " order by rc.seq", args);

        indexId = cursor.getColumnIndex("id");
        // showNames chooses nomfant over descricao as the label.
        indexDesc = showNames ? cursor.getColumnIndex("nomfant") : cursor.getColumnIndex("descricao");
        indexAtraso = cursor.getColumnIndex("atraso");
        indexSeq = cursor.getColumnIndex("seq");
        indexNfrescount = cursor.getColumnIndex("nfrescount");

        fClientes = cursor.moveToFirst();

        // The adapter is cleared after the query and rebuilt from scratch on every call.
        adapter.clear();

        while (fClientes) {
            item = new CheckRow();
            item.tag = cursor.getString(indexId);
            item.texts.add(cursor.getString(indexSeq) + " - " + cursor.getString(indexDesc));

            // Visit icons are added first, so the overdue and invoice icons come after whatever
            // loadVisitStatus adds.
            visit.loadVisitStatus(item.images, cursor.getString(indexId), true);

            // An atraso of 3 adds the alert icon, and 0 adds -1. The -1 keeps the slot filled so
            // the invoice icon stays in the same position on every row.
            if (AppUtils.parseDouble(cursor.getString(indexAtraso)) > 0)
                item.images.add (DrawableResIds.alert);
            else
                item.images.add (-1);

            // The third icon exists only when the clause supplies nfrescount: hand_pos for a count
            // above zero, otherwise hand_neg.
            if (!clSql.equals("")) {
                if (AppUtils.parseDouble(cursor.getString(indexNfrescount)) > 0)
                    item.images.add(DrawableResIds.hand_pos);
                else
                    item.images.add(DrawableResIds.hand_neg);
            }

            adapter.rows.add(item);

            fClientes = cursor.moveToNext();
        }
        cursor.close();

        // Listeners are notified once, after all rows are in place.
        adapter.notifyDataSetChanged();
    }
}
