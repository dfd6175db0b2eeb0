package dranoNia.FullSFA.GerSFA;

import static org.junit.Assert.*;

import android.os.Environment;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import ixreRen.santaClaraSFA.AppRunner;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.data.SyncType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.os.Handler;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest {

  @Before
  public void start() throws Exception {
    int port;
    try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    sfaserver.SfaServer.start(port, Files.createTempDirectory("sfa").toFile());
  }

  @After
  public void stop() throws Exception {
    sfaserver.SfaServer.stop();
  }

  @Test
  public void explore() throws Exception {
    System.out.println("DATA " + Environment.getDataDirectory());
    AppRunner.loggedIn("joao", "123");
    WebServiceClient.endpointUrl = sfaserver.SfaServer.url();
    WebServiceClient.user = AppUtils.encryptDes("sfa");
    WebServiceClient.password = AppUtils.encryptDes("sfa123");
    System.out.println("LIC " + WebServiceClient.validateLicense("u", "d", "joao", "123") + " " + WebServiceClient.lastError);
    System.out.println("USER " + WebServiceClient.validateUser());
    dranoNia.FullSFA.EspSFA.data.SyncManager sm = FormFactory.getSyncManager();
    System.out.println("SM " + sm.getClass() + " ready " + sm.isReady() + " " + WebServiceClient.lastError);
    Handler h = new Handler(Looper.getMainLooper());
    System.out.println("DL " + sm.sendDataOnly(h, SyncType.Total, false) + " " + WebServiceClient.lastError);
    for (String t : new String[] {"apl_clientes", "apl_produtos", "apl_precos", "apl_condpag", "apl_enderecos", "apl_contatos", "apl_titulos", "apl_notfis", "apl_empresas", "apl_cidades", "esp_culturas"})
      System.out.println(t + " " + AppRunner.query("select count(*) from " + t));
  }
}
