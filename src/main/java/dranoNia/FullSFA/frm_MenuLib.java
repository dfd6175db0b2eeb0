/*
 * Login and main-menu screen. onCreate works out screen scale factors and the device's decimal
 * separators, opens the database and builds an absolutely positioned login form. It then shows a
 * non-cancelable progress dialog and starts a startup check on a background thread. saveSession
 * stores the entered credentials and remembers the password, checkPasswordChange compares that
 * saved password with the current one, and loadConfiguration copies configuration values into
 * AplConfig and AppConfig statics and builds the options menu. The code treats a hidden static
 * loginPanel as the logged-in state; the back key, restart and options-menu handlers all test it.
 * Options-menu item ids open form activities, and ids not listed go to FormFactory's menu loader.
 */
package dranoNia.FullSFA;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.FullSFA.Forms.ClienteContatoAniverActivity;
import dranoNia.FullSFA.FullSFA.Forms.Relatorio.RelatorioActivity;
import dranoNia.FullSFA.FullSFA.Forms.frm_Agenda;
import dranoNia.FullSFA.FullSFA.Forms.frm_Circulares;
import dranoNia.FullSFA.FullSFA.Forms.frm_CliForms;
import dranoNia.FullSFA.FullSFA.Forms.frm_Comunica;
import dranoNia.FullSFA.FullSFA.Forms.frm_Mensagens;
import dranoNia.FullSFA.FullSFA.Forms.frm_Metas;
import dranoNia.FullSFA.FullSFA.Forms.frm_NotFisForms;
import dranoNia.FullSFA.FullSFA.Forms.frm_ParEmail;
import dranoNia.FullSFA.FullSFA.Forms.frm_PedEnvForms;
import dranoNia.FullSFA.FullSFA.Forms.frm_PedNEnvForms;
import dranoNia.FullSFA.FullSFA.Forms.frm_PedPendForms;
import dranoNia.FullSFA.FullSFA.Forms.frm_Pedido;
import dranoNia.FullSFA.FullSFA.Forms.frm_Precos;
import dranoNia.FullSFA.FullSFA.Forms.frm_Saldo;
import dranoNia.FullSFA.FullSFA.Forms.frm_SuporteCopiaDB;
import dranoNia.FullSFA.FullSFA.Forms.frm_TitForms;
import dranoNia.FullSFA.FullSFA.Forms.frm_TotaisVda;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FCheckBox;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.DeviceIdentity;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.VersionTable;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.data.MenuBuilder;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;

import java.util.regex.Pattern;

public class frm_MenuLib extends FActivity {
    /**
     * Set to the running activity in onCreate, so other classes can reach it statically.
     */
    public static frm_MenuLib instance = null;
    /**
     * Also set in onCreate; loadConfiguration and checkPasswordChange pass it to the AppUtils
     * dialogs as their context.
     */
    public static Context appContext;
    /**
     * Captured in onCreateOptionsMenu. loadConfiguration rebuilds it after login, and
     * onBackPressed clears it on logout; both skip it while it is still null.
     */
    public static Menu optionsMenu;
    public ProgressDialog loadingDialog;

    // ===== VARIÁVEIS DA TELA DE LOGIN =====
    public FPanel rootPanel;
    /**
     * Static because its visibility carries the login state that onBackPressed, onRestart and
     * onCreateOptionsMenu read.
     */
    public static FPanel loginPanel;
    public static FLabel empLabel;
    public static FComboBox empCombo;
    public ImageView logoImage;
    public FLabel userLabel;
    public FTextBox userField;
    public FLabel passwordLabel;
    public FTextBox passwordField;
    public FCheckBox savePasswordBox;
    public FLabel preposLabel;
    public FTextBox preposField;
    public FButton loginButton;
    public FLabel versionLabel;
    public FLabel creditLabel;
    public ImageView menuIcon;
    public TextView errorView;
    String unusedText;
    String unusedText2;
    /**
     * Set only by saveSession, so checkPasswordChange depends on saveSession having run first.
     */
    String savedPassword;
    /**
     * onRestart reads its dialog so the menu is not reopened while that dialog is showing.
     */
    dranoNia.FullSFA.FullSFA.Forms.menu.MenuDisplayer dialogHolder;

    // ===== LISTENERS DE EVENTOS =====
    
    private View.OnClickListener loginClickListener = new LoginClickListener(this);

    /**
     * Runs when the user answers the new-password confirmation raised by checkPasswordChange.
     */
    private DialogInterface.OnClickListener confirmDialogListener = new PasswordChangeDialogListener(this);

    DialogInterface.OnClickListener dialogListener = new UserChangeDialogListener(this);
    View.OnClickListener userChangeConfirmListener = new PasswordConfirmListener(this);
    View.OnClickListener passwordChangeConfirmListener = new PasswordChangeConfirmListener(this);

    /**
     * Attached to the outdated-version warning in loadConfiguration.
     */
    private DialogInterface.OnClickListener updateDialogListener = new CommunicaOpenListener(this);
    /**
     * Set as the loading dialog's cancel listener, although that dialog is made non-cancelable.
     */
    private DialogInterface.OnCancelListener cancelListener = new MenuCancelListener(this);

    /**
     * Verifica se o usuário pode alterar a senha com base no parâmetro "SenhaAltUser".
     * O segundo campo pode ser "S" (sim) ou "N" (não). Padrão é permitir alterar.
     */
    public static boolean canAlterPassword() {
        // The second ';' field of SenhaAltUser decides the result. For example "S;N" splits to
        // ["S","N"], giving false, while "S;S" or a one-field value gives true. The -1 limit keeps
        // trailing empty fields, so "S;" still has two entries.
        String[] config = AppConfig.configTable.getValor("SenhaAltUser").split(";", -1);
        if (config.length > 1 && config[1].equals("N")) {
            return false;
        }
        return true;
    }

    /**
     * After 400 ms, runs NewMessagesTask on the thread that created the Handler. loadConfiguration
     * calls it only when the app is not outdated.
     */
    public static void startDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new NewMessagesTask(), 400L);
    }

    public final boolean saveSession() {
        // Repeats the canAlterPassword test inline. Only when the second field is not "N" does it
        // call isOnline and re-run AppConfig.initialize before the credentials are stored.
        String[] config = AppConfig.configTable.getValor("SenhaAltUser").split(";", -1);
        if (!(config.length > 1 && config[1].equals("N"))) {
            FormFactory.getAppGlobals().isOnline();
            new AppConfig();
            AppConfig.initialize();
        }
        // Writes the current user, password and preposto into the persisted parameters. The
        // password copy kept here is what checkPasswordChange later compares against.
        AppConfig.parametros.setValor("usuario", AppConfig.userName);
        AppConfig.parametros.setValor("senha", AppConfig.userPassword);
        AppConfig.parametros.setValor("Preposto", AppConfig.preposto);
        savedPassword = AppConfig.userPassword;
        return true;
    }

    @Override
    public final void openMenu() {
        // The 10 ms delay lets OptionsMenuTask run after the current callback (for example
        // onRestart) has returned.
        Handler handler = new Handler();
        handler.postDelayed(new OptionsMenuTask(this), 10L);
    }

    public final void checkPasswordChange() {
        // An unchanged password goes straight to loadConfiguration. A different one needs a Yes/No
        // confirmation first, and the outcome is handled by confirmDialogListener.
        if (savedPassword.equals(AppConfig.userPassword)) {
            loadConfiguration();
        } else {
            String msg = "Uma nova senha foi informada! Deseja continuar?";
            AppUtils.showConfirm(msg, "Atenção", "Sim", (DialogInterface.OnClickListener) confirmDialogListener, "Não", appContext);
        }
    }

    // ===== CARREGA AS CONFIGURAÇÕES DO USUÁRIO APÓS O LOGIN =====
    public final void loadConfiguration() {
        // Runs after login. It binds the order and order-item tables, re-stores password and
        // preposto, and copies each configuration key into an AplConfig static. It then reads
        // session parameters, switches the screen from login to menu, and checks whether the app
        // is outdated.
        AppGlobals.currentPedido = FormFactory.getPedidoTable();
        AppGlobals.currentPedItemTable = FormFactory.getPedItemTable();
        AppConfig.parametros.setValor("senha", AppConfig.userPassword);
        AppConfig.parametros.setValor("Preposto", AppConfig.preposto);
        // Keys holding several ';' fields are split with limit -1 so trailing empty fields
        // survive. For example "S;;" gives three entries, "S", "" and "".
        AplConfig.ipiFlags = AppConfig.configTable.getValor("ExibIPI").split(";", -1);
        AplConfig.showWeight = AppConfig.configTable.getValor("ExibPeso");
        AplConfig.exibQtdLin = AppConfig.configTable.getValor("ExibQtdLin");
        AplConfig.showTotalQty = AppConfig.configTable.getValor("ExibQtdVol");
        AplConfig.bonusTrocaFlags = AppConfig.configTable.getValor("CamposQtde");
        AplConfig.showOrderType = AppConfig.configTable.getValor("ExibTpPed");
        AplConfig.configFlags = AppConfig.configTable.getValor("ExibLisPre").split(";", -1);
        AplConfig.paymentCondFlags = AppConfig.configTable.getValor("ExibCoPgIni").split(";", -1);
        AplConfig.flagsList = AppConfig.configTable.getValor("ExibCoPgFim").split(";", -1);
        AplConfig.formPgtoConfig = AppConfig.configTable.getValor("ExibForPg").split(";", -1);
        // Pads a short value so later code can index four fields. For example "A;B" becomes
        // "A;B;;;", which splits into five entries.
        if (AplConfig.formPgtoConfig.length < 4) {
            AplConfig.formPgtoConfig = (AppConfig.configTable.getValor("ExibForPg") + ";;;").split(";", -1);
        }
        AplConfig.freteFlag = AppConfig.configTable.getValor("ExibTpFrete");
        AplConfig.vlrFlag = AppConfig.configTable.getValor("ExibVlrFrete");
        AplConfig.transpConfig = AppConfig.configTable.getValor("ExibTransp").split(";", -1);
        AplConfig.exibObsNF = AppConfig.configTable.getValor("ExibObsNF");
        AplConfig.checkPriceFlag = AppConfig.configTable.getValor("ContrCoPgPrz");
        AplConfig.contrCoPgDeMax = AppConfig.configTable.getValor("ContrCoPgDeMax");
        AplConfig.contrCoPgAcMax = AppConfig.configTable.getValor("ContrCoPgAcMax");
        AplConfig.descFlag = AppConfig.configTable.getValor("ExibDescPed");
        AplConfig.acreFlag = AppConfig.configTable.getValor("ExibAcrePed");
        AplConfig.exibSelEnvPed = AppConfig.configTable.getValor("ExibSelEnvPed");
        AplConfig.contrVlMiPe = AppConfig.configTable.getValor("ContrVlMiPe");
        AplConfig.contrCoPgVlMi = AppConfig.configTable.getValor("ContrCoPgVlMi");
        AplConfig.decimalFlag = AppConfig.configTable.getValor("PermQtdeFrac");
        AplConfig.editFlag = AppConfig.configTable.getValor("PermAltClie");
        AplConfig.permPedCliNovo = AppConfig.configTable.getValor("PermPedCliNovo");
        AplConfig.showPriceTable = AppConfig.configTable.getValor("PermAltPreco");
        AplConfig.decimalFlag = AppConfig.configTable.getValor("PermQtdeFrac");
        AplConfig.permRepetProd = AppConfig.configTable.getValor("PermRepetProd");
        AplConfig.balanceFlags = AppConfig.configTable.getValor("SaldoCons");
        AplConfig.balanceRules = AppConfig.configTable.getValor("SaldoContr").split(";", -1);
        AplConfig.stockFlags = AppConfig.configTable.getValor("ValidaEstoque");
        AplConfig.fimPedComu = AppConfig.configTable.getValor("FimPedComu");
        AplConfig.campoExibidoList = AppConfig.configTable.getValor("ClieCampoExib").split(";", -1);
        AplConfig.overdueRule = AppConfig.configTable.getValor("TitulosContr");
        AplConfig.showDeliveryDate = AppConfig.configTable.getValor("ExibDtEntre");
        AplConfig.creditFlags = AppConfig.configTable.getValor("LimCredContr").split(";", -1);
        AplConfig.filialFlags = AppConfig.configTable.getValor("ExibFilial").split(";", -1);
        AplConfig.stockOptions = AppConfig.configTable.getValor("FilEstoque").split(";", -1);
        AplConfig.avisAnivCont = AppConfig.configTable.getValor("AvisAnivCont");
        AplConfig.pedEnvEmail = AppConfig.configTable.getValor("PedEnvEmail").split(";", -1);
        AplConfig.pedItemFlags = AppConfig.configTable.getValor("CamposProdPed").split(";", -1);
        // If CamposProdPed has fewer than 13 fields, the raw value is extended with ';' characters
        // (0x3b) from fitToLength and split again, so indexes up to 12 exist.
        if (AplConfig.pedItemFlags.length < 13) {
            AplConfig.pedItemFlags = (AppConfig.configTable.getValor("CamposProdPed") + AppUtils.fitToLength("", 13, (char) 0x3b)).split(";", -1);
        }
        AplConfig.decimalFormats = AppConfig.configTable.getValor("CamposDecimais").split(";", -1);
        // Turns the first CamposDecimais field, a count, into a format pattern by appending that
        // many '0' characters after "0.". For example "2" becomes "0.00". parseIntSafe reads the
        // count.
        AplConfig.decimalFormats[0] = "0." + AppUtils.fitToLength("", AppUtils.parseIntSafe(AplConfig.decimalFormats[0]), '0');
        AplConfig.syncLimits = AppConfig.configTable.getValor("MaxDiSeCoRe").split(";", -1);
        AplConfig.ultVendasOptions = AppConfig.configTable.getValor("UltimasCompras").split(";", -1);
        // Five communication flags, each true only when its EnviaDados field is exactly "S".
        // Missing fields stay false, so "S;N;S" gives true, false, true, false, false.
        AplConfig.comunicacaoFlags = new boolean[5];
        String[] sevflags = AppConfig.configTable.getValor("EnviaDados").split(";", -1);
        AplConfig.comunicacaoFlags[0] = sevflags[0].equals("S");
        if (sevflags.length > 1) {
            AplConfig.comunicacaoFlags[1] = sevflags[1].equals("S");
        } else {
            AplConfig.comunicacaoFlags[1] = false;
        }
        if (sevflags.length > 2) {
            AplConfig.comunicacaoFlags[2] = sevflags[2].equals("S");
        } else {
            AplConfig.comunicacaoFlags[2] = false;
        }
        if (sevflags.length > 3) {
            AplConfig.comunicacaoFlags[3] = sevflags[3].equals("S");
        } else {
            AplConfig.comunicacaoFlags[3] = false;
        }
        if (sevflags.length > 4) {
            AplConfig.comunicacaoFlags[4] = sevflags[4].equals("S");
        } else {
            AplConfig.comunicacaoFlags[4] = false;
        }
        AplConfig.discountRules = AppConfig.configTable.getValor("DescAcreContr").split(";", -1);
        AplConfig.filterByCompany = AppConfig.configTable.getValor("MultiEmpresa").equals("S");
        AplConfig.ordCompConfig = AppConfig.configTable.getValor("ExibOrdComp").split(";", -1);
        AplConfig.gpsFlags = AppConfig.configTable.getValor("UtiGPS").split(";", -1);
        // A one-field UtiGPS value is replaced by two "N" entries, so code reading the second flag
        // always finds one.
        if (AplConfig.gpsFlags.length == 1) {
            String aux = "N;N";
            AplConfig.gpsFlags = aux.split(";", -1);
        }
        AplConfig.discountMode = AppConfig.configTable.getValor("STIcmsProp");
        AplConfig.utiSup = AppConfig.configTable.getValor("UtiSup").split(";", -1);
        AplConfig.clockCheckMode = AppConfig.configTable.getValor("ValAtrasoData");
        AplConfig.pendingRules = AppConfig.configTable.getValor("PedPendCli").split(";", -1);
        // Same one-field fallback as UtiGPS: PedPendCli becomes two "N" entries.
        if (AplConfig.pendingRules.length == 1) {
            String aux = "N;N";
            AplConfig.pendingRules = aux.split(";", -1);
        }
        AplConfig.pedidoItemOrdem = AppConfig.configTable.getValor("PedidoItemOrdem").split(";", -1);
        // Appending ";;" guarantees at least three PedidoItemOrdem entries. For example "X"
        // becomes "X;;", which splits to "X", "", "".
        if (AplConfig.pedidoItemOrdem.length < 3) {
            AplConfig.pedidoItemOrdem = (AppConfig.configTable.getValor("PedidoItemOrdem") + ";;").split(";", -1);
        }
        AplConfig.calcIpiFrete = AppConfig.configTable.getValor("CalcIpiFrete");
        AplConfig.useDeviceId = AppConfig.configTable.getValor("ContrNroComuDeviceId").equals("S");
        AplConfig.exibeProdutosIrregulares = AppConfig.configTable.getValor("ExibeProdutosIrregulares").equals("S");
        AplConfig.exibeProdutosInvalidos = AppConfig.configTable.getValor("ExibeProdutosInvalidos").equals("S");
        AppConfig.scriptLog.loadLogConfig();
        // These come from the persisted session parameters, not from configTable.
        AppConfig.repCode = AppConfig.parametros.getValor("RepCod");
        AppConfig.repId = AppConfig.parametros.getValor("Rep_Id");
        AppConfig.preposto = AppConfig.parametros.getValor("Preposto");
        AppConfig.flagEnabled = AppConfig.parametros.getValor("RepIsSup").equals("S");
        AppConfig.deviceId = DeviceIdentity.getDeviceId2(this);
        AppConfig.deviceName = DeviceIdentity.getDeviceName();
        // With multi-company filtering off, the company comes from the Empresa parameter. With it
        // on, companyCode is left as it is here.
        if (!AplConfig.filterByCompany) {
            AppConfig.companyCode = AppConfig.parametros.getValor("Empresa");
        }
        AppConfig.lastSyncDate = AppConfig.parametros.getValor("DtUltReme");
        // Hiding the login panel is what the rest of this class reads as being logged in.
        loginPanel.setVisibility(View.INVISIBLE);
        // The menu can only be filled once Android has handed it over in onCreateOptionsMenu;
        // until then, onCreateOptionsMenu builds it itself.
        if (optionsMenu != null) {
            new MenuBuilder();
            MenuBuilder.buildMainMenu(optionsMenu);
        }
        FormFactory.getAppGlobals();
        int logoId = DrawableResIds.logo;
        Drawable logoDrawable = getResources().getDrawable(logoId);
        logoImage.setImageDrawable(logoDrawable);
        new VersionTable();
        // An outdated app gets a warning whose button is handled by updateDialogListener. Only a
        // current app goes on to the delayed new-messages check.
        if (VersionTable.isAppOutdated()) {
            String msg = "Nova versao de sistema disponivel (" + AppConfig.parametros.getValor("VersaoApkServer") + "). Efetue um processo de comunicação!";
            AppUtils.showWarningWithListener(msg, "Atencao", (DialogInterface.OnClickListener) updateDialogListener,
                    appContext);
        } else {
            startDelayed();
        }
        AppGlobals appGlobals = FormFactory.getAppGlobals();
        Context ctx = appContext;
        appGlobals.isReady();
        menuIcon.setVisibility(View.VISIBLE);
        // Defers HideKeyboardTask by 200 ms so it runs after the screen changes above.
        new Handler().postDelayed(new HideKeyboardTask(this), 200L);
    }

    // ===== MÉTODOS DO CICLO DE VIDA DA ACTIVITY =====

    // Quando o botão voltar é pressionado
    @Override
    public void onBackPressed() {
        // When logged in, back returns to the login form instead of leaving. It shows the panel,
        // hides the menu icon, refills the password only if SalvarSenha is "S", and empties the
        // options menu. On the login form itself, back closes the activity.
        if (!AppUtils.isVisible(loginPanel)) {
            loginPanel.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.INVISIBLE);
            if (AppConfig.parametros.getValor("SalvarSenha").equals("S")) {
                String savedPass = AppConfig.parametros.getValor("senha");
                passwordField.setText(savedPass);
            } else {
                passwordField.setText("");
            }
            if (optionsMenu != null) {
                optionsMenu.clear();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;
        appContext = this;
        // Runtime permissions are requested only above API 22, using request code 200; earlier
        // versions grant them at install time.
        if (Build.VERSION.SDK_INT > 22) {
            requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
        }
        new FormFactory();
        FormFactory.getAppGlobals();
        ScreenScale.defaultColor = getResources().getColor(ControlResIds.co_listselect);
        // Holds the package name. localeTag below takes its second dot-separated segment in lower
        // case, so "a.bcd.e" gives "bcd".
        ScreenScale.currencySymbol = getPackageName();
        ScreenScale.localeTag = ScreenScale.currencySymbol.split("\\.", -1)[1].toLowerCase();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // Horizontal factor against a 320-unit design width. For example, a 720 px wide display
        // gives 2.25.
        ScreenScale.scaleX = defaultDisplay.getWidth() / 320.0;
        int statusBarHeight = 0;
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(identifier);
        }
        // Vertical factor against a 457-unit design height, after removing the status bar. For
        // example (1280 − 48) / 457 ≈ 2.70.
        ScreenScale.scaleY = (defaultDisplay.getHeight() - statusBarHeight) / 457.0;
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        float ydpi = metrics.ydpi;
        // On API 20–22 the icon and menu-font scales are the plain height ratio. Elsewhere they
        // are multiplied by (ydpi / 160 + 0.5) / 1.5, which for ydpi 320 is 2.5 / 1.5 ≈ 1.67.
        if (Build.VERSION.SDK_INT > 19 && Build.VERSION.SDK_INT < 23) {
            BitmapScaler.bitmapScale = (defaultDisplay.getHeight() - statusBarHeight) / 457.0;
            ScreenScale.menuFontScale = (float) ((defaultDisplay.getHeight() - statusBarHeight) / 457.0);
        } else {
            BitmapScaler.bitmapScale = (defaultDisplay.getHeight() - statusBarHeight) / 457.0 * ((ydpi / 160.0 + 0.5) / 1.5);
            ScreenScale.menuFontScale = (float) ((defaultDisplay.getHeight() - statusBarHeight) / 457.0 * ((ydpi / 160.0 + 0.5) / 1.5));
        }
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        int densityDpi = metrics.densityDpi;
        double pow = Math.pow((double) widthPixels / densityDpi, 2.0);
        // Uses the screen diagonal in inches, then (diagonal / 4 + 0.5) / 1.5. For 720×1280 at 320
        // dpi: sqrt(2.25² + 4²) ≈ 4.59, so the result is ≈ (1.147 + 0.5) / 1.5 ≈ 1.10.
        ScreenScale.textScale = (float) ((Math.sqrt(Math.pow((double) heightPixels / densityDpi, 2.0) + pow) / 4.0 + 0.5) / 1.5);
        // Softens scaleY the same way: a scaleY of 2.5 gives (2.5 + 0.5) / 1.5 = 2.0.
        ScreenScale.scaleYFloat = (float) ((ScreenScale.scaleY + 0.5) / 1.5);
        ScreenScale.marginScale = 1.8F;
        // Ajusta a escala da fonte do menu para resoluções conhecidas
        if (defaultDisplay.getWidth() == 800 && defaultDisplay.getHeight() >= 1200 && defaultDisplay.getHeight() <= 1300
                && getResources().getDisplayMetrics().densityDpi == 160) {
            // Each branch matches one width, height range and density and replaces the computed
            // menu font scale with a fixed value. Unmatched combinations, such as 480 wide at 240
            // dpi, keep the computed value.
            ScreenScale.menuFontScale = 2.0F;
        } else if (defaultDisplay.getWidth() == 600 && defaultDisplay.getHeight() >= 976
                && defaultDisplay.getHeight() <= 1024) {
            if (getResources().getDisplayMetrics().densityDpi == 160) {
                ScreenScale.menuFontScale = 1.8F;
            } else if (getResources().getDisplayMetrics().densityDpi == 240) {
                ScreenScale.menuFontScale = 1.8F;
            }
        } else if (defaultDisplay.getWidth() == 480 && defaultDisplay.getHeight() >= 764
                && defaultDisplay.getHeight() <= 854) {
            if (getResources().getDisplayMetrics().densityDpi == 160) {
                ScreenScale.menuFontScale = 1.2F;
            } else if (getResources().getDisplayMetrics().densityDpi != 240
                    && getResources().getDisplayMetrics().densityDpi == 120) {
                ScreenScale.menuFontScale = 1.0F;
            }
        } else if (defaultDisplay.getWidth() == 720 && defaultDisplay.getHeight() >= 1184
                && defaultDisplay.getHeight() <= 1280 && getResources().getDisplayMetrics().densityDpi == 320) {
            // For 720×1184–1280 at 320 dpi the value is 4.0, lowered to 2.0 above API 19.
            ScreenScale.menuFontScale = 4.0F;
            if (Build.VERSION.SDK_INT > 19) {
                ScreenScale.menuFontScale = 2.0F;
            }
        } else if (defaultDisplay.getWidth() == 800 && defaultDisplay.getHeight() >= 1184
                && defaultDisplay.getHeight() <= 1280 && getResources().getDisplayMetrics().densityDpi == 320) {
            ScreenScale.menuFontScale = 4.0F;
        } else if (defaultDisplay.getWidth() == 240 && defaultDisplay.getHeight() == 320
                && getResources().getDisplayMetrics().densityDpi == 120) {
            ScreenScale.menuFontScale = 1.0F;
        } else if (defaultDisplay.getWidth() == 1080 && defaultDisplay.getHeight() >= 1776
                && defaultDisplay.getHeight() <= 1920 && getResources().getDisplayMetrics().densityDpi == 480) {
            // For 1080×1776–1920 at 480 dpi the value is 6.0, raised to 7.0 above API 19.
            ScreenScale.menuFontScale = 6.0F;
            if (Build.VERSION.SDK_INT > 19) {
                ScreenScale.menuFontScale = 7.0F;
            }
        } else if (defaultDisplay.getWidth() == 480 && defaultDisplay.getHeight() == 640
                && getResources().getDisplayMetrics().densityDpi == 225) {
            ScreenScale.menuFontScale = 1.0F;
        } else if (defaultDisplay.getWidth() == 540 && defaultDisplay.getHeight() >= 880
                && defaultDisplay.getHeight() <= 960 && getResources().getDisplayMetrics().densityDpi == 240) {
            ScreenScale.menuFontScale = 2.1F;
        } else if (defaultDisplay.getWidth() >= 1440 && defaultDisplay.getWidth() <= 1600
                && defaultDisplay.getHeight() >= 2300 && defaultDisplay.getHeight() <= 2560) {
            if (getResources().getDisplayMetrics().densityDpi == 320) {
                ScreenScale.menuFontScale = 1.0F;
            } else if (getResources().getDisplayMetrics().densityDpi == 480) {
                ScreenScale.menuFontScale = 2.0F;
            } else if (getResources().getDisplayMetrics().densityDpi == 560) {
                ScreenScale.menuFontScale = 2.0F;
            } else if (getResources().getDisplayMetrics().densityDpi == 640) {
                ScreenScale.menuFontScale = 2.0F;
            }
        }
        // Define os separadores conforme o formato numérico do dispositivo
        if (AppUtils.formatDouble(1.23456789E06, "0.00").equals("1234567.89")) {
            ScreenScale.decimalSeparator = '.';
            ScreenScale.groupingSeparator = ',';
        } else {
            ScreenScale.decimalSeparator = ',';
            ScreenScale.groupingSeparator = '.';
        }
        // The database is opened here, ahead of the first parametros reads that follow.
        AppDatabase.openDatabase(this);
        // While ScalaFormulaNova has no value, SCALE_MANTER_INICIAR is cleared and
        // ScalaFormulaNova is marked "S". Saved scale overrides are therefore dropped once, and
        // later launches honour them again.
        if (AppConfig.parametros.getValor("ScalaFormulaNova").equals("")) {
            AppConfig.parametros.setValor("SCALE_MANTER_INICIAR", "");
            AppConfig.parametros.setValor("ScalaFormulaNova", "S");
        }
        // When SCALE_MANTER_INICIAR is "S", stored scales replace every computed one. Each stored
        // value has the grouping separator swapped for the decimal separator before parsing: with
        // ',' as decimal, "1.5" is read as "1,5".
        if (AppConfig.parametros.getValor("SCALE_MANTER_INICIAR").equals("S")) {
            ScreenScale.textScale = AppUtils.parseFloat(AppConfig.parametros.getValor("SCALE_FONT").replace(ScreenScale.groupingSeparator, ScreenScale.decimalSeparator));
            ScreenScale.layoutScale = AppUtils.parseFloat(AppConfig.parametros.getValor("SCALE_ACTIVITY_TITLE_FONT").replace(ScreenScale.groupingSeparator, ScreenScale.decimalSeparator));
            ScreenScale.scaleYFloat = AppUtils.parseFloat(AppConfig.parametros.getValor("SCALE_LIST_MIN_HEIGHT").replace(ScreenScale.groupingSeparator, ScreenScale.decimalSeparator));
            ScreenScale.marginScale = AppUtils.parseFloat(AppConfig.parametros.getValor("SCALE_ACTIVITY_TITLE_HEIGHT").replace(ScreenScale.groupingSeparator, ScreenScale.decimalSeparator));
            ScreenScale.scaleX = AppUtils.parseFloat(AppConfig.parametros.getValor("SCALE_WIDTH").replace(ScreenScale.groupingSeparator, ScreenScale.decimalSeparator));
            ScreenScale.scaleY = AppUtils.parseFloat(AppConfig.parametros.getValor("SCALE_HEIGHT").replace(ScreenScale.groupingSeparator, ScreenScale.decimalSeparator));
            ScreenScale.menuFontScale = AppUtils.parseFloat(AppConfig.parametros.getValor("SCALE_MENU_FONT").replace(ScreenScale.groupingSeparator, ScreenScale.decimalSeparator));
            BitmapScaler.bitmapScale = AppUtils.parseFloat(AppConfig.parametros.getValor("SCALE_ICON").replace(ScreenScale.groupingSeparator, ScreenScale.decimalSeparator));
        }
        FActivity.setupTitleBarWithMenu(this, false);
        rootPanel = new FPanel(this);
        rootPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        logoImage = new ImageView(this);
        // The logo starts hidden and gets its drawable only in loadConfiguration.
        rootPanel.addView(logoImage, ScreenScale.absoluteParams(320, 330, 0, 0));
        logoImage.setVisibility(View.INVISIBLE);
        loginPanel = new FPanel(this);
        loginPanel.setBackgroundColor(getResources().getColor(ControlResIds.co_activity));
        rootPanel.addView(loginPanel, ScreenScale.absoluteParams(320, 460, 0, 0));
        // While this panel is hidden, onCreateOptionsMenu treats the screen as logged in and
        // builds the main menu.
        loginPanel.setVisibility(View.INVISIBLE);
        empLabel = new FLabel(this);
        empLabel.setText("Emp");
        empLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        empLabel.setTextSize(18.0F);
        loginPanel.addView(empLabel, ScreenScale.absoluteParams(45, 45, 0, 0));
        empCombo = new FComboBox(this);
        loginPanel.addView(empCombo, ScreenScale.absoluteParams(270, 45, 50, 0));
        userLabel = new FLabel(this);
        userLabel.setText("Usuário");
        userLabel.setTextSize(20.0F);
        userLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        loginPanel.addView(userLabel, ScreenScale.absoluteParams(90, 40, 20, 70));
        userField = new FTextBox(this);
        userField.setTextSize(20.0F);
        userField.setSingleLine();
        userField.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(this, DrawableResIds.user, 28), null);
        loginPanel.addView(userField, ScreenScale.absoluteParams(180, 45, 115, 70));
        preposLabel = new FLabel(this);
        preposLabel.setText("Preposto");
        preposLabel.setTextSize(20.0F);
        preposLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        loginPanel.addView(preposLabel, ScreenScale.absoluteParams(90, 40, 20, 115));
        preposField = new FTextBox(this);
        preposField.setTextSize(20.0F);
        preposField.setSingleLine();
        loginPanel.addView(preposField, ScreenScale.absoluteParams(180, 45, 115, 115));
        passwordLabel = new FLabel(this);
        passwordLabel.setText("Senha");
        passwordLabel.setTextSize(20.0F);
        passwordLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        loginPanel.addView(passwordLabel, ScreenScale.absoluteParams(90, 40, 20, 160));
        passwordField = new FTextBox(this);
        passwordField.setTextSize(20.0F);
        passwordField.setSingleLine();
        passwordField.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(this, DrawableResIds.key, 28), null);
        loginPanel.addView(passwordField, ScreenScale.absoluteParams(180, 45, 115, 160));
        savePasswordBox = new FCheckBox(this);
        savePasswordBox.setTextSize(18.0F);
        savePasswordBox.setGravity(Gravity.CENTER_VERTICAL);
        savePasswordBox.setText("Salvar Senha");
        loginPanel.addView(savePasswordBox, ScreenScale.absoluteParams(180, 45, 115, 265));
        loginButton = new FButton(this);
        loginButton.setText("Entrar");
        loginButton.setTextSize(20.0F);
        loginButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(this, DrawableResIds.login, 32), null);
        loginPanel.addView(loginButton, ScreenScale.absoluteParams(180, 50, 70, 210));
        // Login is handled by LoginClickListener, which receives this activity.
        loginButton.setOnClickListener(loginClickListener);
        versionLabel = new FLabel(this);
        versionLabel.setTextSize(18.0F);
        rootPanel.addView(versionLabel, ScreenScale.absoluteParams(140, 40, 180, 350));
        creditLabel = new FLabel(this);
        creditLabel.setText("   Desenvolvido por Vendor Exemplo\n   "
                + Html.fromHtml("<a href=\"http://www.vendor.example\">www.vendor.example</a>"));
        Pattern pattern = Pattern.compile("www.vendor.example");
        Linkify.addLinks(creditLabel, pattern, "http://");
        creditLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableResIds.icon), null, null, null);
        creditLabel.setGravity(Gravity.CENTER_VERTICAL);
        creditLabel.setTextSize(16.0F);
        creditLabel.setPadding(10, 0, 0, 0);
        rootPanel.addView(creditLabel, ScreenScale.absoluteParams(280, 50, 0, 380));
        menuIcon = new ImageView(this);
        menuIcon.setImageDrawable(getResources().getDrawable(DrawableResIds.menu));
        menuIcon.setVisibility(View.INVISIBLE);
        rootPanel.addView(menuIcon, ScreenScale.absoluteParams(40, 40, 280, 390));
        // The menu icon stays invisible until loadConfiguration shows it after login.
        menuIcon.setOnClickListener(new MenuActionListener(this));
        errorView = new TextView(this);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        errorView.setBackgroundColor(Color.RED);
        // A full-width red message area placed over the form and hidden by default.
        rootPanel.addView(errorView, ScreenScale.absoluteParams(320, 400, 0, 0));
        errorView.setVisibility(View.INVISIBLE);
        setContentView(rootPanel);
        versionLabel.setText(AppConfig.appVersion + "." + AppGlobals.currentSession);
        loadingDialog = new ProgressDialog(this);
        // Not cancelable, so the user waits for the startup work to dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Carregando. Aguarde...");
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.show();
        ((TextView) loadingDialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F * ScreenScale.textScale);
        // The message view is resized only after show(), when the dialog's content exists. The
        // startup check then runs off the UI thread.
        new Thread(new StartupCheckTask(this)).start();
        rootPanel.setOnLongClickListener(new LongClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the whole process, so static state such as instance and the configuration statics
        // does not outlive the activity.
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // keyCode 4 is the back key. Only on platforms below API 5, for a first non-repeated
        // press, is onBackPressed called directly; everywhere else the default handling runs.
        if (Integer.parseInt(Build.VERSION.SDK) >= 5 || keyCode != 4
                || event.getRepeatCount() != 0) {
            handled = super.onKeyDown(keyCode, event);
        } else {
            onBackPressed();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to a logged-in screen, the menu is reopened only when there are active
        // menus and the MenuDisplayer dialog is not showing.
        if (!AppUtils.isVisible(loginPanel)) {
            // Counts active menus of types 1–3 in apl_menus and esp_menus. Because UNION drops
            // duplicate rows, two equal counts collapse into one row, but a zero total still means
            // neither table has any.
            String count = AppDatabase.queryString(
                    "select sum(cont) scont  from (select count(*) cont from apl_menus m where m.ativo = 'S' and m.tipo in ('1', '2', '3')        union        select count(*) cont from esp_menus me where me.ativo = 'S' and me.tipo in ('1', '2', '3')) t");
            if (!count.equals("0")) {
                boolean sessionOk = true;
                if (loginPanel != null && loginPanel.getVisibility() == View.VISIBLE) {
                    sessionOk = false;
                }
                if (sessionOk) {
                    if (dialogHolder == null || dialogHolder.dialog == null || !dialogHolder.dialog.isShowing()) {
                        sessionOk = sessionOk;
                    } else {
                        sessionOk = false;
                    }
                }
                if (sessionOk) {
                    openMenu();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Used as the version label if the package lookup throws NameNotFoundException.
        String version = "FullSFA";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        com.google.analytics.tracking.android.p.a((Context) this).a(this);
        // Passes the "&av" key with the package versionName, AppConfig.appVersion and the session
        // number joined together.
        com.google.analytics.tracking.android.p.a((Context) this).a(
                "&av",
                version + " " + AppConfig.appVersion + "."
                        + AppGlobals.currentSession);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.p.a((Context) this).a();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Kept in a static so loadConfiguration and onBackPressed can rebuild or clear it later.
        optionsMenu = menu;
        if (loginPanel.getVisibility() == View.INVISIBLE) {
            new MenuBuilder();
            MenuBuilder.buildMainMenu(menu);
        } else {
            // On the login form the menu gets a single empty submenu; onOptionsItemSelected
            // ignores items with submenus, so picking it does nothing.
            menu.addSubMenu("");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids are grouped in hundreds: 101–104, 201–212 and 301–303 open fixed forms, and any
        // other id goes to the menu loader.
        if (!item.hasSubMenu()) {
            MenuBuilder builder = new MenuBuilder();
            int menuOption = item.getItemId();
            switch (menuOption) {
                case 0x65:
                    new VersionTable();
                    // Before an order can start, an outdated app or an ObriComuni value of "S"
                    // shows a notice and opens the communication form instead. Otherwise both
                    // frm_Pedido pending flags are cleared and the order form opens.
                    if (VersionTable.isAppOutdated()) {
                        new ModalDialogHelper().showMessage("Nova versao de sistema disponivel (" + AppConfig.parametros.getValor("VersaoApkServer") + "). Efetue um processo de comunicação!", "Atenção", this);
                        startActivity(new Intent(this, frm_Comunica.class));
                    } else if (AppConfig.parametros.getValor("ObriComuni").equals("S")) {
                        new ModalDialogHelper().showMessage("Após cada atualização do sistema é obrigatorio efetuar uma comunicação total de dados!",
                                "Atenção", this);
                        startActivity(new Intent(this, frm_Comunica.class));
                    } else {
                        frm_Pedido.reloadPending = false;
                        frm_Pedido.detailsPending = false;
                        startActivity(new Intent(this, frm_Pedido.class));
                    }
                    break;
                case 0x66:
                    Intent formCliente = new Intent(this, frm_CliForms.class);
                    formCliente.putExtra("form_call", "frm_Menu");
                    startActivity(formCliente);
                    break;
                case 0x67:
                    startActivity(new Intent(this, frm_Mensagens.class));
                    break;
                case 0x68:
                    startActivity(new Intent(this, frm_Agenda.class));
                    break;
                case 0xc9:
                    Intent formNota = new Intent(this, frm_NotFisForms.class);
                    formNota.putExtra("form_call", "frm_Menu");
                    startActivity(formNota);
                    break;
                case 0xca:
                    Intent formPedidoPend = new Intent(this, frm_PedPendForms.class);
                    formPedidoPend.putExtra("form_call", "frm_Menu");
                    startActivity(formPedidoPend);
                    break;
                case 0xcb:
                    Intent formTitulos = new Intent(this, frm_TitForms.class);
                    formTitulos.putExtra("form_call", "frm_Menu");
                    startActivity(formTitulos);
                    break;
                case 0xcc:
                    Intent formPedidoNEnv = new Intent(this, frm_PedNEnvForms.class);
                    formPedidoNEnv.putExtra("form_call", "frm_Menu");
                    startActivity(formPedidoNEnv);
                    break;
                case 0xcd:
                    Intent formPedidoEnv = new Intent(this, frm_PedEnvForms.class);
                    formPedidoEnv.putExtra("form_call", "frm_Menu");
                    startActivity(formPedidoEnv);
                    break;
                case 0xce:
                    startActivity(new Intent(this, frm_Circulares.class));
                    break;
                case 0xcf:
                    startActivity(new Intent(this, frm_Precos.class));
                    break;
                case 0xd0:
                    startActivity(new Intent(this, frm_Saldo.class));
                    break;
                case 0xd1:
                    Intent formTotaisVenda = new Intent(this, frm_TotaisVda.class);
                    formTotaisVenda.putExtra("form_call", "frm_Menu");
                    startActivity(formTotaisVenda);
                    break;
                case 0xd2:
                    startActivity(new Intent(this, frm_Metas.class));
                    break;
                case 0xd3:
                    startActivity(new Intent(this, ClienteContatoAniverActivity.class));
                    break;
                case 0xd4:
                    startActivity(new Intent(this, RelatorioActivity.class));
                    break;
                case 0x12d:
                    startActivity(new Intent(this, frm_Comunica.class));
                    break;
                case 0x12e:
                    startActivity(new Intent(this, frm_ParEmail.class));
                    break;
                case 0x12f:
                    startActivity(new Intent(this, frm_SuporteCopiaDB.class));
                    break;
                default:
                    // Ids not handled above are passed to the menu loader together with this
                    // activity.
                    FormFactory.getMenuLoader().onMenuSelected(this, this, menuOption);
                    break;
            }
        }
        return true;
    }
}
