/*
 * Activity screen where the user picks a server and a communication mode, then starts a data sync
 * through syncListener. The modes are total, partial or send-only, and the screen also sets
 * whether photos and reports are received and from which date invoices are fetched. onCreate
 * builds the main panel in code, refreshes parcomws.inf from the raw resource, fills the server
 * spinner from that file, and uses configuration values plus day counts since the last syncs to
 * choose which radio buttons are shown and checked. The options menu builds a server list panel
 * and an edit panel once, and loadServersList fills them from the same file. onBackPressed steps
 * back from the order, edit or server panel to the one behind it. Every listener field is
 * constructed with this activity, so the listeners can reach its public controls and state.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtComunicaLib;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.RawResIds;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.LicenseManager;
import dranoNia.FullSFA.data.ProductTable;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FCheckBox;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListBox;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FRadioButton;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.ListboxAdapter;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class frm_Comunica extends FActivity {
    /**
     * Static, so the value is shared by every instance of this screen; onCreate sets it back to
     * true each time the screen is built.
     */
    public static Boolean ativo = true;
    public FPanel serversPanel, editPanel;
    // Forms controls
    public FLabel serverLabel, statusLabel;
    public FComboBox serverSpinner;
    public RadioGroup radioGroup;
    public FRadioButton totalRadio, partialRadio, sendRadio;
    public FCheckBox photosCheck, reportsCheck;
    public FButton testButton;
    public FLabel nfsLabel;
    public FButton nfsDateButton;
    public FButton confirmButton;
    public pnl_ExtComunicaLib comunicaPanel;
    /**
     * Holds this activity, but only from the end of onCreate onward; until then it is null, so
     * code that uses it must run after creation.
     */
    public Context context;
    public FListBox serverList;
    public FButton newButton, deleteButton, propertiesButton, saveServersButton;
    public FLabel mainServerLabel, mainServerValue, nameLabel, addressLabel, userLabel, passwordLabel;
    public FTextBox nameBox, addressBox, userBox, passwordBox;
    public FCheckBox mainCheck;
    public FButton editSaveButton;
    public FPanel orderPanel, mainPanel;
    public FLabel orderTitle;
    public FLabel orderValue;
    public FListView orderList;
    // Communication state
    public boolean allowedHour = false;
    public boolean stockError = false;
    public boolean finished;
    public boolean connected;
    public String savedUser = "", savedPassword = "", savedStatus = "";
    /**
     * Index into the server list adapter of the main server, or -1 when the file names none or
     * names an index beyond the servers read so far; set by loadServersList.
     */
    int selectedServer;
    /**
     * Text after the "=" on the file's versao line, captured by loadServerSpinner.
     */
    String serverVersion;
    LicenseManager license;
    public Menu optionsMenu;
    ProgressDialog progressDialog;
    // Listeners
    Handler handler = new ComunicaMessageHandler(this);
    public View.OnClickListener syncListener = new SyncClickListener(this);
    public DialogInterface.OnCancelListener cancelListener = new ComunicaCancelListener(this);
    public DialogInterface.OnCancelListener resultCancelListener = new ResultDialogCancelListener(this);
    public DialogInterface.OnClickListener resultClickListener = new ResultDialogClickListener(this);
    public View.OnClickListener resetListener = new ResetFormClickListener(this);
    public View.OnClickListener removeServerListener = new RemoveServerClickListener(this);
    public View.OnClickListener editSaveListener = new ComunicaSaveListener(this);
    public AdapterView.OnItemClickListener serverItemClickListener = new ComunicaItemClickListener(this);
    public View.OnClickListener serverSelectListener = new ComunicaServerSelectClickListener(this);
    public View.OnClickListener saveServersListener = new ComunicaSaveConfigClickListener(this);
    public View.OnClickListener datePickerListener = new ComunicaDatePickerClickListener(this);
    public View.OnClickListener connectivityListener = new ComunicaConnectivityClickListener(this);
    public DatePickerDialog.OnDateSetListener dateSetListener = new CommDateSetListener(this);
    /**
     * Name relative to the app cache folder; loadServersConfig and saveServersConfig both resolve
     * it against getCacheDir().
     */
    private final String configFileName = "configServers.dat";
    /**
     * Handed to the license manager in onCreate when an online license URL is configured.
     */
    private DialogInterface.OnCancelListener connectionCancelListener = new ConnectionParamsCancelListener(this);

    // Reads the server list kept in the cache folder
    String loadServersConfig() {
        // Returns an empty string when the file does not exist yet, because readCacheFile checks
        // for that before opening it.
        return readCacheFile(configFileName);
    }

    // Writes the server list to the cache folder
    void saveServersConfig(String content) {
        // The whole file is replaced by content on each call; an IOException is only printed, so
        // the caller gets no sign that the write failed. Calling toString on a null content throws
        // a NullPointerException.
        File fUrl = new File(getBaseContext().getCacheDir().getPath() + "/" + configFileName);
        try {
            // FileWriter truncates an existing file before writing.
            FileWriter fwUrl = new FileWriter(fUrl);
            fwUrl.write(content.toString());
            fwUrl.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Reads a text file from the cache folder
    final String readCacheFile(String fileName) {
        // A missing file returns an empty string at once. Otherwise every line is re-terminated
        // with "\r\n", so a file holding "a\nb" is returned as "a\r\nb\r\n", with the last line
        // also terminated.
        File fUrl = new File(getBaseContext().getCacheDir().getPath() + "/" + fileName);
        String s = "";
        if (!fUrl.exists())
            return s;
        StringBuilder text = new StringBuilder();
        try {
            FileReader frUrl = new FileReader(fUrl);
            BufferedReader brUrl = new BufferedReader(frUrl);
            String line;
            while ((line = brUrl.readLine()) != null) {
                text.append(line + "\r\n");
            }
            brUrl.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a read error the text gathered so far is still returned, so a failure can yield a
        // partial result instead of an exception.
        s = text.toString();
        return s;
    }

    /**
     * Picks a default mode when send-only is not chosen: sendRadio is hidden, and partialRadio is
     * checked when types contains "PA". Otherwise totalRadio is checked, even if that radio was
     * hidden earlier.
     */
    private void selectRadioFor(String types) {
        sendRadio.setVisibility(View.INVISIBLE);
        if (types.indexOf("PA") >= 0)
            partialRadio.setChecked(true);
        else
            totalRadio.setChecked(true);
    }

    // Copies parcomws.inf from the raw resource when the data folder copy is missing or older.
    private void updateConfigFile() {
        // Stays false only when the data folder copy exists and its version is not older than the
        // resource's version.
        boolean overwriteRequired = false;
        try {
            // The folder path is built from the device data directory plus
            // ScreenScale.currencySymbol; loadServersList and loadServerSpinner read the same
            // path.
            File dataFile = new File(Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol, "parcomws.inf");
            // If there isn't a file in the data folder, the resource copy is written.
            if (!dataFile.exists())
                overwriteRequired = true;
            if (!overwriteRequired) {
                // compare versions using the resource file.
                InputStream resource = this.getResources().openRawResource(RawResIds.parcomws);
                BufferedReader assetReader = new BufferedReader(new InputStreamReader(resource));
                String inputLine = assetReader.readLine();
                String assetVersion = "";
                // Only the first line is examined, and it counts as a version only when its key
                // before "=" is versao; otherwise the version stays empty.
                if (inputLine.split("\\=", -1)[0].equals("versao"))
                    assetVersion = inputLine.split("\\=", -1)[1];
                assetReader.close();
                resource.close();
                BufferedReader dataReader = new BufferedReader(new FileReader(dataFile));
                inputLine = dataReader.readLine();
                String dataVersion = "";
                if (inputLine.split("\\=", -1)[0].equals("versao"))
                    dataVersion = inputLine.split("\\=", -1)[1];
                dataReader.close();
                // Versions are compared as strings, character by character. A data version "2"
                // against a resource "3" gives a negative result and the file is rewritten; an
                // equal or greater data version keeps the file as it is.
                if (dataVersion.compareTo(assetVersion) < 0)
                    overwriteRequired = true;
            }
            if (overwriteRequired) {
                // FileWriter truncates the data file, which is then refilled line by line from the
                // resource with "\n" endings.
                BufferedWriter bWriter = new BufferedWriter(new FileWriter(dataFile));
                InputStream resource = this.getResources().openRawResource(RawResIds.parcomws);
                BufferedReader bReader = new BufferedReader(new InputStreamReader(resource));
                String inputLine = bReader.readLine();
                while (inputLine != null) {
                    bWriter.write(inputLine + "\n");
                    inputLine = bReader.readLine();
                }
                bWriter.close();
                resource.close();
                bReader.close();
            }
        } catch (Exception e) {
            // Any failure, including a missing resource or unreadable file, is reported in an
            // error dialog and does not stop onCreate.
            ErrorDialogs.showError(e.toString(), "", this);
        }
    }

    /**
     * Builds a fresh adapter on each call, so reopening the server panel replaces the earlier list
     * instead of appending to it. mainServerValue and serverList must already exist, which is why
     * only the options menu calls this, after building the panel.
     */
    private void loadServersList() {
        ListboxAdapter serverAdapter = new ListboxAdapter(this);
        serverAdapter.setNotifyOnChange(true);
        try {
            File dataFile = new File(Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol,
                    "parcomws.inf");
            BufferedReader bReader = new BufferedReader(new FileReader(dataFile));
            String inputLine;
            while ((inputLine = bReader.readLine()) != null) {
                if (inputLine.split("\\=", -1)[0].equals("versao")) {
                    // skip the version line
                    inputLine = bReader.readLine();
                }
                // Each remaining line holds fields separated by "^". Field 0 gives the line type:
                // "1" is a server entry and "0" selects the main server.
                String[] fields = inputLine.split("\\^", -1);
                if (fields[0].equals("1"))
                    serverAdapter.add(new NamedValue(fields[2] + "^" + fields[3] + "^" + fields[4], fields[1]));
                else if (fields[0].equals("0")) {
                    // The index is checked against the servers added so far, so a "0" line must
                    // come after the "1" lines it points to. With two servers read, "0^1" shows
                    // the second server's label, while "0^2" or "0^-1" clears the label and sets
                    // selectedServer to -1. A non-numeric index throws NumberFormatException,
                    // which the IOException handler does not catch.
                    int n = Integer.valueOf(fields[1]);
                    if ((n == -1) || (n >= serverAdapter.getCount())) {
                        mainServerValue.setText("");
                        selectedServer = -1;
                    } else {
                        mainServerValue.setText(((NamedValue) serverAdapter.getItem(n)).label);
                        selectedServer = Integer.valueOf(fields[1]);
                    }
                }
            }
            bReader.close();
        } catch (IOException e) {
            ErrorDialogs.showError(e.getMessage(), "", this);
        }
        // The adapter is attached even after a read error, so the list shows whatever entries were
        // read before it.
        serverList.setAdapter(serverAdapter);
    }

    /**
     * Inicia a comunicação automaticamente quando solicitado pelo intent.
     */
    public final boolean checkAutoRun() {
        // Returns true only when the launching intent carries "auto" set to "S"; onCreate calls
        // this directly only when no online license URL is configured.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("auto") && extras.getString("auto").equals("S")) {
            // Simula um click na comunicação de dados
            syncListener.onClick(null);
            return true;
        }
        return false;
    }

    /**
     * Preenche a lista com os produtos do pedido.
     */
    public final boolean fillOrderPanel(String pedId, CompressedDictionary cd) {
        // The panel and its list are built only on the first call and reused afterward; later
        // calls only refresh the order id and the rows. This method neither shows the panel nor
        // calls setContentView.
        if (orderPanel == null) {
            orderPanel = new FPanel(this);
            orderPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            orderTitle = new FLabel(this);
            orderTitle.setText("Pedido");
            orderTitle.setTextSize(18);
            orderPanel.addView(orderTitle, ScreenScale.absoluteParams(100, 25, 0, 0));
            orderValue = new FLabel(this);
            orderValue.setBackgroundColor(Color.WHITE);
            orderValue.setTextColor(Color.BLACK);
            orderValue.setTextSize(18);
            orderPanel.addView(orderValue, ScreenScale.absoluteParams(100, 25, 100, 0));
            // This uses context, which is set only at the end of onCreate, so this method needs
            // the form to be created first.
            orderList = new FListView(context);
            orderList.items.add(new ColumnSpec(320, 38, 0, 0, 16, true, Gravity.LEFT));
            orderList.items.add(new ColumnSpec(155, 25, 0, 38, 18, false, Gravity.RIGHT));
            orderList.items.add(new ColumnSpec(155, 25, 155, 38, 18, false, Gravity.RIGHT));
            orderPanel.addView(orderList, ScreenScale.absoluteParams(320, 400, 0, 27));
        }
        orderValue.setText(pedId);
        // Earlier rows are cleared so that each call lists only the current order's products.
        orderList.sortableItems.clear();

        ProductTable product = new ProductTable();

        // The loop reads the current entry of cd before calling nextEntry, so cd must already
        // point at its first entry and at least one row is always added.
        boolean e = true;
        while (e) {
            String prodId = cd.lookup("prod_id");
            String qtdePed = "";
            // Read orders
            Cursor cursor = AppDatabase.database.rawQuery("select sum(cast(replace(pi.qtde, ',', '.') as number)) qtde," +
                    "       sum(cast(replace(pi.qtdeboni, ',', '.') as number)) qtdeboni," +
                    "       sum(cast(replace(pi.qtdetroca, ',', '.') as number)) qtdetroca" +
                    "  from apl_ped_ite pi where pi.ped_id = ? and pi.prod_id = ?",
                    new String[] { String.valueOf(pedId), String.valueOf(cd.lookup("prod_id")) });
            // Fill order data fields
            int qtdeColumn = cursor.getColumnIndex("qtde");
            int qtdeboniColumn = cursor.getColumnIndex("qtdeboni");
            int qtdetrocaColumn = cursor.getColumnIndex("qtdetroca");
            // An aggregate query with no GROUP BY always returns exactly one row, so moveToFirst
            // succeeds even when no item of the order has this product.
            cursor.moveToFirst();
            // The three columns are summed. Because the query swaps "," for "." before casting,
            // stored text such as "1,5" becomes 1.5. Items with qtde 1.5 and 2 and qtdeboni 0.5
            // give 4.0.
            double dQtdePed = cursor.getDouble(qtdeColumn) + cursor.getDouble(qtdeboniColumn);
            dQtdePed += cursor.getDouble(qtdetrocaColumn);
            cursor.close();
            qtdePed = AppUtils.formatNumber(dQtdePed);
            // The stored value uses "." and is switched to the locale separator before parsing:
            // with a "," separator, "12.5" becomes "12,5".
            double dEstoque = AppUtils.parseDouble(cd.lookup("Estoque").replace('.', ScreenScale.decimalSeparator));
            // A single ProductTable object is reloaded for each product rather than a new one
            // being created per row.
            product.loadByKey(prodId);
            TextRow textRow = new TextRow();
            textRow.items.add(product.descriptionField.getValue());
            textRow.items.add("Q Ped: " + qtdePed);
            textRow.items.add("Estoq: " + AppUtils.formatNumber(dEstoque));
            orderList.sortableItems.add(textRow);
            e = cd.nextEntry();
        }
        // Setting the adapter again is what makes the list show the rebuilt rows.
        orderList.setAdapter(orderList.listAdapter);
        return true;
    }

    /**
     * Reads the same file as loadServersList, but each "1" line is stored as the whole raw line
     * together with field 1. A "0" line sets the spinner selection to the given index, and the
     * versao line's value is kept in serverVersion. An IOException is ignored, leaving the spinner
     * empty or partly filled.
     */
    public final void loadServerSpinner() {
        try {
            ((TextSpinnerAdapter) serverSpinner.getAdapter()).clear();
            File dataFile = new File(Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol,
                    "parcomws.inf");
            BufferedReader bReader = new BufferedReader(new FileReader(dataFile));
            String inputLine = bReader.readLine();
            while (inputLine != null) {
                String[] fields = inputLine.split("\\=", -1);
                if (fields[0].equals("versao")) {
                    serverVersion = fields[1];
                    // After the version line the next line is read at once, so the version line is
                    // never treated as a server entry.
                    inputLine = bReader.readLine();
                }
                fields = inputLine.split("\\^", -1);
                if (fields[0].equals("1"))
                    ((TextSpinnerAdapter) serverSpinner.getAdapter()).add(new NamedValue(inputLine, fields[1]));
                else if (fields[0].equals("0"))
                    serverSpinner.setSelection(Integer.valueOf(fields[1]));
                inputLine = bReader.readLine();
            }
            bReader.close();
        } catch (IOException e) {
        }
    }

    @Override
    public final void openMenu() {
        // After opening the options menu, OptionsMenuRunnable is posted to run 10 ms later on a
        // Handler tied to the calling thread's looper.
        openOptionsMenu();
        new Handler().postDelayed(new OptionsMenuRunnable(this), 10);
    }

    @Override
    public void onBackPressed() {
        // Checks run from the innermost panel outward, and each branch restores the panel that
        // lies behind the visible one. The screen finishes only when no secondary panel is
        // visible.
        if (AppUtils.isVisible(orderPanel)) {
            orderPanel.setVisibility(View.INVISIBLE);
            mainPanel.setVisibility(View.VISIBLE);
            setContentView(mainPanel);
        } else if (AppUtils.isVisible(editPanel)) {
            editPanel.setVisibility(View.INVISIBLE);
            serversPanel.setVisibility(View.VISIBLE);
            setContentView(serversPanel);
        } else if (AppUtils.isVisible(serversPanel)) {
            serversPanel.setVisibility(View.INVISIBLE);
            mainPanel.setVisibility(View.VISIBLE);
            setContentView(mainPanel);
        } else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an open database the screen closes at once and nothing below is built.
        if (AppDatabase.database == null) {
            finish();
            return;
        }
        FActivity.setupTitleBar(this);
        ativo = true;
        setTitle("Comunicação de Dados");
        // Add buttons
        mainPanel = new FPanel(this);
        mainPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        serverLabel = new FLabel(this);
        serverLabel.setText("Servidor");
        serverLabel.setTextSize(16);
        mainPanel.addView(serverLabel, ScreenScale.absoluteParams(80, 22, 2, 0));
        // update parcomws.inf when needed
        updateConfigFile();
        serverSpinner = new FComboBox(this);
        mainPanel.addView(serverSpinner, ScreenScale.absoluteParams(320, 44, 0, 23));
        // Add the adapter to the spinner
        TextSpinnerAdapter tsAdapter = new TextSpinnerAdapter(this);
        tsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serverSpinner.setAdapter(tsAdapter);
        loadServerSpinner();
        // Because the three mode radios share this group, checking one unchecks the others.
        radioGroup = new RadioGroup(this);
        mainPanel.addView(radioGroup, ScreenScale.absoluteParams(180, 120, 0, 68));
        // Create radio buttons
        totalRadio = new FRadioButton(this);
        totalRadio.setText("Total");
        totalRadio.setTextSize(18);
        radioGroup.addView(totalRadio, ScreenScale.absoluteParams(180, 40, 0, 0));
        partialRadio = new FRadioButton(this);
        partialRadio.setText("Parcial");
        partialRadio.setTextSize(18);
        radioGroup.addView(partialRadio, ScreenScale.absoluteParams(180, 40, 0, 40));
        sendRadio = new FRadioButton(this);
        sendRadio.setText("Envia Pedidos");
        sendRadio.setTextSize(18);
        radioGroup.addView(sendRadio, ScreenScale.absoluteParams(180, 40, 0, 80));
        // Create additional check boxes
        photosCheck = new FCheckBox(this);
        photosCheck.setTextSize(16);
        photosCheck.setText("Recebe Fotos");
        mainPanel.addView(photosCheck, ScreenScale.absoluteParams(140, 40, 180, 68));
        nfsLabel = new FLabel(this);
        nfsLabel.setText("NFs desde");
        nfsLabel.setTextSize(16);
        nfsLabel.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        nfsLabel.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(this, DrawableResIds.calendar, 24), null, null, null);
        mainPanel.addView(nfsLabel, ScreenScale.absoluteParams(130, 23, 190, 115));
        nfsDateButton = new FButton(this);
        nfsDateButton.setTextSize(16);
        mainPanel.addView(nfsDateButton, ScreenScale.absoluteParams(140, 40, 180, 138));
        nfsDateButton.setOnClickListener(datePickerListener);
        reportsCheck = new FCheckBox(this);
        reportsCheck.setTextSize(16);
        reportsCheck.setText("Recebe Relatórios");
        mainPanel.addView(reportsCheck, ScreenScale.absoluteParams(140, 40, 180, 178));
        confirmButton = new FButton(this);
        confirmButton.setText("Confirma");
        confirmButton.setTextSize(20);
        confirmButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(this, DrawableResIds.sync, 36), null);
        mainPanel.addView(confirmButton, ScreenScale.absoluteParams(170, 45, 75, 230));
        confirmButton.setOnClickListener(syncListener);
        statusLabel = new FLabel(this);
        statusLabel.setText("");
        statusLabel.setGravity(Gravity.CENTER);
        statusLabel.setTextSize(16);
        statusLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mainPanel.addView(statusLabel, ScreenScale.absoluteParams(320, 140, 0, 260));
        statusLabel.setVisibility(View.INVISIBLE);
        // Button to test the internet connection, hidden at start.
        testButton = new FButton(this);
        testButton.setTextSize(16);
        testButton.setText("Testar conexão internet...");
        testButton.setVisibility(View.INVISIBLE);
        mainPanel.addView(testButton, ScreenScale.absoluteParams(240, 40, 40, 390));
        testButton.setOnClickListener(connectivityListener);
        // Holds the allowed communication types; "T", "PA" and "PE" are each looked up as
        // substrings to show or hide total, partial and send-only.
        String aplConnTypes = (new AplConfig()).getValor("TiposComuni");
        // Set initial values for radio/check buttons, according to configuration
        String sSincFotos = AppConfig.configTable.getValor("SincFotos");
        if (sSincFotos.equals("S")) {
            photosCheck.setVisibility(View.INVISIBLE);
            photosCheck.setChecked(true);
        } else if (sSincFotos.equals("O")) {
            photosCheck.setVisibility(View.VISIBLE);
            photosCheck.setChecked(true);
        } else {
            photosCheck.setVisibility(View.INVISIBLE);
            photosCheck.setChecked(false);
        }
        String s = AppConfig.configTable.getValor("SincRelatorios");
        if (s.equals("S")) {
            reportsCheck.setVisibility(View.INVISIBLE);
            reportsCheck.setChecked(true);
        } else if (s.equals("O")) {
            reportsCheck.setVisibility(View.VISIBLE);
            reportsCheck.setChecked(true);
        } else {
            reportsCheck.setVisibility(View.INVISIBLE);
            reportsCheck.setChecked(false);
        }
        // Show only the communication types allowed by the configuration.
        if (aplConnTypes.indexOf("T") >= 0)
            totalRadio.setVisibility(View.VISIBLE);
        else
            totalRadio.setVisibility(View.INVISIBLE);
        if (aplConnTypes.indexOf("PA") >= 0)
            partialRadio.setVisibility(View.VISIBLE);
        else
            partialRadio.setVisibility(View.INVISIBLE);
        if (aplConnTypes.indexOf("PE") >= 0)
            sendRadio.setVisibility(View.VISIBLE);
        else
            sendRadio.setVisibility(View.INVISIBLE);
        // Last update date
        String d = AppConfig.lastSyncDate;
        // If a day limit for the *total* communication is configured (second item)
        if (AplConfig.syncLimits.length > 1 && !AplConfig.syncLimits[1].equals("")) {
            // read the value in the actual configuration table
            String sDtUltRemeTot = AppConfig.parametros.getValor("DtUltRemeTot");
            if (!sDtUltRemeTot.equals("")) {
                // compare the number of days since that date to the configured value
                long nDiasTotUltReme = AppUtils.parseLong(AplConfig.syncLimits[1]);
                long nDias = 0;
                try {
                    // Whole days since the last total sync, with the division truncating: a date
                    // 10 days and 5 hours ago gives 10. Only the first 10 characters are parsed,
                    // and a parse error leaves 0, which never exceeds the limit.
                    nDias = ((new Date()).getTime() - (new SimpleDateFormat("yyyy-MM-dd").parse(sDtUltRemeTot.substring(0, 10))).getTime()) / (24 * 60 * 60 * 1000);
                } catch (ParseException p) {
                }
                // With a limit of 30, a gap of 31 days clears d, and the total mode is then forced
                // below.
                if (nDias > nDiasTotUltReme)
                    d = "";
            }
        }
        // When total is allowed it is checked and the other two modes are hidden, so a full sync
        // is the only choice; otherwise the default choice from selectRadioFor applies.
        if (d.equals("")) {
            if (aplConnTypes.indexOf("T") >= 0) {
                totalRadio.setChecked(true);
                partialRadio.setVisibility(View.INVISIBLE);
                sendRadio.setVisibility(View.INVISIBLE);
            } else
                selectRadioFor(aplConnTypes);
        } else {
            // Compara o número de dias desde a última comunicação com o limite configurado (primeiro item)
            // para decidir se "Envia Pedidos" fica selecionado.
            if (AplConfig.syncLimits[0].equals(""))
                selectRadioFor(aplConnTypes);
            else {
                // syncLimits must hold at least one item here. Only the length check above, for the
                // second item, guards the array.
                long nroDiasSoEnvio = AppUtils.parseLong(AplConfig.syncLimits[0]);
                long nroDiasLastReme = 0;
                try {
                    nroDiasLastReme = ((new Date()).getTime() - (new SimpleDateFormat("yyyy-MM-dd").parse(d.substring(0, 10))).getTime()) / (24 * 60 * 60 * 1000);
                } catch (ParseException p) {
                }
                // With a limit of 3, a last sync 5 days ago gives 3 < 5 and the default mode; 2
                // days ago keeps send-only. A parse failure leaves 0 days, which also keeps
                // send-only.
                if (nroDiasSoEnvio < nroDiasLastReme)
                    selectRadioFor(aplConnTypes);
                else {
                    if (aplConnTypes.indexOf("PE") >= 0) {
                        // Choosing send-only also unchecks receiving photos and reports.
                        sendRadio.setChecked(true);
                        photosCheck.setChecked(false);
                        reportsCheck.setChecked(false);
                    } else
                        selectRadioFor(aplConnTypes);
                }
            }
        }
        // NroDiasReme: o 2o. item "S" mostra a data das notas; o 3o. item é o número de dias a retroceder
        // quando há data da última comunicação, o 1o. item quando não há.
        if ((AppConfig.configTable.getValor("NroDiasReme").split(";", -1)[1]).equals("S")) {
            nfsLabel.setVisibility(View.VISIBLE);
            nfsDateButton.setVisibility(View.VISIBLE);
            Date dtLimite = new Date();
            if (!AppConfig.lastSyncDate.equals("")) {
                try {
                    // A data limite não passa da data da última comunicação, sem considerar o horário.
                    Calendar c = Calendar.getInstance();
                    // This limit is read from a new AplConfig, while the "S" flag above comes from
                    // AppConfig.configTable.
                    c.add(Calendar.DAY_OF_YEAR, -AppUtils.parseIntSafe((new AplConfig()).getValor("NroDiasReme").split(";", -1)[2]));
                    String sLimiteMin = (new SimpleDateFormat("yyyy-MM-dd")).format(c.getTime());
                    // Dates in yyyy-MM-dd form sort in date order as strings, so this picks the
                    // earlier of the two. With 7 days back, a last sync 2 days ago gives the date
                    // 7 days ago, while a last sync 20 days ago gives that older date.
                    if (AppConfig.lastSyncDate.substring(0, 10).compareTo(sLimiteMin) > 0)
                        dtLimite = (new SimpleDateFormat("yyyy-MM-dd")).parse(sLimiteMin);
                    else
                        dtLimite = (new SimpleDateFormat("yyyy-MM-dd")).parse(AppConfig.lastSyncDate.substring(0, 10));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, -AppUtils.parseIntSafe((new AplConfig()).getValor("NroDiasReme").split(";", -1)[0]));
                // Without a last sync date, the first item counts back from now, and the time of
                // day is kept.
                dtLimite = c.getTime();
            }
            // The chosen date is shown on the button in dd/MM/yyyy form.
            nfsDateButton.setText((new SimpleDateFormat("dd/MM/yyyy")).format(dtLimite));
        } else {
            nfsLabel.setVisibility(View.INVISIBLE);
            nfsDateButton.setVisibility(View.INVISIBLE);
        }
        setContentView(mainPanel);
        // Set only here, after the main panel is shown, which is why fillOrderPanel and the server
        // panel's newButton need onCreate to have finished.
        context = this;
        // The panel from FormFactory is laid over the top of the main panel and stays visible only
        // when it reports isReadOnly() as true.
        comunicaPanel = FormFactory.getComunicaPanel(this);
        mainPanel.addView(comunicaPanel, ScreenScale.absoluteParams(320, 100, 0, 0));
        if (!comunicaPanel.isReadOnly())
            comunicaPanel.setVisibility(View.INVISIBLE);
        // Licença online quando há URL de licença configurada
        if (!AppConfig.configTable.getValor("UrlFullLicenca").equals("")) {
            license = new LicenseManager();
            // In this branch onCreate does not call checkAutoRun; the license manager receives the
            // license key, connectionCancelListener and this activity.
            license.fetchCommAddress(AppConfig.licenseKey, connectionCancelListener, context);
        } else
            checkAutoRun();
        // A long press on the main panel is handled by LongClickMenuListener.
        mainPanel.setOnLongClickListener(new LongClickMenuListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Group 1, item id 1 and order 1; onOptionsItemSelected matches on item id 1.
        menu.add(1, 1, 1, "Parametros de comunicação");
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework does not call onBackPressed, so an unrepeated back key
        // press is routed to it here; a repeat count of 0 skips auto-repeated presses.
        int sdk = Integer.parseInt(Build.VERSION.SDK);
        if (sdk < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // something has been clicked on with the menu
        if (mainPanel.getVisibility() == View.VISIBLE) { // garanto que os itens serão do form original
            switch (item.getItemId()) {
                case 1:
                    // The server and edit panels are created together, so testing serversPanel
                    // alone is enough for both. editPanel is not added to serversPanel and is
                    // shown only through setContentView elsewhere.
                    if (serversPanel == null) {
                        serversPanel = new FPanel(this);
                        serversPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        serverList = new FListBox(this);
                        serverList.setOnItemClickListener(serverItemClickListener);
                        serversPanel.addView(serverList, ScreenScale.absoluteParams(320, 175, 0, 0));
                        // Uses context, which is this activity by now because the menu can only be
                        // used after onCreate has finished.
                        newButton = new FButton(context);
                        newButton.setText("Novo");
                        newButton.setTextSize(16);
                        serversPanel.addView(newButton, ScreenScale.absoluteParams(100, 45, 0, 180));
                        newButton.setOnClickListener(resetListener);
                        deleteButton = new FButton(this);
                        deleteButton.setText("Excluir");
                        deleteButton.setTextSize(16);
                        serversPanel.addView(deleteButton, ScreenScale.absoluteParams(100, 45, 100, 180));
                        deleteButton.setOnClickListener(removeServerListener);
                        propertiesButton = new FButton(this);
                        propertiesButton.setText("Propriedades");
                        propertiesButton.setTextSize(16);
                        serversPanel.addView(propertiesButton, ScreenScale.absoluteParams(120, 45, 200, 180));
                        propertiesButton.setOnClickListener(serverSelectListener);
                        mainServerLabel = new FLabel(this);
                        mainServerLabel.setText("Servidor Principal");
                        mainServerLabel.setTextSize(16);
                        serversPanel.addView(mainServerLabel, ScreenScale.absoluteParams(320, 25, 0, 230));
                        mainServerValue = new FLabel(this);
                        mainServerValue.setBackgroundColor(Color.WHITE);
                        mainServerValue.setTextColor(Color.BLACK);
                        mainServerValue.setTextSize(16);
                        serversPanel.addView(mainServerValue, ScreenScale.absoluteParams(320, 25, 0, 255));
                        saveServersButton = new FButton(this);
                        saveServersButton.setText("Salvar");
                        saveServersButton.setTextSize(16);
                        serversPanel.addView(saveServersButton, ScreenScale.absoluteParams(160, 45, 80, 330));
                        saveServersButton.setOnClickListener(saveServersListener);
                        editPanel = new FPanel(this);
                        editPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        nameLabel = new FLabel(this);
                        nameLabel.setText("Nome do Servidor");
                        nameLabel.setTextSize(16);
                        editPanel.addView(nameLabel, ScreenScale.absoluteParams(320, 25, 0, 0));
                        nameBox = new FTextBox(this);
                        editPanel.addView(nameBox, ScreenScale.absoluteParams(320, 40, 0, 25));
                        addressLabel = new FLabel(this);
                        addressLabel.setText("Endereço do Servidor");
                        addressLabel.setTextSize(16);
                        editPanel.addView(addressLabel, ScreenScale.absoluteParams(320, 25, 0, 65));
                        addressBox = new FTextBox(this);
                        editPanel.addView(addressBox, ScreenScale.absoluteParams(320, 50, 0, 90));
                        addressBox.setSingleLine();
                        addressBox.setTextSize(16);
                        userLabel = new FLabel(this);
                        userLabel.setText("Usuário");
                        userLabel.setTextSize(16);
                        userLabel.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                        editPanel.addView(userLabel, ScreenScale.absoluteParams(100, 40, 0, 140));
                        userBox = new FTextBox(this);
                        editPanel.addView(userBox, ScreenScale.absoluteParams(220, 40, 100, 140));
                        passwordLabel = new FLabel(this);
                        passwordLabel.setText("Senha");
                        passwordLabel.setTextSize(16);
                        passwordLabel.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                        editPanel.addView(passwordLabel, ScreenScale.absoluteParams(100, 40, 0, 180));
                        passwordBox = new FTextBox(this);
                        editPanel.addView(passwordBox, ScreenScale.absoluteParams(220, 40, 100, 180));
                        mainCheck = new FCheckBox(this);
                        mainCheck.setText("Principal");
                        mainCheck.setTextSize(16);
                        editPanel.addView(mainCheck, ScreenScale.absoluteParams(320, 40, 0, 220));
                        editSaveButton = new FButton(this);
                        editSaveButton.setText("Salvar");
                        editSaveButton.setTextSize(16);
                        editSaveButton.setOnClickListener(editSaveListener);
                        editPanel.addView(editSaveButton, ScreenScale.absoluteParams(160, 45, 80, 260));
                    }
                    // Reloaded on every opening so that the list reflects the current file; it
                    // must follow panel creation because it writes to serverList and
                    // mainServerValue.
                    loadServersList();
                    setContentView(serversPanel);
                    serversPanel.setVisibility(View.VISIBLE);
                    // Hiding the main panel makes onBackPressed treat the server panel as the
                    // visible one and return to the main panel.
                    mainPanel.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return true;
    }
}
