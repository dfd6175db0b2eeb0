/*
 * Builds and drives the three pages of the invoice screen, each an AbsoluteLayout laid out in a
 * 320-unit-wide frame: the client's invoice list with its total, the detail of one invoice, and
 * that invoice's item lines. The constructor creates every widget, hooks the item-tap and
 * items-button listeners to this object, and leaves each page invisible. showInvoice shows and
 * fills the list page for a client. Tapping a row lets ItemDetailClickListener fill the detail and
 * item pages and switch to the detail page, and the items button then switches to the item page.
 * Each switch calls setContentView on the current form.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtNotFisLib;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.InvoiceTable;

public final class NotaFiscalView {

    public Context context;

    /**
     * Both listeners are created in the constructor with this view as owner; they read and write
     * the public widgets below directly.
     */
    public View.OnClickListener itemsClickListener;
    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * Widgets of the invoice list page.
     */
    public AbsoluteLayout mainLayout;
    public FLabel titleLabel;
    /**
     * Set by showInvoice and read by loadHeader, so loadHeader shows the client of the last
     * showInvoice call.
     */
    String clientId;
    public FListView itemsList;
    public FLabel totalCaptionLabel;
    public FLabel totalLabel;

    /**
     * Widgets of the single-invoice detail page, filled by ItemDetailClickListener.
     */
    public AbsoluteLayout detailLayout;
    public FLabel numberCaptionLabel;
    public FLabel numberLabel;
    public FButton itemsButton;
    public FLabel dateCaptionLabel;
    public FLabel dateLabel;
    public FLabel repCaptionLabel;
    public FLabel repLabel;
    public FLabel payCaptionLabel;
    public FLabel payLabel;
    public FLabel carrierCaptionLabel;
    public FLabel carrierLabel;
    public FLabel freightCaptionLabel;
    public FLabel freightLabel;
    public FLabel grandTotalCaptionLabel;
    public FLabel grandTotalLabel;
    public FLabel notesCaptionLabel;
    public FLabel notesLabel;
    /**
     * Extra panel supplied by FormFactory, given a back reference to this view; it fills the space
     * left below the notes.
     */
    public pnl_ExtNotFisLib extraPanel;

    /**
     * Widgets of the item lines page.
     */
    public AbsoluteLayout itemsLayout;
    public FListView itemDetailList;
    public FLabel itemsTotalCaptionLabel;
    public FLabel itemsTotalLabel;

    public NotaFiscalView(Context context) {
        this.context = context;
        // The listeners are created before the widgets so they can be attached as each widget is
        // built.
        itemsClickListener = new ItensButtonClickListener(this);
        itemClickListener = new ItemDetailClickListener(this);

        mainLayout= new AbsoluteLayout(this.context);
        // Each page starts invisible; the code that switches to a page makes it visible.
        mainLayout.setVisibility(View.INVISIBLE);
        titleLabel = new FLabel(this.context);
        titleLabel.setBackgroundColor(Color.WHITE);
        titleLabel.setTextColor(Color.BLACK);
        titleLabel.setTextSize(16.0F);
        titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // Sizes and positions are given as width, height, x, y. The title takes the top 38 units,
        // the list starts at 39 and runs 365 units to 404, and the total row sits at 407.
        mainLayout.addView(titleLabel, ScreenScale.absoluteParams(320, 38, 0, 0));
        itemsList = new FListView(this.context);
        // Three column specs, matching the three texts showInvoice puts in each row: number, date
        // and value.
        itemsList.items.add(new ColumnSpec(320, 28, 0, 0, 18, true, Gravity.LEFT));
        itemsList.items.add(new ColumnSpec(160, 28, 0, 28, 18, false, Gravity.LEFT));
        itemsList.items.add(new ColumnSpec(155, 28, 160, 28, 18, false, Gravity.RIGHT));
        itemsList.setOnItemClickListener(itemClickListener);
        mainLayout.addView(itemsList, ScreenScale.absoluteParams(320, 365, 0, 39));
        totalCaptionLabel = new FLabel(this.context);
        totalCaptionLabel.setText("Total");
        totalCaptionLabel.setTextSize(18.0F);
        totalCaptionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        totalCaptionLabel.setPadding(0, 0, 2, 0);
        mainLayout.addView(totalCaptionLabel, ScreenScale.absoluteParams(160, 25, 0, 407));
        totalLabel = new FLabel(this.context);
        totalLabel.setTextSize(18.0F);
        totalLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        totalLabel.setBackgroundColor(Color.WHITE);
        totalLabel.setTextColor(Color.BLACK);
        totalLabel.setPadding(0, 0, 5, 0);
        totalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mainLayout.addView(totalLabel, ScreenScale.absoluteParams(160, 25, 160, 407));

        detailLayout= new AbsoluteLayout(this.context);
        detailLayout.setVisibility(View.INVISIBLE);
        numberCaptionLabel = new FLabel(this.context);
        numberCaptionLabel.setText("Número");
        numberCaptionLabel.setTextSize(18.0F);
        numberCaptionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        numberCaptionLabel.setPadding(0, 0, 2, 0);
        // Detail rows start at y 5 and 45, and the items button at x 210 with width 110 fills the
        // row out to 320.
        detailLayout.addView(numberCaptionLabel, ScreenScale.absoluteParams(80, 30, 0, 5));
        numberLabel = new FLabel(this.context);
        numberLabel.setTextSize(18.0F);
        numberLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        numberLabel.setBackgroundColor(Color.WHITE);
        numberLabel.setTextColor(Color.BLACK);
        numberLabel.setPadding(2, 0, 0, 0);
        numberLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        detailLayout.addView(numberLabel, ScreenScale.absoluteParams(130, 30, 80, 5));
        itemsButton = new FButton(this.context);
        itemsButton.setTextSize(18.0F);
        itemsButton.setText("Itens...");
        itemsButton.setOnClickListener(itemsClickListener);
        detailLayout.addView(itemsButton, ScreenScale.absoluteParams(110, 45, 210, 0));
        dateCaptionLabel = new FLabel(this.context);
        dateCaptionLabel.setText("Dt Emis");
        dateCaptionLabel.setTextSize(18.0F);
        dateCaptionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        dateCaptionLabel.setPadding(0, 0, 2, 0);
        detailLayout.addView(dateCaptionLabel, ScreenScale.absoluteParams(80, 26, 0, 45));
        dateLabel = new FLabel(this.context);
        dateLabel.setTextSize(18.0F);
        dateLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dateLabel.setBackgroundColor(Color.WHITE);
        dateLabel.setTextColor(Color.BLACK);
        dateLabel.setPadding(2, 0, 0, 0);
        dateLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        detailLayout.addView(dateLabel, ScreenScale.absoluteParams(240, 26, 80, 45));

        // topPos tracks the next free row; each field row is 26 units tall and topPos advances by
        // 27, leaving a one-unit gap.
        int topPos = 72;

        // The rep labels are always created so ItemDetailClickListener can write to them, but they
        // are only laid out when the flag is on; without them every later row moves up by 27.
        repCaptionLabel = new FLabel(this.context);
        repLabel = new FLabel(this.context);

        if (AppConfig.flagEnabled) {
            repCaptionLabel.setText("Rep");
            repCaptionLabel.setTextSize(18.0F);
            repCaptionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            repCaptionLabel.setPadding(0, 0, 2, 0);
            detailLayout.addView(repCaptionLabel, ScreenScale.absoluteParams(80, 26, 0, topPos));
            repLabel.setTextSize(18.0F);
            repLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            repLabel.setBackgroundColor(Color.WHITE);
            repLabel.setTextColor(Color.BLACK);
            repLabel.setPadding(2, 0, 0, 0);
            detailLayout.addView(repLabel, ScreenScale.absoluteParams(240, 26, 80, topPos));
            topPos = topPos + 27;
        }

        payCaptionLabel = new FLabel(this.context);
        payCaptionLabel.setText("Cond Pag");
        payCaptionLabel.setTextSize(18.0F);
        payCaptionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        payCaptionLabel.setPadding(0, 0, 2, 0);
        detailLayout.addView(payCaptionLabel, ScreenScale.absoluteParams(80, 26, 0, topPos));
        payLabel = new FLabel(this.context);
        payLabel.setTextSize(16.0F);
        payLabel.setSingleLine();
        payLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        payLabel.setBackgroundColor(Color.WHITE);
        payLabel.setTextColor(Color.BLACK);
        payLabel.setPadding(2, 0, 0, 0);
        payLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        detailLayout.addView(payLabel, ScreenScale.absoluteParams(240, 26, 80, topPos));

        topPos = topPos + 27;
        carrierCaptionLabel = new FLabel(this.context);
        carrierCaptionLabel.setText("Transp");
        carrierCaptionLabel.setTextSize(18.0F);
        carrierCaptionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        carrierCaptionLabel.setPadding(0, 0, 2, 0);
        detailLayout.addView(carrierCaptionLabel, ScreenScale.absoluteParams(80, 26, 0, topPos));
        carrierLabel = new FLabel(this.context);
        carrierLabel.setTextSize(16.0F);
        carrierLabel.setSingleLine();
        carrierLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        carrierLabel.setBackgroundColor(Color.WHITE);
        carrierLabel.setTextColor(Color.BLACK);
        carrierLabel.setPadding(2, 0, 0, 0);
        carrierLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        detailLayout.addView(carrierLabel, ScreenScale.absoluteParams(240, 26, 80, topPos));


        topPos = topPos + 27;
        freightCaptionLabel = new FLabel(this.context);
        freightCaptionLabel.setText("Vlr Frete");
        freightCaptionLabel.setTextSize(18.0F);
        freightCaptionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        freightCaptionLabel.setPadding(0, 0, 2, 0);
        detailLayout.addView(freightCaptionLabel, ScreenScale.absoluteParams(80, 26, 0, topPos));
        freightLabel = new FLabel(this.context);
        freightLabel.setTextSize(20.0F);
        freightLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        freightLabel.setBackgroundColor(Color.WHITE);
        freightLabel.setTextColor(Color.BLACK);
        freightLabel.setPadding(0, 0, 5, 0);
        freightLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        detailLayout.addView(freightLabel, ScreenScale.absoluteParams(240, 26, 80, topPos));
        topPos = topPos + 27;
        grandTotalCaptionLabel = new FLabel(this.context);
        grandTotalCaptionLabel.setText("Total");
        grandTotalCaptionLabel.setTextSize(18.0F);
        grandTotalCaptionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        grandTotalCaptionLabel.setPadding(0, 0, 2, 0);
        detailLayout.addView(grandTotalCaptionLabel, ScreenScale.absoluteParams(80, 26, 0, topPos));
        grandTotalLabel = new FLabel(this.context);
        grandTotalLabel.setTextSize(20.0F);
        grandTotalLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        grandTotalLabel.setBackgroundColor(Color.WHITE);
        grandTotalLabel.setTextColor(Color.BLACK);
        grandTotalLabel.setPadding(0, 0, 5, 0);
        grandTotalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        detailLayout.addView(grandTotalLabel, ScreenScale.absoluteParams(240, 26, 80, topPos));

        topPos = topPos + 27;
        notesCaptionLabel = new FLabel(this.context);
        notesCaptionLabel.setText("Obs");
        notesCaptionLabel.setTextSize(18.0F);
        notesCaptionLabel.setPadding(0, 0, 2, 0);
        detailLayout.addView(notesCaptionLabel, ScreenScale.absoluteParams(80, 24, 0, topPos));

        // The notes area is 60 units tall and the extra panel takes what is left down to 430. With
        // the flag on, topPos reaches 293 and the panel is 137 tall; with it off, topPos is 266
        // and the panel is 164 tall.
        topPos = topPos + 25;
        notesLabel = new FLabel(this.context);
        notesLabel.setTextSize(16.0F);
        notesLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        notesLabel.setBackgroundColor(Color.WHITE);
        notesLabel.setTextColor(Color.BLACK);
        notesLabel.setPadding(2, 0, 0, 0);
        detailLayout.addView(notesLabel, ScreenScale.absoluteParams(320, 60, 0, topPos));
        topPos = topPos + 61;
        // The panel gets this view as notaFiscalForm before it is added to the detail page.
        extraPanel = FormFactory.getNotFisPanel(this.context);
        extraPanel.notaFiscalForm = this;
        detailLayout.addView(extraPanel, ScreenScale.absoluteParams(320, 430 - topPos, 0, topPos));

        itemsLayout= new AbsoluteLayout(this.context);
        itemsLayout.setVisibility(View.INVISIBLE);
        itemDetailList = new FListView(this.context);
        // Six column specs, matching the six texts ItemDetailClickListener adds per row:
        // description, quantity, "x", price, "=" and line value.
        itemDetailList.items.add(new ColumnSpec(320, 35, 0, 0, 15, true, Gravity.LEFT));
        itemDetailList.items.add(new ColumnSpec(60, 30, 0, 30, 18, false, Gravity.RIGHT));
        itemDetailList.items.add(new ColumnSpec(10, 15, 70, 35, 14, false, Gravity.LEFT));
        itemDetailList.items.add(new ColumnSpec(100, 22, 80, 30, 18, false, Gravity.RIGHT));
        itemDetailList.items.add(new ColumnSpec(10, 22, 190, 30, 18, false, Gravity.LEFT));
        itemDetailList.items.add(new ColumnSpec(110, 22, 200, 30, 18, false, Gravity.RIGHT));
        itemsLayout.addView(itemDetailList, ScreenScale.absoluteParams(320, 400, 0, 0));
        itemsTotalCaptionLabel = new FLabel(this.context);
        itemsTotalCaptionLabel.setText("Total");
        itemsTotalCaptionLabel.setTextSize(20.0F);
        itemsTotalCaptionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        itemsLayout.addView(itemsTotalCaptionLabel, ScreenScale.absoluteParams(160, 30, 0, 403));
        itemsTotalLabel = new FLabel(this.context);
        itemsTotalLabel.setTextSize(20.0F);
        itemsTotalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        itemsTotalLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemsTotalLabel.setBackgroundColor(Color.WHITE);
        itemsTotalLabel.setTextColor(Color.BLACK);
        itemsLayout.addView(itemsTotalLabel, ScreenScale.absoluteParams(150, 30, 165, 403));

        // The extra panel is hidden once the layout is built and stays hidden until something else
        // turns it on.
        extraPanel.setVisibility(View.INVISIBLE);
    }

    // Lists the client's invoices in the given period
    public final void showInvoice(String mClientId, String startDate, String endDate, String type, String repId) {
        // Stored first because loadHeader, called below, reads it.
        clientId = mClientId;

        // Open list panel
        mainLayout.setVisibility(View.VISIBLE);
        // The list page is shown before it is filled; the new rows appear once setAdapter runs
        // below.
        frm_NotFisForms.currentForm.setContentView(mainLayout);

        // Shows the client in the title
        loadHeader();

        // Loads invoice list
        InvoiceTable invoice = new InvoiceTable();
        String typeClause = type.equals("TODOS") ? "" : " and tpped_id = " + DatabaseUtils.sqlEscapeString(type);
        String repClause= repId.equals("") ? "" : " and rep_id = " + DatabaseUtils.sqlEscapeString(repId);
        // The dates arrive as yyyy-MM-dd strings and between includes both ends; rows come newest
        // first, with higher ids first on the same date.
        invoice.openOrdered("clie_id = " + DatabaseUtils.sqlEscapeString(mClientId) + " and dtemis between " + DatabaseUtils.sqlEscapeString(startDate) + " and " + DatabaseUtils.sqlEscapeString(endDate) + typeClause + repClause, "dtemis desc, id desc");
        // The list is cleared so a new search replaces the old rows instead of adding to them.
        itemsList.sortableItems.clear();
        // Sums each listed invoice's value; for example, invoices of 100.5 and 49.5 give 150,
        // shown with the C format.
        double total = 0;
        while (invoice.found) {
            invoice.loadCurrent();
            TextRow row = new TextRow();
            row.tag = invoice.id.getValue();
            row.items.add(invoice.number.getValue());
            row.items.add("Dt: "+invoice.issueDate.readFormattedDate());
            row.items.add("R$" + AppUtils.formatDouble(invoice.totalValue.readDouble(), "N2"));
            total+= invoice.totalValue.readDouble();
            invoice.moveNext();
            itemsList.sortableItems.add(row);
        }
        // Setting the adapter again makes the list show the rebuilt rows.
        itemsList.setAdapter(itemsList.listAdapter);
        invoice.releaseCursor();
        totalLabel.setText(AppUtils.formatDouble(total, "C"));
    }

    // Shows the client in the title
    public final void loadHeader() {
        ClientQuery client = new ClientQuery();
        client.loadByKey(clientId);
        // The client is read again by clientId on every call; the title shows the fantasy name
        // when fantasyNameMode is "N" and the description otherwise.
        if (frm_NotFisForms.notFisView.fantasyNameMode.equals("N"))
            titleLabel.setText(client.fantasyName.getValue());
        else
            titleLabel.setText(client.descriptionField.getValue());
    }
}
