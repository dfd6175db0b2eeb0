/*
 * Layout that lists stored orders from apl_hpedidos grouped by client, filtered by date range and,
 * when enabled, by rep and order type. The constructor places the optional rep and type rows, two
 * date buttons and a list. It then stacks the totals upward from the bottom and sizes the list to
 * fill the gap between the two. loadOrders builds and runs the query, folds each client's
 * consecutive rows into one list row with an order count and a summed total, and writes the grand
 * total, count and weight into the bottom labels. nameMode must be set before loadOrders runs,
 * because the query reads it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FDateBtn;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.RepTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//------------------------------------------------------------------------------
//
//	frm_PedEnv
//
//
//------------------------------------------------------------------------------

public class frm_PedEnv extends AbsoluteLayout {

    //------------------------------------------------------------------------------
    //	frm_PedEnv.Componentes
    //------------------------------------------------------------------------------

    public String nameMode;

    public Context context;
    public frm_PedEnvForms parentForms;

    public FLabel repLabel;
    public FComboBox repCombo;

    public FDateBtn startDateBtn;
    public FLabel untilLabel;
    public FDateBtn endDateBtn;

    public FLabel tipoLabel;
    public FComboBox tipoCombo;

    public FListViewIconColor orderList;

    public FLabel totalLabel, totalValue, weightLabel, weightValue, countLabel, countValue;

    /**
     * These listeners are created during field initialization, before the constructor body, and
     * each receives this view.
     */
    public AdapterView.OnItemClickListener itemClickListener = new PedEnvItemClickListener(frm_PedEnv.this);

    private AdapterView.OnItemSelectedListener repSelectedListener = new PedEnvClientSelectListener(frm_PedEnv.this);
    private AdapterView.OnItemSelectedListener tipoSelectedListener = new PedEnvDateFilterSelectListener(frm_PedEnv.this);

    //------------------------------------------------------------------------------
    //	frm_PedEnv.Componentes
    //------------------------------------------------------------------------------

    public frm_PedEnv(Context viewContext, frm_PedEnvForms parentForms) {
        super(viewContext);

        // Tracks the next free y position: it grows by 41 after the rep row and by 42 after the
        // type row. For example, with both rows shown the date row sits at y 83.
        int offsetY = 0;

        this.context = viewContext;
        this.parentForms = parentForms;

        //-------------------------------
        // Representante
        //-------------------------------

        if (AppConfig.flagEnabled) {

            // Built only when AppConfig.flagEnabled is set; otherwise repCombo stays null, and
            // loadOrders reads it only under the same flag.
            repLabel = new FLabel(context);
            repCombo = new FComboBox(context);

            repLabel.setText("Rep");
            // The gravity constants are separate bit flags, so adding them gives the same value as
            // OR-ing them.
            repLabel.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
            repLabel.setTextSize(17);
            addView(repLabel, ScreenScale.absoluteParams(50, 42, 0, 0));

            addView(repCombo, ScreenScale.absoluteParams(270, 42, 50, 0));

            repCombo.setAdapter(new RepTable().buildSpinnerWithEmpty(context));

            ((TextSpinnerAdapter) repCombo.getAdapter()).add(new NamedValue("TODOS", " T O D O S "));
            ((TextSpinnerAdapter) repCombo.getAdapter()).sort(null);

            repCombo.setOnItemSelectedListener(repSelectedListener);

            // Set to 41 rather than the row height of 42, so the following row overlaps this one
            // by one unit.
            offsetY = 41;

        }

        //-------------------------------
        // Tipo de Pedido
        //-------------------------------

        tipoLabel = new FLabel(context);
        // Always created, but only labelled, filled and added when showOrderType is "S";
        // loadOrders checks the same setting before reading the combo.
        tipoCombo = new FComboBox(context);

        if (AplConfig.showOrderType.equals("S")) {

            tipoLabel.setText("Tipo");
            tipoLabel.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
            tipoLabel.setTextSize(17);

            tipoCombo.setOnItemSelectedListener(tipoSelectedListener);

            addView(tipoLabel, ScreenScale.absoluteParams(50, 42, 0, offsetY));
            addView(tipoCombo, ScreenScale.absoluteParams(270, 42, 50, offsetY));

            tipoCombo.setAdapter(new OrderTypeTable().buildSpinnerWithEmpty(context));

            ((TextSpinnerAdapter) tipoCombo.getAdapter()).add(new NamedValue("TODOS", " T O D O S "));
            ((TextSpinnerAdapter) tipoCombo.getAdapter()).sort(null);

            offsetY = offsetY + 42;

        }

        //-------------------------------
        // Filtro de Data (Inicio)
        //-------------------------------

        startDateBtn = new FDateBtn(context);

        addView(startDateBtn, ScreenScale.absoluteParams(120, 42, 50, offsetY));

        Calendar currentDate = Calendar.getInstance();
        // The start date defaults to one month before today and the end date to today, so the
        // filter opens on the last month.
        currentDate.add(Calendar.MONTH, -1);

        // Shown as dd/MM/yyyy; loadOrders formats the button's date again as yyyy-MM-dd for the
        // query.
        startDateBtn.setText(new SimpleDateFormat("dd/MM/yyyy").format(currentDate.getTime()));
        startDateBtn.setOnDateSetListener(new PedEnvStartDateListener(frm_PedEnv.this));

        //-------------------------------
        // Filtro de Data (Até)
        //-------------------------------

        untilLabel = new FLabel(context);

        untilLabel.setText("Até");
        untilLabel.setTextSize(15);
        untilLabel.setGravity(Gravity.CENTER_VERTICAL);

        addView(untilLabel, ScreenScale.absoluteParams(30, 42, 170, offsetY));

        endDateBtn = new FDateBtn(context);

        addView(endDateBtn, ScreenScale.absoluteParams(120, 42, 200, offsetY));

        endDateBtn.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        endDateBtn.setOnDateSetListener(new PedEnvEndDateListener(frm_PedEnv.this));

        //-------------------------------
        // Lista de Pedidos
        //-------------------------------

        offsetY = offsetY + 42;

        // At this point offsetY has moved past the date row and marks the top of the list.
        orderList = new FListViewIconColor(this.context);

        // Three columns match the three texts loadOrders adds to each row: the name across the
        // full first line, then the order count on the left and the blue total on the right of the
        // second line.
        orderList.entries.add(new ColumnSpec(320, 40, 0, 0, 16, true, Gravity.LEFT));
        orderList.entries.add(new ColumnSpec(160, 23, 0, 40, 15, false, Gravity.LEFT));
        orderList.entries.add(new ColumnSpec(155, 23, 150, 40, 18, false, Gravity.RIGHT, getResources().getColor(ControlResIds.co_listtextblue)));

        orderList.setOnItemClickListener(itemClickListener);

        //-------------------------------
        // Totais de Pedido
        //-------------------------------

        int orderTotalBasePos = 431;

        // Always created even when the weight row is hidden, so loadOrders can set its text
        // unconditionally. Totals stack upward from base 431 (405 when weight is shown) in steps
        // of 26 (height 25 plus 1): without weight, total is at 405 and count at 379; with weight,
        // weight is at 405, total at 379 and count at 353.
        weightValue = new FLabel(context);

        if (AplConfig.showWeight.equals("S")) {

            orderTotalBasePos = 405;

            weightLabel = new FLabel(context);

            weightLabel.setText("Peso");
            weightLabel.setTextSize(18);
            weightLabel.setPadding(0, 0, 5, 0);
            weightLabel.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);

            addView(weightLabel, ScreenScale.absoluteParams(160, 25, 0, orderTotalBasePos));

            weightValue.setTextSize(18);
            weightValue.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
            weightValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            weightValue.setBackgroundColor(Color.WHITE);
            weightValue.setTextColor(Color.BLACK);
            weightValue.setPadding(0, 0, 5, 0);

            addView(weightValue, ScreenScale.absoluteParams(160, 25, 160, orderTotalBasePos));

        }

        orderTotalBasePos = orderTotalBasePos - 26;

        totalLabel = new FLabel(context);

        totalLabel.setText("Total");
        totalLabel.setTextSize(18);
        totalLabel.setPadding(0, 0, 5, 0);
        totalLabel.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);

        addView(totalLabel, ScreenScale.absoluteParams(160, 25, 0, orderTotalBasePos));

        totalValue = new FLabel(context);

        totalValue.setTextSize(18);
        totalValue.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        totalValue.setBackgroundColor(Color.WHITE);
        totalValue.setTextColor(Color.BLACK);
        totalValue.setPadding(0, 0, 5, 0);

        addView(totalValue, ScreenScale.absoluteParams(160, 25, 160, orderTotalBasePos));

        orderTotalBasePos = orderTotalBasePos - 26;

        countLabel = new FLabel(context);

        countLabel.setText("Qtd Peds");
        countLabel.setTextSize(18);
        countLabel.setPadding(0, 0, 5, 0);
        countLabel.setGravity(Gravity.RIGHT);

        addView(countLabel, ScreenScale.absoluteParams(160, 25, 0, orderTotalBasePos));

        countValue = new FLabel(context);

        countValue.setTextSize(18);
        countValue.setPadding(0, 0, 5, 0);
        countValue.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        countValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        countValue.setBackgroundColor(Color.WHITE);
        countValue.setTextColor(Color.BLACK);

        // After this, orderTotalBasePos is the top of the count row, and the list added next spans
        // from offsetY to one unit above it. For example, with no rep, type or weight rows the
        // list runs from y 42 with height 379 − 42 − 1 = 336.
        addView(countValue, ScreenScale.absoluteParams(160, 25, 160, orderTotalBasePos));

        //-------------------------------
        // Adicionar Lista de Pedidos
        //-------------------------------

        addView(orderList, ScreenScale.absoluteParams(320, (orderTotalBasePos - offsetY)-1, 0, offsetY));

    }

    //------------------------------------------------------------------------------
    //	frm_PedEnv.loadOrders
    //
    //
    //------------------------------------------------------------------------------

    public final void loadOrders() {

        // Dates become yyyy-MM-dd so they compare as text with the first 10 characters of dtemis
        // in the between clause.
        SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

        String startDate = fmtDate.format(startDateBtn.getDate());
        String endDate = fmtDate.format(endDateBtn.getDate());
        String repFilter;
        String tipoFilter = "";

        if (AplConfig.showOrderType.equals("S")) {
            if (tipoCombo.hasSelection() && !tipoCombo.getSelectedValue().equals("TODOS")) {
                tipoFilter = "  and t.tpped_id = '" + tipoCombo.getSelectedValue() + "'";
            }
        }

        // repFilter ends up holding every extra condition: the rep clause when one applies,
        // followed by the type clause.
        if (!AppConfig.flagEnabled) repFilter = tipoFilter;
        else {
            if (repCombo.hasSelection() && !repCombo.getSelectedValue().equals("TODOS")) repFilter = "  and t.rep_id = '" + repCombo.getSelectedValue() + "'" + tipoFilter;
            else repFilter = tipoFilter;
        }

        // nameMode "N" selects nomfant, and any other value selects descricao. The company clause,
        // when enabled, keeps rows whose empresa is null or empty or equals companyCode. Ordering
        // by clie_id is what lets the loop below group one client's rows together.
        Cursor reader = AppDatabase.database.rawQuery(
                "select t.clie_id," +
                        "       t.total," +
                        "       t.peso," +
                        "       t.clie_descr," +
                        "       (select c." + (nameMode.equals("N") ? "nomfant" : "descricao") + " from apl_clientes c where c.id = t.clie_id) nome " +
                        " from apl_hpedidos t where substr(t.dtemis, 1, 10) between '" + startDate + "' and '" + endDate + "'" + repFilter +
                        (AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = '" + AppConfig.companyCode + "')" : "") +
                        " order by t.clie_id",
                null
        );

        int totalRow = reader.getColumnIndex("total");
        int weightRow = reader.getColumnIndex("peso");
        int idRow = reader.getColumnIndex("clie_id");
        int nameRow = reader.getColumnIndex("nome");
        int descrRow = reader.getColumnIndex("clie_descr");

        // An empty result skips the loop, so the list is left empty and every total shows zero.
        boolean hasOrder = reader.moveToFirst();
        double totalValue;
        int countValue;
        String clientName;
        double total = 0;
        int count = 0;
        double totalWeight = 0;

        orderList.items.clear();

        while (hasOrder) {

            CheckRow clientItem;

            totalValue = 0;
            countValue = 0;
            String lastClient = reader.getString(idRow);
            // Falls back to clie_descr when the client lookup gives no name.
            clientName = (reader.getString(nameRow) != null ? reader .getString(nameRow) : reader.getString(descrRow));

            // rows are ordered by client, so sum this client's consecutive orders
            while (lastClient.equals(reader.getString(idRow))) {

                totalValue = totalValue + AppUtils.parseDouble(reader.getString(totalRow));

                countValue++;

                // Weight adds only to the grand total, not to the client's row.
                totalWeight = totalWeight + AppUtils.parseDouble(reader.getString(weightRow));

                // The break stops the loop from reading idRow past the last row. For rows A, A, B:
                // the two A orders are summed, the inner loop stops on B without advancing, and
                // the outer loop begins B with the cursor already on it.
                hasOrder = reader.moveToNext();

                if (!hasOrder) break;

            }

            clientItem = new CheckRow();
            clientItem.tag = lastClient;
            clientItem.texts.add(clientName);
            // A client with 3 orders shows "3P (s)".
            clientItem.texts.add(AppUtils.intToString(countValue) + "P (s)");
            clientItem.texts.add(AppUtils.formatDouble(totalValue, "C"));
            orderList.items.add(clientItem);

            count += countValue;
            total += totalValue;

        }

        reader.close();

        orderList.resetSort();
        orderList.setAdapter(orderList.adapter);

        // The local totalValue and countValue hide the label fields of the same names, so "this."
        // is needed to reach the labels.
        this.totalValue.setText(AppUtils.formatDouble(total, "C"));
        this.countValue.setText(AppUtils.intToString(count));
        this.weightValue.setText(AppUtils.formatDouble(totalWeight, "N2"));

    }

}
