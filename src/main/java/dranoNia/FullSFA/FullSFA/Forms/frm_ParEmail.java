/*
 * Edits the SMTP settings used for sending e-mail. onCreate stacks label and field pairs on one
 * panel at fixed scaled positions, fills each field from a named stored parameter, then adds check
 * boxes for authentication, SSL and TLS, and a save button. The SSL and TLS boxes each get their
 * own change listener class, and every listener is constructed with this activity. Editable
 * widgets are package-private while labels are private.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FCheckBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;

/**
 * Form for the SMTP e-mail parameters. Each field is loaded from AppConfig.parametros, and saving
 * is done by the save listener.
 */
public class frm_ParEmail extends FActivity {

    /**
     * Equals this once onCreate runs, and serves as the context for every widget except the check
     * boxes and the button.
     */
    public frm_ParEmail emailForm;

    private FPanel panel;

    private FLabel serverLabel;
    FTextBox serverBox;

    private FLabel userLabel;
    FTextBox userBox;
    private FLabel passwordLabel;
    FTextBox passwordBox;

    FCheckBox authCheckBox;
    FCheckBox sslCheckBox;
    FCheckBox tlsCheckBox;

    private FLabel fromLabel;
    FTextBox fromBox;

    private FLabel ccLabel;
    FTextBox ccBox;

    private FButton saveButton;

    /**
     * Field initializers run before onCreate, so this listener is given the activity before any
     * widget exists.
     */
    private View.OnClickListener saveListener = new SaveEmailSettingsClickListener(frm_ParEmail.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no open database there are no settings to show, so the form closes right away.
        if (AppDatabase.database == null) {
            finish();
            return;
        }

        // Android requires requestWindowFeature to be called before setContentView, which is why
        // it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        emailForm = this;
        panel = new FPanel(emailForm);
        setContentView(panel);

        serverLabel = new FLabel(emailForm);
        serverLabel.setText("Servidor SMTP");
        serverLabel.setTextSize(17);
        // Judging by the calls below, the arguments are width, height, x and y in a layout 320
        // wide: each label is 21 high, and its 38-high box sits directly under it at y 21, so the
        // next row starts at 21 + 38 = 59.
        panel.addView(serverLabel, ScreenScale.absoluteParams(320, 21, 0, 0));

        serverBox = new FTextBox(emailForm);
        serverBox.setTextSize(17);
        serverBox.setText(AppConfig.parametros.getValor("SMTP_Servidor"));
        panel.addView(serverBox, ScreenScale.absoluteParams(320, 38, 0, 21));


        userLabel = new FLabel(emailForm);
        userLabel.setText("Usuário");
        userLabel.setTextSize(17);
        // Here the label and box share one row: the label is 80 wide at x 0 and the box 240 wide
        // at x 80, filling the 320 width.
        panel.addView(userLabel, ScreenScale.absoluteParams(80, 38, 0, 59));

        userBox = new FTextBox(emailForm);
        userBox.setTextSize(17);
        userBox.setText(AppConfig.parametros.getValor("SMTP_Usuario"));
        panel.addView(userBox, ScreenScale.absoluteParams(240, 38, 80, 59));

        passwordLabel = new FLabel(emailForm);
        passwordLabel.setText("Senha");
        passwordLabel.setTextSize(17);
        panel.addView(passwordLabel, ScreenScale.absoluteParams(80, 38, 0, 97));

        passwordBox = new FTextBox(emailForm);
        passwordBox.setTextSize(17);
        // The password variation only takes effect together with the text class, so both flags are
        // combined to mask the input.
        passwordBox.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordBox.setText(AppConfig.parametros.getValor("SMTP_Senha"));
        panel.addView(passwordBox, ScreenScale.absoluteParams(240, 38, 80, 97));


        fromLabel = new FLabel(emailForm);
        fromLabel.setText("De (Email)");
        fromLabel.setTextSize(17);
        panel.addView(fromLabel, ScreenScale.absoluteParams(320, 21, 0, 135));

        fromBox = new FTextBox(emailForm);
        fromBox.setTextSize(17);
        fromBox.setText(AppConfig.parametros.getValor("SMTP_De"));
        panel.addView(fromBox, ScreenScale.absoluteParams(320, 38, 0, 156));


        ccLabel = new FLabel(emailForm);
        ccLabel.setText("Cópia (Email)");
        ccLabel.setTextSize(17);
        panel.addView(ccLabel, ScreenScale.absoluteParams(320, 21, 0, 194));

        ccBox = new FTextBox(emailForm);
        ccBox.setTextSize(17);
        ccBox.setText(AppConfig.parametros.getValor("SMTP_CC"));
        panel.addView(ccBox, ScreenScale.absoluteParams(320, 38, 0, 215));


        authCheckBox = new FCheckBox(this);
        authCheckBox.setText("Requer autenticação");
        authCheckBox.setTextSize(17);
        // The box is checked only when the stored value is exactly "S"; any other value leaves it
        // unchecked.
        authCheckBox.setChecked(AppConfig.parametros.getValor("SMTP_ReqAut").equals("S"));
        panel.addView(authCheckBox, ScreenScale.absoluteParams(320, 38, 0, 253));


        sslCheckBox = new FCheckBox(this);
        sslCheckBox.setText("Conexão Criptografada (SSL)");
        sslCheckBox.setTextSize(17);
        sslCheckBox.setChecked(AppConfig.parametros.getValor("SMTP_SSL").equals("S"));
        sslCheckBox.setOnCheckedChangeListener(new TlsCheckChangeListener(frm_ParEmail.this));
        panel.addView(sslCheckBox, ScreenScale.absoluteParams(320, 42, 0, 291));


        tlsCheckBox = new FCheckBox(this);
        tlsCheckBox.setText("Conexão Criptografada (TLS)");
        tlsCheckBox.setTextSize(17);
        tlsCheckBox.setChecked(AppConfig.parametros.getValor("SMTP_TLS").equals("S"));
        tlsCheckBox.setOnCheckedChangeListener(new ParEmailCheckedListener(frm_ParEmail.this));
        panel.addView(tlsCheckBox, ScreenScale.absoluteParams(320, 38, 0, 329));


        saveButton = new FButton(this);
        saveButton.setText("Salvar");
        saveButton.setTextSize(18);
        saveButton.setOnClickListener(saveListener);
        // A width of 160 at x 80 centres the button in the 320-wide panel.
        panel.addView(saveButton, ScreenScale.absoluteParams(160, 45, 80, 410));
    }
}
