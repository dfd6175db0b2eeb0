/*
 * Drives the frm_Comunica screen end to end against a local SfaServer. Each test starts the server
 * on a free port with a fresh temporary directory for its data, and stops and deletes it
 * afterwards. A test logs in, writes a parcomws.inf server list that names that server, and opens
 * the screen from the menu. It then presses the sync button and replays the steps that follow the
 * licence call through syncBehindLicence. Results are checked on both sides: the device's SQLite
 * tables through AppRunner and column(), and the server's H2 database through server().
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.SyncManager;
import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.NroPedAtuPrefs;
import dranoNia.FullSFA.data.SignatureTable;
import dranoNia.FullSFA.data.SyncType;
import ixreRen.santaClaraSFA.AppRunner;
import ixreRen.santaClaraSFA.frm_Menu;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The "Comunicação de Dados" screen against the stand-in server (stubs/sfaserver). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsSupportTest.DataFolder.class)
public class CommunicationTest {

  /**
   * Exact text that the status label and the dialog show when the licence is refused; the JSON
   * licence test expects it with an "ERRO 1: " prefix.
   */
  private static final String REFUSAL = "Licença não autorizada por este servidor.";
  /**
   * Holds the server's data for one test: the H2 file "sfa" opened by serverDatabase, and
   * "arquivos/fotos" where a test places photos for download; it is removed in stopServer.
   */
  private File serverDir;
  /**
   * Kept so the first test can restart the server on the same port and directory after stopping it
   * mid-test.
   */
  private int port;

  @Before
  public void startServer() throws Exception {
    // DataFolder.root is static, so it is cleared here to keep a folder set by an earlier test
    // from carrying over.
    SettingsSupportTest.DataFolder.root = null;
    // Binding port 0 lets the system choose a free port; the socket is closed at once so SfaServer
    // can bind that port.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    serverDir = Files.createTempDirectory("sfaserver").toFile();
    sfaserver.SfaServer.start(port, serverDir);
  }

  @After
  public void stopServer() throws Exception {
    sfaserver.SfaServer.stop();
    // Files.walk lists parents before children; sorting in reverse order puts each directory after
    // its contents, so every directory is already empty when its own delete runs.
    try (Stream<Path> files = Files.walk(serverDir.toPath())) {
      files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    }
  }

  @Test
  public void syncButtonStopsAtTheLicenceRefusalAndTheSyncBehindItSendsAndReceives() throws Exception {
    frm_Comunica form = openFromMenu();
    // A three-byte file named after product 5001 is placed on the server side; it is later
    // expected on the device because photosCheck is ticked before the second sync.
    File photos = new File(serverDir, "arquivos/fotos");
    photos.mkdirs();
    Files.write(new File(photos, "5001.jpg").toPath(), new byte[] {1, 2, 3});

    // The first press stops at the licence refusal, so no tables come down and apl_clientes stays
    // empty.
    clickSync(form);
    assertEquals(REFUSAL, form.statusLabel.getText().toString());
    assertTrue(AppRunner.lastDialog().contains(REFUSAL));
    assertEquals("0", AppRunner.query("select count(*) from apl_clientes"));

    // The same path from behind the licence call: the tables come down.
    form.photosCheck.setChecked(true);
    // photosCheck is ticked on the line above, and syncBehindLicence passes that flag to
    // sendDataOnly, so this run also brings 5001.jpg down.
    syncBehindLicence(form);
    assertEquals("Mercado Bom Preço Ltda|Padaria Pão Quente ME|Farmácia Saúde Ltda|",
        column("select descricao from apl_clientes order by id"));
    assertEquals("5", AppRunner.query("select count(*) from apl_produtos"));
    assertEquals("4.59", AppRunner.query("select preco from apl_precos where prod_id = '5001'"));
    // The customer's import keeps its own columns: the ST percent, and the multiple where the product asks for it.
    assertEquals("12.5", AppRunner.query("select perc_icmsst from apl_precos where prod_id = '5003'"));
    // Ordered by id, 5001 comes first with multiple 6 and 5004 follows with 1, giving "6|1|".
    assertEquals("6|1|", column("select multiplo from apl_produtos where id in ('5001', '5004') order by id"));
    // The photo lands under fullsoft/<ScreenScale.localeTag>/fotos on external storage, keeping
    // the name it had on the server.
    assertTrue(new File(Environment.getExternalStorageDirectory(),
        "fullsoft/" + ScreenScale.localeTag + "/fotos/5001.jpg").exists());

    // A new client with its address and contact, and an order for it, wait for the next sync.
    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    // Each new client, address and contact is written to its apl_ table, and a matching ext_ row
    // carrying its key is written next to it.
    AppRunner.sql("insert into apl_clientes (id, descricao, empresa, nomfant, cnpj, ie, fone1, repr_id, cond_id,"
        + " lispre_id, formpag_id, tipo, segmer_id, canavda_id, ramati_id, tp_cad, uf_id)"
        + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", "N1", "Mercearia Nova Ltda", "1", "Nova",
        "55666777000145", "ISENTO", "1130303030", "101", "1", "1", "1", "J", "1", "1", "1", "I", "SP");
    AppRunner.sql("insert into ext_clientes (clie_id) values (?)", "N1");
    AppRunner.sql("insert into apl_enderecos (id, clie_id, endereco, numero, bairro, cep, uf_id, tipoend_id,"
        + " cidade_id, tp_cad, empresa) values (?,?,?,?,?,?,?,?,?,?,?)",
        "E1", "N1", "Rua Nova", "10", "Centro", "01000000", "SP", "1", "3550308", "I", "1");
    AppRunner.sql("insert into ext_enderecos (ender_id) values (?)", "E1");
    AppRunner.sql("insert into apl_contatos (id, descricao, empresa, clie_id, fone, conttp_id, tp_cad)"
        + " values (?,?,?,?,?,?,?)", "C1", "Rita", "1", "N1", "1130303030", "1", "I");
    AppRunner.sql("insert into ext_contatos (cont_id) values (?)", "C1");
    // Order P1, number 7, for the new client N1: ten units of 5001 with stock check "N".
    addOrder("P1", "7", "N1", "5001", "10", "N", now);

    // With the server down the send fails and the order stays on the device.
    sfaserver.SfaServer.stop();
    // With the server stopped, sendData returns false and the order is still in apl_pedidos.
    SyncManager syncManager = FormFactory.getSyncManager();
    assertFalse(syncManager.sendData(form.handler, SyncType.Total));
    assertEquals("1", AppRunner.query("select count(*) from apl_pedidos"));

    // The same port and directory are reused, so the server reopens the same H2 file and the data
    // already downloaded still matches.
    sfaserver.SfaServer.start(port, serverDir);
    syncBehindLicence(form);
    // The new client, its address and its contact arrive in the server's *NOVOS tables, linked
    // through APL_CLIENTENOVO_ID.
    assertEquals("Mercearia Nova Ltda|55666777000145|", server("select RAZAOSOCIAL, CNPJ from APL_CLIENTESNOVOS"));
    assertEquals("Rua Nova|Rita|", server("select e.ENDERECO, c.NOME from APL_ENDERECOSNOVOS e, APL_CONTATOSNOVOS c"
        + " where e.APL_CLIENTENOVO_ID = c.APL_CLIENTENOVO_ID"));
    // The order reaches the server tied to the new client rather than to an existing one, with rep
    // 101 and quantity 10 stored as 10.0000.
    assertEquals("7|Mercearia Nova Ltda|101|5001|10.0000|",
        server("select p.NROPDA, n.RAZAOSOCIAL, p.APL_REPRESENTANTE_ID, i.APL_PRODUTO_ID, i.QTDE from APL_PEDIDOS p"
            + " join APL_CLIENTESNOVOS n on n.APL_CLIENTENOVO_ID = p.APL_CLIENTENOVO_ID"
            + " join APL_PEDIDOSITENS i on i.APL_PEDIDO_ID = p.APL_PEDIDO_ID"));
    // After a successful send the order leaves apl_pedidos and a row appears in apl_hpedidos.
    assertEquals("0", AppRunner.query("select count(*) from apl_pedidos"));
    assertEquals("1", AppRunner.query("select count(*) from apl_hpedidos"));
  }

  @Test
  public void theJsonLicenceServerRefusesToo() throws Exception {
    frm_Menu menu = loginWithServerList();
    // UrlFullLicenca is pointed at the local server's port before the screen opens, so this path's
    // refusal is shown with the "ERRO 1: " prefix.
    AppRunner.sql("update apl_config set valor = ? where nome = 'UrlFullLicenca'", "http://127.0.0.1:" + port);
    frm_Comunica form = open(menu);
    clickSync(form);
    assertEquals("ERRO 1: " + REFUSAL, form.statusLabel.getText().toString());
    assertEquals("0", AppRunner.query("select count(*) from apl_clientes"));
  }

  @Test
  public void theOrderSendRefusesAnItemShortOfStockAndSendsTheRest() throws Exception {
    frm_Comunica form = openFromMenu();
    clickSync(form);
    syncBehindLicence(form);
    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    // Both orders have stock check "S": P2 asks for ten of 5005, and the status panel then shows 5
    // in stock for it, while P3 asks for ten of 5001.
    addOrder("P2", "8", "1001", "5005", "10", "S", now);
    addOrder("P3", "9", "1001", "5001", "10", "S", now);
    SyncManager syncManager = FormFactory.getSyncManager();

    // sendOrder returns the refused items as a CompressedDictionary; hasMore true means at least
    // one row, here product 5005.
    CompressedDictionary shortage = syncManager.sendOrder(form.handler, "P2");
    assertTrue(shortage.hasMore());
    assertEquals("5005", shortage.lookup("prod_id"));
    // fillOrderPanel turns the refusal into list rows: description, ordered quantity 10 and stock
    // 5.
    form.fillOrderPanel("P2", shortage);
    assertEquals("[Farinha de Mandioca Dourado 1kg][Q Ped: 10][Estoq: 5]",
        AppRunner.texts(form.orderList.getAdapter().getView(0, null, form.orderList)));
    // The refused order stays on the device, and server() returns "" because the server has no row
    // with NROPDA 8.
    assertEquals("1", AppRunner.query("select count(*) from apl_pedidos where id = 'P2'"));
    assertEquals("", server("select NROPDA from APL_PEDIDOS where NROPDA = '8'"));

    // An empty result means P3 was accepted: it is gone locally, and the server's only order is
    // number 9 for client 1001.
    assertFalse(syncManager.sendOrder(form.handler, "P3").hasMore());
    assertEquals("0", AppRunner.query("select count(*) from apl_pedidos where id = 'P3'"));
    assertEquals("9|1001|", server("select NROPDA, APL_CLIENTE_ID from APL_PEDIDOS"));
  }

  @Test
  public void serverListScreenAddsDeletesAndSavesServers() throws Exception {
    frm_Comunica form = openFromMenu();
    // Menu item 1 opens the server list, filled from parcomws.inf with the single entry written by
    // loginWithServerList.
    form.onOptionsItemSelected(new RoboMenuItem(1));
    assertEquals(1, form.serverList.getAdapter().getCount());
    assertEquals("Substituto", form.mainServerValue.getText().toString());

    addServer(form, "Reserva", "http://reserva.example/Service.asmx");
    addServer(form, "Outro", "http://outro.example/Service.asmx");
    // Position 2 is "Outro", the third entry after Substituto and Reserva.
    form.serverItemClickListener.onItemClick(form.serverList, null, 2, 2);
    // The click is posted to the main looper before the delete press, so it runs when the looper
    // next turns and presses the positive button of whatever dialog is then the latest.
    new Handler(Looper.getMainLooper()).post(() ->
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    form.deleteButton.performClick();
    assertEquals(2, form.serverList.getAdapter().getCount());

    form.saveServersButton.performClick();
    // Saved format: a "versao=0001" header, one "1^name^url^user^password" line per server, and a
    // closing "0^0"; Outro is gone and Reserva keeps the rep and senha that addServer typed.
    assertEquals("versao=0001\n1^Substituto^" + sfaserver.SfaServer.url() + "^sfa^sfa123\n"
        + "1^Reserva^http://reserva.example/Service.asmx^rep^senha\n0^0", Files.readString(parcomws().toPath()));
    assertEquals(2, form.serverSpinner.getAdapter().getCount());
  }

  @Test
  public void deletingTheMainServerMakesTheOneLeftTheMain() throws Exception {
    frm_Comunica form = openFromMenu();
    form.onOptionsItemSelected(new RoboMenuItem(1));
    addServer(form, "Reserva", "http://reserva.example/Service.asmx");
    // Position 0 is Substituto, the main server, so after deletion Reserva is the only entry left
    // and becomes the main one.
    form.serverItemClickListener.onItemClick(form.serverList, null, 0, 0);
    new Handler(Looper.getMainLooper()).post(() ->
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    form.deleteButton.performClick();
    assertEquals("Reserva", form.mainServerValue.getText().toString());

    form.saveServersButton.performClick();
    assertEquals("versao=0001\n1^Reserva^http://reserva.example/Service.asmx^rep^senha\n0^0", Files.readString(parcomws().toPath()));
  }

  @Test
  public void aTotalSyncKeepsEachCompanysPdfLogoInItsOwnFolder() throws Exception {
    // The logo server answers every request with its own path as the body, so each saved logo file
    // shows which URL it was fetched from.
    HttpServer logos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    logos.createContext("/", exchange -> {
      byte[] body = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    logos.start();
    try {
      String base = "http://127.0.0.1:" + logos.getAddress().getPort();
      // Company 1 gets a logo URL and company 2 is added with another one, both written straight
      // into the server's GER_EMPRESAS.
      serverUpdate("update GER_EMPRESAS set urllogo = ? where id = '1'", base + "/logo1.png");
      serverUpdate("insert into GER_EMPRESAS (id, codigo, descricao, urllogo, ativo) values ('2', '2', 'Filial Norte', ?, 'S')",
          base + "/logo2.png");
      frm_Comunica form = openFromMenu();
      AppRunner.sql("insert into apl_config (nome, valor) values (?,?)", "ExtensaoCopiaPedido", "pdf");
      clickSync(form);
      syncBehindLicence(form);
      // Company.getLogoPath maps a URL and a company id to a local file; each file holding its own
      // path proves the two logos did not overwrite each other.
      assertEquals("/logo1.png", Files.readString(Path.of(Company.getLogoPath(base + "/logo1.png", "1"))));
      assertEquals("/logo2.png", Files.readString(Path.of(Company.getLogoPath(base + "/logo2.png", "2"))));
    } finally {
      // Stopped in finally so the logo server's port is released even when an assertion fails.
      logos.stop(0);
    }
  }

  /**
   * Adds a server through the edit panel with fixed credentials rep and senha, which then appear
   * in the saved parcomws.inf.
   */
  private void addServer(frm_Comunica form, String name, String url) {
    form.newButton.performClick();
    form.nameBox.setText(name);
    form.addressBox.setText(url);
    form.userBox.setText("rep");
    form.passwordBox.setText("senha");
    form.editSaveButton.performClick();
  }

  /**
   * Built from the data directory and ScreenScale.currencySymbol; syncBehindLicence writes
   * versao.inf into the same folder.
   */
  private static File parcomws() {
    return new File(Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol, "parcomws.inf");
  }

  /** Logs in, points the server list at the stand-in and opens the screen with the intent menu 301 sends. */
  private static frm_Comunica openFromMenu() throws Exception {
    // loginWithServerList writes parcomws.inf after login, so the file is in place before menu
    // item 301 starts the screen.
    return open(loginWithServerList());
  }

  private static frm_Menu loginWithServerList() throws Exception {
    frm_Menu menu = AppRunner.loggedIn("joao", "123");
    // A single server, Substituto, with user sfa and password sfa123, at the URL SfaServer reports
    // for the running instance.
    Files.writeString(parcomws().toPath(), "versao=0001\n1^Substituto^" + sfaserver.SfaServer.url() + "^sfa^sfa123\n0^0");
    return menu;
  }

  private static frm_Comunica open(frm_Menu menu) {
    // Selecting menu item 301 records the intent it starts, and AppRunner.open builds frm_Comunica
    // from that intent.
    menu.onOptionsItemSelected(new RoboMenuItem(301));
    return AppRunner.open(frm_Comunica.class, shadowOf(menu).getNextStartedActivity());
  }

  /** Presses Confirma and waits until the sync thread has ended and the screen has shown its result. */
  private static void clickSync(frm_Comunica form) {
    form.confirmButton.performClick();
    // At most 200 settle passes are run, so a sync that never sets ativo fails at the later
    // assertions instead of hanging the test.
    for (int i = 0; i < 200 && !frm_Comunica.ativo; i++) {
      AppRunner.settle();
    }
  }

  /** What SyncRunnable runs after the licence call, in its order. */
  private static void syncBehindLicence(frm_Comunica form) {
    SyncManager syncManager = FormFactory.getSyncManager();
    // Each step's result is asserted with WebServiceClient.lastError as the message, so a failure
    // reports the web service's error.
    assertTrue(WebServiceClient.lastError, syncManager.isReady());
    OrderSync.processCommunications(AppConfig.counter);
    assertTrue(WebServiceClient.lastError, syncManager.sendData(form.handler, SyncType.Total));
    assertTrue(new SignatureTable().upload(form.handler));
    // The version file is stored next to parcomws.inf; the remote name uses a backslash, as the
    // server's file layout expects.
    assertTrue(WebServiceClient.downloadFile(Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol
        + "/versao.inf", "atudroid\\versao.inf"));
    // The flag lives on SyncManager in the data package, a different class from the EspSFA
    // SyncManager imported above, and is copied from the screen's report check box.
    dranoNia.FullSFA.data.SyncManager.reportsEnabled = form.reportsCheck.isChecked();
    assertTrue(WebServiceClient.lastError,
        syncManager.sendDataOnly(form.handler, SyncType.Total, form.photosCheck.isChecked()));
    syncManager.checkOrder(SyncType.Total);
    // Runs the work that the sync posted to the main looper before the test reads any results.
    AppRunner.settle();
  }

  /**
   * Writes an order header, its ext_pedidos row and one item keyed id + "I" at 4.59 with list
   * price 4.59; the fixed total 45.9 equals 4.59 × 10, the quantity every caller passes. It ends
   * by storing the order number through NroPedAtuPrefs.
   */
  private static void addOrder(String id, String number, String client, String product, String quantity,
      String stockCheck, String now) {
    AppRunner.sql("insert into apl_pedidos (id, numero, clie_id, condpag_id, lispre_id, dthrini, dthrfim, tpped_id,"
        + " total, envia, valest, filial_id, empresa, rep_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        id, number, client, "1", "1", now, now, "1", "45.9", "S", stockCheck, "1", "1", "101");
    AppRunner.sql("insert into ext_pedidos (ped_id) values (?)", id);
    AppRunner.sql("insert into apl_ped_ite (id, ped_id, seq, prod_id, preco, qtde, qtdeboni, qtdetroca, prelista,"
        + " lispre_id) values (?,?,?,?,?,?,?,?,?,?)", id + "I", id, "1", product, "4.59", quantity, "0", "0", "4.59", "1");
    AppRunner.sql("insert into ext_ped_ite (pit_id, ped_id) values (?,?)", id + "I", id);
    NroPedAtuPrefs.setNroPedAtu(number);
  }

  /**
   * Appends the first column of each row followed by '|', so no rows give "" and two rows "a" and
   * "b" give "a|b|".
   */
  private static String column(String sql) {
    StringBuilder sb = new StringBuilder();
    Cursor c = AppDatabase.database.rawQuery(sql, null);
    while (c.moveToNext()) {
      sb.append(c.getString(0)).append('|');
    }
    c.close();
    return sb.toString();
  }

  /** The stand-in's own database, opened beside the running server. */
  private Connection serverDatabase() throws Exception {
    // H2 in MSSQLServer mode reads the file that SfaServer keeps in serverDir, as user sa with an
    // empty password.
    return DriverManager.getConnection("jdbc:h2:file:" + new File(serverDir, "sfa").getAbsolutePath()
        + ";MODE=MSSQLServer", "sa", "");
  }

  private void serverUpdate(String sql, String value) throws Exception {
    try (Connection c = serverDatabase();
        PreparedStatement statement = c.prepareStatement(sql)) {
      // Binds the single placeholder, so each statement passed in has exactly one "?".
      statement.setString(1, value);
      statement.executeUpdate();
    }
  }

  /** Rows of a query on the stand-in's own database, fields joined by '|', each row ended by '|'. */
  private String server(String sql) throws Exception {
    try (Connection c = serverDatabase();
        ResultSet rs = c.createStatement().executeQuery(sql)) {
      StringBuilder sb = new StringBuilder();
      while (rs.next()) {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
          // A NULL field comes back from getString as null, and StringBuilder appends it as the
          // text "null".
          sb.append(rs.getString(i)).append('|');
        }
      }
      return sb.toString();
    }
  }
}
