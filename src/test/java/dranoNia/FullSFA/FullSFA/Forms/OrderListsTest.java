/*
 * Tests the unsent, sent and pending order screens and the share action of frm_Pedido. The @Before
 * method logs in and seeds two clients and two products. Each test then adds its own orders, opens
 * a screen with the intent the menu would send, and drills from client to order to detail to items
 * by clicking list items. It checks the text that AppRunner.texts returns, with each view's text
 * in brackets. readShared follows the share chooser to its send intent and reads the file behind
 * the content URI from external storage.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import ixreRen.santaClaraSFA.AppRunner;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The unsent, sent and pending order lists and sharing an order as HTML or PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class OrderListsTest {

  /**
   * Because JUnit creates a new instance for each test, this date is computed per test. It matches
   * the date part written into dtemis and dtentrega.
   */
  private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

  @Before
  public void seed() {
    AppRunner.loggedIn("joao", "123");
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant, empresa, situacao) values (?,?,?,?,?,?)", "10", "C10", "MERCADO ALFA", "ALFA", "1", "A");
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant, empresa, situacao) values (?,?,?,?,?,?)", "11", "C11", "PADARIA BETA", "BETA", "1", "A");
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao, empresa) values (?,?,?,?)", "P1", "001", "ARROZ 5KG", "1");
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao, empresa) values (?,?,?,?)", "P2", "002", "FEIJAO 1KG", "1");
  }

  /**
   * Each unsent order is finished, with dthrfim set and envia "S", in company 1 for rep 101. It is
   * dated 2024-01-01, which shows as "Dt: 01/01/2024".
   */
  private static void unsentOrder(String id, String numero, String client, String total) {
    AppRunner.sql("insert into apl_pedidos (id, numero, clie_id, total, peso, vlrsaldo, vlrsalprev, envia, empresa, rep_id, dthrini, dthrfim) values (?,?,?,?,?,?,?,?,?,?,?,?)",
        id, numero, client, total, "0", "0", "0", "S", "1", "101", "2024-01-01 10:00:00", "2024-01-01 10:10:00");
  }

  private static Intent menuIntent(Class<?> screen) {
    // The "form_call" extra tells each screen it was called from the menu.
    return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("form_call", "frm_Menu");
  }

  @Test
  public void unsentOrdersByClientThenOrderThenItems() {
    // Totals come to 30 + 70 + 50 = 150 over 3 orders. Client 10 has two orders summing to 100,
    // and client 11 has one of 50.
    unsentOrder("N1", "7", "10", "30");
    unsentOrder("N2", "8", "10", "70");
    unsentOrder("N3", "9", "11", "50");
    // Only N1 has an item: 3 x 10.00 = 30.00.
    AppRunner.sql("insert into apl_ped_ite (id, ped_id, seq, prod_id, preco, qtde, prod_descr) values (?,?,?,?,?,?,?)", "1", "N1", "1", "P1", "10", "3", "ARROZ 5KG");

    frm_PedNEnvForms screen = AppRunner.open(frm_PedNEnvForms.class, menuIntent(frm_PedNEnvForms.class));
    String list = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(list, list.contains("[Total][C150]") && list.contains("[Qtd Peds][3]"));
    assertTrue(list, list.contains("[MERCADO ALFA][2P (s)][C100]") && list.contains("[PADARIA BETA][1P (s)][C50]"));

    // Position 0 is MERCADO ALFA, so its orders 7 and 8 are listed and client 11's order 9 is not.
    frm_PedNEnvForms.naoEnvPanel.orderList.performItemClick(null, 0, 0);
    AppRunner.settle();
    String orders = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(orders, orders.contains("[MERCADO ALFA][Pedido: 7][Dt: 01/01/2024]") && orders.contains("[Pedido: 8]"));
    assertTrue(orders, !orders.contains("Pedido: 9"));

    frm_PedNEnvForms.naoEnvPanel.detailList.performItemClick(null, 0, 0);
    AppRunner.settle();
    assertTrue(AppRunner.texts(screen.getWindow().getDecorView()).contains("[Número][7]"));
    frm_PedNEnvForms.pedidoView.itemsButton.performClick();
    AppRunner.settle();
    String items = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(items, items.contains("[ARROZ 5KG][3][x][R$10.00][=][R$30.00]"));

    // back to the order, and "Altera/Exc..." reopens the client list on that client and order
    screen.onBackPressed();
    // "Altera/Exc..." starts frm_Pedido and finishes this screen. The started intent is what
    // carries client 10 and order N1 into the client list.
    frm_PedNEnvForms.pedidoView.alterExcButton.performClick();
    Intent change = shadowOf(screen).getNextStartedActivity();
    assertTrue(screen.isFinishing());
    AppRunner.open(frm_Pedido.class, change);
    assertEquals("10", frm_Pedido.clientList.getSelectedKey());
    assertEquals("N1", frm_Pedido.orderList.getSelectedValue());
  }

  @Test
  public void sentOrdersOfThePeriodThenDetailAndItems() {
    // old is 90 days before now. H2 is dated then, so it falls outside the period the sent list
    // shows when it opens.
    String old = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 90L * 24 * 3600 * 1000));
    AppRunner.sql("insert into apl_hpedidos (id, numero, clie_id, clie_descr, total, peso, dtemis, empresa, rep_id, apl_pedido_id) values (?,?,?,?,?,?,?,?,?,?)",
        "H1", "55", "10", "MERCADO ALFA", "200", "0", today + " 09:00:00", "1", "101", "900");
    AppRunner.sql("insert into apl_hpedidos (id, numero, clie_id, clie_descr, total, peso, dtemis, empresa, rep_id, apl_pedido_id) values (?,?,?,?,?,?,?,?,?,?)",
        "H2", "40", "11", "PADARIA BETA", "80", "0", old + " 09:00:00", "1", "101", "800");
    // H1's only item is 10 x 20.00 = 200.00, which matches its total.
    AppRunner.sql("insert into apl_hped_ite (id, hped_id, seq, prod_id, preco, qtde, prod_descr) values (?,?,?,?,?,?,?)", "1", "H1", "1", "P2", "20", "10", "FEIJAO 1KG");

    frm_PedEnvForms screen = AppRunner.open(frm_PedEnvForms.class, menuIntent(frm_PedEnvForms.class));
    String list = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(list, list.contains("[Total][C200]") && list.contains("[Qtd Peds][1]") && list.contains("[MERCADO ALFA][1P (s)][C200]"));
    assertTrue(list, !list.contains("PADARIA BETA"));

    frm_PedEnvForms.pedEnvView.orderList.performItemClick(null, 0, 0);
    AppRunner.settle();
    // "Id int." shows apl_pedido_id, which is 900 for H1.
    assertTrue(AppRunner.texts(screen.getWindow().getDecorView()).contains("[Pedido: 55][Id int.: 900]"));
    frm_PedEnvForms.pedEnvForm.itemList.performItemClick(null, 0, 0);
    AppRunner.settle();
    assertTrue(AppRunner.texts(screen.getWindow().getDecorView()).contains("[Número][55]"));
    frm_PedEnvForms.pedEnvForm.itensButton.performClick();
    AppRunner.settle();
    String items = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(items, items.contains("[FEIJAO 1KG][10][x][R$20.00][=][R$200.00]"));
  }

  @Test
  public void sentOrdersOfTheChosenRepAndOrderType() {
    // These static switches are set before the screen opens. The test then uses its rep and type
    // combos.
    AppConfig.flagEnabled = true;
    AplConfig.showOrderType = "S";
    AppRunner.sql("insert into apl_rep (id, codigo, descricao, empresa) values (?,?,?,?)", "101", "101", "JOAO", "1");
    AppRunner.sql("insert into apl_tpped (id, codigo, descricao, empresa) values (?,?,?,?)", "T1", "T1", "VENDA", "1");
    AppRunner.sql("insert into apl_tpped (id, codigo, descricao, empresa) values (?,?,?,?)", "T2", "T2", "BONIFICACAO", "1");
    // Both orders are dated today and belong to rep 101, but they have types T1 and T2. Filtering
    // on T1 leaves only H1, with a total of 200.
    AppRunner.sql("insert into apl_hpedidos (id, numero, clie_id, clie_descr, total, peso, dtemis, empresa, rep_id, tpped_id) values (?,?,?,?,?,?,?,?,?,?)",
        "H1", "55", "10", "MERCADO ALFA", "200", "0", today + " 09:00:00", "1", "101", "T1");
    AppRunner.sql("insert into apl_hpedidos (id, numero, clie_id, clie_descr, total, peso, dtemis, empresa, rep_id, tpped_id) values (?,?,?,?,?,?,?,?,?,?)",
        "H2", "56", "11", "PADARIA BETA", "80", "0", today + " 10:00:00", "1", "101", "T2");

    frm_PedEnvForms screen = AppRunner.open(frm_PedEnvForms.class, menuIntent(frm_PedEnvForms.class));
    frm_PedEnvForms.pedEnvView.repCombo.selectByValue("101");
    frm_PedEnvForms.pedEnvView.tipoCombo.selectByValue("T1");
    // The list is rebuilt by calling loadOrders directly after the combos are set.
    frm_PedEnvForms.pedEnvView.loadOrders();
    AppRunner.settle();
    String list = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(list, list.contains("[Total][C200]") && list.contains("[Qtd Peds][1]") && !list.contains("PADARIA BETA"));
  }

  @Test
  public void pendingOrdersWithOrderedAndInvoicedValues() {
    // vlrtotal 100 and vlrfat 40 show up as the client's "T Ped" and "T Fat" values and as the
    // "Tot Ped" and "Tot Fat" footer.
    AppRunner.sql("insert into apl_pedpend (id, clie_id, numero, dtemis, vlrfat, vlrtotal, situacao, empresa, rep_id, dtentrega) values (?,?,?,?,?,?,?,?,?,?)",
        "PP1", "10", "88", today, "40", "100", "A", "1", "101", today);
    // The item line is 4 x 25 = 100. Its qtdeatend of 2 is shown as "Qtd Fat: 2".
    AppRunner.sql("insert into apl_pedpendite (id, ped_id, prod_id, preco, qtde, qtdeatend, dtentre) values (?,?,?,?,?,?,?)", "1", "PP1", "P1", "25", "4", "2", today);

    frm_PedPendForms screen = AppRunner.open(frm_PedPendForms.class, menuIntent(frm_PedPendForms.class));
    String list = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(list, list.contains("[MERCADO ALFA][T Ped:][N2100][T Fat:][N240]") && list.contains("[Tot Ped][C100][Tot Fat][C40]"));

    // The drill-down passes through three objects: pedPendView's client list, then controller's
    // order list, then controller's items button.
    frm_PedPendForms.pedPendView.pedidosList.performItemClick(null, 0, 0);
    AppRunner.settle();
    assertTrue(AppRunner.texts(screen.getWindow().getDecorView()).contains("[N: 88]"));
    frm_PedPendForms.controller.orderList.performItemClick(null, 0, 0);
    AppRunner.settle();
    assertTrue(AppRunner.texts(screen.getWindow().getDecorView()).contains("[Número][88]"));
    frm_PedPendForms.controller.itemsButton.performClick();
    AppRunner.settle();
    String items = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(items, items.contains("[ARROZ 5KG][4][x][R$ N225][=][R$ N2100][Qtd Fat: 2]"));
  }

  @Test
  public void pendingOrdersOfTheClientKeepTheListedPeriod() {
    // PP2 belongs to the same client but is dated 2020, so it lies outside the listed period.
    // Clicking the client shows only PP1.
    String old = "2020-01-15";
    AppRunner.sql("insert into apl_pedpend (id, clie_id, numero, dtemis, vlrfat, vlrtotal, situacao, empresa, rep_id, dtentrega) values (?,?,?,?,?,?,?,?,?,?)",
        "PP1", "10", "88", today, "40", "100", "A", "1", "101", today);
    AppRunner.sql("insert into apl_pedpend (id, clie_id, numero, dtemis, vlrfat, vlrtotal, situacao, empresa, rep_id, dtentrega) values (?,?,?,?,?,?,?,?,?,?)",
        "PP2", "10", "77", old, "0", "500", "A", "1", "101", old);

    frm_PedPendForms screen = AppRunner.open(frm_PedPendForms.class, menuIntent(frm_PedPendForms.class));
    frm_PedPendForms.pedPendView.pedidosList.performItemClick(null, 0, 0);
    AppRunner.settle();
    String orders = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(orders, orders.contains("[N: 88]") && !orders.contains("[N: 77]"));
  }

  @Test
  public void pendingOrdersOfTwoClientsWithTheSameNameStayOneRowEach() {
    // Client 12 has the same descricao as client 10 but a different id.
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant, empresa, situacao) values (?,?,?,?,?,?)", "12", "C12", "MERCADO ALFA", "ALFA 2", "1", "A");
    // Each row is {id, client, vlrtotal, vlrfat}, and the id is also used as numero. Client 10
    // sums to 100 + 30 = 130 ordered and 40 + 0 = 40 invoiced, and client 12 to 20 and 0. The two
    // clients stay as two rows.
    String[][] orders = { { "PP1", "10", "100", "40" }, { "PP2", "12", "20", "0" }, { "PP3", "10", "30", "0" } };
    for (String[] o : orders) {
      AppRunner.sql("insert into apl_pedpend (id, clie_id, numero, dtemis, vlrfat, vlrtotal, situacao, empresa, rep_id, dtentrega) values (?,?,?,?,?,?,?,?,?,?)",
          o[0], o[1], o[0], today, o[3], o[2], "A", "1", "101", today);
    }

    frm_PedPendForms screen = AppRunner.open(frm_PedPendForms.class, menuIntent(frm_PedPendForms.class));
    String list = AppRunner.texts(screen.getWindow().getDecorView());
    assertTrue(list, list.contains("[MERCADO ALFA][T Ped:][N2130][T Fat:][N240]") && list.contains("[MERCADO ALFA][T Ped:][N220][T Fat:][N20]"));
  }

  @Test
  public void shareWritesTheOrderAsHtmlOrPdf() throws Exception {
    unsentOrder("N1", "7", "10", "30");
    AppRunner.sql("insert into apl_ped_ite (id, ped_id, seq, prod_id, preco, qtde, prod_descr) values (?,?,?,?,?,?,?)", "1", "N1", "1", "P1", "10", "3", "ARROZ 5KG");
    AppRunner.sql("update apl_config set valor = ? where nome = ?", "T", "SelsCliPed");
    frm_Pedido pedido = AppRunner.open(frm_Pedido.class, new Intent(RuntimeEnvironment.getApplication(), frm_Pedido.class));
    frm_Pedido.clientList.performItemClick(null, 0, 0);
    AppRunner.settle();

    // With a client chosen but no order selected, menu item 504 only shows a dialog asking for the
    // order.
    shadowOf(pedido).clickMenuItem(504);
    assertTrue(AppRunner.lastDialog().contains("Selecione o pedido do cliente na caixa ao lado."));

    frm_Pedido.orderList.selectByValue("N1");
    shadowOf(pedido).clickMenuItem(504);
    // ISO-8859-1 maps each byte to one char, so any byte sequence decodes without loss.
    String html = new String(readShared(pedido, ".html"), StandardCharsets.ISO_8859_1);
    // The product code "001" is followed by spaces up to ten characters before the description.
    assertTrue(html, html.contains("001       ARROZ 5KG") && html.contains("Total:N230"));

    // A config row "pdf" under ExtensaoCopiaPedido makes the next share write a PDF instead of
    // HTML.
    AppRunner.sql("insert into apl_config (nome, valor) values (?,?)", "ExtensaoCopiaPedido", "pdf");
    shadowOf(pedido).clickMenuItem(504);
    String pdf = new String(readShared(pedido, ".pdf"), StandardCharsets.ISO_8859_1);
    // In PDF content, text is written as strings in parentheses, and the ' operator moves to the
    // next line and shows its string. A label is followed by its value on the next line.
    assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(ARROZ 5KG)") && pdf.contains("(Total:) '\n(N230)"));
    assertTrue(pdf, pdf.contains("(Valor Produtos:) '\n(N230)") && pdf.contains("(3) '"));
  }

  /** The file that the share intent hands on, found from its FileProvider content URI. */
  private static byte[] readShared(frm_Pedido pedido, String extension) throws Exception {
    // Each call takes one started intent off the queue, so each share click is paired with one
    // readShared call.
    Intent chooser = shadowOf(pedido).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", uri.getScheme());
    assertEquals("ixreRen.santaClaraSFA.fileprovider", uri.getAuthority());
    // The file name ends with "_7", the numero of N1, plus the requested extension.
    assertTrue(uri.toString(), uri.getPath().endsWith("_7" + extension));
    assertTrue(uri.toString(), uri.getPath().startsWith("/external/"));
    // The path after "/external/" is resolved relative to
    // Environment.getExternalStorageDirectory(), where the share wrote the file.
    return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length())).toPath());
  }
}
