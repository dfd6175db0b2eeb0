/*
 * An agenda screen with a date button (dd/MM/yyyy, today by default), a city combo and the list of
 * clients available for that city and date. It also has a time button with an Incluir button, the
 * list of entries already scheduled for the date, and delete buttons. Each widget's behavior is a
 * listener object that receives this form at field initialization. The package-private fields and
 * the refresh helpers below are there for those listeners to reach. Both list loaders turn the
 * date button's text into a yyyy-MM-dd filter for AgendaTable queries. onCreate lays every widget
 * out in a 320x460 design space scaled through ScreenScale.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListBox;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AgendaTable;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.CityTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class frm_Agenda extends FActivity {
    public Context context;
    frm_Agenda activity;
    private AbsoluteLayout layout;
    private FLabel dateLabel;
    FButton dateButton;
    private FLabel cityLabel;
    FComboBox cityCombo;
    FListBox clientList;
    FButton timeButton;
    private FButton addButton;
    private FLabel scheduledLabel;
    FListBox scheduledList;
    private FButton deleteAllButton;
    private FButton deleteButton;
    /**
     * Listeners are created while the object is being constructed, before onCreate, each holding
     * this form; widgets get them only once onCreate builds the views.
     */
    private View.OnClickListener saveListener = new AgendaSaveClickListener(this);
    private View.OnClickListener deleteAllListener = new AgendaDeleteButtonListener(this);
    DialogInterface.OnClickListener deleteConfirmListener = new AgendaDeleteConfirmListener(this);
    private View.OnClickListener removeListener = new AgendaRemoveButtonListener(this);
    DialogInterface.OnClickListener removeConfirmListener = new AgendaRemoveConfirmListener(this);
    private View.OnClickListener timeButtonListener = new AgendaTimeButtonListener(this);
    TimePickerDialog.OnTimeSetListener timeSetListener = new AgendaTimeSetListener(this);

    private AdapterView.OnItemClickListener firstListListener = new AgendaFirstListClickListener(this);
    private AdapterView.OnItemClickListener secondListListener = new AgendaSecondListClickListener(this);
    private AdapterView.OnItemSelectedListener spinnerListener = new AgendaSpinnerListener(this);
    private View.OnClickListener dateButtonListener = new AgendaDateButtonListener(this);
    DatePickerDialog.OnDateSetListener dateSetListener = new AgendaDateSetListener(this);

    // Atualiza da Lista
    final void refreshAgenda() {
        // The date button's text must be exactly dd/MM/yyyy, or the substrings will fail. For
        // example, "25/12/2024" gives "2024" from 6..10, "12" from 3..5 and "25" from 0..2, so the
        // filter is "2024-12-25".
        String filter = dateButton.getText().toString().substring(6, 10) + "-"
                + dateButton.getText().toString().substring(3, 5) + "-"
                + dateButton.getText().toString().substring(0, 2);
        // The first argument is true only when the first entry of AplConfig.campoExibidoList is
        // "N"; the loader decides what that flag changes.
        scheduledList.setAdapter(new AgendaTable().loadAgenda(AplConfig.campoExibidoList[0].equals("N"), filter, context));
    }

    // Lists the clients of the selected city for the chosen date
    final void refreshClients() {
        // A selection whose NamedValue has a null value, such as the blank entry of a combo built
        // with buildSpinnerWithEmpty, clears the client list instead of querying.
        if (((NamedValue) cityCombo.getSelectedItem()).value != null) {
            String city = ((NamedValue) cityCombo.getSelectedItem()).value.toString();
            String filter = dateButton.getText().toString().substring(6, 10) + "-"
                    + dateButton.getText().toString().substring(3, 5) + "-"
                    + dateButton.getText().toString().substring(0, 2);
            // The query uses both the city value and the same date filter as refreshAgenda, so
            // changing either input calls for a new refresh.
            clientList.setAdapter(new AgendaTable().loadClientesDisponiveis(AplConfig.campoExibidoList[0].equals("N"), filter, city, context));
        } else {
            clientList.setAdapter(null);
        }
    }

    /**
     * Unlike the instance refresh() below, this static helper reloads the client list, not the
     * scheduled list.
     */
    static void refresh(frm_Agenda form) { form.refreshClients(); }

    /**
     * reload() and refresh() both reload only the scheduled list.
     */
    final void reload() { refreshAgenda(); }

    // After an inclusion the client leaves the list of the city and enters the agenda
    static void afterSave(frm_Agenda form) { form.refreshClients(); }

    final void refresh() { refreshAgenda(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an open database the activity closes before any view is built or any query runs.
        if (AppDatabase.database == null) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new AbsoluteLayout(this);
        layout.setLayoutParams(ScreenScale.absoluteParams(320, 460, 0, 0));
        // context and activity must be set before the widgets are built, since every constructor
        // below takes context.
        context = this;
        activity = this;
        dateLabel = new FLabel(context);
        dateLabel.setText("Data");
        dateLabel.setTextSize(18);
        dateLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        dateLabel.setFPadding(0, 0, 2, 0);
        layout.addView(dateLabel, ScreenScale.absoluteParams(70, 25, 0, 5));
        dateButton = new FButton(context);
        dateButton.setTextSize(20);
        layout.addView(dateButton, ScreenScale.absoluteParams(249, 42, 70, 1));
        Calendar calendar = Calendar.getInstance();
        dateButton.setOnClickListener(dateButtonListener);
        SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
        // The initial date text comes from the same dd/MM/yyyy pattern that refreshAgenda and
        // refreshClients parse back.
        dateButton.setText(sd.format(calendar.getTime()));
        cityLabel = new FLabel(context);
        cityLabel.setText("Cidade");
        cityLabel.setTextSize(18);
        cityLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        cityLabel.setFPadding(0, 0, 2, 0);
        layout.addView(cityLabel, ScreenScale.absoluteParams(70, 42, 0, 45));
        cityCombo = new FComboBox(context);
        cityCombo.setAdapter(new CityTable().buildSpinnerWithEmpty(context));
        cityCombo.setOnItemSelectedListener(spinnerListener);
        layout.addView(cityCombo, ScreenScale.absoluteParams(250, 42, 70, 45));
        clientList = new FListBox(this);
        clientList.setOnItemClickListener(firstListListener);
        layout.addView(clientList, ScreenScale.absoluteParams(320, 148, 0, 87));
        timeButton = new FButton(context);
        Calendar c = Calendar.getInstance();
        // The time starts at 00:00 until the time picker sets it.
        timeButton.setText("00:00");
        timeButton.setTextSize(18);
        timeButton.setOnClickListener(timeButtonListener);
        layout.addView(timeButton, ScreenScale.absoluteParams(107, 42, 107, 240));
        addButton = new FButton(context);
        addButton.setText("Incluir");
        addButton.setTextSize(18);
        addButton.setOnClickListener(saveListener);
        layout.addView(addButton, ScreenScale.absoluteParams(107, 42, 214, 240));
        scheduledLabel = new FLabel(context);
        scheduledLabel.setText("Agendados");
        scheduledLabel.setTextSize(16);
        layout.addView(scheduledLabel, ScreenScale.absoluteParams(90, 25, 1, 262));
        scheduledList = new FListBox(this);
        scheduledList.setOnItemClickListener(secondListListener);
        layout.addView(scheduledList, ScreenScale.absoluteParams(320, 125, 0, 287));
        deleteAllButton = new FButton(context);
        deleteAllButton.setText("Excluir Todos");
        deleteAllButton.setTextSize(18);
        deleteAllButton.setOnClickListener(deleteAllListener);
        layout.addView(deleteAllButton, ScreenScale.absoluteParams(214, 42, 0, 412));
        deleteButton = new FButton(context);
        deleteButton.setText("Excluir");
        deleteButton.setTextSize(18);
        deleteButton.setOnClickListener(removeListener);
        layout.addView(deleteButton, ScreenScale.absoluteParams(107, 42, 214, 412));
        // Only the scheduled list is loaded here; the client list stays empty until refreshClients
        // runs for a city selection.
        refreshAgenda();
        setContentView(layout);
    }
}
