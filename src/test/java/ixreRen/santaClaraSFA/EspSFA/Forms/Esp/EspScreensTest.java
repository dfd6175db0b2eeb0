/*
 * Exercises the santaClara screens end to end. Each test logs in, seeds the local database with
 * SQL, then reaches a screen as a user would: a menu entry, an item-panel button or a menu-loader
 * tag. It checks both the adapter's items and the texts drawn in the list. Screens are opened with
 * the intent that the menu or button started, which shadowOf(menu).getNextStartedActivity pops, so
 * logIn first empties that queue. The helpers insert products, order items, ruptures and clients,
 * filling only the columns named in their statements.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;
import ixreRen.santaClaraSFA.AppRunner;
import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas.Esp_HistoricoRupturasAct;
import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas.RupturaItem;
import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.VendasResumo.Esp_VendasResumoAct;
import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.VendasResumo.VendasResumoItem;
import ixreRen.santaClaraSFA.frm_Menu;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The santaClara screens reached through EspNavigator and the santaClara item panel. */
@RunWith(RobolectricTestRunner.class)
public class EspScreensTest {

  private frm_Menu menu;

  @Before
  public void logIn() {
    menu = AppRunner.loggedIn("joao", "123");
    // Each getNextStartedActivity call removes one intent, so the loop empties the queue and a
    // later call returns only what the test itself starts.
    while (shadowOf(menu).getNextStartedActivity() != null) {
      // what the start opened (the permission request) is not part of these jobs
    }
  }

  /** Selects a main-menu entry and returns the intent it started. */
  private Intent fromMenu(int itemId) {
    // RoboMenuItem carries only the item id, which is the menu code the menu handles, such as 251.
    menu.onOptionsItemSelected(new RoboMenuItem(itemId));
    return shadowOf(menu).getNextStartedActivity();
  }

  private static String today() {
    // Dates are written as yyyy-MM-dd text; the summary test shows that rows dated today are
    // summed while the 2001-01-01 row is left out.
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
  }

  /**
   * multiple fills multiplo_rep and notCounted fills ismultiplopedido; P3, with "1" there, does
   * not appear on the multiples screen, which is why the count is 2.
   */
  private static void product(String id, String name, String multiple, String notCounted) {
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao, ativo, multiplo_rep, ismultiplopedido) values (?,?,?,?,?,?)",
        id, id, name, "S", multiple, notCounted);
  }

  private static void orderItem(String id, String orderId, String productId, String quantity) {
    AppRunner.sql("insert into apl_ped_ite (id, ped_id, prod_id, qtde) values (?,?,?,?)", id, orderId, productId, quantity);
  }

  @Test
  public void orderMultiplesFromMenu251() {
    // Only type T1 has vallimcred "S", so the 100 units of P1 in order O2, of type T2, are not
    // counted and rice reaches only 30.
    AppRunner.sql("insert into apl_tpped (id, codigo, descricao, vallimcred) values (?,?,?,?)", "T1", "1", "Venda", "S");
    AppRunner.sql("insert into apl_tpped (id, codigo, descricao, vallimcred) values (?,?,?,?)", "T2", "2", "Bonificacao", "N");
    AppRunner.sql("insert into apl_pedidos (id, clie_id, tpped_id) values (?,?,?)", "O1", "C1", "T1");
    AppRunner.sql("insert into apl_pedidos (id, clie_id, tpped_id) values (?,?,?)", "O2", "C1", "T2");
    product("P1", "Arroz 5kg", "12", "");
    product("P2", "Feijao 1kg", "6", "");
    product("P3", "Sal 1kg", "10", "1");
    orderItem("I1", "O1", "P1", "30");
    orderItem("I2", "O1", "P2", "6");
    orderItem("I3", "O2", "P1", "100");
    orderItem("I4", "O1", "P3", "5");

    Esp_PedidosMultiploRepActivity screen = AppRunner.open(Esp_PedidosMultiploRepActivity.class, fromMenu(251));

    assertEquals(2, screen.adapter.getCount());
    MultiploRepItem rice = (MultiploRepItem) screen.adapter.items.get(0);
    MultiploRepItem beans = (MultiploRepItem) screen.adapter.items.get(1);
    assertEquals("Arroz 5kg", rice.description);
    assertEquals(30.0, rice.qtdeAtingida, 0.001);
    // Rice has 30 ordered against a multiple of 12; the next multiple is 36, so 6 are missing,
    // while beans have 6 against 6, so nothing is missing.
    assertEquals(6.0, rice.qtdeFaltante, 0.001);
    assertEquals("Feijao 1kg", beans.description);
    assertEquals(0.0, beans.qtdeFaltante, 0.001);
    String rows = AppRunner.texts(screen.productList);
    assertTrue(rows, rows.contains("[Arroz 5kg]") && rows.contains("[Feijao 1kg]"));
  }

  @Test
  public void salesSummaryFromMenu252() {
    product("P1", "Arroz 5kg", "12", "");
    // Quantities use a decimal comma, and the screen parses "2,5" and "1,5" and sums them to 4 for
    // P1.
    AppRunner.sql("insert into apl_notfisite (id, nf_id, prod_id, qtde, dtemis, prod_descr) values (?,?,?,?,?,?)", "1", "N1", "P1", "2,5", today(), "Arroz 5kg");
    AppRunner.sql("insert into apl_notfisite (id, nf_id, prod_id, qtde, dtemis, prod_descr) values (?,?,?,?,?,?)", "2", "N2", "P1", "1,5", today(), "Arroz 5kg");
    AppRunner.sql("insert into apl_notfisite (id, nf_id, prod_id, qtde, dtemis, prod_descr) values (?,?,?,?,?,?)", "3", "N2", "P9", "3", today(), "Cafe 500g");
    AppRunner.sql("insert into apl_notfisite (id, nf_id, prod_id, qtde, dtemis, prod_descr) values (?,?,?,?,?,?)", "4", "N0", "P1", "50", "2001-01-01", "Arroz 5kg");

    Esp_VendasResumoAct screen = AppRunner.open(Esp_VendasResumoAct.class, fromMenu(252));

    assertEquals(2, screen.resumoView.vendasResumo.getCount());
    VendasResumoItem rice = (VendasResumoItem) screen.resumoView.vendasResumo.items.get(0);
    assertEquals("Arroz 5kg", rice.descricao);
    // Comparing with AppUtils.formatDouble keeps the expected text in the app's own number format.
    assertEquals(AppUtils.formatDouble(4.0, "0.000"), rice.qtde);
    String rows = AppRunner.texts(screen.resumoView.listView);
    // P9 has no apl_produtos row, yet it is listed by its prod_descr; the "Múltiplo: 12" text
    // comes from P1's multiplo_rep.
    assertTrue(rows, rows.contains("[Arroz 5kg][Múltiplo: 12]") && rows.contains("[Cafe 500g]"));
  }

  private static void rupture(String order, String account, String client, String item) {
    AppRunner.sql("insert into esp_historicorupturas (numeropedido, contacliente, nomecliente, nomeitem, qtdeordemvenda, qtdefaturada,"
        + " datafatura, descricaoruptura) values (?,?,?,?,?,?,?,?)", order, account, client, item, "10", "4", today() + " 08:00:00", "Falta de estoque");
  }

  @Test
  public void ruptureHistoryFromMenu253ThenOneClient() {
    rupture("700", "11222333000181", "Alfa Ltda", "Arroz 5kg");
    rupture("701", "52998224725", "Beta SA", "Feijao 1kg");

    Esp_HistoricoRupturasAct screen = AppRunner.open(Esp_HistoricoRupturasAct.class, fromMenu(253));

    assertEquals(2, screen.view.adapter.getCount());
    assertEquals("Beta SA", ((RupturaItem) screen.view.adapter.items.get(1)).nomeCliente);
    String rows = AppRunner.texts(screen.view.listView);
    // Account 11222333000181 is shown masked as 11.222.333/0001-81, and Alfa's rupture is the
    // first row.
    assertTrue(rows, rows.startsWith("[Alfa Ltda][CNPJ:][11.222.333/0001-81]") && rows.contains("[700]") && rows.contains("[Falta de estoque]"));

    screen.view.clienteCombo.performClick();
    // Clicking position 2 of the client list filters the adapter down to Beta SA's single rupture.
    screen.view.clienteCombo.listDialog.list.listView.performItemClick(null, 2, 0);
    AppRunner.settle();
    assertEquals(1, screen.view.adapter.getCount());
    assertEquals("Beta SA", ((RupturaItem) screen.view.adapter.items.get(0)).nomeCliente);
  }

  @Test
  public void representativeStockFromTheItemPanelStockButton() {
    AppRunner.sql("insert into esp_estoquerepresentante (id, prod_id, centrodecustodescricao, estoquesaldo) values (?,?,?,?)", "1", "P1", "CD Sul", "40");
    AppRunner.sql("insert into esp_estoquerepresentante (id, prod_id, centrodecustodescricao, estoquesaldo) values (?,?,?,?)", "2", "P1", "CD Norte", "15");
    AppRunner.sql("insert into esp_estoquerepresentante (id, prod_id, centrodecustodescricao, estoquesaldo) values (?,?,?,?)", "3", "P2", "CD Sul", "99");
    // The item panel reads the current product id, so the id is set before the panel is built, and
    // only P1's two stock rows appear.
    AppConfig.currentProduct.idField.setValue("P1");
    View panel = FormFactory.getProdPedItePanel(menu);
    stockButton(panel).performClick();

    Esp_EstoqueRepresentanteActivity screen = AppRunner.open(Esp_EstoqueRepresentanteActivity.class, shadowOf(menu).getNextStartedActivity());

    assertEquals(2, screen.stockAdapter.getCount());
    // The rows come out with CD Norte before CD Sul, the reverse of their insert order.
    assertEquals("[CD Norte][15][CD Sul][40]", AppRunner.texts(screen.stockList));
  }

  /**
   * Searches the view tree depth-first for the button captioned "Estoque..." and returns null when
   * there is none.
   */
  private static Button stockButton(View view) {
    if (view instanceof Button && "Estoque...".equals(((Button) view).getText().toString())) {
      return (Button) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Button found = stockButton(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static void client(String id, String registration, String shoppingPrice) {
    // registration fills tp_cad and shoppingPrice fills ext_clientes.shoppingpreco; the refusal
    // test shows that "I" is refused as a new client and a shopping price of "0" is refused too.
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant, tp_cad) values (?,?,?,?,?)", id, id, "Cliente " + id, id, registration);
    AppRunner.sql("insert into ext_clientes (clie_id, shoppingpreco) values (?,?)", id, shoppingPrice);
  }

  @Test
  public void shoppingPriceSurveySavedThenDeleted() {
    client("C1", "A", "1");
    AppRunner.sql("insert into apl_marcas (id, codigo, descricao) values (?,?,?)", "1", "1", "Marca Um");
    AppRunner.sql("insert into apl_marcas (id, codigo, descricao) values (?,?,?)", "2", "2", "Marca Dois");
    AppRunner.sql("insert into esp_spproduto (id, codigo, descricao) values (?,?,?)", "10", "10", "Oleo");
    AppRunner.sql("insert into esp_spproduto (id, codigo, descricao) values (?,?,?)", "11", "11", "Cafe");
    AppRunner.sql("insert into esp_spprodutomarca (codprodutospmarca, codprodutosp, codmarca) values (?,?,?)", "1", "10", "1");
    AppRunner.sql("insert into esp_spprodutomarca (codprodutospmarca, codprodutosp, codmarca) values (?,?,?)", "2", "11", "1");
    AppRunner.sql("insert into esp_spprodutomarca (codprodutospmarca, codprodutosp, codmarca) values (?,?,?)", "3", "11", "2");
    AppRunner.sql("insert into esp_spsituacaopreco (id, codigo, descricao, padrao) values (?,?,?,?)", "1", "1", "Normal", "1");
    AppRunner.sql("insert into esp_spsituacaopreco (id, codigo, descricao, padrao) values (?,?,?,?)", "2", "2", "Promocao", "0");

    // Tag 511 with a client id makes the menu loader start the survey screen for that client.
    FormFactory.getMenuLoader().onMenuSelectedWithTag(menu, menu, 511, "C1");
    frm_EspSPPesquisa survey = AppRunner.open(frm_EspSPPesquisa.class, shadowOf(menu).getNextStartedActivity());
    assertEquals("[Marca Um][][Marca Dois][]", AppRunner.texts(survey.brandList));
    // Clicking Marca Um lists its two linked products from esp_spprodutomarca, Oleo and Cafe.
    survey.brandList.performItemClick(null, 0, 0);
    assertEquals(2, survey.productList.sortItems.size());
    survey.productList.performItemClick(null, 0, 0);
    // The watcher that reads typed digits as cents formats with the stripped "F2" mask, so the
    // price is put in the form's own number format without it.
    survey.priceBox.removeTextChangedListener(survey.priceWatcher);
    survey.priceBox.setText(AppUtils.formatNumber(12.5));
    survey.saveButton.performClick();
    AppRunner.settle();

    // The saved row holds client C1, product 10, brand 1 and price situation 1, the one with
    // padrao "1".
    assertEquals("C1|10|1|1|N1", AppRunner.query("select codclienteempresa || '|' || codprodutosp || '|' || codmarca || '|'"
        + " || codsituacaopreco || '|' || codpesquisasp from esp_sppesquisa"));
    assertEquals(12.5, AppUtils.parseDouble(AppRunner.query("select preco from esp_sppesquisa")), 0.001);
    assertTrue(AppRunner.texts(survey.productList).contains("[10-Oleo][Preço Normal R$:]"));

    // Clicking the saved product again shows the delete button; deleting removes the row and turns
    // the label back to the one without a situation.
    survey.productList.performItemClick(null, 0, 0);
    assertEquals(View.VISIBLE, survey.deleteButton.getVisibility());
    survey.deleteButton.performClick();
    AppRunner.settle();
    assertEquals("0", AppRunner.query("select count(*) from esp_sppesquisa"));
    assertTrue(AppRunner.texts(survey.productList).contains("[10-Oleo][Preço R$:]"));
  }

  @Test
  public void shoppingPriceSurveyRefusedForNewClientAndClientWithoutShoppingPrice() {
    client("N1", "I", "1");
    client("C0", "A", "0");
    FormFactory.getMenuLoader().onMenuSelectedWithTag(menu, menu, 511, "N1");
    AppRunner.settle();
    // No activity was started, and the refusal appears as a dialog instead.
    assertNull(shadowOf(menu).getNextStartedActivity());
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("Ação não permitida para cliente novo."));

    FormFactory.getMenuLoader().onMenuSelectedWithTag(menu, menu, 511, "C0");
    AppRunner.settle();
    assertNull(shadowOf(menu).getNextStartedActivity());
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("Ação não permitida para este cliente."));
  }
}
