/*
 * A view holding an update screen as two stacked 320x460 panels. One is a password panel with a
 * warning, a masked password box and OK. The other is a main panel with a server combo, version
 * labels, a list button, a version list and install and publish buttons. loadServers fills the
 * combo from parcomws.inf, one entry per active server line. startUpdate checks connectivity and
 * the selection, then sets WebServiceClient's static endpoint and DES-encrypted credentials from
 * the selected line. It then clears the version list, shows a non-cancelable progress dialog and
 * runs AtualizaLoadRunnable on a new thread. The constructor builds both panels but does not call
 * loadServers, so the combo stays empty until that call.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.GerSFA.WebServiceClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class frm_Atualiza extends AbsoluteLayout {
    public Context context;
    public AbsoluteLayout passwordPanel;
    public FLabel passwordLabel;
    public FTextBox passwordBox;
    public FButton okButton;
    public AbsoluteLayout mainPanel;
    public FLabel serverLabel;
    public FComboBox serverCombo;
    public FLabel currentVersionLabel;
    public FLabel availableVersionsLabel;
    public FButton listButton;
    public FListView versionList;
    public FButton installButton;
    public FButton publishButton;
    // The names frm_SuporteCopiaDB and AtualizaPasswordListener use for the panels, box and buttons above
    public AbsoluteLayout statusView, loginPanel, contentPanel;
    public FTextBox passwordField;
    public FButton adminButton, confirmButton;
    /**
     * Reset to false by startUpdate just before the background thread starts.
     */
    boolean completed;
    public ProgressDialog progressDialog;
    public String currentVersion = "";
    /**
     * Each listener receives this view at field initialization, before the constructor body builds
     * the widgets it attaches them to.
     */
    private AdapterView.OnItemClickListener versionListListener = new AtualizaItemClickListener(this);
    private View.OnClickListener downloadListener = new AtualizaDownloadListener(this);
    private View.OnClickListener serverCheckListener = new AtualizaServerCheckListener(this);
    private View.OnClickListener uploadListener = new AtualizaUploadListener(this);
    private View.OnClickListener passwordListener = new AtualizaPasswordListener(this);
    DialogInterface.OnCancelListener cancelListener = new AtualizaCancelListener(this);
    public AdapterView.OnItemSelectedListener serverSelectedListener = new AtualizaItemSelectedListener(this);

    public final void startUpdate() {
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtils.showWarning("Sem conexão com a internet.", "Atenção", context);
            return;
        }
        // Rejects both no selection and the blank first entry that loadServers adds with a null
        // value.
        if (serverCombo.getSelectedItemPosition() == -1
                || ((NamedValue) serverCombo.getSelectedItem()).value == null) {
            AppUtils.showWarning("Selecione o servidor.", "Atenção", context);
            return;
        }
        // The value is a whole line from parcomws.inf. Splitting on '^' with limit -1 keeps
        // trailing empty fields, and the line needs at least five fields: index 2 is the endpoint
        // and indices 3 and 4 are the user and password.
        String[] data = ((NamedValue) serverCombo.getSelectedItem()).value.toString().split("\\^", -1);
        // These are static fields, so the settings apply to every later WebServiceClient use, not
        // just this screen.
        WebServiceClient.endpointUrl = data[2];
        try {
            WebServiceClient.user = AppUtils.encryptDes(data[3]);
            WebServiceClient.password = AppUtils.encryptDes(data[4]);
        } catch (Exception exception) {

        }
        // Cleared before the new load so versions from an earlier server do not mix with the new
        // results.
        versionList.sortableItems.clear();
        progressDialog = new ProgressDialog(context);
        // A non-cancelable dialog cannot be dismissed with Back, so the cancel listener runs only
        // if cancel() is called in code.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Aguarde");
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        completed = false;
        new Thread(new AtualizaLoadRunnable(this)).start();
    }

    public final void loadServers() {
        try {
            ((TextSpinnerAdapter) serverCombo.getAdapter()).clear();
            // The file is read from the system data directory under /data/ and the folder named by
            // ScreenScale.currencySymbol.
            File archive = new File(Environment.getDataDirectory() + "/data/"
                    + ScreenScale.currencySymbol, "parcomws.inf");
            // If the file is missing, FileReader throws here, before the blank entry is added, so
            // the combo is left completely empty.
            BufferedReader reader = new BufferedReader(new FileReader(archive));
            try {
                String line = reader.readLine();
                ((TextSpinnerAdapter) serverCombo.getAdapter()).add(new NamedValue(null, ""));
                while (line != null) {
                    // A line whose text before '=' is "versao" is a header; the next line is read
                    // in its place, and the loop stops if the header was the last line.
                    String[] data = line.split("\\=", -1);
                    if (data[0].equals("versao")) {
                        // skip the version header line
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                    }
                    data = line.split("\\^", -1);
                    // Only lines whose first '^' field is "1" become entries. The display text is
                    // field 1, and the value is the whole line, which startUpdate splits again.
                    if (data[0].equals("1")) {
                        ((TextSpinnerAdapter) serverCombo.getAdapter()).add(new NamedValue(line, data[1]));
                    }
                    line = reader.readLine();
                }
            } finally {
                reader.close();
            }
            // A count of 2 means the blank entry plus exactly one server, which is then selected
            // automatically.
            if (serverCombo.getAdapter().getCount() == 2) {
                serverCombo.setSelection(1);
            }
        } catch (IOException e3) {
        }
    }

    public frm_Atualiza(Context context) {
        super(context);
        this.context = context;
        passwordPanel = new AbsoluteLayout(this.context);
        // Both panels are added at the same position and size, so mainPanel, added later, is drawn
        // over passwordPanel.
        this.addView(passwordPanel);
        passwordPanel.setLayoutParams(ScreenScale.absoluteParams(320, 460, 0, 0));
        passwordLabel = new FLabel(this.context);
        passwordLabel.setText("Somente execute este processo quando lhe for solicitado pelo suporte, INFORME A SENHA PARA CONTINUAR!");
        passwordLabel.setGravity(Gravity.CENTER);
        passwordLabel.setTextColor(getResources().getColor(ControlResIds.co_listtextyello));
        passwordLabel.setTextSize(18);
        passwordPanel.addView(passwordLabel, ScreenScale.absoluteParams(320, 150, 0, 80));
        passwordBox = new FTextBox(this.context);
        passwordBox.setSingleLine();
        passwordBox.setTextSize(18);
        // Text class with the password variation shows the typed characters masked.
        passwordBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordPanel.addView(passwordBox, ScreenScale.absoluteParams(220, 40, 50, 220));
        passwordBox.requestFocus();
        okButton = new FButton(this.context);
        okButton.setText("OK");
        okButton.setTextSize(18);
        passwordPanel.addView(okButton, ScreenScale.absoluteParams(160, 45, 80, 300));
        okButton.setOnClickListener(passwordListener);
        mainPanel = new AbsoluteLayout(this.context);
        mainPanel.setLayoutParams(ScreenScale.absoluteParams(320, 460, 0, 0));
        this.addView(mainPanel);
        serverLabel = new FLabel(this.context);
        serverLabel.setText("Servidor");
        serverLabel.setTextSize(18);
        mainPanel.addView(serverLabel, ScreenScale.absoluteParams(80, 25, 2, 0));

        serverCombo = new FComboBox(this.context);
        mainPanel.addView(serverCombo, ScreenScale.absoluteParams(320, 40, 0, 25));
        serverCombo.setOnItemSelectedListener(serverSelectedListener);
        TextSpinnerAdapter adapter = new TextSpinnerAdapter(this.context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serverCombo.setAdapter(adapter);
        currentVersionLabel = new FLabel(this.context);
        currentVersionLabel.setText("Versão Atual");
        currentVersionLabel.setTextSize(18);
        currentVersionLabel.setGravity(Gravity.LEFT);
        currentVersionLabel.setTextColor(Color.rgb(57, 144, 24));
        currentVersionLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mainPanel.addView(currentVersionLabel, ScreenScale.absoluteParams(320, 30, 0, 75));
        availableVersionsLabel = new FLabel(this.context);
        availableVersionsLabel.setText("Versões Disponíveis");
        availableVersionsLabel.setTextSize(18);
        availableVersionsLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        availableVersionsLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mainPanel.addView(availableVersionsLabel, ScreenScale.absoluteParams(320, 30, 0, 115));
        listButton = new FButton(this.context);
        listButton.setText("Listar");
        listButton.setTextSize(16);
        mainPanel.addView(listButton, ScreenScale.absoluteParams(100, 42, 220, 103));
        listButton.setOnClickListener(serverCheckListener);
        versionList = new FListView(this.context);
        // A single 320-wide column fills the whole list width.
        versionList.items.add(new ColumnSpec(320, 27, 0, 0, Gravity.CENTER, true, 3));
        versionList.listAdapter.highlightSelected = true;
        mainPanel.addView(versionList, ScreenScale.absoluteParams(320, 235, 0, 145));
        versionList.setOnItemClickListener(versionListListener);
        installButton = new FButton(this.context);
        installButton.setText("Instalar");
        installButton.setTextSize(16);
        mainPanel.addView(installButton, ScreenScale.absoluteParams(100, 45, 0, 387));
        installButton.setOnClickListener(downloadListener);
        publishButton = new FButton(this.context);
        publishButton.setText("Disponibilizar aos Usuários");
        publishButton.setTextSize(16);
        mainPanel.addView(publishButton, ScreenScale.absoluteParams(220, 45, 100, 387));
        publishButton.setOnClickListener(uploadListener);
        // The aliases point to the same objects: statusView and loginPanel are passwordPanel,
        // contentPanel is mainPanel, passwordField is passwordBox, adminButton is publishButton
        // and confirmButton is installButton.
        statusView = loginPanel = passwordPanel;
        contentPanel = mainPanel;
        passwordField = passwordBox;
        adminButton = publishButton;
        confirmButton = installButton;
    }
}
