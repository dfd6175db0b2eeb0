/*
 * Drives the new-order flow of frm_Pedido inside a Robolectric app. seed writes parameters, config
 * options, a company, a rep, two clients, an open title, an order type, a price list, two payment
 * conditions, a form of payment, a product and a price. openOrders launches the app, seeds, runs
 * any extra rows, logs in and opens the order screen. tapNew selects a client row, presses "Novo"
 * and uses started to return the frm_PedForms intent, or null when a gate refused the order.
 * Seeding runs after launch and before the login click, so the rows already exist when the login
 * runs.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import dranoNia.FullSFA.GerSFA.AppUtils;
import ixreRen.santaClaraSFA.AppRunner;
import ixreRen.santaClaraSFA.frm_Menu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pick a client in the screen of menu 101, start a new order and fill its header. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest {

  /** The tables and settings that a communication would bring down. */
  static void seed() {
    // An update changes only rows that already exist, which is why seed is called after
    // AppRunner.launch and never before it.
    AppRunner.sql("update apl_parametros set valor = ? where nome = ?", "1", "Empresa");
    AppRunner.sql("update apl_parametros set valor = ? where nome = ?", "101", "RepCod");
    AppRunner.sql("update apl_parametros set valor = ? where nome = ?", "1", "Rep_Id");
    // Each pair is {name, value}. The loop below binds c[1] before c[0] because the statement's
    // placeholders come in the order value, then name.
    String[][] config = {{"ExibSelEnvPed", "S;S"}, {"TitulosContr", "N;0"}, {"ValidaEstoque", "N;N;N;N"},
        {"ExibTpPed", "S"}, {"ExibLisPre", "S;S;N;N;N;N"}, {"ExibCoPgIni", "S;S;N"}, {"LimCredContr", "N;T;N"}};
    for (String[] c : config) {
      AppRunner.sql("update apl_config set valor = ? where nome = ?", c[1], c[0]);
    }
    // The route test replaces this "T" with "T,R" inside its moreRows runnable, and that runnable
    // runs after seed, so its value wins.
    AppRunner.sql("update apl_config set valor = ? where nome = ?", "T", "SelsCliPed");
    // The defaults TP1 and LP1 match the order type and price list inserted below, whose
    // descriptions appear in the new order's header.
    AppRunner.sql("insert into apl_empresas (id, codigo, descricao, tppediddef, lispreiddef, tpfretedef, uf_id) values (?, ?, ?, ?, ?, ?, ?)",
        "1", "1", "Santa Clara", "TP1", "LP1", "C", "SP");
    AppRunner.sql("insert into apl_rep (id, codigo, descricao, empresa) values (?, ?, ?, ?)", "1", "101", "Joao", "1");
    String clients = "insert into apl_clientes (id, codigo, descricao, nomfant, empresa, situacao, cond_id, lispre_id, formpag_id, tp_cad, obs, limcred)"
        + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    // C1 has a credit limit of 1500 and an empty situacao. C2 has situacao "B" and is the client
    // the gate test expects at list position 1, where it is refused as blocked.
    AppRunner.sql(clients, "C1", "1001", "Mercado Bom Preco", "Bom Preco", "1", "", "CP1", "LP1", "FP1", "", "", "1500");
    AppRunner.sql(clients, "C2", "1002", "Padaria Zeca", "Zeca", "1", "B", "CP1", "LP1", "FP1", "", "", "");
    // One title of 400 is due in 2099 against C1, so the header shows 1500 - 400 = 1100 as credit
    // balance.
    AppRunner.sql("insert into apl_titulos (id, clie_id, numero, dtvcto, valor, empresa) values (?, ?, ?, ?, ?, ?)", "T1", "C1", "77", "2099-01-01", "400", "1");
    AppRunner.sql("insert into apl_tpped (id, codigo, descricao, empresa) values (?, ?, ?, ?)", "TP1", "1", "Venda", "1");
    AppRunner.sql("insert into apl_listaspreco (id, codigo, descricao, empresa) values (?, ?, ?, ?)", "LP1", "1", "Tabela Geral", "1");
    String conditions = "insert into apl_condpag (id, codigo, descricao, empresa, indaju, przmed, qtdparc) values (?, ?, ?, ?, ?, ?, ?)";
    // CP1 is the condition the clients carry, and the header shows it first. CP2 exists so that a
    // test can switch to it and see condpag_id change in the saved order.
    AppRunner.sql(conditions, "CP1", "1", "A vista", "1", "1", "0", "1");
    AppRunner.sql(conditions, "CP2", "2", "30 dias", "1", "1", "30", "1");
    AppRunner.sql("insert into apl_formpag (id, codigo, descricao, empresa, nivel) values (?, ?, ?, ?, ?)", "FP1", "1", "Boleto", "1", "1");
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao, empresa, um, qtdemb, estoque, ativo) values (?, ?, ?, ?, ?, ?, ?, ?)",
        "P1", "501", "Arroz 5kg", "1", "UN", "1", "100", "S");
    AppRunner.sql("insert into apl_precos (id, lispre_id, prod_id, preco, precomin, precomax, empresa) values (?, ?, ?, ?, ?, ?, ?)",
        "PR1", "LP1", "P1", "20", "18", "25", "1");
  }

  /** Logs in on the seeded tables and opens the screen of menu 101 with the intent the menu sends. */
  static frm_Pedido openOrders() {
    return openOrders(() -> { });
  }

  /** Same, with more rows seeded before the screen opens. */
  static frm_Pedido openOrders(Runnable moreRows) {
    frm_Menu menu = AppRunner.launch();
    seed();
    // This runs after seed, so extra rows can override seeded values before login.
    moreRows.run();
    menu.userField.setText("joao");
    menu.passwordField.setText("123");
    menu.loginButton.performClick();
    AppRunner.settle();
    return AppRunner.open(frm_Pedido.class, new Intent(menu, frm_Pedido.class));
  }

  /** Taps the client at position in the list, then "Novo"; returns the intent started, if any. */
  static Intent tapNew(frm_Pedido form, int position) {
    // clientList is static and is clicked with no view and an id of 0. Only the position chooses
    // the client.
    frm_Pedido.clientList.performItemClick(null, position, 0);
    AppRunner.settle();
    form.newButton.performClick();
    AppRunner.settle();
    // This returns null when "Novo" started no frm_PedForms, which is how the gate test detects a
    // refusal.
    return started(form, frm_PedForms.class);
  }

  /** The intent of the last activity of the given type that form started, or null. */
  static Intent started(android.app.Activity form, Class<?> type) {
    Intent found = null;
    // getNextStartedActivity removes each intent it returns, so the loop drains every start so far
    // and later calls see only newer ones. The last matching intent wins, and intents without a
    // component are skipped.
    for (Intent i = shadowOf(form).getNextStartedActivity(); i != null; i = shadowOf(form).getNextStartedActivity()) {
      if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
        found = i;
      }
    }
    return found;
  }

  @Test
  public void routeFilterOffersTheRouteAndItsDays() {
    frm_Pedido form = openOrders(() -> {
      AppRunner.sql("update apl_config set valor = ? where nome = ?", "T,R", "SelsCliPed");
      AppRunner.sql("insert into apl_roteiros (id, codigo, descricao, empresa, diasemana) values (?, ?, ?, ?, ?)",
          "R1", "10", "Centro", "1", "2");
    });
    // Selecting "R" is possible only because the seeded SelsCliPed now lists "R". The only seeded
    // route, code "10", becomes the selected route.
    AppUtils.selectComboItem(form.filterCombo, "R");
    AppRunner.settle();
    assertEquals("10", form.routeCombo.getSelectedValue());
    assertEquals(2, form.dayCombo.getCount());
    // The screen keeps the last filter for its next opening; the other tests start from the default.
    frm_Pedido.initialFilter = "";
    frm_Pedido.initialSearch = "";
  }

  @Test
  public void newOrderReachesItemPanelWithItsRow() {
    frm_Pedido form = openOrders();
    assertTrue(AppRunner.texts(form.getWindow().getDecorView()).contains("[Mercado Bom Preco]"));
    Intent next = tapNew(form, 0);
    // The started intent names its caller in "form_call".
    assertEquals("frm_Pedido.Novo", next.getStringExtra("form_call"));
    frm_PedForms forms = AppRunner.open(frm_PedForms.class, next);
    String header = AppRunner.texts(forms.getWindow().getDecorView());
    assertTrue(header.contains("[Mercado Bom Preco][Tipo Ped][Venda][Lista de Preço][Tabela Geral][Condição de Pagamento][A vista]"));
    // credit: limit 1500 less the open title of 400
    assertTrue(header.contains("[Saldo de Crédito]") && frm_PedForms.configForm.creditoValue.getText().toString().contains("1100"));

    // Changing the condition before "Avançar" is what makes the saved row carry CP2 instead of the
    // client's CP1.
    FinishOrderTest.pick(frm_PedForms.configForm.condicaoCombo, "CP2");
    frm_PedForms.configForm.avancarButton.performClick();
    AppRunner.settle();

    assertEquals(View.VISIBLE, frm_PedForms.prodForm.getVisibility());
    assertEquals(View.INVISIBLE, frm_PedForms.configForm.getVisibility());
    assertTrue(AppRunner.texts(forms.getWindow().getDecorView()).contains("[Finaliza]"));
    // In SQLite, || with a NULL yields NULL, so this string exists only if every column is
    // non-null. The trailing "|" with nothing after it shows that dthrfim is an empty string,
    // meaning the order is still open.
    assertEquals("N1|1|C1|1|1|TP1|LP1|CP2|FP1|S|",
        AppRunner.query("select id||'|'||numero||'|'||clie_id||'|'||empresa||'|'||rep_id||'|'||tpped_id||'|'||lispre_id||'|'||condpag_id"
            + "||'|'||formpag_id||'|'||envia||'|'||dthrfim from apl_pedidos"));
    assertEquals("1", AppRunner.query("select count(*) from ext_pedidos where ped_id = 'N1'"));
  }

  @Test
  public void gatesRefuseUnfinishedOrderAndBlockedClient() {
    frm_Pedido form = openOrders();
    // The unfinished order N9 belongs to C1, yet the tap on list position 1 is still refused, and
    // the message names order 9.
    AppRunner.sql("insert into apl_pedidos (id, numero, clie_id, dthrfim) values (?, ?, ?, ?)", "N9", "9", "C1", "");
    assertNull(tapNew(form, 1));
    assertTrue(AppRunner.lastDialog().contains("Existe um pedido não finalizado:"));
    assertTrue(AppRunner.lastDialog().contains("Pedido: 9"));

    // Once N9 has an end time, the unfinished-order gate passes and the blocked-client gate
    // refuses next.
    AppRunner.sql("update apl_pedidos set dthrfim = ? where id = ?", "2024-01-01 10:00:00", "N9");
    assertNull(tapNew(form, 1));
    assertTrue(AppRunner.lastDialog().contains("[Cliente Bloqueado.]"));
    // Only N9 is present, so neither refusal created an order.
    assertEquals("1", AppRunner.query("select count(*) from apl_pedidos"));
  }
}
