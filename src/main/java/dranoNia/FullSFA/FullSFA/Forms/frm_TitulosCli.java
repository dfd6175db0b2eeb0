/*
 * Shows one client's receivable titles in a colored list, with totals for overdue, to-expire, an
 * optional near-term window and everything, plus a dialog of fine and interest totals when
 * surcharges apply. The constructor builds a fixed-pixel layout once, using company rates and a
 * config setting to decide which list columns and total rows exist. loadTitles must then be called
 * with a client id: it stores the id, refreshes the header through refreshTitle, filters and sums
 * the titles read from the table, and fills the labels. A hidden detail layout holds per-title
 * labels that this class creates but never fills in.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewColor;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.TitleTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class frm_TitulosCli extends AbsoluteLayout {
    public Context context;
    public AbsoluteLayout mainLayout;
    public AbsoluteLayout detailLayout;
    public FLabel titleLabel;
    public FListViewColor listView;
    /**
     * Split config value; index 0 switches the extra total row on with "S", index 1 is the day
     * count for it. The constructor's split always yields at least two entries, so index 1 can be
     * read safely.
     */
    String[] settings;
    String clientId;
    private FLabel overdueTotalLabel;
    /**
     * Loaded from the company's interestRate column; loadTitles applies it as a percentage per
     * overdue day.
     */
    double fineRate = 0.0D;
    /**
     * Loaded from the company's multiplierRate column; loadTitles applies it once as a flat
     * percentage of each overdue title.
     */
    double interestRate = 0.0D;
    private FLabel overdueTotalValue;
    private FLabel toExpireTotalLabel;
    private FLabel toExpireTotalValue;
    private FLabel xdTotalLabel;
    private FLabel xdTotalValue;
    private FLabel grandTotalLabel;
    private FLabel grandTotalValue;
    private FButton fineButton;
    /**
     * These value labels have package access, and no method of this class sets their text.
     */
    FLabel numberValue;
    private FLabel numberLabel;
    FLabel dueDateValue;
    private FLabel dueDateLabel;
    FLabel issueDateValue;
    private FLabel issueDateLabel;
    FLabel amountValue;
    private FLabel amountLabel;
    FLabel fineValue;
    private FLabel fineLabel;
    FLabel interestValue;
    private FLabel interestLabel;
    FLabel amountWithSurchargeValue;
    private FLabel amountWithSurchargeLabel;
    FLabel carrierValue;
    private FLabel carrierLabel;
    FLabel docTypeValue;
    private FLabel docTypeLabel;
    private View.OnClickListener clickListener = new TitulosCliClickListener(this);

    public FLabel repLabel;

    public FLabel repValue;

    Dialog dialog;
    /**
     * These four labels stay null until the first showFineDialog call builds the dialog.
     */
    FLabel fineTotalLabel;
    FLabel interestTotalLabel;
    FLabel totalWithoutSurchargeLabel;
    FLabel totalWithSurchargeLabel;
    private AdapterView.OnItemClickListener itemClickListener = new TitulosCliItemClickListener(this);

    public frm_TitulosCli(Context context) {
        super(context);
        this.context = context;
        this.mainLayout = new AbsoluteLayout(this.context);
        // mainLayout is added first, so detailLayout is drawn above it whenever it is made
        // visible.
        addView(this.mainLayout);
        this.detailLayout = new AbsoluteLayout(this.context);
        addView(this.detailLayout);
        this.detailLayout.setVisibility(AbsoluteLayout.INVISIBLE);
        this.titleLabel = new FLabel(this.context);
        this.titleLabel.setBackgroundColor(Color.WHITE);
        this.titleLabel.setTextColor(Color.BLACK);
        this.titleLabel.setTextSize(16.0F);

        this.titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // The header takes the top 38 px, so the list below starts at y 39.
        this.mainLayout.addView((View) this.titleLabel, ScreenScale.absoluteParams(320, 38, 0, 0));

        Company company = new Company();

        // If the company record is not found, both rates stay 0: the fine and interest columns are
        // left out and no surcharge is computed.
        if (company.loadByKey(AppConfig.companyCode)) {
            this.fineRate = company.interestRate.getDouble();

            this.interestRate = company.multiplierRate.getDouble();
        }

        // settings[0] = "S" shows the extra "due within X days" total, settings[1] holds the number of days
        String pSettings = AppConfig.configTable.getValor("ExibeTitulosAVencXD");
        // Appending ";" and splitting with limit -1 keeps empty trailing fields, so index 1 always
        // exists. For example, "S;10" gives ["S","10",""] and an empty value gives ["",""].
        this.settings = (pSettings + ";").split(";", -1);

        this.listView = new FListViewColor(this.context);
        // Every row always gets these four columns, matching the four texts loadTitles adds to
        // each row.
        this.listView.entries.add(new ColumnSpec(160, 23, 0, 0, 18, true, 3));

        this.listView.entries.add(new ColumnSpec(155, 23, 160, 0, 18, false, 5));

        this.listView.entries.add(new ColumnSpec(160, 23, 0, 24, 18, false, Gravity.LEFT));

        this.listView.entries.add(new ColumnSpec(160, 23, 160, 24, 18, false, Gravity.LEFT));

        // The two extra columns use the same condition loadTitles uses to add two more texts per
        // row. This keeps the column count equal to the item count.
        if ((this.fineRate != 0) || (this.interestRate != 0)) {
            this.listView.entries.add(new ColumnSpec(160, 23, 0, 47, 16, false, Gravity.LEFT));

            this.listView.entries.add(new ColumnSpec(160, 23, 160, 47, 16, false, Gravity.LEFT));
        }

        this.listView.setOnItemClickListener(this.itemClickListener);
        // List height; it shrinks by 28 px, which is exactly one total row, when the near-term
        // total row is shown.
        int listViewTop = 308;

        if (this.settings[0].equals("S")) {
            listViewTop = 280;
        }
        this.mainLayout.addView(this.listView, ScreenScale.absoluteParams(320, listViewTop, 0, 39));

        // Totals start 2 px below the list's bottom edge. With 308 they land at 349, 377 and 405;
        // with 280 they land at 321, 349, 377 and 405. Either way the grand total ends at y 405.
        int yPos = listViewTop + 2 + 39;
        this.overdueTotalLabel = new FLabel(this.context);
        this.overdueTotalLabel.setText("Tot Venc");
        this.overdueTotalLabel.setTextSize(18.0F);

        this.overdueTotalLabel.setGravity(Gravity.RIGHT);
        this.mainLayout.addView((View) this.overdueTotalLabel, ScreenScale.absoluteParams(170, 25, 0, yPos));
        this.overdueTotalValue = new FLabel(this.context);

        this.overdueTotalValue.setTextSize(18.0F);

        this.overdueTotalValue.setGravity(Gravity.RIGHT);
        this.overdueTotalValue.setBackgroundColor(Color.WHITE);
        this.overdueTotalValue.setTextColor(Color.BLACK);

        this.overdueTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.mainLayout.addView((View) this.overdueTotalValue, ScreenScale.absoluteParams(140, 25, 175, yPos));
        yPos += 28;

        this.toExpireTotalLabel = new FLabel(this.context);
        this.toExpireTotalLabel.setText("Tot A Venc");
        this.toExpireTotalLabel.setTextSize(18.0F);

        this.toExpireTotalLabel.setGravity(Gravity.RIGHT);
        this.mainLayout.addView((View) this.toExpireTotalLabel, ScreenScale.absoluteParams(170, 25, 0, yPos));
        this.toExpireTotalValue = new FLabel(this.context);

        this.toExpireTotalValue.setTextSize(18.0F);

        this.toExpireTotalValue.setGravity(Gravity.RIGHT);
        this.toExpireTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.toExpireTotalValue.setBackgroundColor(Color.WHITE);
        this.toExpireTotalValue.setTextColor(Color.BLACK);

        this.mainLayout.addView((View) this.toExpireTotalValue, ScreenScale.absoluteParams(140, 25, 175, yPos));
        yPos += 28;

        // xdTotalValue is created only here, so it stays null when the setting is off, and
        // loadTitles checks for that.
        if (this.settings[0].equals("S")) {
            this.xdTotalLabel = new FLabel(this.context);
            this.xdTotalLabel.setText("Tot A Venc XD");
            this.xdTotalLabel.setTextSize(18.0F);

            this.xdTotalLabel.setGravity(Gravity.RIGHT);
            this.mainLayout.addView((View) this.xdTotalLabel, ScreenScale.absoluteParams(170, 25, 0, yPos));
            this.xdTotalValue = new FLabel(this.context);

            this.xdTotalValue.setTextSize(18.0F);

            this.xdTotalValue.setGravity(Gravity.RIGHT);
            this.xdTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.xdTotalValue.setBackgroundColor(Color.WHITE);
            this.xdTotalValue.setTextColor(Color.BLACK);

            this.mainLayout.addView((View) this.xdTotalValue, ScreenScale.absoluteParams(140, 25, 175, yPos));
            yPos += 28;
        }

        this.grandTotalLabel = new FLabel(this.context);
        this.grandTotalLabel.setText("Total");
        this.grandTotalLabel.setTextSize(18.0F);

        this.grandTotalLabel.setGravity(Gravity.RIGHT);
        this.mainLayout.addView((View) this.grandTotalLabel, ScreenScale.absoluteParams(170, 25, 0, yPos));
        this.grandTotalValue = new FLabel(this.context);

        this.grandTotalValue.setTextSize(18.0F);

        this.grandTotalValue.setGravity(Gravity.RIGHT);
        this.grandTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.grandTotalValue.setBackgroundColor(Color.WHITE);
        this.grandTotalValue.setTextColor(Color.BLACK);

        this.mainLayout.addView((View) this.grandTotalValue, ScreenScale.absoluteParams(140, 25, 175, yPos));
        this.fineButton = new FButton(this.context);
        this.fineButton.setOnClickListener(this.clickListener);
        this.fineButton.setText("Multa\nJuros");
        this.fineButton.setTextSize(18.0F);

        this.fineButton.setTextColor(Color.WHITE);
        // Tints the button's background drawable dark red by multiplying its colors, the same red
        // as the fine dialog's panel.
        this.fineButton.getBackground().setColorFilter(new LightingColorFilter(Color.rgb(127, 0, 0), 1));

        // The button's position is fixed and does not follow yPos.
        this.mainLayout.addView((View) this.fineButton, ScreenScale.absoluteParams(80, 70, 0, 360));
        // The detail rows step down by 27 px each, from y 0 to y 241, with the text right-aligned
        // against the value column at x 140.
        this.numberLabel = new FLabel(this.context);
        this.numberLabel.setText("Número");
        this.numberLabel.setTextSize(18.0F);

        this.numberLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.numberLabel.setPadding(0, 0, 5, 0);
        this.detailLayout.addView((View) this.numberLabel, ScreenScale.absoluteParams(140, 26, 0, 0));
        this.numberValue = new FLabel(this.context);

        this.numberValue.setTextSize(18.0F);

        this.numberValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.numberValue.setBackgroundColor(Color.WHITE);
        this.numberValue.setTextColor(Color.BLACK);

        this.numberValue.setPadding(5, 0, 0, 0);
        this.detailLayout.addView((View) this.numberValue, ScreenScale.absoluteParams(175, 26, 140, 0));
        this.dueDateLabel = new FLabel(this.context);
        this.dueDateLabel.setText("Dt Venc");
        this.dueDateLabel.setTextSize(18.0F);

        this.dueDateLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.dueDateLabel.setPadding(0, 0, 5, 0);
        this.detailLayout.addView((View) this.dueDateLabel, ScreenScale.absoluteParams(140, 26, 0, 27));
        this.dueDateValue = new FLabel(this.context);

        this.dueDateValue.setTextSize(18.0F);

        this.dueDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.dueDateValue.setBackgroundColor(Color.WHITE);
        this.dueDateValue.setTextColor(Color.BLACK);

        this.dueDateValue.setPadding(5, 0, 0, 0);
        this.detailLayout.addView((View) this.dueDateValue, ScreenScale.absoluteParams(175, 26, 140, 27));
        this.issueDateLabel = new FLabel(this.context);
        this.issueDateLabel.setText("Dt Emis");
        this.issueDateLabel.setTextSize(18.0F);

        this.issueDateLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.issueDateLabel.setPadding(0, 0, 5, 0);
        this.detailLayout.addView((View) this.issueDateLabel, ScreenScale.absoluteParams(140, 26, 0, 54));
        this.issueDateValue = new FLabel(this.context);

        this.issueDateValue.setTextSize(18.0F);

        this.issueDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.issueDateValue.setBackgroundColor(Color.WHITE);
        this.issueDateValue.setTextColor(Color.BLACK);

        this.issueDateValue.setPadding(5, 0, 0, 0);
        this.detailLayout.addView((View) this.issueDateValue, ScreenScale.absoluteParams(175, 26, 140, 54));
        this.amountLabel = new FLabel(this.context);
        this.amountLabel.setText("Valor");
        this.amountLabel.setTextSize(18.0F);

        this.amountLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.amountLabel.setPadding(0, 0, 5, 0);
        this.detailLayout.addView((View) this.amountLabel, ScreenScale.absoluteParams(140, 26, 0, 81));
        this.amountValue = new FLabel(this.context);

        this.amountValue.setTextSize(18.0F);

        this.amountValue.setGravity(Gravity.RIGHT);
        this.amountValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.amountValue.setBackgroundColor(Color.WHITE);
        this.amountValue.setTextColor(Color.BLACK);

        this.amountValue.setPadding(5, 0, 0, 0);
        this.detailLayout.addView((View) this.amountValue, ScreenScale.absoluteParams(175, 26, 140, 81));
        this.fineLabel = new FLabel(this.context);
        this.fineLabel.setText("Multa");
        this.fineLabel.setTextSize(18.0F);

        this.fineLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.fineLabel.setPadding(0, 0, 5, 0);
        this.detailLayout.addView((View) this.fineLabel, ScreenScale.absoluteParams(140, 26, 0, 108));
        this.fineValue = new FLabel(this.context);

        this.fineValue.setTextSize(18.0F);

        this.fineValue.setGravity(Gravity.RIGHT);
        this.fineValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.fineValue.setBackgroundColor(Color.WHITE);
        this.fineValue.setTextColor(Color.BLACK);

        this.fineValue.setPadding(5, 0, 0, 0);
        this.detailLayout.addView((View) this.fineValue, ScreenScale.absoluteParams(175, 26, 140, 108));
        this.interestLabel = new FLabel(this.context);
        this.interestLabel.setText("Juros");
        this.interestLabel.setTextSize(18.0F);

        this.interestLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.interestLabel.setPadding(0, 0, 5, 0);
        this.detailLayout.addView((View) this.interestLabel, ScreenScale.absoluteParams(140, 26, 0, 135));
        this.interestValue = new FLabel(this.context);

        this.interestValue.setTextSize(18.0F);

        this.interestValue.setGravity(Gravity.RIGHT);
        this.interestValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.interestValue.setBackgroundColor(Color.WHITE);
        this.interestValue.setTextColor(Color.BLACK);

        this.interestValue.setPadding(5, 0, 0, 0);
        this.detailLayout.addView((View) this.interestValue, ScreenScale.absoluteParams(175, 26, 140, 135));
        this.amountWithSurchargeLabel = new FLabel(this.context);
        this.amountWithSurchargeLabel.setText("Valor C/ Acrésc");
        this.amountWithSurchargeLabel.setTextSize(18.0F);

        this.amountWithSurchargeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.amountWithSurchargeLabel.setPadding(0, 0, 5, 0);
        this.detailLayout.addView((View) this.amountWithSurchargeLabel, ScreenScale.absoluteParams(140, 26, 0, 162));
        this.amountWithSurchargeValue = new FLabel(this.context);

        this.amountWithSurchargeValue.setTextSize(18.0F);

        this.amountWithSurchargeValue.setGravity(Gravity.RIGHT);
        this.amountWithSurchargeValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.amountWithSurchargeValue.setBackgroundColor(Color.WHITE);
        this.amountWithSurchargeValue.setTextColor(Color.BLACK);

        this.amountWithSurchargeValue.setPadding(5, 0, 0, 0);
        this.detailLayout.addView((View) this.amountWithSurchargeValue, ScreenScale.absoluteParams(175, 26, 140, 162));
        this.carrierLabel = new FLabel(this.context);
        this.carrierLabel.setText("Portador");
        this.carrierLabel.setTextSize(18.0F);

        // The carrier name gets its own full-width line under its label rather than sharing a row.
        this.detailLayout.addView((View) this.carrierLabel, ScreenScale.absoluteParams(120, 25, 0, 188));
        this.carrierValue = new FLabel(this.context);

        this.carrierValue.setTextSize(18.0F);

        this.carrierValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.carrierValue.setBackgroundColor(Color.WHITE);
        this.carrierValue.setTextColor(Color.BLACK);

        this.detailLayout.addView((View) this.carrierValue, ScreenScale.absoluteParams(320, 26, 0, 214));
        this.docTypeLabel = new FLabel(this.context);
        this.docTypeLabel.setText("Tipo Doc");
        this.docTypeLabel.setTextSize(18.0F);

        this.docTypeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.docTypeLabel.setPadding(0, 0, 5, 0);
        this.detailLayout.addView((View) this.docTypeLabel, ScreenScale.absoluteParams(140, 25, 0, 241));
        this.docTypeValue = new FLabel(this.context);

        this.docTypeValue.setTextSize(18.0F);

        this.docTypeValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.docTypeValue.setBackgroundColor(Color.WHITE);
        this.docTypeValue.setTextColor(Color.BLACK);

        this.docTypeValue.setPadding(5, 0, 0, 0);
        this.detailLayout.addView((View) this.docTypeValue, ScreenScale.absoluteParams(175, 26, 140, 241));

        // Both rep labels are always created, so they are never null. They are only styled and
        // placed when AppConfig.flagEnabled is set.
        this.repLabel = new FLabel(this.context);
        this.repValue = new FLabel(this.context);
        if (AppConfig.flagEnabled) {
            this.repLabel.setText("Rep");
            this.repLabel.setTextSize(18f);

            this.repLabel.setGravity(Gravity.CENTER_VERTICAL);
            this.repLabel.setPadding(0, 0, 2, 0);
            this.detailLayout.addView(this.repLabel, ScreenScale.absoluteParams(120, 25, 0, 267));

            this.repValue.setTextSize(18f);

            this.repValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.repValue.setBackgroundColor(Color.WHITE);
            this.repValue.setTextColor(Color.BLACK);

            this.repValue.setPadding(2, 0, 0, 0);
            this.detailLayout.addView(this.repValue, ScreenScale.absoluteParams(320, 26, 0, 303));
        }
    }

    /**
     * Builds the dialog and its four total labels only on the first call; later calls reuse them
     * and just show the dialog again.
     */
    final void showFineDialog() {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.context);
            this.dialog.setTitle("Titulo(s) Vencidos");
            FPanel panel = new FPanel(this.context);
            // Four label rows sit 27 px apart starting at y 5, with the OK button below at y 150.
            panel.setLayoutParams(ScreenScale.absoluteParams(320, 200, 0, 0));
            panel.setBackgroundColor(Color.rgb(127, 0, 0));
            panel.setMinimumWidth(320);

            FLabel label1 = new FLabel(this.context);
            label1.setText("Tot. Vlr Multa");
            label1.setTextSize(18.0F);

            label1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            panel.addView((View) label1, ScreenScale.absoluteParams(148, 25, 0, 5));
            this.fineTotalLabel = new FLabel(this.context);
            this.fineTotalLabel.setBackgroundColor(Color.WHITE);
            this.fineTotalLabel.setTextColor(Color.BLACK);

            this.fineTotalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.fineTotalLabel.setTextSize(18.0F);

            panel.addView((View) this.fineTotalLabel, ScreenScale.absoluteParams(140, 25, 150, 5));
            label1 = new FLabel(this.context);
            label1.setText("Tot. Vlr Juros");

            label1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            label1.setTextSize(18.0F);

            panel.addView((View) label1, ScreenScale.absoluteParams(148, 25, 0, 32));
            this.interestTotalLabel = new FLabel(this.context);
            this.interestTotalLabel.setBackgroundColor(Color.WHITE);
            this.interestTotalLabel.setTextColor(Color.BLACK);

            this.interestTotalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.interestTotalLabel.setTextSize(18.0F);

            panel.addView((View) this.interestTotalLabel, ScreenScale.absoluteParams(140, 25, 150, 32));
            label1 = new FLabel(this.context);
            label1.setText("Tot. Vlr  S/ Acrés.");

            label1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            label1.setTextSize(18.0F);

            panel.addView((View) label1, ScreenScale.absoluteParams(148, 25, 0, 59));
            this.totalWithoutSurchargeLabel = new FLabel(this.context);
            this.totalWithoutSurchargeLabel.setBackgroundColor(Color.WHITE);
            this.totalWithoutSurchargeLabel.setTextColor(Color.BLACK);

            this.totalWithoutSurchargeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.totalWithoutSurchargeLabel.setTextSize(18.0F);

            panel.addView((View) this.totalWithoutSurchargeLabel, ScreenScale.absoluteParams(140, 25, 150, 59));
            label1 = new FLabel(this.context);
            label1.setText("Tot. Vlr  C/ Acrés.");

            label1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            label1.setTextSize(18.0F);

            panel.addView((View) label1, ScreenScale.absoluteParams(148, 25, 0, 86));
            this.totalWithSurchargeLabel = new FLabel(this.context);
            this.totalWithSurchargeLabel.setBackgroundColor(Color.WHITE);
            this.totalWithSurchargeLabel.setTextColor(Color.BLACK);

            this.totalWithSurchargeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.totalWithSurchargeLabel.setTextSize(18.0F);

            panel.addView((View) this.totalWithSurchargeLabel, ScreenScale.absoluteParams(140, 25, 150, 86));
            FButton button = new FButton(this.context);
            button.setText("OK");
            // The OK button's action is delegated to a listener object that receives this form.
            button.setOnClickListener(new TitulosCliCancelClickListener(this));
            panel.addView((View) button, ScreenScale.absoluteParams(145, 45, 75, 150));
            this.dialog.setContentView((View) panel);
        }
        this.dialog.show();
    }

    /**
     * Reads clientId, so it only shows the right client after loadTitles has stored the id.
     */
    public final void refreshTitle() {
        ClientQuery client = new ClientQuery();
        client.loadByKey(this.clientId);

        // Mode "N" shows the client's fantasy name; any other mode shows the description field.
        if (frm_TitForms.titulosView.clientNameMode.equals("N"))

            this.titleLabel.setText(client.fantasyName.getValue());
        else
            this.titleLabel.setText(client.descriptionField.getValue());
    }

    /**
     * includeAll overrides the other two flags. filterByExpireDays only narrows the to-expire
     * titles, to those falling within the configured day window. An empty seller string means no
     * rep filter.
     */
    public final void loadTitles(String clientId, boolean includeAll, boolean includeToExpire, boolean includeOverdue, String seller, boolean filterByExpireDays) {
        double overdueTotal = 0.0D;
        double toExpireTotal = 0.0D;
        double xdTotal = 0.0D;

        double fineTotal = 0.0D;

        double totalDue = 0.0D;

        this.clientId = clientId;
        // Each load makes the form visible again.
        setVisibility(AbsoluteLayout.VISIBLE);
        // Dates in yyyy-MM-dd format compare as plain strings in calendar order. That is what lets
        // the due-date tests below use compareTo.
        String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Calendar xdCalendar = Calendar.getInstance();
        // Calendar field 6 is DAY_OF_YEAR, so this adds the number of days from settings[1] to
        // today.
        xdCalendar.add(6, AppUtils.parseIntSafe(this.settings[1]));
        // A limit falling on a weekend is moved to the following Monday
        switch (xdCalendar.get(7)) {
            case 1:
                xdCalendar.add(6, 1);
                break;
            case 7:
                xdCalendar.add(6, 2);
        }


        String xdDateStr = new SimpleDateFormat("yyyy-MM-dd").format(xdCalendar.getTime());
        // Must run after this.clientId is assigned above.
        refreshTitle();
        // Clears the rows of the previous load so titles don't pile up across calls.
        this.listView.sortItems.clear();
        TitleTable title = new TitleTable();
        // Single quotes are doubled so that the value stays inside the SQL string literal. For
        // example, O'Neil becomes O''Neil.
        String sellerFilter = seller.equals("") ? "" : " and rep_id = '" + seller.replace("'", "''") + "'";
        // Rows come back ordered by the dtvcto column, and the list keeps that order.
        title.openWhereOrdered("clie_id = '" + String.valueOf(this.clientId).replace("'", "''") + "'" + sellerFilter, "dtvcto");
        while (title.found) {
            String dueDateStr = title.dueDate.getValue();

            // A title is shown if includeAll is set, or if includeOverdue is set and it is due
            // before today. With includeToExpire, it is shown if it is due today or later and,
            // when filterByExpireDays is set, no later than xdDateStr. Only shown titles count
            // toward any total.
            if ((includeAll) || (includeOverdue && (todayStr.compareTo(title.dueDate.getValue()) > 0)) || (includeToExpire && (todayStr.compareTo(title.dueDate.getValue()) <= 0) && ((!filterByExpireDays) || ((dueDateStr.compareTo(todayStr) >= 0) && (dueDateStr.compareTo(xdDateStr) <= 0))))) {
                ColoredRow coloredRow = new ColoredRow();
                coloredRow.tag = title.id.getValue();
                coloredRow.items.add("Nro: " + title.number.getValue());
                coloredRow.items.add("R$" + AppUtils.formatDouble(title.amount.getDouble(), "N2"));
                coloredRow.items.add("Em: " + title.issueDate.getFormattedDate());
                coloredRow.items.add("Vc: " + title.dueDate.getFormattedDate());
                this.listView.sortItems.add(coloredRow);
                // Overdue means today is strictly later than the due date, so a title due today
                // falls into the to-expire branch.
                if (todayStr.compareTo(title.dueDate.getValue()) > 0) {
                    double titlePrincipal = title.amount.getDouble();
                    overdueTotal += titlePrincipal;
                    // Whole days are counted in milliseconds and truncated. For example, 3 days 20
                    // hours past due counts as 3.
                    long days = (new Date().getTime() - title.dueDate.getDate().getTime()) / 86400000L;

                    // Interest grows with the days overdue. For example, 1000 at fineRate 0.1 over
                    // 10 days gives 1000 * 0.1 / 100 * 10 = 10.
                    double titleInterest = titlePrincipal * this.fineRate / 100.0D * days;
                    // The fine is flat and does not depend on days. For example, 1000 at
                    // interestRate 2 gives 20.
                    double titleFine = titlePrincipal * this.interestRate / 100.0D;

                    if ((this.fineRate != 0.0D) || (this.interestRate != 0.0D)) {

                        coloredRow.items.add("Multa: " + AppUtils.formatDouble(titleFine, "C"));
                        coloredRow.items.add("Juro: " + AppUtils.formatDouble(titleInterest, "C"));
                    }

                    // Both sums are accumulated even when the rates are 0; they then just stay 0.
                    fineTotal += titleFine;
                    totalDue += titleInterest;

                    // Overdue rows get a red background; other rows keep the default color.
                    coloredRow.color = this.context.getResources().getColor(ControlResIds.co_listitembackgroundred);
                } else {
                    // Today's date always falls inside the near-term window, so a title due today
                    // is added to both the to-expire total and xdTotal.
                    toExpireTotal += title.amount.getDouble();

                    // Only the upper limit is checked, because this branch already holds only
                    // titles due today or later.
                    if (dueDateStr.compareTo(xdDateStr) <= 0) {
                        xdTotal += title.amount.getDouble();
                    }

                    if ((this.fineRate != 0.0D) || (this.interestRate != 0.0D)) {
                        // Two empty texts keep these rows as wide as overdue rows when the extra
                        // columns exist.
                        coloredRow.items.add("");
                        coloredRow.items.add("");
                    }

                }

            }

            title.moveNextLoad();
        }

        // Setting the adapter again makes the list redraw from the rebuilt sortItems.
        this.listView.setAdapter(this.listView.adapter);
        // The cursor is released only after the loop has read every row.
        title.releaseCursor();
        this.overdueTotalValue.setText(AppUtils.formatDouble(overdueTotal, "C"));
        this.toExpireTotalValue.setText(AppUtils.formatDouble(toExpireTotal, "C"));

        // Non-null only when the near-term row was built in the constructor.
        if (this.xdTotalValue != null) {
            // One configured client name gets a fixed caption; every other client gets a caption
            // that includes the day count, such as "Tot A Venc 10D".
            if (AppConfig.clientName.equals("santaClaraSFA")) {
                this.xdTotalLabel.setText("Venc dia atual");
            } else {
                this.xdTotalLabel.setText("Tot A Venc " + this.settings[1] + "D");
            }
            this.xdTotalValue.setText(AppUtils.formatDouble(xdTotal, "C"));
        }

        // xdTotal is a subset of toExpireTotal, so it is left out of the grand total to avoid
        // counting it twice.
        this.grandTotalValue.setText(AppUtils.formatDouble(overdueTotal + toExpireTotal, "C"));

        // The button and dialog appear only when some shown title is overdue and a nonzero rate
        // produced a positive surcharge. Otherwise the button is hidden.
        if ((totalDue > 0.0D) || (fineTotal > 0.0D)) {
            this.fineButton.setVisibility(AbsoluteLayout.VISIBLE);
            // This must come before the setText calls below, because the dialog's labels are null
            // until it is built. It also pops the dialog up automatically on every load that has
            // surcharges.
            showFineDialog();

            this.fineTotalLabel.setText(AppUtils.formatDouble(fineTotal, "C"));
            this.interestTotalLabel.setText(AppUtils.formatDouble(totalDue, "C"));
            this.totalWithoutSurchargeLabel.setText(AppUtils.formatDouble(overdueTotal + toExpireTotal, "C"));
            // The amount with surcharges is the plain total plus the fine and interest sums. For
            // example, 1000 + 20 + 10 gives 1030.
            this.totalWithSurchargeLabel.setText(AppUtils.formatDouble(fineTotal + (toExpireTotal + overdueTotal) + totalDue, "C"));
        } else {
            this.fineButton.setVisibility(AbsoluteLayout.INVISIBLE);
        }
    }
}
