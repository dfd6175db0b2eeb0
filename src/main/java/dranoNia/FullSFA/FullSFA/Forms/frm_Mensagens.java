/*
 * Runs a three-page message screen whose views are built entirely in code: an inbox page backed by
 * MessageReceivedTable, an outbox page backed by MessageSentTable, a sent page backed by
 * MessageHistoryTable, and a full-screen compose page that lies over them. onCreate first works
 * out which inbox row to open with, then lays out every view on a fixed 320-by-460 grid, then
 * fills each page through loadInbox, loadOutbox and loadSent. Each page keeps a 1-based position
 * field that its loader clamps to the current row count before it shows that row and sets the
 * previous/next buttons. Click listeners are separate classes that receive this form and act on
 * its package-visible fields, and showSelectedTab switches pages from the checked radio button.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FCheckBox;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FRadioButton;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.MessageHistoryTable;
import dranoNia.FullSFA.data.MessageReceivedTable;
import dranoNia.FullSFA.data.MessageSentTable;
import dranoNia.FullSFA.data.RemedyDestTable;
import dranoNia.FullSFA.data.ScriptTable;

/**
 * Screen state is spread across package-visible fields so that the listener classes and the static
 * showSelectedTab can reach the views and position counters of a given instance; the private
 * fields are touched only by the methods below.
 */
public class frm_Mensagens extends FActivity {
    public Context context;
    private AbsoluteLayout rootLayout;
    AbsoluteLayout tabLayout;
    RadioGroup tabGroup;
    FRadioButton inboxTab;
    FRadioButton outboxTab;
    FRadioButton sentTab;
    AbsoluteLayout inboxLayout;
    private FLabel inboxDateCaption;
    private FLabel inboxDateValue;
    private FLabel inboxSenderCaption;
    private FLabel inboxSenderValue;
    private FTextBox inboxMessageText;
    private FButton inboxPrevButton;
    private FLabel inboxPositionLabel;
    private FButton inboxNextButton;
    private FButton inboxDeleteButton;
    private FButton inboxReplyButton;
    AbsoluteLayout outboxLayout;
    private FLabel outboxDateCaption;
    private FLabel outboxDateValue;
    private FLabel detailRecipientCaption;
    private FLabel detailRecipientValue;
    private FTextBox detailMessageText;
    private FButton detailPrevButton;
    private FLabel detailPositionLabel;
    private FButton detailNextButton;
    private FButton detailDeleteButton;
    private FButton detailNewButton;
    private FButton detailEditButton;
    AbsoluteLayout composeLayout;
    private FLabel composeRecipientCaption;
    FComboBox composeRecipientCombo;
    private FLabel composeMessageCaption;
    FTextBox composeMessageText;
    FCheckBox saveSentCheck;
    private FButton composeBackButton;
    private FButton composeSaveButton;
    AbsoluteLayout sentLayout;
    private FLabel sentDateCaption;
    private FLabel sentDateValue;
    private FLabel sentRecipientCaption;
    private FLabel sentRecipientValue;
    private FTextBox sentMessageText;
    private FButton sentPrevButton;
    private FLabel sentPositionLabel;
    private FButton sentNextButton;
    private FButton sentDeleteButton;
    /**
     * Position of the row shown on each page, counted from 1; every loader lowers its own counter
     * to the row count, so a counter left past the end after a delete lands on the last row on the
     * next load.
     */
    int outboxIndex = 1;
    int inboxIndex = 1;
    int sentIndex = 1;
    MessageSentTable sentTable = new MessageSentTable();
    /**
     * Shows the received message at inboxIndex, using the same row order as the unread search in
     * onCreate, and marks it as read in the same pass the first time it is shown.
     */
    final void loadInbox() {
        RemedyDestTable remedyDest = new RemedyDestTable();
        MessageReceivedTable receivedTable = new MessageReceivedTable();
        // Positions follow the datahora column, which is the same column onCreate orders by when
        // it picks the first unread row, so that index points at the same message here.
        receivedTable.openOrderBy("datahora");
        int num = receivedTable.cursor.getCount();
        String str = "";
        if (num > 0) {
            // With 3 received rows and inboxIndex 5, the index drops to 3, the cursor moves to
            // position 2, and the label reads 3/3.
            if (inboxIndex > num) {
                inboxIndex = num;
            }
            // The counter is 1-based but cursor positions start at 0, hence the minus one.
            receivedTable.cursor.moveToPosition(inboxIndex - 1);
            // Only the key is taken from the ordered cursor; the cursor is then released and the
            // record is loaded again by that key, so the field values and the later updateCurrent
            // work on that one loaded record.
            str = receivedTable.id.readColumn();
            receivedTable.releaseCursor();
            if (receivedTable.loadByKey(str)) {
                inboxDateValue.setText(receivedTable.dateTime.getFormattedDateTime());
                // The sender label changes only when the lookup by senderRecipientId finds a row;
                // otherwise it keeps whatever text it had before.
                if (remedyDest.loadByKey(receivedTable.senderRecipientId.getValue())) {
                    inboxSenderValue.setText(remedyDest.descriptionField.getValue());
                }
                inboxMessageText.setText(receivedTable.message.getValue());
                // A read flag of S draws the message in normal type; any other value draws it in
                // bold, and the steps that follow store the flag as S.
                if (receivedTable.read.getValue().equals("S")) {
                    inboxMessageText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    inboxDateValue.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    inboxSenderValue.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                } else {
                    inboxMessageText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    inboxDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    inboxSenderValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    // The change to read is written twice: a statement built by markReadQuery is
                    // queued as a ScriptTable line, and the local row is updated. The bold type is
                    // already set, so this first view still looks unread and the next load of the
                    // same row shows it in normal type.
                    ScriptTable scriptTable = new ScriptTable();
                    scriptTable.line.setValue(MessageReceivedTable.markReadQuery("S", receivedTable.id.getValue()));
                    scriptTable.insertCurrent();
                    receivedTable.read.setValue("S");
                    receivedTable.updateCurrent();
                }
                // Shows position over total, for example 2/5 for the second of five messages.
                inboxPositionLabel.setText(String.valueOf(inboxIndex) + "/" + num);
                inboxDeleteButton.setVisibility(View.VISIBLE);
                // Reply appears only when the Cad_Mensagem setting is anything other than N;
                // onCreate hides it again for N after this first load.
                if (!AppConfig.configTable.getValor("Cad_Mensagem").equals("N")) {
                    inboxReplyButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no received rows the cursor is freed here instead, the fields are blanked, and
            // the actions that need a message are hidden.
            receivedTable.releaseCursor();
            inboxDateValue.setText("");
            inboxSenderValue.setText("");
            inboxMessageText.setText("");
            inboxDeleteButton.setVisibility(View.INVISIBLE);
            inboxReplyButton.setVisibility(View.INVISIBLE);
            inboxPositionLabel.setText("0/0");
        }
        // The arrows follow from the index alone: previous needs an index above 1, and next needs
        // an index below the count. With zero rows the index is at least 1, so next stays hidden.
        if (inboxIndex > 1) {
            inboxPrevButton.setVisibility(View.VISIBLE);
        } else {
            inboxPrevButton.setVisibility(View.INVISIBLE);
        }
        if (inboxIndex < num) {
            inboxNextButton.setVisibility(View.VISIBLE);
        } else {
            inboxNextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Thin entry points for other classes. Each refreshes one page by calling its loader, and the
     * method names do not match the pages one to one.
     */
    final void showReceived() { loadInbox(); }

    final void showSent() { loadOutbox(); }

    final void showHistory() { loadSent(); }

    // Shows only the page that belongs to the checked tab
    static void showSelectedTab(frm_Mensagens messages) {
        // The compose page is left alone, so this only covers switching among the three tabbed
        // pages while compose is hidden.
        messages.inboxLayout.setVisibility(messages.inboxTab.isChecked() ? View.VISIBLE : View.INVISIBLE);
        messages.outboxLayout.setVisibility(messages.outboxTab.isChecked() ? View.VISIBLE : View.INVISIBLE);
        messages.sentLayout.setVisibility(messages.sentTab.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same clamp-and-show pattern as loadInbox, but the fields are read straight from the open
     * cursor row and nothing is written back, so no reload by key is needed.
     */
    final void loadOutbox() {
        RemedyDestTable remedyDest = new RemedyDestTable();
        MessageSentTable sentTable2 = new MessageSentTable();
        // The row order is whatever openAll gives, which can differ from the datahora order used
        // for the inbox.
        sentTable2.openAll();
        int num = sentTable2.cursor.getCount();
        if (num > 0) {
            if (outboxIndex > num) {
                outboxIndex = num;
            }
            // Moves to the 0-based row for the 1-based outboxIndex; all the reads below depend on
            // this position.
            sentTable2.cursor.moveToPosition(outboxIndex - 1);
            outboxDateValue.setText(sentTable2.dateTime.readFormattedDateTime());
            // The recipient label is set only when the lookup succeeds, and otherwise keeps its
            // earlier text.
            if (remedyDest.loadByKey(sentTable2.senderRecipientId.readColumn())) {
                detailRecipientValue.setText(remedyDest.descriptionField.getValue());
            }
            detailMessageText.setText(sentTable2.message.readColumn());
            detailPositionLabel.setText(String.valueOf(outboxIndex) + "/" + num);
            detailDeleteButton.setVisibility(View.VISIBLE);
            // Delete and Edit are offered only while a row is shown, while the Nova button stays
            // visible on an empty outbox too.
            detailEditButton.setVisibility(View.VISIBLE);
        } else {
            outboxDateValue.setText("");
            detailRecipientValue.setText("");
            detailMessageText.setText("");
            detailDeleteButton.setVisibility(View.INVISIBLE);
            detailEditButton.setVisibility(View.INVISIBLE);
            detailPositionLabel.setText("0/0");
        }
        // The cursor is released after both branches, so every column must be read before this
        // point.
        sentTable2.releaseCursor();
        if (outboxIndex > 1) {
            detailPrevButton.setVisibility(View.VISIBLE);
        } else {
            detailPrevButton.setVisibility(View.INVISIBLE);
        }
        if (outboxIndex < num) {
            detailNextButton.setVisibility(View.VISIBLE);
        } else {
            detailNextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the sent page from MessageHistoryTable with the same clamp, show and arrow logic as
     * loadOutbox, but with delete as the only action on a row.
     */
    final void loadSent() {
        RemedyDestTable remedyDest = new RemedyDestTable();
        MessageHistoryTable historyTable = new MessageHistoryTable();
        historyTable.openAll();
        int num = historyTable.cursor.getCount();
        if (num > 0) {
            // With 4 history rows and sentIndex 7, the index becomes 4 and the label reads 4/4.
            if (sentIndex > num) {
                sentIndex = num;
            }
            historyTable.cursor.moveToPosition(sentIndex - 1);
            sentDateValue.setText(historyTable.dateTime.readFormattedDateTime());
            if (remedyDest.loadByKey(historyTable.senderRecipientId.readColumn())) {
                sentRecipientValue.setText(remedyDest.descriptionField.getValue());
            }
            sentMessageText.setText(historyTable.message.readColumn());
            sentPositionLabel.setText(String.valueOf(sentIndex) + "/" + num);
            sentDeleteButton.setVisibility(View.VISIBLE);
        } else {
            sentDateValue.setText("");
            sentRecipientValue.setText("");
            sentMessageText.setText("");
            sentDeleteButton.setVisibility(View.INVISIBLE);
            sentPositionLabel.setText("0/0");
        }
        // Every column read happens above, because the cursor is released here in both the empty
        // and the filled case.
        historyTable.releaseCursor();
        if (sentIndex > 1) {
            sentPrevButton.setVisibility(View.VISIBLE);
        } else {
            sentPrevButton.setVisibility(View.INVISIBLE);
        }
        if (sentIndex < num) {
            sentNextButton.setVisibility(View.VISIBLE);
        } else {
            sentNextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back first leaves the compose page when it is showing, then returns to the outbox page
     * together with the tab strip that the full-height compose page covers. Only when compose is
     * hidden does back close the screen.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isVisible(composeLayout)) {
            composeLayout.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            outboxLayout.setVisibility(View.VISIBLE);
            return;
        }
        finish();
    }

    /**
     * Builds the screen in a fixed order: database check, starting inbox position, views and
     * listeners, first data load, content view, and last the config-driven hiding of tabs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an open database none of the tables can be read, so the screen closes before any
        // view is built.
        if (AppDatabase.database == null) {
            finish();
            return;
        }
        // A window feature must be requested before setContentView, which is why this comes well
        // ahead of the content view being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MessageReceivedTable receivedTable = new MessageReceivedTable();
        // Counts rows in datahora order until it reaches the first one whose read flag is not S.
        // With flags S, S, N the counter reaches 3 and stops, so the inbox opens on the third
        // message. If every row is read, it opens on the last.
        receivedTable.openOrdered((String) null, "datahora");
        int i = 0;
        while (receivedTable.found) {
            i++;
            if (!receivedTable.read.readColumn().equals("S")) {
                break;
            }
            receivedTable.moveNext();
        }
        receivedTable.releaseCursor();
        inboxIndex = i;
        // An empty inbox leaves the counter at 0, and it is raised to 1 so the 1-based clamp and
        // arrow logic in loadInbox still hold.
        if (inboxIndex == 0) {
            inboxIndex = 1;
        }
        // Every view is placed with ScreenScale.absoluteParams on a 320-by-460 grid, read as
        // width, height, x and y, as the 50-tall tab strip and the pages placed at y 50 show.
        rootLayout = new AbsoluteLayout(this);
        rootLayout.setLayoutParams(ScreenScale.absoluteParams(320, 460, 0, 0));
        // The field is set before the widgets below are built, since they are all created with
        // context rather than this.
        context = this;
        tabLayout = new AbsoluteLayout(this);
        rootLayout.addView(tabLayout, ScreenScale.absoluteParams(320, 50, 0, 0));
        // The tabs sit in one RadioGroup, so checking one tab unchecks the other two, and
        // showSelectedTab can rely on exactly one being checked.
        tabGroup = new RadioGroup(context);
        tabGroup.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.addView(tabGroup, ScreenScale.absoluteParams(320, 50, 0, 0));
        inboxTab = new FRadioButton(context);
        inboxTab.setText("Entrada");
        inboxTab.setTextSize(16.0f);
        inboxTab.setOnClickListener(tabClickListener);
        tabGroup.addView(inboxTab, ScreenScale.absoluteParams(107, 45, 0, 0));
        outboxTab = new FRadioButton(context);
        outboxTab.setText("Saida");
        outboxTab.setTextSize(16.0f);
        outboxTab.setOnClickListener(tabClickListener);
        tabGroup.addView(outboxTab, ScreenScale.absoluteParams(107, 45, 107, 0));
        sentTab = new FRadioButton(context);
        sentTab.setText("Enviadas");
        sentTab.setTextSize(16.0f);
        sentTab.setOnClickListener(tabClickListener);
        tabGroup.addView(sentTab, ScreenScale.absoluteParams(107, 45, 214, 0));
        // The inbox tab starts checked, to match the inbox page, which is the only one of the
        // three pages not made invisible at build time.
        inboxTab.setChecked(true);
        // The three tabbed pages share the same 320-by-410 area below the tab strip, so only their
        // visibility decides which page is seen.
        inboxLayout = new AbsoluteLayout(this);
        rootLayout.addView(inboxLayout, ScreenScale.absoluteParams(320, 410, 0, 50));
        inboxDateCaption = new FLabel(context);
        inboxDateCaption.setText("Data");
        inboxDateCaption.setTextSize(16.0f);
        inboxDateCaption.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        inboxLayout.addView(inboxDateCaption, ScreenScale.absoluteParams(90, 30, 0, 0));
        inboxDateValue = new FLabel(context);
        inboxDateValue.setBackgroundColor(Color.WHITE);
        inboxDateValue.setTextColor(Color.BLACK);
        inboxDateValue.setTextSize(16.0f);
        inboxDateValue.setPadding(2, 0, 0, 0);
        inboxDateValue.setGravity(Gravity.CENTER_VERTICAL);
        inboxLayout.addView(inboxDateValue, ScreenScale.absoluteParams(230, 30, 90, 0));
        inboxSenderCaption = new FLabel(context);
        inboxSenderCaption.setText("Remetente");
        inboxSenderCaption.setTextSize(16.0f);
        inboxSenderCaption.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        inboxLayout.addView(inboxSenderCaption, ScreenScale.absoluteParams(90, 30, 0, 35));
        inboxSenderValue = new FLabel(context);
        inboxSenderValue.setBackgroundColor(Color.WHITE);
        inboxSenderValue.setTextColor(Color.BLACK);
        inboxSenderValue.setPadding(2, 0, 0, 0);
        inboxSenderValue.setTextSize(16.0f);
        inboxSenderValue.setGravity(Gravity.CENTER_VERTICAL);
        inboxLayout.addView(inboxSenderValue, ScreenScale.absoluteParams(230, 30, 90, 35));
        inboxMessageText = new FTextBox(context);
        inboxMessageText.setTextSize(16.0f);
        inboxMessageText.setBloqueado(true);
        inboxMessageText.setGravity(Gravity.TOP);
        inboxMessageText.setSingleLine(false);
        // The message body is multi-line and anchored to the top, taking the 250 units between the
        // header rows and the navigation buttons.
        inboxLayout.addView(inboxMessageText, ScreenScale.absoluteParams(320, 250, 0, 70));
        inboxPrevButton = new FButton(context);
        inboxPrevButton.setText("<- Ant");
        inboxPrevButton.setTextSize(18.0f);
        // The listener fields are instance initializers, so they are assigned when the object is
        // built, before onCreate runs, and are never null when they are wired here.
        inboxPrevButton.setOnClickListener(previousItemListener);
        inboxLayout.addView(inboxPrevButton, ScreenScale.absoluteParams(117, 45, 0, 320));
        inboxPositionLabel = new FLabel(context);
        inboxPositionLabel.setText("");
        inboxPositionLabel.setGravity(Gravity.CENTER);
        inboxPositionLabel.setTextSize(18.0f);
        inboxLayout.addView(inboxPositionLabel, ScreenScale.absoluteParams(87, 25, 117, 320));
        inboxNextButton = new FButton(context);
        inboxNextButton.setText("Prox ->");
        inboxNextButton.setTextSize(18.0f);
        inboxNextButton.setOnClickListener(nextItemListener);
        inboxLayout.addView(inboxNextButton, ScreenScale.absoluteParams(117, 45, 204, 320));
        inboxDeleteButton = new FButton(context);
        inboxDeleteButton.setText("Apagar");
        inboxDeleteButton.setTextSize(18.0f);
        inboxDeleteButton.setOnClickListener(deleteItemListener);
        inboxLayout.addView(inboxDeleteButton, ScreenScale.absoluteParams(117, 45, 0, 365));
        inboxReplyButton = new FButton(context);
        inboxReplyButton.setText("Responder");
        inboxReplyButton.setTextSize(18.0f);
        // The reply button is wired to newItemListener, the inbox's own listener, and not to the
        // outbox's resetFormListener.
        inboxReplyButton.setOnClickListener(newItemListener);
        inboxLayout.addView(inboxReplyButton, ScreenScale.absoluteParams(117, 45, 204, 365));
        // Built hidden, it becomes visible through tab switching or when the user backs out of
        // compose.
        outboxLayout = new AbsoluteLayout(this);
        rootLayout.addView(outboxLayout, ScreenScale.absoluteParams(320, 410, 0, 50));
        outboxLayout.setVisibility(View.INVISIBLE);
        outboxDateCaption = new FLabel(context);
        outboxDateCaption.setText("Data");
        outboxDateCaption.setTextSize(18.0f);
        outboxDateCaption.setGravity(Gravity.RIGHT);
        outboxLayout.addView(outboxDateCaption, ScreenScale.absoluteParams(107, 25, 0, 0));
        outboxDateValue = new FLabel(context);
        outboxDateValue.setBackgroundColor(Color.WHITE);
        outboxDateValue.setTextColor(Color.BLACK);
        outboxDateValue.setPadding(5, 0, 0, 0);
        outboxDateValue.setTextSize(18.0f);
        outboxLayout.addView(outboxDateValue, ScreenScale.absoluteParams(214, 30, 107, 0));
        detailRecipientCaption = new FLabel(context);
        detailRecipientCaption.setText("Destinatário");
        detailRecipientCaption.setTextSize(18.0f);
        detailRecipientCaption.setGravity(Gravity.RIGHT);
        outboxLayout.addView(detailRecipientCaption, ScreenScale.absoluteParams(107, 25, 0, 35));
        detailRecipientValue = new FLabel(context);
        detailRecipientValue.setBackgroundColor(Color.WHITE);
        detailRecipientValue.setTextColor(Color.BLACK);
        detailRecipientValue.setPadding(5, 0, 0, 0);
        detailRecipientValue.setTextSize(18.0f);
        outboxLayout.addView(detailRecipientValue, ScreenScale.absoluteParams(214, 30, 107, 35));
        detailMessageText = new FTextBox(context);
        detailMessageText.setBloqueado(true);
        detailMessageText.setGravity(Gravity.TOP);
        detailMessageText.setTextSize(16.0f);
        outboxLayout.addView(detailMessageText, ScreenScale.absoluteParams(320, 250, 0, 70));
        detailPrevButton = new FButton(context);
        detailPrevButton.setText("<- Ant");
        detailPrevButton.setTextSize(18.0f);
        detailPrevButton.setOnClickListener(previousRecordListener);
        outboxLayout.addView(detailPrevButton, ScreenScale.absoluteParams(117, 45, 0, 320));
        detailPositionLabel = new FLabel(context);
        // The position label starts as Data until loadOutbox replaces it with a position such as
        // 1/3 or with 0/0.
        detailPositionLabel.setText("Data");
        detailPositionLabel.setTextSize(18.0f);
        detailPositionLabel.setGravity(Gravity.CENTER);
        outboxLayout.addView(detailPositionLabel, ScreenScale.absoluteParams(87, 25, 117, 320));
        detailNextButton = new FButton(context);
        detailNextButton.setText("Prox ->");
        detailNextButton.setTextSize(18.0f);
        detailNextButton.setOnClickListener(nextRecordListener);
        outboxLayout.addView(detailNextButton, ScreenScale.absoluteParams(117, 45, 204, 320));
        detailDeleteButton = new FButton(context);
        detailDeleteButton.setText("Apagar");
        detailDeleteButton.setTextSize(18.0f);
        detailDeleteButton.setOnClickListener(messageDeleteListener);
        outboxLayout.addView(detailDeleteButton, ScreenScale.absoluteParams(107, 45, 0, 365));
        detailNewButton = new FButton(context);
        detailNewButton.setText("Nova");
        detailNewButton.setTextSize(18.0f);
        // Nova stays wired and visible even when the outbox is empty, whereas Edit and Delete are
        // hidden by loadOutbox.
        detailNewButton.setOnClickListener(resetFormListener);
        outboxLayout.addView(detailNewButton, ScreenScale.absoluteParams(107, 45, 107, 365));
        detailEditButton = new FButton(context);
        detailEditButton.setText("Editar");
        detailEditButton.setTextSize(18.0f);
        detailEditButton.setOnClickListener(messageSelectListener);
        outboxLayout.addView(detailEditButton, ScreenScale.absoluteParams(107, 45, 214, 365));
        // The compose page covers the full 460-unit height from the top, over the tab strip, which
        // is why onBackPressed has to show tabLayout again when it closes compose.
        composeLayout = new AbsoluteLayout(this);
        rootLayout.addView(composeLayout, ScreenScale.absoluteParams(320, 460, 0, 0));
        composeLayout.setVisibility(View.INVISIBLE);
        composeRecipientCaption = new FLabel(context);
        composeRecipientCaption.setText("Dest");
        composeRecipientCaption.setTextSize(18.0f);
        composeRecipientCaption.setGravity(Gravity.RIGHT);
        composeLayout.addView(composeRecipientCaption, ScreenScale.absoluteParams(107, 25, 0, 0));
        composeRecipientCombo = new FComboBox(context);
        composeLayout.addView(composeRecipientCombo, ScreenScale.absoluteParams(214, 42, 107, 0));
        // The recipient choices come from RemedyDestTable, the same table the loaders use to turn
        // a senderRecipientId into a display name.
        composeRecipientCombo.setAdapter(new RemedyDestTable().buildSpinnerWithEmpty(context));
        composeMessageCaption = new FLabel(context);
        composeMessageCaption.setText("Mensagem");
        composeMessageCaption.setTextSize(18.0f);
        composeLayout.addView(composeMessageCaption, ScreenScale.absoluteParams(107, 25, 0, 45));
        composeMessageText = new FTextBox(context);
        composeMessageText.setGravity(Gravity.TOP);
        composeMessageText.setTextSize(16.0f);
        composeLayout.addView(composeMessageText, ScreenScale.absoluteParams(320, 160, 0, 70));
        saveSentCheck = new FCheckBox(context);
        saveSentCheck.setText("Salvar nas Enviadas");
        composeLayout.addView(saveSentCheck, ScreenScale.absoluteParams(214, 35, 0, 240));
        composeBackButton = new FButton(context);
        composeBackButton.setText("Voltar");
        composeBackButton.setTextSize(18.0f);
        composeBackButton.setOnClickListener(cancelEditListener);
        composeLayout.addView(composeBackButton, ScreenScale.absoluteParams(160, 45, 0, 410));
        composeSaveButton = new FButton(context);
        composeSaveButton.setText("Gravar");
        composeSaveButton.setTextSize(18.0f);
        composeSaveButton.setOnClickListener(saveMessageListener);
        composeLayout.addView(composeSaveButton, ScreenScale.absoluteParams(160, 45, 160, 410));
        // The sent page is added 460 tall at y 50, taller than the 410 of the other pages, but it
        // is placed in the same area below the tabs.
        sentLayout = new AbsoluteLayout(this);
        rootLayout.addView(sentLayout, ScreenScale.absoluteParams(320, 460, 0, 50));
        sentLayout.setVisibility(View.INVISIBLE);
        sentDateCaption = new FLabel(context);
        sentDateCaption.setText("Data");
        sentDateCaption.setTextSize(18.0f);
        sentDateCaption.setGravity(Gravity.RIGHT);
        sentLayout.addView(sentDateCaption, ScreenScale.absoluteParams(107, 25, 0, 0));
        sentDateValue = new FLabel(context);
        sentDateValue.setBackgroundColor(Color.WHITE);
        sentDateValue.setTextColor(Color.BLACK);
        sentDateValue.setPadding(5, 0, 0, 0);
        sentDateValue.setTextSize(18.0f);
        sentLayout.addView(sentDateValue, ScreenScale.absoluteParams(214, 30, 107, 0));
        sentRecipientCaption = new FLabel(context);
        sentRecipientCaption.setText("Destinatário");
        sentRecipientCaption.setTextSize(18.0f);
        sentRecipientCaption.setGravity(Gravity.RIGHT);
        sentLayout.addView(sentRecipientCaption, ScreenScale.absoluteParams(107, 25, 0, 35));
        sentRecipientValue = new FLabel(context);
        sentRecipientValue.setBackgroundColor(Color.WHITE);
        sentRecipientValue.setTextColor(Color.BLACK);
        sentRecipientValue.setPadding(5, 0, 0, 0);
        sentRecipientValue.setTextSize(18.0f);
        sentLayout.addView(sentRecipientValue, ScreenScale.absoluteParams(214, 30, 107, 35));
        sentMessageText = new FTextBox(context);
        sentMessageText.setBloqueado(true);
        sentMessageText.setGravity(Gravity.TOP);
        sentLayout.addView(sentMessageText, ScreenScale.absoluteParams(320, 250, 0, 70));
        sentPrevButton = new FButton(context);
        sentPrevButton.setText("<- Ant");
        sentPrevButton.setTextSize(18.0f);
        sentPrevButton.setOnClickListener(previousPositionListener);
        sentLayout.addView(sentPrevButton, ScreenScale.absoluteParams(117, 45, 0, 320));
        sentPositionLabel = new FLabel(context);
        sentPositionLabel.setText("Data");
        sentPositionLabel.setTextSize(18.0f);
        sentPositionLabel.setGravity(Gravity.CENTER);
        sentLayout.addView(sentPositionLabel, ScreenScale.absoluteParams(87, 25, 117, 320));
        sentNextButton = new FButton(context);
        sentNextButton.setText("Prox ->");
        sentNextButton.setTextSize(18.0f);
        sentNextButton.setOnClickListener(nextPositionListener);
        sentLayout.addView(sentNextButton, ScreenScale.absoluteParams(117, 45, 204, 320));
        sentDeleteButton = new FButton(context);
        sentDeleteButton.setText("Apagar");
        sentDeleteButton.setTextSize(18.0f);
        sentDeleteButton.setOnClickListener(deleteMessageListener);
        sentLayout.addView(sentDeleteButton, ScreenScale.absoluteParams(107, 45, 0, 365));
        // All three pages are filled before the content view is set, so each tab already shows
        // data when it is first opened.
        loadInbox();
        loadOutbox();
        loadSent();
        setContentView(rootLayout);
        // This runs after loadInbox, which may have made the reply button visible, so with the
        // setting at N the hide here wins and only the inbox tab can be used.
        if (AppConfig.configTable.getValor("Cad_Mensagem").equals("N")) {
            outboxTab.setVisibility(View.INVISIBLE);
            sentTab.setVisibility(View.INVISIBLE);
            inboxReplyButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All three tab buttons share this one listener instance, which holds a reference to this
     * form.
     */
    View.OnClickListener tabClickListener = new MessagesBackClickListener(this);

    private View.OnClickListener previousItemListener = new PreviousItemClickListener(this);

    private View.OnClickListener nextItemListener = new NextItemClickListener(this);

    private View.OnClickListener deleteItemListener = new DeleteItemClickListener(this);

    private View.OnClickListener newItemListener = new NewItemClickListener(this);

    private View.OnClickListener previousRecordListener = new PreviousRecordClickListener(this);

    private View.OnClickListener nextRecordListener = new NextRecordClickListener(this);

    private View.OnClickListener messageDeleteListener = new MessageDeleteClickListener(this);

    private View.OnClickListener resetFormListener = new ComposeMessageClickListener(this);

    private View.OnClickListener messageSelectListener = new MessageSelectClickListener(this);

    private View.OnClickListener cancelEditListener = new CancelEditClickListener(this);

    private View.OnClickListener saveMessageListener = new SaveMessageClickListener(this);

    private View.OnClickListener previousPositionListener = new PreviousPositionClickListener(this);

    private View.OnClickListener nextPositionListener = new NextPositionClickListener(this);

    private View.OnClickListener deleteMessageListener = new DeleteMessageClickListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is key code 4. On platform level 5 and above, and for any other key or a
        // repeated press, the event goes to the framework, which itself calls onBackPressed for
        // back from level 5 on. Below that level, the first back press is sent here so it behaves
        // the same way.
        if (Integer.parseInt(Build.VERSION.SDK) >= 5 || keyCode != 4 || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }
}
