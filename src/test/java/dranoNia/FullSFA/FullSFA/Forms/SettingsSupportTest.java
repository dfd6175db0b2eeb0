/*
 * Drives four settings and support screens through the app as a user would. It saves SMTP
 * parameters and reads them back after a restart, and keeps a screen scale for the next start. It
 * e-mails an order to an in-process SMTP server and shows that a refused login surfaces the
 * server's error. It also sends a copy of the database to a local server. Modal dialogs are
 * answered by tasks posted to the main looper before the click that opens them. SMTP deliveries
 * collect in a shared list that the assertions read.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.AppConfig;
import ixreRen.santaClaraSFA.AppRunner;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

/** E-mail parameters (302), e-mailing an order (502), support (303): screen scale and the copy of the database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsSupportTest.DataFolder.class)
public class SettingsSupportTest {

  /**
   * The device's /data: a folder of the test in which, as on a device, data/<package> is the app's
   * own folder (where its database lies), instead of the host's /data.
   */
  @Implements(Environment.class)
  public static class DataFolder extends ShadowEnvironment {
    /**
     * Static, so it outlives a test; newDataFolder clears it before each test.
     */
    static File root;

    @Implementation
    protected static File getDataDirectory() {
      if (root == null) {
        try {
          // Links data/<package> under the test folder to the app's real data folder, so paths
          // built from getDataDirectory reach the app's own files.
          root = RuntimeEnvironment.getTempDirectory().createIfNotExists("android-data").toFile();
          File app = RuntimeEnvironment.getApplication().getDataDir();
          // The parent folder must exist before the link can be created in it.
          new File(root, "data").mkdirs();
          Files.createSymbolicLink(new File(root, "data/" + RuntimeEnvironment.getApplication().getPackageName()).toPath(), app.toPath());
        } catch (java.io.IOException e) {
          // getDataDirectory cannot declare IOException, so the error is rethrown unchecked.
          throw new RuntimeException(e);
        }
      }
      return root;
    }
  }

  @Before
  public void newDataFolder() {
    // Makes the next getDataDirectory call build the folder and link anew for this test.
    DataFolder.root = null;
  }

  private SMTPServer smtp;
  /**
   * One entry per delivery, as "from>recipient", a newline, then the raw message.
   */
  private final List<String> received = new ArrayList<>();

  @After
  public void stopServers() throws Exception {
    if (smtp != null) {
      smtp.stop();
    }
    // Runs after every test, including tests that never started the server.
    sfaserver.SfaServer.stop();
  }

  /** The button with this text in a view tree. */
  private static Button button(View v, String text) {
    // Searches depth first in child order and returns the first match, or null if no button has
    // this text.
    if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
      return (Button) v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        Button b = button(((ViewGroup) v).getChildAt(i), text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }

  /**
   * Searches depth first, like button, and returns the first EditText found.
   */
  private static EditText firstEdit(View v) {
    if (v instanceof EditText) {
      return (EditText) v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
        if (e != null) {
          return e;
        }
      }
    }
    return null;
  }

  /**
   * The app's modal dialogs (ModalDialogHelper) run their own message loop until a button stops it:
   * this posts a task to the main looper that answers the next dialog shown (for at most 10 s).
   */
  private static void whenShown(Consumer<Dialog> answer) {
    // Taken before posting, so a dialog already on screen is never mistaken for the one to answer.
    Dialog before = ShadowDialog.getLatestDialog();
    Handler main = new Handler(Looper.getMainLooper());
    long deadline = System.currentTimeMillis() + 10000;
    main.post(new Runnable() {
      @Override
      public void run() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A miss sleeps 5 ms and posts the task again, so the 10 s deadline allows roughly 2000
        // retries before the task stops without answering.
        if (d != null && d != before && d.isShowing()) {
          answer.accept(d);
        } else if (System.currentTimeMillis() < deadline) {
          try {
            Thread.sleep(5);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
          main.post(this);
        }
      }
    });
  }

  private static String parametro(String nome) {
    // Reads a saved parameter straight from the database, independent of the form's fields.
    return AppRunner.query("select valor from apl_parametros where nome = ?", nome);
  }

  @Test
  public void smtpParametersAreSavedAndReadBackAfterARestart() {
    AppRunner.loggedIn("joao", "123");
    Intent menu302 = new Intent(RuntimeEnvironment.getApplication(), frm_ParEmail.class);
    frm_ParEmail form = AppRunner.open(frm_ParEmail.class, menu302);
    form.serverBox.setText("127.0.0.1:2525");
    form.userBox.setText("vendas@loja.com");
    form.passwordBox.setText("segredo");
    form.fromBox.setText("vendas@loja.com");
    form.ccBox.setText("gerente@loja.com");
    form.authCheckBox.setChecked(true);
    // SSL and TLS exclude each other
    form.sslCheckBox.setChecked(true);
    // Checking TLS unchecks SSL, and checking SSL again unchecks TLS, so the saved pair is SSL =
    // "S", TLS = "N".
    form.tlsCheckBox.setChecked(true);
    assertFalse(form.sslCheckBox.isChecked());
    form.sslCheckBox.setChecked(true);
    assertFalse(form.tlsCheckBox.isChecked());
    button(form.getWindow().getDecorView(), "Salvar").performClick();
    assertTrue(form.isFinishing());
    assertEquals("127.0.0.1:2525", parametro("SMTP_Servidor"));
    assertEquals("S", parametro("SMTP_SSL"));
    assertEquals("N", parametro("SMTP_TLS"));

    // Launches again, as the restart in the test's name, so the second form must read its values
    // from the database.
    AppRunner.launch();
    frm_ParEmail again = AppRunner.open(frm_ParEmail.class, menu302);
    assertEquals("127.0.0.1:2525", again.serverBox.getText().toString());
    assertEquals("vendas@loja.com", again.userBox.getText().toString());
    assertEquals("segredo", again.passwordBox.getText().toString());
    assertEquals("vendas@loja.com", again.fromBox.getText().toString());
    assertEquals("gerente@loja.com", again.ccBox.getText().toString());
    assertTrue(again.authCheckBox.isChecked() && again.sslCheckBox.isChecked() && !again.tlsCheckBox.isChecked());
  }

  @Test
  public void theScreenScaleIsKeptForTheNextStart() {
    AppRunner.loggedIn("joao", "123");
    frm_SuporteCopiaDB form = AppRunner.open(frm_SuporteCopiaDB.class, new Intent(RuntimeEnvironment.getApplication(), frm_SuporteCopiaDB.class));
    // Clicks the menu item with id 2; the texts asserted next show the screen-scale panel it
    // opens.
    shadowOf(form).clickMenuItem(2);
    String screen = AppRunner.texts(form.getWindow().getDecorView());
    assertTrue(screen, screen.startsWith("[Configurar Tela][Fonte Geral][") && screen.endsWith("[Manter ao Iniciar][Voltar][Aplicar]"));
    form.generalFontInput.setText("1.25");
    // the width, height and icon boxes show their values through AppUtils' "F2" mask, whose format is hidden
    form.widthInput.setText("1.00");
    form.heightInput.setText("1.00");
    form.iconsInput.setText("1.00");
    form.keepOnStartCheck.setChecked(true);
    String[] shown = new String[1];
    // Posted before the click, so it answers the notice that Aplicar shows.
    whenShown(d -> {
      shown[0] = AppRunner.texts(d.getWindow().getDecorView());
      ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    });
    button(form.getWindow().getDecorView(), "Aplicar").performClick();
    assertTrue(shown[0], shown[0].contains("Algumas alterações terão efeito somente quando as telas forem reabertas!"));
    assertEquals("1.25", parametro("SCALE_FONT"));
    assertEquals("S", parametro("SCALE_MANTER_INICIAR"));

    // Resets the live scale, so 1.25 after launch can only come from the saved SCALE_FONT with
    // SCALE_MANTER_INICIAR = "S".
    ScreenScale.textScale = 1f;
    AppRunner.launch();
    assertEquals(1.25f, ScreenScale.textScale, 0.001f);
  }

  /** An order with client e-mail, a contact and a company; SMTP parameters as frm_ParEmail saves them. */
  private frm_Email orderEmailScreen(String smtpPassword) throws Exception {
    smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress())
        .authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> {
          if (!user.equals("vendas@loja.com") || !password.equals("segredo")) {
            throw new LoginFailedException("Senha incorreta");
          }
        }))
        .simpleMessageListener(new SimpleMessageListener() {
          @Override
          public boolean accept(String from, String recipient) {
            return true;
          }

          @Override
          public void deliver(String from, String recipient, java.io.InputStream data) throws java.io.IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            data.transferTo(out);
            // Deliveries run on the server's threads, so additions are synchronized.
            synchronized (received) {
              received.add(from + ">" + recipient + "\n" + out.toString(StandardCharsets.ISO_8859_1));
            }
          }
        }).build();
    smtp.start();

    AppRunner.launch();
    AppConfig.parametros.setValor("RepCod", "101");
    AppRunner.loggedIn("joao", "123");
    AppRunner.sql("insert into apl_empresas (id, codigo, descricao) values (?,?,?)", "1", "1", "DISTRIBUIDORA SOL");
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, empresa, email) values (?,?,?,?,?)", "10", "C10", "MERCADO ALFA", "1", "compras@alfa.com");
    AppRunner.sql("insert into apl_contatos (id, descricao, clie_id, email) values (?,?,?,?)", "1", "JOANA", "10", "joana@alfa.com");
    AppRunner.sql("insert into apl_pedidos (id, numero, clie_id, total, empresa, rep_id, dthrini) values (?,?,?,?,?,?,?)",
        "N1", "77", "10", "30", "1", "101", "2024-01-01 10:00:00");
    AppRunner.sql("insert into apl_config (nome, valor) values (?,?)", "EmailTiposEnvio", "1");
    // The server is given as host:port, with the port the SMTP server actually took.
    AppConfig.parametros.setValor("SMTP_Servidor", "127.0.0.1:" + smtp.getPortAllocated());
    AppConfig.parametros.setValor("SMTP_Usuario", "vendas@loja.com");
    AppConfig.parametros.setValor("SMTP_Senha", smtpPassword);
    AppConfig.parametros.setValor("SMTP_De", "vendas@loja.com");
    AppConfig.parametros.setValor("SMTP_CC", "");
    AppConfig.parametros.setValor("SMTP_ReqAut", "S");
    AppConfig.parametros.setValor("SMTP_SSL", "N");
    AppConfig.parametros.setValor("SMTP_TLS", "N");

    // frm_Pedido's client menu, entry 502, with order N1 selected
    Intent menu502 = new Intent(RuntimeEnvironment.getApplication(), frm_Email.class)
        .putExtra("ped_id", "N1").putExtra("cliecampoexib", "N");
    // Opens the e-mail screen for order N1. The seeded client, contact and company feed its To and
    // Subject boxes.
    return AppRunner.open(frm_Email.class, menu502);
  }

  /** Clicks Enviar and waits (at most 10 s) for the send thread to close its progress dialog. */
  private static void send(frm_Email email, Consumer<Dialog> answer) {
    email.sendButton.performClick();
    // Read right after the click, since the send thread closes this dialog when it finishes.
    ProgressDialog progress = email.progressDialog;
    assertTrue(progress.isShowing());
    // Registered before the wait, so the result dialog shown during settling is answered.
    whenShown(answer);
    long deadline = System.currentTimeMillis() + 10000;
    while (progress.isShowing() && System.currentTimeMillis() < deadline) {
      AppRunner.settle();
    }
    // One more settle runs what closing the progress dialog posted.
    AppRunner.settle();
  }

  @Test
  public void anOrderIsEmailedToTheSmtpServer() throws Exception {
    frm_Email email = orderEmailScreen("segredo");
    assertEquals("compras@alfa.com", email.toTextBox.getText().toString());
    assertEquals("DISTRIBUIDORA SOL - Pedido 77", email.subjectTextBox.getText().toString());

    // "Para ..." lists the client's and its contacts' addresses; "Adicionar" appends the ticked one
    email.paraButton.performClick();
    AppRunner.settle();
    String list = AppRunner.texts(email.attachPanel);
    assertTrue(list, list.contains("compras@alfa.com - MERCADO ALFA") && list.contains("joana@alfa.com - JOANA"));
    email.attachListBox.getChildAt(1).performClick();
    email.addButton.performClick();
    AppRunner.settle();
    assertEquals("compras@alfa.com;joana@alfa.com", email.toTextBox.getText().toString());

    String[] shown = new String[1];
    send(email, d -> {
      shown[0] = AppRunner.texts(d.getWindow().getDecorView());
      ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    });
    assertTrue(shown[0], shown[0].contains("Email enviado com sucesso."));
    assertTrue(email.isFinishing());
    // One delivery per recipient, in the order of the To box.
    assertEquals(2, received.size());
    String mail = received.get(0);
    assertTrue(mail, mail.startsWith("vendas@loja.com>compras@alfa.com\n"));
    assertTrue(mail, mail.contains("Subject: DISTRIBUIDORA SOL - Pedido 77"));
    // The attachment name joins RepCod 101 and order number 77 as 101_77.html.
    assertTrue(mail, mail.contains("filename=101_77.html"));
    assertTrue(received.get(1), received.get(1).startsWith("vendas@loja.com>joana@alfa.com\n"));
  }

  @Test
  public void aRefusedSmtpLoginShowsItsError() throws Exception {
    // With "errada" the SMTP login fails, so the empty answer only dismisses nothing and the error
    // stays as the last dialog.
    frm_Email email = orderEmailScreen("errada");
    send(email, d -> { });
    String shown = AppRunner.lastDialog();
    assertTrue(shown, shown.contains("[Atenção][Não foi possível enviar o Email.") && shown.contains("535"));
    // A failed send keeps the screen open and delivers nothing.
    assertFalse(email.isFinishing());
    assertTrue(received.isEmpty());
  }

  /** The database copies in the server's update folder. */
  private static String[] copies(File pasta) {
    // Matches only joao's copies with 14 digits between the two dots.
    return new File(pasta, "arquivos/atudroid").list((dir, name) -> name.matches("joao\\.\\d{14}\\.FullSFA_bkp\\.db"));
  }

  @Test
  public void theDatabaseCopyLandsOnTheServerAndAWrongPasswordIsRefused() throws Exception {
    int port;
    // Binds port 0 to find a free port, then closes the socket so SfaServer can take that port.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    File pasta = Files.createTempDirectory("sfa").toFile();
    sfaserver.SfaServer.start(port, pasta);
    AppRunner.loggedIn("joao", "123");
    // the server list the screen reads, pointed at the stand-in server
    File lista = new File(Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol, "parcomws.inf");
    // The entry's fields are split by ^; fields 2, 3 and 4 are the URL, user and password used
    // further on.
    Files.write(lista.toPath(), ("versao=9999\n1^Servidor local^" + sfaserver.SfaServer.url() + "^sfa^sfa123\n0^0\n")
        .getBytes(StandardCharsets.UTF_8));

    frm_SuporteCopiaDB form = AppRunner.open(frm_SuporteCopiaDB.class, new Intent(RuntimeEnvironment.getApplication(), frm_SuporteCopiaDB.class));
    String screen = AppRunner.texts(form.getWindow().getDecorView());
    assertTrue(screen, screen.contains("[Somente execute este processo quando lhe for solicitado pelo suporte!]"));
    assertEquals("Servidor local", ((NamedValue) form.serverCombo.getSelectedItem()).toString());

    // A wrong password is refused
    whenShown(d -> {
      // Answers the password prompt with a wrong password.
      firstEdit(d.getWindow().getDecorView()).setText("errada");
      button(d.getWindow().getDecorView(), "OK").performClick();
    });
    button(form.getWindow().getDecorView(), "Confirma").performClick();
    AppRunner.settle();
    // Empty text pieces "[]" are dropped before comparing the dialog texts.
    assertEquals("[Atenção][Senha Inválida!]", AppRunner.lastDialog().replace("[]", ""));
    // A refused password leaves the form enabled.
    assertTrue(form.enabled);

    // Behind the password and the licence call: what the listener sets up for the chosen server,
    // then the copy that the upload task sends.
    String[] servidor = ((NamedValue) form.serverCombo.getSelectedItem()).value.toString().split("\\^", -1);
    WebServiceClient.endpointUrl = servidor[2];
    WebServiceClient.user = AppUtils.encryptDes(servidor[3]);
    WebServiceClient.password = AppUtils.encryptDes(servidor[4]);
    form.progressDialog = new ProgressDialog(form);
    form.progressDialog.show();
    // The task gets its form through a PasswordCheckClickListener built on it.
    DatabaseUploadTask task = new DatabaseUploadTask(new PasswordCheckClickListener(form));

    // the task itself asks for the licence first, which the server refuses
    Thread run = new Thread(task);
    run.start();
    // Runs the whole task, licence call included, and waits at most 20 s.
    run.join(20000);
    AppRunner.settle();
    assertEquals("Licença não autorizada por este servidor.", form.statusLabel.getText().toString());
    // The licence refusal stops the task before any copy is sent.
    assertEquals(0, copies(pasta).length);

    form.progressDialog = new ProgressDialog(form);
    form.progressDialog.show();
    // Calls sendCopy directly, skipping the licence call the server refuses.
    Thread copy = new Thread(task::sendCopy);
    copy.start();
    copy.join(20000);
    AppRunner.settle();
    assertEquals("Envio concluido com sucesso!", form.statusLabel.getText().toString());
    assertTrue(form.confirmed);
    String[] landed = copies(pasta);
    assertEquals(1, landed.length);
    byte[] db = Files.readAllBytes(new File(pasta, "arquivos/atudroid/" + landed[0]).toPath());
    // A SQLite database file begins with the 15 bytes "SQLite format 3".
    assertEquals("SQLite format 3", new String(db, 0, 15, StandardCharsets.US_ASCII));
  }
}
