/*
 * Drives the app's start activity under Robolectric through AppRunner, whose launch gives a
 * frm_Menu. The helpers type into its fields, click, and let AppRunner settle the pending work
 * before a test reads dialogs, started intents or rows of the app's apl_parametros table. Dialogs
 * are compared as AppRunner.lastDialog's bracketed texts. Every test begins with launch, and the
 * tests that change apl_config launch a second time so that the new settings are read at start.
 */
package ixreRen.santaClaraSFA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListAdapter;
import dranoNia.FullSFA.FullSFA.Forms.frm_Comunica;
import dranoNia.FullSFA.FullSFA.Forms.frm_Licenca;
import dranoNia.FullSFA.data.AppConfig;
import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.Esp_PedidosMultiploRepActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: login screen, login on the database the app created, the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  /**
   * Both fields are filled before the click, so the login reads the given pair; settling
   * afterwards lets the asserts see the dialog or the stored parameters that the click led to.
   */
  private static void login(frm_Menu menu, String user, String password) {
    menu.userField.setText(user);
    menu.passwordField.setText(password);
    menu.loginButton.performClick();
    AppRunner.settle();
  }

  /** Picks the entry with this title in the menu dialog on screen. */
  private static void choose(String title) {
    // Only the latest dialog is searched, so a menu must be on screen; a missing title fails with
    // the dialog's texts, which shows what was offered instead.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ListAdapter items = dialog.getListView().getAdapter();
    for (int i = 0; i < items.getCount(); i++) {
      // The match is exact and keeps accents, so "UTILITÁRIOS" and "Utilitarios" differ.
      if (((MenuItem) items.getItem(i)).getTitle().toString().equals(title)) {
        shadowOf(dialog.getListView()).performItemClick(i);
        AppRunner.settle();
        return;
      }
    }
    throw new AssertionError(title + " not in " + AppRunner.lastDialog());
  }

  /**
   * Answers "Sim" on the latest confirmation dialog, whose positive button it is in these tests.
   */
  private static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRunner.settle();
  }

  /**
   * Reads what the app itself stored, such as the user and password kept after a login.
   */
  private static String parametro(String nome) {
    return AppRunner.query("select valor from apl_parametros where nome = ?", nome);
  }

  @Test
  public void loginOpensTheMainMenuAndItsEntriesOpenTheirScreens() {
    frm_Menu menu = AppRunner.launch();
    String screen = AppRunner.texts(menu.getWindow().getDecorView());
    // Before any login the labels show with empty fields after them.
    assertTrue(screen, screen.contains("[Usuário][][Senha][]") && screen.contains("[Entrar]"));

    login(menu, "joao", "123");
    assertEquals("joao", parametro("usuario"));
    assertEquals("123", parametro("senha"));
    // A successful login stores the pair and opens the menu with its three top entries.
    assertEquals("[Menu][CADASTRO][CONSULTA][UTILITÁRIOS]", AppRunner.lastDialog());

    choose("UTILITÁRIOS");
    assertEquals("[UTILITÁRIOS][Comunicação de Dados][Parâmetros de E-mail][Envia Cópia do BD ao Suporte]",
        AppRunner.lastDialog());
    choose("Comunicação de Dados");
    // getNextStartedActivity takes the intent off Robolectric's queue, so the later check sees
    // only the next start.
    assertEquals(frm_Comunica.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

    // The customer's own entries come from esp_menus and open through EspNavigator.
    menu.openMenu();
    // The menu was closed by the entry chosen above, so it is reopened for a second path.
    AppRunner.settle();
    choose("CONSULTA");
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().startsWith("[CONSULTA][Notas Fiscais]"));
    choose("Múltiplo Envio Pedidos");
    assertEquals(Esp_PedidosMultiploRepActivity.class.getName(),
        shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void emptyUserIsRefused() {
    frm_Menu menu = AppRunner.launch();
    login(menu, "", "123");
    assertEquals("[Atenção][Usuário inválido!]", AppRunner.lastDialog());
    assertEquals("", parametro("usuario"));
    // 0 is View.VISIBLE: the login panel stays up after the refusal.
    assertEquals(0, menu.loginPanel.getVisibility());
  }

  @Test
  public void laterLoginsCheckTheStoredUserAndPassword() {
    frm_Menu menu = AppRunner.launch();
    login(menu, "joao", "123");
    // This client row tells the cases apart: a new password keeps it, while another user deletes
    // it.
    AppRunner.sql("insert into apl_clientes (id, descricao) values (?, ?)", "1", "Mercado Central");

    // A new password is stored only after its confirmation.
    menu.onBackPressed();
    login(menu, "joao", "999");
    assertEquals("[Atenção][Uma nova senha foi informada! Deseja continuar?][Sim][Não]", AppRunner.lastDialog());
    // The new password is not written until the dialog is answered.
    assertEquals("123", parametro("senha"));
    confirm();
    assertEquals("999", parametro("senha"));
    // The count of 1 shows the client survived the password change.
    assertEquals("1", AppRunner.query("select count(*) from apl_clientes"));

    // Another user clears the data of the one before.
    menu.onBackPressed();
    login(menu, "maria", "456");
    assertEquals("[Atenção][O usuário foi alterado, todos os dados serão zerados! Deseja continuar?][Sim][Não]",
        AppRunner.lastDialog());
    confirm();
    assertEquals("maria", parametro("usuario"));
    assertEquals("456", parametro("senha"));
    // The user change emptied apl_clientes.
    assertEquals("0", AppRunner.query("select count(*) from apl_clientes"));
    assertEquals("[Menu][CADASTRO][CONSULTA][UTILITÁRIOS]", AppRunner.lastDialog());
  }

  @Test
  public void companyAndPrepostoRowsShowWhenTheSettingsAskForThem() {
    AppRunner.launch();
    // The first launch created the database; these settings and companies take effect only at the
    // second launch.
    AppRunner.sql("update apl_config set valor = 'S' where nome in ('MultiEmpresa', 'UtiPreposto')");
    AppRunner.sql("insert into apl_empresas (id, codigo, descricao) values (?, ?, ?)", "1", "1", "Matriz");
    AppRunner.sql("insert into apl_empresas (id, codigo, descricao) values (?, ?, ?)", "2", "2", "Filial");
    frm_Menu menu = AppRunner.launch();
    String screen = AppRunner.texts(menu.getWindow().getDecorView());
    // The company and preposto rows appear, and the preposto field starts as 1.
    assertTrue(screen, screen.contains("[Emp][][Usuário][][Preposto][1][Senha]"));

    login(menu, "joao", "123");
    // With several companies, login is refused until one is selected.
    assertEquals("[Atenção][Selecione a empresa.]", AppRunner.lastDialog());
    menu.empCombo.selectByValue("2");
    menu.preposField.setText("3");
    login(menu, "joao", "123");
    assertEquals("[Menu][CADASTRO][CONSULTA][UTILITÁRIOS]", AppRunner.lastDialog());
    assertEquals("2", parametro("Empresa"));
    assertEquals("3", parametro("Preposto"));
    // The selected company's code also becomes the app's current company code.
    assertEquals("2", AppConfig.companyCode);
  }

  @Test
  public void licenceScreenOpensWhileThereIsNoCompanyKey() {
    AppRunner.launch();
    // With a licence URL and a last communication date set, the next start opens the licence
    // screen.
    AppRunner.sql("update apl_config set valor = ? where nome = 'UrlFullLicenca'", "http://localhost:8090/licenca");
    AppRunner.sql("update apl_parametros set valor = ? where nome = 'DtUltComu'", "2024-05-02");
    frm_Menu menu = AppRunner.launch();
    Intent licenceIntent = shadowOf(menu).getNextStartedActivity();
    assertEquals(frm_Licenca.class.getName(), licenceIntent.getComponent().getClassName());

    // What the licence screen takes makes no key: the next start asks again.
    frm_Licenca licence = AppRunner.open(frm_Licenca.class, licenceIntent);
    licence.companyBox.setText("Mercado Central");
    licence.serialBox.setText("1234-5678");
    licence.sendButton.performClick();
    // Sending closes the licence screen, yet the start after it asks again, and ChaveEmpresa stays
    // empty.
    assertTrue(licence.isFinishing());
    menu = AppRunner.launch();
    assertEquals(frm_Licenca.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    assertEquals("", parametro("ChaveEmpresa"));
  }
}
