/*
 * Builds the rupture history screen. Two combos filter by client and by order, two date buttons
 * bound the invoice date, and a list shows the matching rows. Listeners on the combos and date
 * buttons call refresh. Refresh formats both dates as yyyy-MM-dd, reads the combo ids, runs
 * loadRupturas against the local esp_historicorupturas table and replaces the adapter's items.
 * RefreshRunnable notifies the list 200 ms later and scrolls it to the top. ClienteClickListener
 * rewrites the order combo's query through buildPedidoQuery, so the order choices follow the
 * chosen client.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo.FLCombo;
import ixreRen.santaClaraSFA.R;

import ixreRen.santaClaraSFA.EspSFA.orders.DateUtil;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FDateBtn;
import dranoNia.FullSFA.data.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Esp_HistoricoRupturasView extends LinearLayout {
    /**
     * The constructor gets this by casting its context, so building the view with any other
     * context throws ClassCastException.
     */
    Esp_HistoricoRupturasAct activity;
    public ListView listView;
    public RupturasAdapter adapter;
    public FDateBtn startDate;
    public FDateBtn endDate;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public FLCombo clienteCombo;
    public FLCombo pedidoCombo;
    /**
     * Holds the last count toast so the next refresh can cancel it before showing a new one.
     */
    Toast toast;

    public Esp_HistoricoRupturasView(Context context) {
        super(context);
        itemSelectedListener = new ItemSelectedRefresher(this);
        activity = (Esp_HistoricoRupturasAct) context;
        // Inflation has to come before the findViewById calls below, which look up the combos,
        // date buttons and list inside this layout.
        activity.getLayoutInflater().inflate(R.layout.esp_historico_rupturas_view, this);

        pedidoCombo = (FLCombo) findViewById(R.id.cmbPedido);
        pedidoCombo.setText("- Selecione o Pedido -");
        pedidoCombo.title = "Pedido";
        // Starts with no client condition, so the order combo offers every distinct order number
        // in the table.
        pedidoCombo.querySql = buildPedidoQuery("");
        pedidoCombo.allowEmpty = true;
        pedidoCombo.itemClickListener = new PedidoClickRefresher(this);

        clienteCombo = (FLCombo) findViewById(R.id.cmbCliente);
        clienteCombo.setText("- Selecione o Cliente -");
        clienteCombo.title = "Clinentes";
        // Offers each distinct client account, labeled as name followed by the account in
        // parentheses and ordered by name. The conditional is given an empty string, so the query
        // has no WHERE clause.
        clienteCombo.querySql = "SELECT DISTINCT "
                + "     t.contacliente AS id,"
                + "     t.contacliente AS codigo, "
                + "     t.nomecliente || ' (' || t.contacliente || ')' AS descricao"
                + " FROM   esp_historicorupturas t "
                + (TextUtils.isEmpty("") ? "" : " WHERE " + "")
                + "ORDER  BY t.nomecliente ";
        clienteCombo.allowEmpty = true;
        clienteCombo.itemClickListener = new ClienteClickListener(this);

        startDate = (FDateBtn) findViewById(R.id.btnDtInicio);
        startDate.setTextSize(16);
        // The start date is offset from today by the negated rupturadiaspesquisa parameter, so 30
        // becomes -30. StartDateListener uses the same offset as its lower limit.
        startDate.setText(DateUtil.formatDateDaysFromToday(-AppUtils.parseIntSafe(AppConfig.parametros.getValor("rupturadiaspesquisa"))));
        startDate.setOnDateSetListener(new StartDateListener(this));

        endDate = (FDateBtn) findViewById(R.id.btnDtFim);
        endDate.setTextSize(16);
        // The end date defaults to today in dd/MM/yyyy, the display format both buttons are given.
        endDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        endDate.setOnDateSetListener(new EndDateListener(this));

        listView = (ListView) findViewById(R.id.lswHistoricoRupturas);
        adapter = new RupturasAdapter();
        listView.setAdapter(adapter);

        // The first load runs only after both combos, both date buttons and the adapter exist,
        // because refresh reads every one of them.
        refresh();

    }

    /**
     * The argument is inserted after WHERE as is, so callers pass a whole condition rather than a
     * bare value. ClienteClickListener passes one on t.contacliente, and an empty string drops the
     * WHERE entirely. Orders come out sorted by invoice date.
     */
    public static String buildPedidoQuery(String clienteId) {
        return "SELECT distinct "
                + "       t.numeropedido AS id, "
                + "        t.numeropedido AS codigo, "
                + "       'Num.Pedido: ' || t.numeropedido AS descricao"
                + " FROM   esp_historicorupturas t "
                + (TextUtils.isEmpty(clienteId) ? "" : " WHERE " + clienteId)
                + "ORDER BY t.datafatura ";
    }

    /**
     * Returns RupturaItem rows whose invoice date falls between the two yyyy-MM-dd strings,
     * inclusive, optionally narrowed by client account and order number. When a filter is empty,
     * it also resets that combo's caption to its placeholder text.
     */
    private ArrayList loadRupturas(String startDate, String endDate, String clienteId, String pedidoId) {
        ArrayList result = new ArrayList();
        // Arguments are appended in the same order as the ? placeholders: start, end, then client
        // if given, then order if given.
        ArrayList<String> args = new ArrayList<>();
        args.add(startDate);
        args.add(endDate);
        String where = "";
        if (!TextUtils.isEmpty(clienteId)) {
            where += " AND t.contacliente = ?";
            args.add(clienteId);
        } else {
            clienteCombo.setText("- Selecione o Cliente -");
        }
        if (!TextUtils.isEmpty(pedidoId)) {
            where += " AND t.numeropedido = ?";
            args.add(pedidoId);
        } else {
            pedidoCombo.setText("- Selecione o Pedido -");
        }
        // Quantities are stored with comma decimals, so replace turns them into dot decimals
        // before the cast, for example '12,5' becomes 12.5. The between test compares the first
        // ten characters of datafatura as text, which orders like a date only in yyyy-MM-dd form.
        String sql = "SELECT"
                + "\tt.numeropedido numeropedido, "
                + "\t\tt.dthrordemvenda dthrordemvenda, "
                + "\t\tt.datafatura datafatura, "
                + "\t\tt.numeroordemvenda numeroordemvenda, "
                + "\t\tt.tipoordemvenda tipoordemvenda, "
                + "\t\tt.contacliente contacliente, "
                + "\t\tt.nomecliente nomecliente, "
                + "\t\tt.numeroitem numeroitem, "
                + "\t\tt.nomeitem nomeitem, "
                + "\t\tcast(replace(t.qtdeordemvenda, ',', '.') as numeric(12,3)) qtdeordemvenda, "
                + "\t\tcast(replace(t.qtdefaturada, ',', '.') as numeric(12,3)) qtdefaturada, "
                + "\t\tcast(replace(t.qtdecancelada, ',', '.') as numeric(12,3)) qtdecancelada, "
                + "\t\tcast(replace(t.qtdformavariacao, ',', '.') as numeric(12,3)) qtdformavariacao, "
                + "\t\tt.descricaoruptura descricaoruptura "
                + "  FROM esp_historicorupturas t "
                + "  WHERE substr(datafatura, 1, 10) between ? and ? " + where
                + " order by t.nomecliente, "
                + "          t.numeropedido "
                ;
        Cursor cursor = AppDatabase.database.rawQuery(sql, args.toArray(new String[0]));

        // Column indexes are looked up once by the aliases from the SELECT, before the loop.
        int idxNumeroPedido = cursor.getColumnIndex("numeropedido");
        int idxDataHoraVenda = cursor.getColumnIndex("dthrordemvenda");
        int idxDataVenda = cursor.getColumnIndex("datafatura");
        int idxNumeroOrdemVenda = cursor.getColumnIndex("numeroordemvenda");
        int idxTipoOrdemVenda = cursor.getColumnIndex("tipoordemvenda");
        int idxContaCliente = cursor.getColumnIndex("contacliente");
        int idxNomeCliente = cursor.getColumnIndex("nomecliente");
        int idxNumeroItem = cursor.getColumnIndex("numeroitem");
        int idxNomeItem = cursor.getColumnIndex("nomeitem");
        int idxQtdeOrdemVenda = cursor.getColumnIndex("qtdeordemvenda");
        int idxQtdeFaturado = cursor.getColumnIndex("qtdefaturada");
        int idxQtdeCancelada = cursor.getColumnIndex("qtdecancelada");
        int idxQtdeFormaVariacao = cursor.getColumnIndex("qtdformavariacao");
        int idxDescricaoRuptura = cursor.getColumnIndex("descricaoruptura");

        // moveToFirst returns false on an empty result, so the loop is skipped and an empty list
        // is returned.
        boolean rowExists = cursor.moveToFirst();
        while (rowExists) {
            RupturaItem item = new RupturaItem();
            item.numeroPedido = cursor.getString(idxNumeroPedido);
            // Both date columns are turned into display text through DateUtil here, and the
            // numeric quantities are read as doubles.
            item.dataHoraVenda = DateUtil.formatDateTime(cursor.getString(idxDataHoraVenda));
            item.dataFatura = DateUtil.formatDate(cursor.getString(idxDataVenda));
            item.numeroOrdemVenda = cursor.getString(idxNumeroOrdemVenda);
            item.tipoOrdemVenda = cursor.getString(idxTipoOrdemVenda);
            item.contaCliente = cursor.getString(idxContaCliente);
            item.nomeCliente = cursor.getString(idxNomeCliente);
            item.numeroItem = cursor.getString(idxNumeroItem);
            item.nomeItem = cursor.getString(idxNomeItem);
            item.qtdeOrdemVenda = cursor.getDouble(idxQtdeOrdemVenda);
            item.qtdeFaturada = cursor.getDouble(idxQtdeFaturado);
            item.qtdeCancelada = cursor.getDouble(idxQtdeCancelada);
            item.qtdeFormaVariacao = cursor.getDouble(idxQtdeFormaVariacao);
            item.descricaoRuptura = cursor.getString(idxDescricaoRuptura);

            rowExists = cursor.moveToNext();
            result.add(item);
        }
        cursor.close();
        return result;
    }

    public final void refresh() {
        // Both bounds use yyyy-MM-dd to match the text comparison in loadRupturas.
        String startDateStr = new SimpleDateFormat("yyyy-MM-dd").format(startDate.getDate());
        String endDateStr = new SimpleDateFormat("yyyy-MM-dd").format(endDate.getDate());
        String clienteId = clienteCombo.id;
        String pedidoId = pedidoCombo.id;
        // The items are replaced at once, but the adapter is notified only when RefreshRunnable
        // runs 200 ms later on the Handler of the calling thread.
        adapter.items = loadRupturas(startDateStr, endDateStr, clienteId, pedidoId);
        new Handler().postDelayed(new RefreshRunnable(this), 200);
        // Cancelling the previous toast keeps quick successive refreshes from queuing several
        // count messages.
        if (toast != null) {
            toast.cancel();
        }
        // getCount already reflects the new rows because it reads adapter.items directly.
        toast = Toast.makeText(activity,
                AppUtils.intToString(adapter.getCount()) + " registro(s)", Toast.LENGTH_SHORT);
        toast.show();
    }

}
