/*
 * Drives the app's SOAP client against a local SfaServer that each test starts on a free port with
 * a fresh temporary directory, after logging in through AppRunner. useServer writes
 * WebServiceClient's static endpoint and credentials from a caret-separated server-list line, so
 * every test calls it before any client call. The first test expects the licence call to be
 * refused and the user validation, SyncManager readiness and a SyncType.Total download to succeed
 * and fill the apl_ tables. The second expects a wrong password to leave the sync manager not
 * ready and the client table empty.
 */
package dranoNia.FullSFA.GerSFA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.SyncManager;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.SyncType;
import ixreRen.santaClaraSFA.AppRunner;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's SOAP client against the stand-in server (stubs/sfaserver). */
@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest {

  private File serverDir;

  @Before
  public void startServer() throws Exception {
    // Binding port 0 has the system pick a free port, whose number is read and then released so
    // SfaServer can bind it.
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    serverDir = Files.createTempDirectory("sfaserver").toFile();
    sfaserver.SfaServer.start(port, serverDir);
    // The login fills AppConfig.userName and userPassword, which the licence call in the first
    // test passes on.
    AppRunner.loggedIn("joao", "123");
  }

  @After
  public void stopServer() throws Exception {
    sfaserver.SfaServer.stop();
    // Sorting paths in reverse order visits children before their parent directory, so each
    // directory is already empty when it is deleted.
    try (Stream<Path> files = Files.walk(serverDir.toPath())) {
      files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    }
  }

  /** Sets the endpoint and the web-service user from a server-list line, as SyncClickListener does. */
  private static void useServer(String line) throws Exception {
    // The -1 limit keeps trailing empty fields; with the line built in the first test, args[3] is
    // "sfa" and args[4] is "sfa123", and both pass through AppUtils.encryptDes before being
    // stored.
    String[] args = line.split("\\^", -1);
    WebServiceClient.endpointUrl = args[2];
    WebServiceClient.user = AppUtils.encryptDes(args[3]);
    WebServiceClient.password = AppUtils.encryptDes(args[4]);
  }

  @Test
  public void logsInThroughTheStandInAndDownloadsAFullSync() throws Exception {
    useServer("1^Substituto^" + sfaserver.SfaServer.url() + "^sfa^sfa123");
    SyncManager syncManager = FormFactory.getSyncManager();
    // The licence check is expected to fail here with the server's refusal text in lastError,
    // while the calls after it still succeed.
    assertFalse(WebServiceClient.validateLicense(syncManager.serviceUrl, syncManager.databaseName,
        AppConfig.userName, AppConfig.userPassword));
    assertEquals("Licença não autorizada por este servidor.", WebServiceClient.lastError);

    // Behind the licence call: the web-service user, the representative's login, the full download.
    assertTrue(WebServiceClient.validateUser());
    // Passing lastError as the assertion message shows the client's own error text if the step
    // fails.
    assertTrue(WebServiceClient.lastError, syncManager.isReady());
    assertEquals("101", AppConfig.repId);
    assertTrue(WebServiceClient.lastError,
        syncManager.sendDataOnly(new Handler(Looper.getMainLooper()), SyncType.Total, false));
    // The two counts together show that the download kept only the clients of rep 101: three of
    // them and none for any other rep.
    assertEquals("3", AppRunner.query("select count(*) from apl_clientes where repr_id = '101'"));
    assertEquals("0", AppRunner.query("select count(*) from apl_clientes where repr_id <> '101'"));
    assertEquals("Padaria Pão Quente ME", AppRunner.query("select descricao from apl_clientes where id = '1002'"));
    assertEquals("Rua Barão de Jaguara", AppRunner.query("select endereco from apl_enderecos where clie_id = '1002'"));
    assertEquals("32.9", AppRunner.query("select preco from apl_precos where prod_id = '5003'"));
    assertEquals("Farinha de Trigo Dourado 5kg", AppRunner.query("select descricao from apl_produtos where id = '5004'"));
    assertEquals("30 dias", AppRunner.query("select descricao from apl_condpag where id = '2'"));
    assertEquals("2", AppRunner.query("select count(*) from apl_titulos"));
    assertEquals("000123", AppRunner.query("select numero from apl_notfis"));
    assertEquals("Santa Clara Distribuidora Ltda", AppRunner.query("select descricao from apl_empresas"));
  }

  @Test
  public void aWrongWebServicePasswordIsRefusedWithTheServersMessage() throws Exception {
    // Same endpoint with a wrong password: validateUser fails, the server's message lands in
    // lastError and no download fills apl_clientes.
    useServer("1^Substituto^" + sfaserver.SfaServer.url() + "^sfa^errada");
    assertFalse(WebServiceClient.validateUser());
    assertFalse(FormFactory.getSyncManager().isReady());
    assertEquals("Usuário ou senha inválidos.", WebServiceClient.lastError);
    assertEquals("0", AppRunner.query("select count(*) from apl_clientes"));
  }
}
