/*
 * Runs the field screens in Robolectric: agenda, messages, circulars, report files, product
 * photos, non-attendance reasons, the screens opened after login, and competitor research. Each
 * test logs in through AppRunner, seeds SQLite rows, and opens a screen from the intent that a
 * menu entry sends. It then presses buttons found by caption and checks table contents and shown
 * text. Every action is followed by AppRunner.settle, so looper work has run before anything is
 * asserted. For screens that block while a dialog is up, modalAnswerer confirms the dialogs from a
 * side thread that each test interrupts in a finally block.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.FullSFA.Forms.Relatorio.RelatorioActivity;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.frm_MenuLib;
import dranoNia.FullSFA.data.AppConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import ixreRen.santaClaraSFA.AppRunner;
import ixreRen.santaClaraSFA.frm_Menu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FieldWorkTest {

  /** The intent that a menu entry of the activity sends. */
  private static Intent menuIntent(Activity activity, int item) {
    // The settle runs whatever the menu handler posted before the started intent is read; the
    // result is null when the entry starts nothing.
    activity.onOptionsItemSelected(new RoboMenuItem(item));
    AppRunner.settle();
    return shadowOf(activity).getNextStartedActivity();
  }

  /**
   * Depth-first search that returns the first Button, in child order, whose caption equals text
   * exactly, or null when none does; click relies on a match.
   */
  private static Button button(View view, String text) {
    if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
      return (Button) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Button b = button(((ViewGroup) view).getChildAt(i), text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }

  private static void click(Activity activity, String text) {
    button(activity.getWindow().getDecorView(), text).performClick();
    AppRunner.settle();
  }

  private static void confirm() {
    // Presses OK on the most recent alert dialog, then settles so the dialog's handler has run.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppRunner.settle();
  }

  @Test
  public void agendaSchedulesTwoVisitsRemovesOneAndRefusesPastTime() {
    frm_Menu menu = AppRunner.loggedIn("joao", "123");
    AppRunner.sql("insert into apl_cidades (id, codigo, descricao) values (?, ?, ?)", "C1", "1", "Curitiba");
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant) values (?, ?, ?, ?)", "K1", "1", "Mercado Alfa", "Alfa");
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant) values (?, ?, ?, ?)", "K2", "2", "Mercado Beta", "Beta");
    AppRunner.sql("insert into apl_enderecos (id, clie_id, cidade_id) values (?, ?, ?)", "E1", "K1", "C1");
    AppRunner.sql("insert into apl_enderecos (id, clie_id, cidade_id) values (?, ?, ?)", "E2", "K2", "C1");
    // Menu item 104 of the main menu starts frm_Agenda.
    frm_Agenda agenda = AppRunner.open(frm_Agenda.class, menuIntent(menu, 104));

    // The month argument is zero-based, so (2099, 0, 15) is 15 January 2099, matching the
    // '2099-01-15' used in the queries.
    agenda.dateSetListener.onDateSet(null, 2099, 0, 15);
    // Both clients have addresses in C1, so after this selection both are listed.
    agenda.cityCombo.setSelection(1);
    AppRunner.settle();
    assertEquals(2, agenda.clientList.getCount());
    // Each pass takes the top client and schedules it, at 9:30 and then 10:30; a scheduled client
    // leaves the list, so the second pass gets the other client and the list ends empty.
    for (int visit = 0; visit < 2; visit++) {
      agenda.clientList.performItemClick(null, 0, 0);
      agenda.timeSetListener.onTimeSet(null, 9 + visit, 30);
      click(agenda, "Incluir");
    }
    assertEquals("2", AppRunner.query("select count(*) from apl_agenda where data = '2099-01-15'"));
    assertEquals(0, agenda.clientList.getCount());
    assertEquals(2, agenda.scheduledList.getCount());

    // The top scheduled entry is the 9:30 visit, so deleting it leaves 10:30, and its client
    // returns to the list.
    agenda.scheduledList.performItemClick(null, 0, 0);
    click(agenda, "Excluir");
    confirm();
    assertEquals("10:30", AppRunner.query("select hora from apl_agenda where data = '2099-01-15'"));
    assertEquals(1, agenda.scheduledList.getCount());
    assertEquals(1, agenda.clientList.getCount());

    // A date in 2000 lies in the past, so Incluir is refused with a dialog and the agenda keeps
    // its single row.
    agenda.dateSetListener.onDateSet(null, 2000, 0, 15);
    agenda.clientList.performItemClick(null, 0, 0);
    click(agenda, "Incluir");
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("Data ou Hora inferior a atual."));
    assertEquals("1", AppRunner.query("select count(*) from apl_agenda"));
  }

  @Test
  public void messageIsReadAndAnswered() {
    frm_Menu menu = AppRunner.loggedIn("joao", "123");
    AppRunner.sql("insert into apl_remedest (id, codigo, descricao) values (?, ?, ?)", "R1", "1", "Gerencia");
    AppRunner.sql("insert into apl_remedest (id, codigo, descricao) values (?, ?, ?)", "R2", "2", "Comercial");
    // Stored out of date order: the screen shows the unread M1 first of three.
    AppRunner.sql("insert into apl_mensrec (id, remdes_id, datahora, mensagem, lida) values (?, ?, ?, ?, ?)",
        "M3", "R2", "2024-03-05 08:00:00", "Tabela nova", "S");
    // Inserted out of order, so only the screen's own sort can put M1 first.
    AppRunner.sql("insert into apl_mensrec (id, remdes_id, datahora, mensagem, lida) values (?, ?, ?, ?, ?)",
        "M1", "R1", "2024-03-01 08:00:00", "Visitar o cliente Alfa", "N");
    AppRunner.sql("insert into apl_mensrec (id, remdes_id, datahora, mensagem, lida) values (?, ?, ?, ?, ?)",
        "M2", "R2", "2024-03-03 08:00:00", "Meta do mes", "S");
    frm_Mensagens messages = AppRunner.open(frm_Mensagens.class, menuIntent(menu, 103));

    // Opening the inbox shows M1 as "[1/3]", marks it read, and adds a line naming M1 to
    // apl_scriptbd.
    String inbox = AppRunner.texts(messages.inboxLayout);
    assertTrue(inbox, inbox.contains("[Gerencia]") && inbox.contains("[Visitar o cliente Alfa]") && inbox.contains("[1/3]"));
    assertEquals("S", AppRunner.query("select lida from apl_mensrec where id = 'M1'"));
    assertTrue(AppRunner.query("select linha from apl_scriptbd").contains("M1"));

    // Responder preselects the shown message's sender, R1, as recipient; the saved reply has hist
    // S.
    click(messages, "Responder");
    assertEquals("R1", messages.composeRecipientCombo.getSelectedValue());
    messages.composeMessageText.setText("Visita feita");
    click(messages, "Gravar");
    assertEquals("R1|Visita feita|S", AppRunner.query("select remdes_id || '|' || mensagem || '|' || hist from apl_mensenv"));
    messages.outboxTab.performClick();
    String outbox = AppRunner.texts(messages.outboxLayout);
    assertTrue(outbox, outbox.contains("[Gerencia]") && outbox.contains("[Visita feita]") && outbox.contains("[1/1]"));

    // Editing rewrites the same outgoing row, so the count stays 1 and the text is the new one.
    click(messages, "Editar");
    assertEquals("Visita feita", messages.composeMessageText.getText().toString());
    messages.composeMessageText.setText("Visita feita, pedido amanha");
    click(messages, "Gravar");
    assertEquals("1|Visita feita, pedido amanha", AppRunner.query("select count(*) || '|' || max(mensagem) from apl_mensenv"));

    messages.inboxTab.performClick();
    // Apagar deletes the message on display, M1, leaving M2 and M3 listed by id.
    button(messages.inboxLayout, "Apagar").performClick();
    assertEquals("M2,M3", AppRunner.query("select group_concat(id) from (select id from apl_mensrec order by id)"));
  }

  @Test
  public void circularOpensFromTheList() {
    frm_Menu menu = AppRunner.loggedIn("joao", "123");
    // dtcad is stored as yyyy-MM-dd and must come out on screen as 01/03/2024; dtval is left
    // empty.
    AppRunner.sql("insert into apl_circulares (id, assunto, conteudo, dtval, dtcad) values (?, ?, ?, ?, ?)",
        "CI1", "Nova tabela de precos", "Vale a partir de segunda.", "", "2024-03-01");
    frm_Circulares circulars = AppRunner.open(frm_Circulares.class, menuIntent(menu, 206));

    assertEquals(1, circulars.list.getCount());
    circulars.list.performItemClick(null, 0, 0);
    String detail = AppRunner.texts(circulars.detailLayout);
    assertTrue(detail, detail.contains("[Nova tabela de precos]") && detail.contains("[Vale a partir de segunda.]")
        && detail.contains("[01/03/2024]"));
  }

  @Test
  public void reportFileOpensAndIsMarkedRead() throws Exception {
    frm_Menu menu = AppRunner.loggedIn("joao", "123");
    File folder = new File(Environment.getExternalStorageDirectory(), "fullsoft/" + ScreenScale.localeTag + "/relatorios/geral");
    folder.mkdirs();
    File report = new File(folder, "vendas.csv");
    // The report is written in ISO-8859-1 with ';' between fields, and its folder name "geral"
    // sits under relatorios.
    Files.write(report.toPath(), "Cliente;Total\nAlfa;150,00\n".getBytes("ISO-8859-1"));
    RelatorioActivity reports = AppRunner.open(RelatorioActivity.class, menuIntent(menu, 212));

    ((Spinner) reports.findViewById(ViewResIds.cmbNivel)).setSelection(1);
    // Settling after choosing level 1 lets the list load the files of that level, which here is
    // just vendas.csv.
    AppRunner.settle();
    ListView list = (ListView) reports.findViewById(ViewResIds.lswRelatorio);
    assertEquals(1, list.getAdapter().getCount());
    // The report is registered as unread (N) before it is opened.
    assertEquals("N", AppRunner.query("select lido from apl_relatorio where nome = 'vendas'"));
    list.performItemClick(null, 0, 0);
    AppRunner.settle();
    WebView web = (WebView) reports.findViewById(ViewResIds.wbRelatorio);
    // The CSV reaches the WebView as an HTML table passed to loadDataWithBaseURL, with header
    // cells in white type.
    String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
    assertTrue(html, html.contains("<td><font color=\"#FFFFFF\">Cliente</font></td>") && html.contains("<td>150,00</td>"));
    assertEquals("vendas", reports.getTitle().toString());
    // Opening marks the report read, looked up by its absolute path.
    assertEquals("S", AppRunner.query("select lido from apl_relatorio where path = ?", report.getAbsolutePath()));
  }

  @Test
  public void productPhotosOpenFromTheGrid() throws Exception {
    AppRunner.loggedIn("joao", "123");
    AppRunner.sql("insert into apl_produtos (id, codigo, descricao) values (?, ?, ?)", "P1", "123", "Arroz 5kg");
    File folder = new File(Environment.getExternalStorageDirectory(), "fullsoft/" + ScreenScale.localeTag + "/fotos");
    folder.mkdirs();
    // Each image is name.length() × 10 pixels wide: 70 for 123.jpg and 999.jpg, 100 for
    // 123(2).jpg, so the width shows which file is displayed.
    for (String name : new String[] {"123.jpg", "123(2).jpg", "999.jpg"}) {
      try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
        Bitmap.createBitmap(name.length() * 10, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
    }
    // The product is loaded into AppConfig.currentProduct before the screen opens, because
    // frm_Foto is started with a plain intent that carries no product.
    AppConfig.currentProduct.idField.setValue("P1");
    AppConfig.currentProduct.loadByKeyValues();
    frm_Foto photos = AppRunner.open(frm_Foto.class, new Intent(RuntimeEnvironment.getApplication(), frm_Foto.class));

    // Only the two files for product code 123 are offered; 999.jpg is not.
    assertEquals(2, photos.thumbnailGrid.getAdapter().getCount());
    photos.thumbnailGrid.performItemClick(null, 1, 0);
    assertEquals(View.VISIBLE, photos.fullImageView.getVisibility());
    // Recomputes the width from the tapped file's name, so, for example, if fotoFiles[1] is
    // 123(2).jpg the full image must be 100 pixels wide.
    int width = photos.fotoFiles[1].length() * 10;
    assertEquals(width, ((BitmapDrawable) photos.fullImageView.getDrawable()).getBitmap().getWidth());
  }

  /** Opens the order screen from the menu and taps the client, as a user does before the client menu. */
  private static frm_Pedido ordersOf(frm_Menu menu, String clientId) {
    // SelsCliPed and the T filter are set so the client list shows the seeded client; the caller
    // expects it to be the only one.
    AppRunner.sql("update apl_config set valor = 'T' where nome = 'SelsCliPed'");
    frm_Pedido orders = AppRunner.open(frm_Pedido.class, menuIntent(menu, 101));
    AppUtils.selectComboItem(orders.filterCombo, "T");
    AppRunner.settle();
    assertEquals(1, frm_Pedido.clientList.getCount());
    frm_Pedido.clientList.performItemClick(null, 0, 0);
    assertEquals(clientId, frm_Pedido.clientList.getSelectedKey());
    return orders;
  }

  @Test
  public void nonAttendanceReasonsAreSavedForTheClient() {
    frm_Menu menu = AppRunner.loggedIn("joao", "123");
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant, tp_cad) values (?, ?, ?, ?, ?)", "K1", "1", "Mercado Alfa", "Alfa", "A");
    AppRunner.sql("insert into apl_motivos (id, codigo, descricao) values (?, ?, ?)", "MO1", "1", "Loja fechada");
    AppRunner.sql("insert into apl_motivos (id, codigo, descricao) values (?, ?, ?)", "MO2", "2", "Comprador ausente");
    // UtiGPS is changed and loadConfiguration is called so the menu reads the new value before the
    // order screen opens.
    AppRunner.sql("update apl_config set valor = ? where nome = ?", "S;N;N", "UtiGPS");
    menu.loadConfiguration();
    // No provider to search with, so the location lookup ends at once; the settings still allow gps.
    LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    // Turning off every provider leaves nothing to search with, so the location lookup ends at
    // once.
    for (String provider : locations.getAllProviders()) {
      shadowOf(locations).setProviderEnabled(provider, false);
    }
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "location_providers_allowed", "gps");
    frm_Pedido orders = ordersOf(menu, "K1");
    // Menu item 501 of the order screen starts frm_NaoAtend for the selected client.
    frm_NaoAtend reasons = AppRunner.open(frm_NaoAtend.class, menuIntent(orders, 501));
    // Saving without a reason is refused, and the note typed through Obs... does not write a row
    // by itself.
    click(reasons, "Gravar");
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("Selecione o motivo."));
    click(reasons, "Obs...");
    reasons.obsText.setText("Fecha as 14h");
    click(reasons, "OK");
    assertEquals("0", AppRunner.query("select count(*) from apl_naoatend"));
    // Position 1 is MO1, as the saved row shows.
    reasons.listView.performItemClick(null, 1, 0);
    click(reasons, "Gravar");
    // In SQLite the LIKE test yields 1 when gps_id starts with N.
    assertEquals("K1|MO1|Fecha as 14h|1", AppRunner.query("select clie_id || '|' || motivo_id || '|' || obs || '|' || (gps_id like 'N%') from apl_naoatend"));
    // Saving also records the visit result M, puts the "menos" icon on the client's row and closes
    // the screen.
    assertEquals("M", AppRunner.query("select resultado from apl_cli_visitas where clie_id = 'K1'"));
    assertEquals(DrawableResIds.menos, frm_Pedido.clientList.getSelectedItem().images.get(0));
    assertTrue(reasons.isFinishing());

    reasons = AppRunner.open(frm_NaoAtend.class, menuIntent(orders, 501));
    // Excluir opens a confirmation that blocks, so the answerer thread must already be running to
    // press OK.
    Thread answerer = modalAnswerer();
    try {
      click(reasons, "Excluir");
    } finally {
      answerer.interrupt();
    }
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("Confirma a exclus"));
    // After deletion no reasons are left and the visit no longer has result M.
    assertEquals("0|", AppRunner.query("select (select count(*) from apl_naoatend) || '|' || resultado from apl_cli_visitas"));

    // With the NaoAtend parameter the same entry opens the check list, which keeps a note per reason.
    AppRunner.sql("insert into apl_config (nome, valor) values ('NaoAtend', 'S')");
    frm_NaoAtendN checkList = AppRunner.open(frm_NaoAtendN.class, menuIntent(orders, 501));
    // Two reasons are ticked; the note typed after tapping position 0 belongs to MO2, while MO1
    // keeps no note, which ifnull shows as "".
    checkList.listView.performItemClick(null, 1, 0);
    checkList.listView.performItemClick(null, 0, 0);
    click(checkList, "Obs...");
    checkList.obsText.setText("Volta amanha");
    click(checkList, "OK");
    answerer = modalAnswerer();
    try {
      click(checkList, "Gravar");
      assertEquals("MO1|;MO2|Volta amanha", AppRunner.query(
          "select group_concat(motivo_id || '|' || ifnull(obs, ''), ';') from (select * from apl_naoatend order by motivo_id)"));
      // Tapping position 1 again unticks MO1, so only MO2 remains and the visit result stays M.
      checkList = AppRunner.open(frm_NaoAtendN.class, menuIntent(orders, 501));
      checkList.listView.performItemClick(null, 1, 0);
      click(checkList, "Gravar");
      assertEquals("MO2|M", AppRunner.query("select group_concat(motivo_id) || '|' || (select resultado from apl_cli_visitas) from apl_naoatend"));

      // A reason already sent to the server may not be changed.
      AppRunner.sql("insert into apl_nrocomu (nrocomu, tabela, reg_id) select '1', 'apl_naoatend', id from apl_naoatend");
      // Changing a sent reason is refused with a message, and MO2 stays as it was.
      checkList = AppRunner.open(frm_NaoAtendN.class, menuIntent(orders, 501));
      checkList.listView.performItemClick(null, 0, 0);
      click(checkList, "Gravar");
      assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("tentativa de comunica"));
    } finally {
      answerer.interrupt();
    }
    assertEquals("MO2", AppRunner.query("select group_concat(motivo_id) from apl_naoatend"));
  }

  /** Answers, from another thread, the blocking dialogs that ModalDialogHelper shows while it pumps the looper. */
  private static Thread modalAnswerer() {
    // Polls about every 20 ms. A showing AlertDialog that differs from the last one answered gets
    // its OK pressed, posted to the main looper where view work runs. Remembering the answered
    // dialog keeps it from being pressed twice.
    Thread answerer = new Thread(() -> {
      Dialog answered = null;
      while (!Thread.currentThread().isInterrupted()) {
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown instanceof AlertDialog && shown != answered && shown.isShowing()) {
          answered = shown;
          new Handler(Looper.getMainLooper()).post(
              () -> ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        }
        try {
          Thread.sleep(20);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    // As a daemon the thread cannot keep the JVM alive; interrupting it ends the loop, including
    // while it sleeps.
    answerer.setDaemon(true);
    answerer.start();
    return answerer;
  }

  @Test
  public void unreadMessagesAndValidCircularsOpenAfterLogin() {
    frm_Menu menu = AppRunner.loggedIn("joao", "123");
    // Drains the intents started during login, so later reads see only what startDelayed starts.
    while (shadowOf(menu).getNextStartedActivity() != null) { }
    // With ExibEntSis N;S and the only message already read, startDelayed opens nothing.
    AppRunner.sql("update apl_config set valor = 'N;S' where nome = 'ExibEntSis'");
    AppRunner.sql("insert into apl_mensrec (id, remdes_id, datahora, mensagem, lida) values (?, ?, ?, ?, ?)",
        "M1", "R1", "2024-03-01 08:00:00", "Lida", "S");
    Thread answerer = modalAnswerer();
    try {
      frm_MenuLib.startDelayed();
      AppRunner.settle();
      assertNull(shadowOf(menu).getNextStartedActivity());

      AppRunner.sql("insert into apl_mensrec (id, remdes_id, datahora, mensagem, lida) values (?, ?, ?, ?, ?)",
          "M2", "R1", "2024-03-02 08:00:00", "Nova", "N");
      // Now set to S;S, with an unread message and one expired and one valid circular.
      AppRunner.sql("update apl_config set valor = 'S;S' where nome = 'ExibEntSis'");
      AppRunner.sql("insert into apl_circulares (id, assunto, dtval, dtcad) values (?, ?, ?, ?)", "CI1", "Vencida", "2000-01-01", "1999-12-01");
      AppRunner.sql("insert into apl_circulares (id, assunto, dtval, dtcad) values (?, ?, ?, ?)", "CI2", "Em vigor", "2099-01-01", "2024-03-01");
      frm_MenuLib.startDelayed();
      AppRunner.settle();
      // The notice dialog shows first; then frm_Mensagens is started, followed by the circulars
      // screen.
      assertTrue(AppRunner.lastDialog().contains("[Novas mensagens recebidas.]"));
      assertEquals(frm_Mensagens.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
      Intent circulars = shadowOf(menu).getNextStartedActivity();
      frm_CircAuto valid = AppRunner.open(frm_CircAuto.class, circulars);
      String shown = AppRunner.texts(valid.getWindow().getDecorView());
      // Only the circular still in force is shown, as 1 of 1.
      assertTrue(shown, shown.contains("[Em vigor]") && shown.contains("[1/1]") && !shown.contains("Vencida"));
    } finally {
      answerer.interrupt();
    }
  }

  @Test
  public void researchSavesMaterialsAndShelfPriceForTheClient() {
    frm_Menu menu = AppRunner.loggedIn("joao", "123");
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant, tp_cad) values (?, ?, ?, ?, ?)", "K1", "1", "Mercado Alfa", "Alfa", "A");
    AppRunner.sql("insert into apl_marcas (id, codigo, descricao) values (?, ?, ?)", "B1", "1", "Marca Rival");
    AppRunner.sql("insert into apl_prodconc (id, codigo, descricao) values (?, ?, ?)", "PC1", "1", "Cafe Rival 500g");
    AppRunner.sql("insert into apl_marcprodconc (id, marca_id, prodcon_id) values (?, ?, ?)", "MP1", "B1", "PC1");
    AppRunner.sql("insert into apl_matmerch (id, codigo, descricao) values (?, ?, ?)", "MM1", "1", "Cartaz");
    AppRunner.sql("insert into apl_matmerch (id, codigo, descricao) values (?, ?, ?)", "MM2", "2", "Display");
    // These four parameters enable the merchandising and shelf price panels, with the price and
    // quantity fields.
    for (String[] flag : new String[][] {{"Cad_ShopPreco", "S"}, {"Cad_MatMerchPsq", "S"}, {"ShP_Preco", "S"}, {"ShP_Qtde", "S"}}) {
      AppRunner.sql("insert into apl_config (nome, valor) values (?, ?)", flag[0], flag[1]);
    }
    // Menu item 503 of the order screen starts frm_PesqConc for client K1, titled with its trade
    // name.
    frm_PesqConc research = AppRunner.open(frm_PesqConc.class, menuIntent(ordersOf(menu, "K1"), 503));
    assertEquals("Alfa", research.labelTitle.getText().toString());

    // Selecting index 1 picks brand B1 and shows the merchandising panel.
    research.comboBrand.setSelection(1);
    AppRunner.settle();
    assertEquals(View.VISIBLE, research.panelMerch.getVisibility());
    // Child 1 of the materials list is Display, MM2.
    research.listMerchMaterials.getChildAt(1).performClick();
    research.btnSaveMerch.performClick();
    assertEquals("K1|B1|MM2", AppRunner.query("select clie_id || '|' || marca_id || '|' || matmerc_id from apl_matmerchpsq"));

    research.listProducts.performItemClick(null, 0, 0);
    assertEquals("Cafe Rival 500g", research.labelQtyHeader.getText().toString());
    research.textPrice.requestFocus();
    // The decimal key's caption is read from the screen, so keys 1, 2, separator, 5 give "12,5" or
    // "12.5" according to that caption.
    String separator = frm_PesqConc.keySeparator.getText().toString();
    for (String key : new String[] {"1", "2", separator, "5"}) {
      click(research, key);
    }
    research.btnSave.performClick();
    assertEquals("K1|B1|PC1|12" + separator + "5", AppRunner.query("select clie_id || '|' || marca_id || '|' || prodcon_id || '|' || preco from apl_shoppreco"));
    // After saving, the product's row shows the price in its third column, prefixed "Pr: ".
    assertEquals("Pr: 12" + separator + "5", ((TextRow) research.listProducts.sortableItems.get(0)).items.get(2));
    // Saving research also records a visit for the client.
    assertEquals("K1", AppRunner.query("select clie_id from apl_cli_visitas"));
  }
}
