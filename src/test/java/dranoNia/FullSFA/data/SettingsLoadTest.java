/*
 * Checks that a login through frm_Menu copies apl_config values and apl_parametros entries into
 * the static fields of AplConfig and AppConfig. It also checks that the login installs the
 * santaClara classes behind FormFactory and AppGlobals. The settings are written after launch and
 * before the login click, because the login is what reads them, and AppRunner.settle lets the
 * login's queued and background work finish before the assertions run.
 */
package dranoNia.FullSFA.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import ixreRen.santaClaraSFA.AppRunner;
import ixreRen.santaClaraSFA.EspSFA.orders.AppSetup;
import ixreRen.santaClaraSFA.EspSFA.orders.EspNavigator;
import ixreRen.santaClaraSFA.EspSFA.orders.OrderItemEntity;
import ixreRen.santaClaraSFA.EspSFA.orders.OrderPdfReport;
import ixreRen.santaClaraSFA.EspSFA.orders.SalesForceSync;
import ixreRen.santaClaraSFA.frm_Menu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Global state: the login loads apl_config and apl_parametros into the fields the forms read. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoadTest {

  /**
   * An SQL update changes only an existing apl_config row; a name that has no row is left as it is
   * and nothing is inserted.
   */
  private static void config(String nome, String valor) {
    AppRunner.sql("update apl_config set valor = ? where nome = ?", valor, nome);
  }

  @Test
  public void loginLoadsSettingsAndTheCustomerClasses() {
    frm_Menu menu = AppRunner.launch();
    config("ExibIPI", "S;N;S");
    config("CamposProdPed", "S;N;S");
    config("CamposDecimais", "3;2");
    config("UltimasCompras", "5;S;N");
    config("EnviaDados", "S;N;S");
    config("UtiGPS", "S");
    config("PedidoItemOrdem", "S");
    // Parameters are set through AppConfig.parametros rather than SQL; the login copies Rep_Id,
    // RepCod and Empresa into repId, repCode and companyCode.
    AppConfig.parametros.setValor("Rep_Id", "101");
    AppConfig.parametros.setValor("RepCod", "7");
    AppConfig.parametros.setValor("Empresa", "1");
    AppConfig.parametros.setValor("rep_multiplo", "S");
    menu.userField.setText("joao");
    menu.passwordField.setText("123");
    menu.loginButton.performClick();
    AppRunner.settle();

    assertArrayEquals(new String[] {"S", "N", "S"}, AplConfig.ipiFlags);
    // A short CamposProdPed is padded to at least 13 flags.
    assertTrue(AplConfig.pedItemFlags.length >= 13);
    assertEquals("S", AplConfig.pedItemFlags[2]);
    // The padding entries are empty strings, so with only three flags given, index 12 reads "".
    assertEquals("", AplConfig.pedItemFlags[12]);
    // The first CamposDecimais entry becomes the quantity format with that many decimals.
    assertArrayEquals(new String[] {"0.000", "2"}, AplConfig.decimalFormats);
    assertArrayEquals(new String[] {"5", "S", "N"}, AplConfig.ultVendasOptions);
    assertTrue(AplConfig.comunicacaoFlags[0]);
    assertFalse(AplConfig.comunicacaoFlags[1]);
    assertTrue(AplConfig.comunicacaoFlags[2]);
    // Index 4 lies beyond the three EnviaDados flags given, yet it can be read and is false, so
    // comunicacaoFlags is longer than the configured value.
    assertFalse(AplConfig.comunicacaoFlags[4]);
    // One-field UtiGPS falls back to "N;N"; a short PedidoItemOrdem gets three fields.
    assertArrayEquals(new String[] {"N", "N"}, AplConfig.gpsFlags);
    assertArrayEquals(new String[] {"S", "", ""}, AplConfig.pedidoItemOrdem);
    assertFalse(AplConfig.filterByCompany);
    assertEquals("101", AppConfig.repId);
    assertEquals("7", AppConfig.repCode);
    assertEquals("1", AppConfig.companyCode);
    assertEquals("joao", AppConfig.userName);
    assertEquals("123", AppConfig.userPassword);

    // frm_Menu installed ComponentFactory: the factory keys give the santaClara classes.
    assertTrue(AppGlobals.currentPedItemTable instanceof OrderItemEntity);
    assertTrue(AppGlobals.currentPedido instanceof OrderPdfReport);
    assertTrue(FormFactory.getMenuLoader() instanceof EspNavigator);
    assertTrue(FormFactory.getSyncManager() instanceof SalesForceSync);
    assertTrue(FormFactory.getAppGlobals() instanceof AppSetup);
    assertEquals("01.91", AppGlobals.currentSession);
    // The rep_multiplo parameter set before the login ends up in AppSetup.repMultiplo.
    assertEquals("S", AppSetup.repMultiplo);
  }
}
