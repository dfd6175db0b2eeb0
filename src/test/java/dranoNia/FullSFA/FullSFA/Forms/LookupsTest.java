/*
 * Robolectric tests that open each read-only lookup screen with the intent the main menu uses,
 * check the rows and totals it shows, then drive it to an empty result. The @Before method logs in
 * and seeds clients C1 and C2 in the logged-in company, and each test inserts its own rows stamped
 * with that company code. menuIntent builds the launch intent, with or without the form_call
 * extra; today, client and product keep the inserts short. Totals are compared through
 * AppUtils.formatDouble so the expected text follows the app's own number format.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;
import ixreRen.santaClaraSFA.AppRunner;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Read-only lookups (titles, invoices, prices, balance, sales totals, targets) opened as the main menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class LookupsTest {

  /**
   * Company code of the logged-in user, read after login; the balance test shows rows of another
   * company ("outra") are left out.
   */
  private String company;

  @Before
  public void logInAndSeedClients() {
    // Login must come first, because AppConfig.companyCode is read from it on the next line.
    AppRunner.loggedIn("joao", "123");
    company = AppConfig.companyCode;
    client("C1", "Alfa Ltda");
    client("C2", "Beta SA");
  }

  /**
   * Uses the id as the client code and the name as both its name and trade name.
   */
  private void client(String id, String name) {
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant, empresa, tp_cad) values (?,?,?,?,?,?)",
        id, id, name, name, company, "A");
  }

  /**
   * Titles, invoices and sales totals are opened with form_call set to "frm_Menu"; prices, balance
   * and targets are opened without it.
   */
  private static Intent menuIntent(Class<?> screen, boolean formCall) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
    if (formCall) {
      intent.putExtra("form_call", "frm_Menu");
    }
    return intent;
  }

  /**
   * Same yyyy-MM-dd form as the stored dates, so invoices dated today fall inside the search's
   * default period.
   */
  private static String today() {
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
  }

  @Test
  public void titlesPerClientThenOverdueFilterEmpty() {
    // All due dates are in 2099, so every title is upcoming and none is overdue.
    AppRunner.sql("insert into apl_titulos (id, clie_id, numero, dtvcto, valor, empresa) values (?,?,?,?,?,?)", "T1", "C1", "100", "2099-01-10", "100.50", company);
    AppRunner.sql("insert into apl_titulos (id, clie_id, numero, dtvcto, valor, empresa) values (?,?,?,?,?,?)", "T2", "C1", "101", "2099-02-10", "49.50", company);
    AppRunner.sql("insert into apl_titulos (id, clie_id, numero, dtvcto, valor, empresa) values (?,?,?,?,?,?)", "T3", "C2", "200", "2099-01-10", "30", company);
    frm_TitForms form = AppRunner.open(frm_TitForms.class, menuIntent(frm_TitForms.class, true));
    frm_Titulos view = frm_TitForms.titulosView;
    // One row per client, not per title.
    assertEquals(2, view.tituloAdapter.getCount());
    TitulosItem alfa = (TitulosItem) view.tituloAdapter.getItem(0);
    TitulosItem beta = (TitulosItem) view.tituloAdapter.getItem(1);
    assertEquals("Alfa Ltda", alfa.description);
    // Alfa's two titles add up to 100.50 + 49.50 = 150.
    assertEquals(150.0, alfa.upcomingAmount, 0.001);
    assertEquals("Beta SA", beta.description);
    assertEquals(30.0, beta.upcomingAmount, 0.001);

    view.tituloListView.performItemClick(null, 0, 0);
    AppRunner.settle();
    // Clicking Alfa opens its own title list with numbers 100 and 101.
    assertEquals(2, frm_TitForms.clientTitulosView.listView.sortItems.size());
    String titles = AppRunner.texts(frm_TitForms.clientTitulosView.listView);
    assertTrue(titles, titles.contains("[Nro: 100]") && titles.contains("[Nro: 101]"));
    form.onBackPressed();

    // Switching to overdue titles leaves the list empty, since nothing is due before 2099.
    view.overdueRadioButton.performClick();
    AppRunner.settle();
    assertEquals(0, view.tituloAdapter.getCount());
  }

  @Test
  public void invoicesPerClientThenInvoicesOfOneClientThenEmptyPeriod() {
    AppRunner.sql("insert into apl_notfis (id, clie_id, numero, dtemis, vlrtotal, empresa, tpped_id) values (?,?,?,?,?,?,?)", "N1", "C1", "5001", today(), "100.50", company, "");
    AppRunner.sql("insert into apl_notfis (id, clie_id, numero, dtemis, vlrtotal, empresa, tpped_id) values (?,?,?,?,?,?,?)", "N2", "C1", "5002", today(), "49.50", company, "");
    AppRunner.sql("insert into apl_notfis (id, clie_id, numero, dtemis, vlrtotal, empresa, tpped_id) values (?,?,?,?,?,?,?)", "N3", "C2", "5003", today(), "30", company, "");
    // N4 is dated 2001, outside the default period, so the search lists only Alfa and Beta.
    AppRunner.sql("insert into apl_notfis (id, clie_id, numero, dtemis, vlrtotal, empresa, tpped_id) values (?,?,?,?,?,?,?)", "N4", "C2", "4000", "2001-01-01", "999", company, "");
    AppRunner.sql("insert into apl_notfisite (id, nf_id, prod_id, preco, qtde, prod_descr) values (?,?,?,?,?,?)", "I1", "N1", "P1", "22.90", "3", "Arroz 5kg");
    AppRunner.sql("insert into apl_notfisite (id, nf_id, prod_id, preco, qtde, prod_descr) values (?,?,?,?,?,?)", "I2", "N1", "P2", "15.90", "2", "Feijao 1kg");
    frm_NotFisForms form = AppRunner.open(frm_NotFisForms.class, menuIntent(frm_NotFisForms.class, true));
    frm_NotFis search = frm_NotFisForms.notFisView;
    search.searchButton.performClick();
    AppRunner.settle();
    assertEquals(2, search.resultList.sortItems.size());
    String list = AppRunner.texts(search.resultList);
    assertTrue(list, list.contains("[Alfa Ltda]") && list.contains("[Beta SA]"));
    // The total counts only the invoices in the period: 100.50 + 49.50 + 30 = 180; N4's 999 is
    // left out.
    assertEquals(AppUtils.formatDouble(180.0, "C"), search.totalLabel.getText().toString());

    search.resultList.performItemClick(search.resultList.getChildAt(0), 0, 0);
    AppRunner.settle();
    NotaFiscalView invoices = frm_NotFisForms.notFisListLayout;
    assertEquals("Alfa Ltda", invoices.titleLabel.getText().toString());
    assertEquals(2, invoices.itemsList.sortableItems.size());
    String rows = AppRunner.texts(invoices.itemsList);
    assertTrue(rows, rows.contains("[5001]") && rows.contains("[5002]"));

    // Position 1 of this list holds invoice 5001, the one with items I1 and I2.
    invoices.itemsList.performItemClick(invoices.itemsList.getChildAt(1), 1, 0);
    invoices.itemsButton.performClick();
    AppRunner.settle();
    assertEquals("5001", invoices.numberLabel.getText().toString());
    String items = AppRunner.texts(invoices.itemDetailList);
    assertTrue(items, items.contains("[Arroz 5kg][3][x]") && items.contains("[Feijao 1kg][2][x]"));
    form.onBackPressed();

    // Two back presses return from the item detail to the invoice list and then to the search
    // panel.
    form.onBackPressed();
    // A 1990 period holds no invoices, so the result list is empty.
    search.startDate.textBox.setText("01/01/1990");
    search.endDate.textBox.setText("31/12/1990");
    search.searchButton.performClick();
    AppRunner.settle();
    assertEquals(0, search.resultList.getAdapter().getCount());
  }

  @Test
  public void pricesOfTheListThenSearchWithoutMatchEmpty() {
    AppRunner.sql("update apl_config set valor = ? where nome = ?", "TGF;T", "FiltroPedIte");
    AppRunner.sql("insert into apl_listaspreco (id, codigo, descricao, empresa) values (?,?,?,?)", "L1", "1", "Tabela Geral", company);
    product("P1", "Arroz 5kg");
    product("P2", "Feijao 1kg");
    product("P3", "Sal 1kg");
    // P3 is inactive, so only the two active products are listed for L1.
    AppRunner.sql("update apl_produtos set ativo = 'N' where id = ?", "P3");
    AppRunner.sql("insert into apl_precos (id, lispre_id, prod_id, preco, empresa) values (?,?,?,?,?)", "R1", "L1", "P1", "22.90", company);
    AppRunner.sql("insert into apl_precos (id, lispre_id, prod_id, preco, empresa) values (?,?,?,?,?)", "R2", "L1", "P2", "8.40", company);
    AppRunner.sql("insert into apl_precos (id, lispre_id, prod_id, preco, empresa) values (?,?,?,?,?)", "R3", "L1", "P3", "3.10", company);
    // Stock per cost center for P2 only, shown on its detail panel.
    AppRunner.sql("insert into esp_estoquerepresentante (id, prod_id, centrodecustodescricao, estoquesaldo) values (?,?,?,?)", "1", "P2", "CD Sul", "40");
    AppRunner.sql("insert into esp_estoquerepresentante (id, prod_id, centrodecustodescricao, estoquesaldo) values (?,?,?,?)", "2", "P2", "CD Norte", "15");
    frm_Precos form = AppRunner.open(frm_Precos.class, menuIntent(frm_Precos.class, false));
    // the only price list is chosen by itself
    assertEquals(1, form.comboListaPreco.getSelectedItemPosition());
    form.comboListaPreco.selectByValue("L1");
    form.buttonAvancar.performClick();
    AppRunner.settle();
    assertEquals(2, form.listBox.getAdapter().getCount());
    assertEquals("Arroz 5kg", form.listBox.getItemAt(0).toString());
    assertEquals("Feijao 1kg", form.listBox.getItemAt(1).toString());

    // Position 1 is Feijao, whose price 8.40 and stock rows appear after the click.
    form.listBox.performItemClick(form.listBox.getChildAt(1), 1, 0);
    AppRunner.settle();
    assertEquals("Feijao 1kg", form.labelProduto.getText().toString());
    assertEquals(AppUtils.formatDouble(8.40, "N2"), form.valuePreco.getText().toString());
    // CD Norte comes before CD Sul, although CD Sul was inserted first.
    assertEquals("[CD Norte][15][CD Sul][40]", AppRunner.texts(form.extPanel));

    form.onBackPressed();
    // No product matches "Macarrao", so the list is empty.
    form.textBoxPesquisa.setText("Macarrao");
    form.buttonSearch.performClick();
    AppRunner.settle();
    assertEquals(0, form.listBox.getAdapter().getCount());
  }

  private void product(String id, String name) {
    // Every product gets stock 10, pack size 1 and unit UN, and starts active.
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao, empresa, ativo, estoque, qtdemb, um) values (?,?,?,?,?,?,?,?)",
        id, id, name, company, "S", "10", "1", "UN");
  }

  @Test
  public void balanceOfTheCompany() {
    AppRunner.sql("insert into apl_empresas (id, codigo, descricao, saldoini, saldoprev) values (?,?,?,?,?)", company, "1", "Empresa", "1000", "0");
    AppRunner.sql("insert into apl_pedidos (id, clie_id, empresa, vlrsaldo) values (?,?,?,?)", "O1", "C1", company, "100");
    AppRunner.sql("insert into apl_pedidos (id, clie_id, empresa, vlrsaldo) values (?,?,?,?)", "O2", "C2", company, "50");
    // O3 belongs to another company, so the current balance is 1000 + 100 + 50 = 1150.
    AppRunner.sql("insert into apl_pedidos (id, clie_id, empresa, vlrsaldo) values (?,?,?,?)", "O3", "C2", "outra", "999");
    frm_Saldo form = AppRunner.open(frm_Saldo.class, menuIntent(frm_Saldo.class, false));
    String screen = AppRunner.texts(form.getWindow().getDecorView());
    assertTrue(screen, screen.contains("[Saldo Inicial][" + AppUtils.formatDouble(1000.0, "C") + "]"));
    assertTrue(screen, screen.contains("[Saldo Atual][" + AppUtils.formatDouble(1150.0, "C") + "]"));
  }

  @Test
  public void salesTotalsOfTheMonthThenMonthWithoutClientsEmptyThenMonthsOfOneClient() {
    AppRunner.sql("insert into apl_totaisvda (id, clie_id, anomes, qtde, valor) values (?,?,?,?,?)", "V1", "C1", "2024/05", "10", "100.50");
    AppRunner.sql("insert into apl_totaisvda (id, clie_id, anomes, qtde, valor) values (?,?,?,?,?)", "V2", "C2", "2024/05", "5", "30");
    // V3 belongs to C9, which is not a seeded client, so month 2024/04 lists no rows.
    AppRunner.sql("insert into apl_totaisvda (id, clie_id, anomes, qtde, valor) values (?,?,?,?,?)", "V3", "C9", "2024/04", "7", "70");
    AppRunner.sql("insert into apl_totaisvda (id, clie_id, anomes, qtde, valor) values (?,?,?,?,?)", "V4", "C1", "2024/03", "3", "30");
    frm_TotaisVda form = AppRunner.open(frm_TotaisVda.class, menuIntent(frm_TotaisVda.class, true));
    form.monthCombo.selectByValue("2024/05");
    AppRunner.settle();
    assertEquals(2, form.monthList.sortableItems.size());
    String rows = AppRunner.texts(form.monthList);
    assertTrue(rows, rows.contains("[Alfa Ltda][Q: 10]") && rows.contains("[Beta SA][Q: 5]"));
    // Quantities for May add up to 10 + 5 = 15.
    assertEquals("15", form.monthQtyValue.getText().toString());

    form.monthCombo.selectByValue("2024/04");
    AppRunner.settle();
    assertEquals(0, form.monthList.getAdapter().getCount());

    // client menu 406: the months of the client picked on the order screen
    AppConfig.currentClient.loadByKey("C1");
    Intent perClient = new Intent(RuntimeEnvironment.getApplication(), frm_TotaisVda.class);
    perClient.putExtra("form_call", "frm_Pedido.TotaisVda");
    perClient.putExtra("clie_id", "C1");
    perClient.putExtra("cliecampoexib", "R");
    frm_TotaisVda months = AppRunner.open(frm_TotaisVda.class, perClient);
    String monthRows = AppRunner.texts(months.totalsList);
    // C1's months are 2024/03 and 2024/05, with quantities adding up to 3 + 10 = 13.
    assertTrue(monthRows, monthRows.contains("[2024/03][Q: 3]") && monthRows.contains("[2024/05][Q: 10]"));
    assertEquals("13", months.qtyTotal.getText().toString());
  }

  @Test
  public void targetsThenProductDetailThenGoalWithoutKnownProductEmpty() {
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao, empresa, ativo) values (?,?,?,?,?)", "1", "1", "Arroz 5kg", company, "S");
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao, empresa, ativo) values (?,?,?,?,?)", "2", "2", "Feijao 1kg", company, "S");
    AppRunner.sql("insert into apl_metas (id, codigo, descricao, empresa, dtinicial, dtfinal) values (?,?,?,?,?,?)", "1", "1", "Meta Maio", company, "2024-05-01", "2024-05-31");
    AppRunner.sql("insert into apl_metas (id, codigo, descricao, empresa, dtinicial, dtfinal) values (?,?,?,?,?,?)", "2", "2", "Meta Junho", company, "2024-06-01", "2024-06-30");
    // Each goal has a rep row with target quantity and quantity reached: 45 of 60 for May, 0 of 10
    // for June.
    AppRunner.sql("insert into apl_metasrep (id, meta_id, qtde, qtdeati) values (?,?,?,?)", "1", "1", "60", "45");
    AppRunner.sql("insert into apl_metasrep (id, meta_id, qtde, qtdeati) values (?,?,?,?)", "2", "2", "10", "0");
    AppRunner.sql("insert into apl_metasprod (id, meta_id, prod_id, qtde) values (?,?,?,?)", "1", "1", "1", "40");
    AppRunner.sql("insert into apl_metasprod (id, meta_id, prod_id, qtde) values (?,?,?,?)", "2", "1", "2", "20");
    // Goal 2's only product is "99", which matches no product row, so its detail comes out empty.
    AppRunner.sql("insert into apl_metasprod (id, meta_id, prod_id, qtde) values (?,?,?,?)", "3", "2", "99", "5");
    frm_Metas form = AppRunner.open(frm_Metas.class, menuIntent(frm_Metas.class, false));
    assertEquals(2, form.mainList.sortItems.size());
    String goals = AppRunner.texts(form.mainList);
    assertTrue(goals, goals.contains("[Meta Maio]") && goals.contains("[Meta Junho]"));

    // The first goal, Meta Maio, lists products 1 and 2.
    form.mainList.performItemClick(form.mainList.getChildAt(0), 0, 0);
    form.productButton.performClick();
    AppRunner.settle();
    String products = AppRunner.texts(form.metasDetailList);
    assertEquals(2, form.metasDetailList.sortItems.size());
    assertTrue(products, products.contains("[Arroz 5kg]") && products.contains("[Feijao 1kg]"));

    form.onBackPressed();
    // Back on the goal list, the second goal lists no products.
    form.mainList.performItemClick(form.mainList.getChildAt(1), 1, 0);
    form.productButton.performClick();
    AppRunner.settle();
    assertEquals(0, form.metasDetailList.getAdapter().getCount());
  }
}
