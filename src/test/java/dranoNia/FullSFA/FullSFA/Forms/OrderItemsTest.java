/*
 * Tests the item panel frm_ProdPed on an existing open order N1. openOrder writes config rows,
 * logs in, seeds a company, rep, client, price list, payment condition with index 1.05, two
 * products and the order, then walks the screens to the item panel and stores it in prod. pick
 * searches a product by code, and type presses keypad buttons on a focused input. Both helpers
 * read prod, so openOrder must run first in every test. The tests check the multiple-of rule,
 * price index, discount, surcharge, the limits on them, product stock and branch stock.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.data.AppConfig;
import ixreRen.santaClaraSFA.AppRunner;
import ixreRen.santaClaraSFA.frm_Menu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adding, editing and removing the items of an order on frm_ProdPed. */
@RunWith(RobolectricTestRunner.class)
public class OrderItemsTest {

  /**
   * This is set only at the end of openOrder and is null before it runs.
   */
  private frm_ProdPed prod;

  @Test
  public void addEditAndRemoveItems() {
    openOrder("N;N;N;N", "B;B");

    pick("1001");
    // P1 has multiplo 12, and 30 is not a multiple of it, so the save is refused and no item row
    // is written.
    type(prod.qtyInput, "30");
    prod.saveButton.performClick();
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog()
        .contains("A quantidade para este produto deve ser multipla de 12! Ex: 24 ou 36!"));
    assertEquals("0", AppRunner.query("select count(*) from apl_ped_ite"));

    // The two back keys erase "30" before 12 is typed.
    type(prod.qtyInput, "<<12");
    type(prod.descInput, "10");
    // list price 10.00 x payment index 1.05 x (1 - 10 %)
    assertEquals("9.45", prod.priceInput.getTextValue());
    prod.saveButton.performClick();
    // P2 has multiplo 0, so 5 units are accepted.
    pick("1002");
    type(prod.qtyInput, "5");
    prod.saveButton.performClick();

    prod.consultaSelButton.performClick();
    AppRunner.settle();
    // 12 x 9.45 = 113.40. For Semente B the price is its list price 4.00 times the index 1.05,
    // giving 4.20, and 5 x 4.20 = 21.00.
    assertEquals("[Adubo A][12][x][R$9.45][=][R$113.40][Semente B][5][x][R$4.20][=][R$21.00]",
        AppRunner.texts(prod.totalsList));

    // edit the second line: quantity 10 and 5 % surcharge, 4.00 x 1.05 x (1 + 5 %)
    prod.totalsList.performItemClick(null, 1, 0);
    // One back key removes the 5, and then 10 is typed.
    type(prod.qtyInput, "<10");
    type(prod.acrescInput, "5");
    assertEquals("4.41", prod.priceInput.getTextValue());
    prod.saveButton.performClick();
    AppRunner.settle();
    assertEquals("[Adubo A][12][x][R$9.45][=][R$113.40][Semente B][10][x][R$4.41][=][R$44.10]",
        AppRunner.texts(prod.totalsList));
    // The order total follows the item lines: 113.40 + 44.10 = 157.50.
    assertEquals(113.40 + 44.10, AppConfig.currentOrder.total.getDouble(), 0.001);

    // remove the first line
    prod.totalsList.performItemClick(null, 0, 0);
    // Deleting only asks for confirmation. The row is removed when the positive button of that
    // dialog is clicked.
    prod.deleteButton.performClick();
    assertTrue(AppRunner.lastDialog().contains("Confirma a exclusão"));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppRunner.settle();
    assertEquals("[Semente B][10][x][R$4.41][=][R$44.10]", AppRunner.texts(prod.totalsList));
    assertEquals(44.10, AppConfig.currentOrder.total.getDouble(), 0.001);
    // The remaining line: qty 10, price 4.41, discount 0, surcharge 5, list price 4, suggested
    // price 4.2 (4 x 1.05), stock-debit quantity 10. With a single row, group_concat adds no ' | '
    // separator.
    assertEquals("N1,P2,10,4.41,0,5,4,4.2,10", AppRunner.query(
        "select group_concat(ped_id||','||prod_id||','||qtde||','||preco||','||desconto||','||acrescimo"
            + "||','||prelista||','||presuge||','||qtdedebest, ' | ') from apl_ped_ite"));
    // Each query returns one value, so the one item row and its ext_ped_ite row share the same id.
    assertEquals(AppRunner.query("select id from apl_ped_ite"), AppRunner.query("select pit_id from ext_ped_ite"));
  }

  @Test
  public void priceLimitsAndStockBlockTheItem() {
    openOrder("B;N;N;N", "B;B");
    pick("1001");
    // The stock shown is the estoque column of P1 in apl_produtos.
    assertEquals("100", prod.stockValue.getText().toString());

    // minimum: 10.50 x (1 - 20 % product limit) = 8.40
    type(prod.qtyInput, "12");
    // A 25 % discount gives 10.50 x 0.75 = 7.875, which is below the 8.40 minimum, so the save is
    // refused.
    type(prod.descInput, "25");
    prod.saveButton.performClick();
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("Desconto excedido."));

    // maximum: 10.50 x (1 + 10 % product limit) = 11.55
    type(prod.descInput, "<<");
    // A 15 % surcharge gives 10.50 x 1.15 = 12.075, which is above the 11.55 maximum.
    type(prod.acrescInput, "15");
    prod.saveButton.performClick();
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("Acrescimo excedido."));

    // 120 units against a stock of 100
    type(prod.acrescInput, "<<");
    // The two back keys erase "12", so the quantity becomes 120, still a multiple of 12.
    type(prod.qtyInput, "<<120");
    prod.saveButton.performClick();
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("Quantidade(s) maior que o estoque."));
    // None of the three refused saves wrote an item.
    assertEquals("0", AppRunner.query("select count(*) from apl_ped_ite"));
  }

  @Test
  public void branchStockLessTheOtherOrdersOfTheBranch() {
    // The third setting replaces the default "N;N" of FilEstoque, and the stock shown is then
    // counted per branch.
    openOrder("B;N;N;N", "B;B", "S;N");
    AppRunner.sql("insert into apl_estoque (id, filial_id, prod_id, estoque) values (?, ?, ?, ?)", "E1", "F1", "P1", "100");
    // Orders N2 and N3 of branch F1 hold 10 and 5 units of P1, so 100 - 10 - 5 = 85 is expected.
    // N1 is also in F1 but has no items.
    for (String[] other : new String[][] {{"N2", "10"}, {"N3", "5"}}) {
      AppRunner.sql("insert into apl_pedidos (id, filial_id, empresa) values (?, ?, ?)", other[0], "F1", "1");
      AppRunner.sql("insert into apl_ped_ite (id, ped_id, prod_id, qtdedebest) values (?, ?, ?, ?)",
          "I" + other[0], other[0], "P1", other[1]);
    }
    pick("1001");
    assertEquals("85", prod.stockValue.getText().toString());
  }

  private void openOrder(String validaEstoque, String descAcreContr) {
    openOrder(validaEstoque, descAcreContr, "N;N");
  }

  /**
   * Logs in with the given stock and price-limit settings, seeds company, rep, client, price list,
   * prices, products, payment condition and order N1, and opens N1 the way the app does: order
   * screen, client, order, "Alterar", then "Avançar" on the header.
   */
  private void openOrder(String validaEstoque, String descAcreContr, String filEstoque) {
    // The config rows are written after launch and before the login click.
    frm_Menu menu = AppRunner.launch();
    config("SelsCliPed", "T");
    config("SelCliDefault", "T");
    config("PermAltPreco", "S");
    config("CamposProdPed", "N;N;N;N;N;N;S;N;N;N;N;S;N");
    config("ValidaEstoque", validaEstoque);
    config("DescAcreContr", descAcreContr);
    config("FilEstoque", filEstoque);
    menu.userField.setText("joao");
    menu.passwordField.setText("123");
    menu.loginButton.performClick();
    AppRunner.settle();
    AppRunner.sql("insert into apl_empresas (id, codigo, descricao, uf_id, ativo) values (?, ?, ?, ?, ?)",
        "1", "1", "Empresa Um", "SP", "S");
    AppRunner.sql("insert into apl_rep (id, codigo, descricao, empresa) values (?, ?, ?, ?)", "101", "101", "Joao", "1");
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, empresa, repr_id, cond_id, lispre_id, situacao,"
        + " calculast, uf_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        "C1", "500", "Cliente Teste", "1", "101", "CP1", "LP1", "", "N", "SP");
    AppRunner.sql("insert into apl_repcli (id, clie_id, rep_id) values (?, ?, ?)", "1", "C1", "101");
    AppRunner.sql("insert into apl_listaspreco (id, codigo, descricao, empresa) values (?, ?, ?, ?)",
        "LP1", "1", "Tabela 1", "1");
    // The values go in column order, so przmed is 30, qtdparc is 1 and indaju is 1.05, the index
    // that multiplies every list price.
    AppRunner.sql("insert into apl_condpag (id, codigo, descricao, empresa, przmed, qtdparc, indaju)"
        + " values (?, ?, ?, ?, ?, ?, ?)", "CP1", "1", "30 dias", "1", "30", "1", "1.05");
    product("P1", "1001", "Adubo A", "100", "12", "10");
    product("P2", "1002", "Semente B", "20", "0", "4");
    // dthrfim is empty, so N1 is an unfinished order that "Alterar" can reopen.
    AppRunner.sql("insert into apl_pedidos (id, numero, clie_id, condpag_id, lispre_id, dthrini, dthrfim, empresa,"
        + " rep_id, envia, total, filial_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        "N1", "1", "C1", "CP1", "LP1", "2024-05-02 10:00:00", "", "1", "101", "S", "0", "F1");
    AppRunner.sql("insert into ext_pedidos (ped_id) values (?)", "N1");

    frm_Pedido pedido = AppRunner.open(frm_Pedido.class, new Intent(menu, frm_Pedido.class));
    frm_Pedido.clientList.performItemClick(null, 0, 0);
    frm_Pedido.orderList.performItemClick(null, 0, 0);
    pedido.changeButton.performClick();
    AppRunner.settle();
    // The intent that "Alterar" started is handed to AppRunner.open, as the app itself would start
    // it.
    frm_PedForms forms = AppRunner.open(frm_PedForms.class, shadowOf(pedido).getNextStartedActivity());
    frm_PedForms.configForm.avancarButton.performClick();
    AppRunner.settle();
    prod = frm_PedForms.prodForm;
  }

  private static void config(String name, String value) {
    // Deleting first leaves exactly one row per name, whether or not launch had already written
    // one.
    AppRunner.sql("delete from apl_config where nome = ?", name);
    AppRunner.sql("insert into apl_config (nome, valor) values (?, ?)", name, value);
  }

  /** A product with 20 % maximum discount, 10 % maximum surcharge and its price in list LP1. */
  private static void product(String id, String code, String name, String stock, String multiple, String price) {
    // Every product gets perdescmax 20 and peracremax 10, the limits behind the 8.40 and 11.55
    // bounds.
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao, empresa, um, qtdemb, perdescmax, peracremax,"
        + " estoque, peso, multiplo, ativo, precisaodecimal, exibirqtdecomercial)"
        + " values (?, ?, ?, '1', 'UN', '1', '20', '10', ?, '1', ?, 'S', '0', 'N')", id, code, name, stock, multiple);
    // The price row reuses the product id as its own id.
    AppRunner.sql("insert into apl_precos (id, lispre_id, prod_id, preco, empresa) values (?, 'LP1', ?, ?, '1')",
        id, id, price);
  }

  /** Types a product code in the search box and taps the search button. */
  private void pick(String code) {
    prod.searchBox.setText(code);
    prod.searchButton.performClick();
    AppRunner.settle();
  }

  /** Focuses an input and taps the keypad keys ('<' is the back key). */
  private void type(FTextBox field, String keys) {
    // type chooses its target only through focus. The field itself is never passed to the keypad.
    field.requestFocus();
    FButton[] digits = {prod.keypad0Button, prod.keypad1Button, prod.keypad2Button, prod.keypad3Button,
        prod.keypad4Button, prod.keypad5Button, prod.keypad6Button, prod.keypad7Button, prod.keypad8Button,
        prod.keypad9Button};
    for (char key : keys.toCharArray()) {
      (key == '<' ? prod.keypadBackButton : digits[key - '0']).performClick();
    }
  }
}
