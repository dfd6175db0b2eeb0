/*
 * Robolectric tests that drive the order screens the way a user does: open the orders list, change
 * or create an order, reach the finish screen, then save, sign, cancel or delete it, and read the
 * result back with SQL. orders() seeds the rows most tests start from. change() and finish() must
 * run in that order, because finish() works through the static panels (configForm, prodForm,
 * finishForm) that the order screen opened by change() fills in. pick, labels, order and tapYes
 * are shared helpers, so assertions stay short strings compared against database rows or on-screen
 * text.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.data.AppConfig;
import ixreRen.santaClaraSFA.AppRunner;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Finish, sign, cancel, change, view and delete an unsent order. */
@RunWith(RobolectricTestRunner.class)
public class FinishOrderTest {

  /** An unfinished order N5 of client C1 with two items (3 x 20 + 2 x 15 = 90), and a finished order N6 (2 x 20). */
  static void orders() {
    // Every test that seeds through orders() runs with this config value; the first test expects a
    // "C Pgto" field with "A vista" on the finish screen under it.
    AppRunner.sql("update apl_config set valor = ? where nome = ?", "S;S;N;N", "ExibCoPgFim");
    // P2 gets a price of 15 with a minimum of 14 and a maximum of 16; priceOutOfLimitsIsRefused
    // lowers item 2 to 12 to fall below that minimum.
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao, empresa, um, qtdemb, estoque, ativo) values (?, ?, ?, ?, ?, ?, ?, ?)",
        "P2", "502", "Feijao 1kg", "1", "UN", "1", "100", "S");
    AppRunner.sql("insert into apl_precos (id, lispre_id, prod_id, preco, precomin, precomax, empresa) values (?, ?, ?, ?, ?, ?, ?)",
        "PR2", "LP1", "P2", "15", "14", "16", "1");
    // Both orders start with a total of "0" or "40", so a total of 90 seen after saving N5 must
    // come from its items. N5 has an empty dthrfim, which order() reports as 0 (not finished); N6
    // has an end time, so it reports 1.
    String order = "insert into apl_pedidos (id, numero, clie_id, condpag_id, lispre_id, tpped_id, formpag_id, empresa, rep_id, dthrini, dthrfim,"
        + " total, desconto, acrescimo, envia, tpfrete, obs, obsnota, guid, assinatura_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    AppRunner.sql(order, "N5", "5", "C1", "CP1", "LP1", "TP1", "FP1", "1", "1", "2024-05-02 09:00:00", "", "0", "0", "0", "S", "C", "", "", "g5", "");
    AppRunner.sql(order, "N6", "6", "C1", "CP1", "LP1", "TP1", "FP1", "1", "1", "2024-05-01 09:00:00", "2024-05-01 09:10:00", "40", "0", "0", "S", "C", "", "", "g6", "");
    String item = "insert into apl_ped_ite (id, ped_id, seq, prod_id, prod_descr, preco, prelista, prelstmin, prelstmax, qtde, qtdeboni, qtdetroca,"
        + " desconto, acrescimo, ipi, vlrst, lispre_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    // Item columns after the product name are price, list price, list minimum, list maximum and
    // quantity; for item 1 that is 20 within 18..25, quantity 3.
    AppRunner.sql(item, "1", "N5", "1", "P1", "Arroz 5kg", "20", "20", "18", "25", "3", "0", "0", "0", "0", "0", "0", "LP1");
    AppRunner.sql(item, "2", "N5", "2", "P2", "Feijao 1kg", "15", "15", "14", "16", "2", "0", "0", "0", "0", "0", "0", "LP1");
    AppRunner.sql(item, "3", "N6", "1", "P1", "Arroz 5kg", "20", "20", "18", "25", "2", "0", "0", "0", "0", "0", "0", "LP1");
    // Each item gets a matching ext_ped_ite row keyed by item and order; the delete test expects
    // these rows to go with N5, and the category test tags them with a category.
    for (String[] ext : new String[][] {{"1", "N5"}, {"2", "N5"}, {"3", "N6"}}) {
      AppRunner.sql("insert into ext_ped_ite (pit_id, ped_id) values (?, ?)", ext[0], ext[1]);
    }
    AppRunner.sql("insert into ext_pedidos (ped_id) values (?)", "N5");
    AppRunner.sql("insert into ext_pedidos (ped_id) values (?)", "N6");
  }

  /** Picks client C1 and the order in the screen of menu 101, taps "Alterar" and opens the order screen it starts. */
  static frm_PedForms change(frm_Pedido form, String orderId) {
    // Position 0 of the static client list is clicked with no view; settle runs after each click
    // that loads data, before the next step reads a list.
    frm_Pedido.clientList.performItemClick(null, 0, 0);
    AppRunner.settle();
    frm_Pedido.orderList.selectByValue(orderId);
    form.changeButton.performClick();
    AppRunner.settle();
    // The form_call extra is what tells the order screen it was opened to change an existing order
    // rather than to create one.
    Intent next = NewOrderTest.started(form, frm_PedForms.class);
    assertEquals("frm_Pedido.Alterar", next.getStringExtra("form_call"));
    return AppRunner.open(frm_PedForms.class, next);
  }

  /** "Avançar" on the header, then "Finaliza" on the item panel. */
  static frm_FimPedido finish() {
    frm_PedForms.configForm.avancarButton.performClick();
    AppRunner.settle();
    frm_PedForms.prodForm.finalizaButton.performClick();
    AppRunner.settle();
    return frm_PedForms.finishForm;
  }

  /** Taps the entry with the given value in the combo's list, as a user does. */
  static void pick(FComboBox combo, String value) {
    // Scans the adapter linearly and matches on NamedValue.value, not the label; setSelection
    // fires the combo's selection handling, so dependent fields refresh before settle returns.
    for (int i = 0; i < combo.getAdapter().getCount(); i++) {
      if (value.equals(((NamedValue) combo.getAdapter().getItem(i)).value)) {
        combo.setSelection(i);
        AppRunner.settle();
        return;
      }
    }
    // When no entry matches, the error lists every label offered, so a failing test shows what the
    // combo held.
    throw new AssertionError(value + " not offered in " + labels(combo));
  }

  /**
   * Joins each entry's label in brackets, e.g. "[][30 dias]" for a blank first entry followed by
   * one condition.
   */
  static String labels(FComboBox combo) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < combo.getAdapter().getCount(); i++) {
      sb.append('[').append(((NamedValue) combo.getAdapter().getItem(i)).label).append(']');
    }
    return sb.toString();
  }

  /** condition | total | finished | signature of the order's row. */
  static String order(String id) {
    // SQLite evaluates dthrfim <> '' to 1 or 0, and ifnull turns a null signature into an empty
    // field, so a finished order with no signature reads like "CP2|90|1|".
    return AppRunner.query("select condpag_id||'|'||total||'|'||(dthrfim <> '')||'|'||ifnull(assinatura_id,'') from apl_pedidos where id = ?", id);
  }

  /**
   * Presses the positive button of whatever dialog opened last; callers first check that dialog's
   * text through AppRunner.lastDialog.
   */
  static void tapYes() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppRunner.settle();
  }

  @Test
  public void finishOrderWithPaymentCondition() {
    frm_Pedido form = NewOrderTest.openOrders(FinishOrderTest::orders);
    frm_PedForms forms = change(form, "N5");
    frm_FimPedido fim = finish();
    assertTrue(AppRunner.texts(fim).contains("[C Pgto][A vista]"));
    // Changes the condition on the finish screen itself; the header kept CP1.
    pick(fim.condPgtoCombo, "CP2");
    // the order is kept back from the next communication
    assertTrue(AppRunner.texts(fim).contains("[Envia]") && fim.enviaCheck.isChecked());
    // Unchecking Envia is what turns envia from "S" into "N" in the saved row.
    fim.enviaCheck.performClick();
    fim.gravarButton.performClick();
    AppRunner.settle();
    // Condition CP2, total 3 x 20 + 2 x 15 = 90 from the items, finished, and no signature.
    assertEquals("CP2|90|1|", order("N5"));
    assertEquals("N", AppRunner.query("select envia from apl_pedidos where id = 'N5'"));
    // Saving also records a visit for the client with result "P".
    assertEquals("P", AppRunner.query("select resultado from apl_cli_visitas where clie_id = 'C1'"));
    assertTrue(forms.isFinishing());
  }

  @Test
  public void conditionsOfferedAtFinishFollowThePriceListRules() {
    frm_Pedido form = NewOrderTest.openOrders(() -> {
      orders();
      // Rule R1 ties condition CP2 to price list LP1 with no payment form and no minimum order
      // value.
      AppRunner.sql("insert into apl_regraspag (id, condpag_id, formpag_id, lispre_id, vlrminped) values (?, ?, ?, ?, ?)", "R1", "CP2", "", "LP1", "");
    });
    change(form, "N5");
    pick(frm_PedForms.configForm.condicaoCombo, "CP2");
    // With CP2 picked on the header, the finish screen offers only a blank entry and "30 dias".
    assertEquals("[][30 dias]", labels(finish().condPgtoCombo));
  }

  @Test
  public void cancelNewOrderDeletesIt() {
    // No seeder here, so the orders table starts empty, as the count check below depends on.
    frm_Pedido form = NewOrderTest.openOrders();
    frm_PedForms forms = AppRunner.open(frm_PedForms.class, NewOrderTest.tapNew(form, 0));
    frm_PedForms.configForm.avancarButton.performClick();
    AppRunner.settle();
    // Advancing past the header already writes the new order's row, which is why cancelling has
    // something to delete.
    assertEquals("1", AppRunner.query("select count(*) from apl_pedidos"));
    // Back from the item panel returns to the header; its Voltar button then asks to confirm the
    // cancellation.
    forms.onBackPressed();
    frm_PedForms.configForm.voltarButton.performClick();
    AppRunner.settle();
    assertTrue(AppRunner.lastDialog().contains("[Confirma o cancelamento do pedido?]"));
    tapYes();
    // Both the order and its ext_pedidos row are gone.
    assertEquals("0|0", AppRunner.query("select (select count(*) from apl_pedidos)||'|'||(select count(*) from ext_pedidos)"));
    assertTrue(forms.isFinishing());
  }

  @Test
  public void changeViewAndDeleteUnsentOrders() {
    frm_Pedido form = NewOrderTest.openOrders(FinishOrderTest::orders);
    // Gives N5 an end time as well, so both seeded orders are finished when the list is used.
    AppRunner.sql("update apl_pedidos set dthrfim = ? where id = ?", "2024-05-02 09:30:00", "N5");
    // "Alterar": the finished order N6 gets another payment condition
    change(form, "N6");
    frm_FimPedido fim = finish();
    pick(fim.condPgtoCombo, "CP2");
    fim.gravarButton.performClick();
    AppRunner.settle();
    // The total stays 40 (2 x 20) and the order stays finished; only the condition changes.
    assertEquals("CP2|40|1|", order("N6"));

    // "Consulta"
    frm_Pedido.orderList.selectByValue("N6");
    form.queryButton.performClick();
    AppRunner.settle();
    // Consulta opens the read-only viewer, which shows N6's number and its new condition label.
    frm_PedNEnvForms viewer = AppRunner.open(frm_PedNEnvForms.class, NewOrderTest.started(form, frm_PedNEnvForms.class));
    String shown = AppRunner.texts(viewer.getWindow().getDecorView());
    assertTrue(shown, shown.contains("[Mercado Bom Preco][Número][6]") && shown.contains("[Cond Pag][30 dias]"));

    // "Excluir" the other order
    frm_Pedido.orderList.selectByValue("N5");
    form.deleteButton.performClick();
    AppRunner.settle();
    assertTrue(AppRunner.lastDialog().contains("[Confirma a exclusão deste Pedido?]"));
    tapYes();
    // All four counts must be zero: the order, its items, and both ext rows.
    assertEquals("0|0|0|0", AppRunner.query("select (select count(*) from apl_pedidos where id = 'N5')||'|'||(select count(*) from apl_ped_ite where ped_id = 'N5')"
        + "||'|'||(select count(*) from ext_pedidos where ped_id = 'N5')||'|'||(select count(*) from ext_ped_ite where ped_id = 'N5')"));
    // Deleting N5 leaves N6 and its single item in place.
    assertEquals("1|1", AppRunner.query("select (select count(*) from apl_pedidos where id = 'N6')||'|'||(select count(*) from apl_ped_ite where ped_id = 'N6')"));

    // a recorded communication attempt locks the order
    AppRunner.sql("insert into apl_nrocomu (nrocomu, tabela, reg_id) values (?, ?, ?)", "1", "Apl_Pedidos", "N6");
    frm_Pedido.orderList.selectByValue("N6");
    form.changeButton.performClick();
    AppRunner.settle();
    assertTrue(AppRunner.lastDialog().contains("[Esse pedido possui tentativa de comunicação. Não pode ser alterado!]"));
    // The refusal starts no order screen.
    assertNull(NewOrderTest.started(form, frm_PedForms.class));
  }

  @Test
  public void priceOutOfLimitsIsRefused() {
    frm_Pedido form = NewOrderTest.openOrders(() -> {
      orders();
      AppRunner.sql("update apl_config set valor = ? where nome = ?", "S", "ExibeProdutosInvalidos");
      AppRunner.sql("update apl_config set valor = ? where nome = ?", "S;S", "DescAcreContr");
      // 20 % off the list price of 15 gives 12, below the minimum of 14
      AppRunner.sql("update apl_ped_ite set preco = ?, desconto = ? where id = ?", "12", "20", "2");
    });
    change(form, "N5");
    // finish() returns null because the finish panel was never created: the invalid price stops
    // Finaliza first.
    assertNull(finish());
    String shown = AppRunner.lastDialog();
    // The dialog names the product and states its minimum price.
    assertTrue(shown, shown.startsWith("[Produto(s) inválido(s)][Feijao 1kg][2]") && shown.contains("Preço mínimo: "));
    // The order row is untouched: condition CP1, total 0, not finished.
    assertEquals("CP1|0|0|", order("N5"));
  }

  @Test
  public void categoryMinimumRefusesTheSave() {
    frm_Pedido form = NewOrderTest.openOrders(() -> {
      orders();
      // The order type TP1 is switched on for the check, and all of N5's items are put in category
      // CAT1, whose minimum for rep 1 is 100.
      AppRunner.sql("update apl_tpped set vallimcred = ? where id = ?", "S", "TP1");
      AppRunner.sql("update ext_ped_ite set categoriavalorminimo_id = ? where ped_id = ?", "CAT1", "N5");
      AppRunner.sql("insert into esp_politicavalorminimo (rep_id, categoriavalorminimo_id, categoriavalorminimo_descricao, vlrminpedido) values (?, ?, ?, ?)",
          "1", "CAT1", "Graos", "100");
    });
    change(form, "N5");
    finish().gravarButton.performClick();
    AppRunner.settle();
    // the category's items come to 3 x 20 + 2 x 15 = 90
    assertTrue(AppRunner.lastDialog().contains("[Total da(s) categoria(s) C90 inferior ao mínimo: C100.]"));
    // A total of 90 under the 100 minimum means nothing is saved.
    assertEquals("CP1|0|0|", order("N5"));
  }

  @Test
  public void clientSignsBeforeTheOrderIsSaved() {
    frm_Pedido form = NewOrderTest.openOrders(() -> {
      orders();
      // With this client flag the order is not saved on Gravar; a signature screen is requested
      // first.
      AppRunner.sql("update apl_clientes set coletaassinaturadigital = ? where id = ?", "S", "C1");
    });
    frm_PedForms forms = change(form, "N5");
    finish().gravarButton.performClick();
    AppRunner.settle();
    // Right after Gravar the row is still unfinished and unsigned.
    assertEquals("CP1|0|0|", order("N5"));
    ShadowActivity.IntentForResult sign = shadowOf(forms).getNextStartedActivityForResult();
    assertEquals(1001, sign.requestCode);
    frm_Assinatura signer = AppRunner.open(frm_Assinatura.class, sign.intent);
    // The signer shows the client code and name, the order number 5 and its total.
    assertTrue(AppRunner.texts(signer.getWindow().getDecorView()).contains("[Cliente: 1001 - Mercado Bom Preco\nPedido: 5  Total: "));
    long t = SystemClock.uptimeMillis();
    // Three touch events draw one stroke, so the signature view has something to save.
    signer.signatureView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
    signer.signatureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60f, 40f, 0));
    signer.signatureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 80f, 20f, 0));
    signer.confirmButton.performClick();
    AppRunner.settle();
    assertTrue(signer.isFinishing());
    Intent result = shadowOf(signer).getResultIntent();
    // The test passes the signer's result back to the order screen itself, with the same request
    // code 1001.
    forms.onActivityResult(1001, shadowOf(signer).getResultCode(), result);
    AppRunner.settle();
    String id = result.getStringExtra("assinatura_id");
    // Only now is the order saved, carrying the new signature id.
    assertEquals("CP1|90|1|" + id, order("N5"));
    // The signature row records the order number 5 as its document, and its image file is not
    // empty.
    assertEquals("5", AppRunner.query("select documento from apl_assinatura where id = ?", id));
    assertTrue(new File(AppRunner.query("select fotoarquivocaminho from apl_assinatura where id = ?", id)).length() > 0);
  }

  @Test
  public void overlaysHideTheMainFieldsAndVoltarReturnsToTheItems() {
    frm_Pedido form = NewOrderTest.openOrders(FinishOrderTest::orders);
    frm_PedForms forms = change(form, "N5");
    frm_FimPedido fim = finish();
    // Each overlay hides mainLayout while shown, and its OK brings it back.
    fim.outrosTotaisButton.performClick();
    assertEquals(View.INVISIBLE, fim.mainLayout.getVisibility());
    assertEquals(View.VISIBLE, fim.detailLayout.getVisibility());
    fim.okButton.performClick();
    assertEquals(View.VISIBLE, fim.mainLayout.getVisibility());
    assertEquals(View.INVISIBLE, fim.detailLayout.getVisibility());

    fim.obsButton.performClick();
    assertEquals(View.INVISIBLE, fim.mainLayout.getVisibility());
    assertEquals(View.VISIBLE, fim.obsLayout.getVisibility());
    fim.obsField.setText("Entregar pela manha");
    fim.obsOkButton.performClick();
    assertEquals(View.VISIBLE, fim.mainLayout.getVisibility());
    // OK on the notes overlay writes obs straight to the order row, before any Gravar.
    assertEquals("Entregar pela manha", AppRunner.query("select obs from apl_pedidos where id = 'N5'"));

    fim.voltarButton.performClick();
    AppRunner.settle();
    // Voltar hides the finish panel and shows the item panel again, with its Finaliza button.
    assertEquals(View.INVISIBLE, fim.getVisibility());
    assertEquals(View.VISIBLE, frm_PedForms.prodForm.getVisibility());
    assertTrue(AppRunner.texts(forms.getWindow().getDecorView()).contains("[Finaliza]"));
  }

  @Test
  public void secondNewOrderAsksForItsOwnSignature() {
    frm_Pedido form = NewOrderTest.openOrders(() -> {
      orders();
      // N5 gets a delivery date of its own, so the second order can show whether that date carries
      // over.
      AppRunner.sql("update apl_config set valor = ? where nome = ?", "S", "ExibDtEntre");
      AppRunner.sql("update apl_clientes set coletaassinaturadigital = ? where id = ?", "S", "C1");
      AppRunner.sql("update apl_pedidos set dtentre = ? where id = ?", "2024-06-10", "N5");
    });
    frm_PedForms forms = change(form, "N5");
    finish().gravarButton.performClick();
    AppRunner.settle();
    assertEquals(1001, shadowOf(forms).getNextStartedActivityForResult().requestCode);
    // A fake result with signature A1 completes the first order's save.
    forms.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("assinatura_id", "A1"));
    AppRunner.settle();
    assertEquals("CP1|90|1|A1", order("N5"));

    // The second order is created new from position 0, with one item found by code "501" and
    // quantity 2.
    frm_PedForms second = AppRunner.open(frm_PedForms.class, NewOrderTest.tapNew(form, 0));
    frm_PedForms.configForm.avancarButton.performClick();
    AppRunner.settle();
    frm_ProdPed prod = frm_PedForms.prodForm;
    prod.searchBox.setText("501");
    prod.searchButton.performClick();
    AppRunner.settle();
    prod.qtyInput.setText("2");
    prod.saveButton.performClick();
    AppRunner.settle();
    prod.finalizaButton.performClick();
    AppRunner.settle();
    frm_FimPedido fim = frm_PedForms.finishForm;
    // The delivery date shows today, not N5's 2024-06-10.
    assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), fim.dtEntregaPicker.textBox.getText().toString());
    fim.gravarButton.performClick();
    AppRunner.settle();
    // The current order's signature id is empty, so A1 is not reused and the signer is requested
    // again.
    assertEquals("", AppConfig.currentOrder.signatureId.getValue());
    assertEquals(1001, shadowOf(second).getNextStartedActivityForResult().requestCode);
  }
}
