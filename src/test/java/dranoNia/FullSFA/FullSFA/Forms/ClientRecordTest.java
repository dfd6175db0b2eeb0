/*
 * Robolectric tests of the new-client screens in frm_CliForms (data, addresses, contacts and the
 * new-client list), the birthday list, the address dialog and the CNPJ and CPF check digits. Each
 * test logs in and seeds one state, one city in it, one address type and one contact type for the
 * forms' combos to read. The screens are driven through their public views and buttons. Each
 * result is checked in the database with AppRunner.query, in the rendered texts, or in the latest
 * alert dialog read by warning.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import dranoNia.FullSFA.GerSFA.AppUtils;
import ixreRen.santaClaraSFA.AppRunner;
import ixreRen.santaClaraSFA.frm_Menu;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** New clients, their addresses and contacts, and the birthdays list. */
@RunWith(RobolectricTestRunner.class)
public class ClientRecordTest {

  private frm_Menu menu;

  @Before
  public void logIn() {
    menu = AppRunner.loggedIn("joao", "123");
    AppRunner.sql("insert into apl_ufs (id, codigo, descricao) values (?, ?, ?)", "SP", "SP", "São Paulo");
    AppRunner.sql("insert into apl_cidades (id, codigo, descricao, uf_id) values (?, ?, ?, ?)", "10", "10", "Campinas", "SP");
    AppRunner.sql("insert into apl_tpender (id, codigo, descricao) values (?, ?, ?)", "1", "1", "Comercial");
    AppRunner.sql("insert into apl_tpcontatos (id, codigo, descricao) values (?, ?, ?)", "1", "1", "Compras");
  }

  /** Opens the new-client list with the intent that menu entry 102 sends. */
  private frm_CliNovo openClientList() {
    menu.onOptionsItemSelected(new RoboMenuItem(102));
    // The menu only starts an Intent; AppRunner.open builds frm_CliForms from it. novoView is read
    // from a static field afterwards, so it belongs to the screen opened last.
    AppRunner.open(frm_CliForms.class, shadowOf(menu).getNextStartedActivity());
    return frm_CliForms.novoView;
  }

  /** Novo, then the first panel filled with a company of São Paulo. */
  private frm_CliDados newClient(String cnpj, String stateRegistration) {
    // Novo opens the data panel, and dadosView is read from its static field only after the click.
    openClientList().novoButton.performClick();
    frm_CliDados dados = frm_CliForms.dadosView;
    dados.companyNameBox.setText("Mercado Bom Preco");
    dados.tradeNameBox.setText("Bom Preco");
    AppUtils.selectComboItem(dados.typeCombo, "J");
    dados.cnpjBox.setText(cnpj);
    dados.stateRegBox.setText(stateRegistration);
    dados.ufCombo.selectByValue("SP");
    return dados;
  }

  private static String warning() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // An empty string means no alert dialog has been shown yet, so a check against a message fails
    // instead of throwing.
    return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
  }

  @Test
  public void newClientWithAddressAndContactIsListedAndStored() {
    frm_CliDados dados = newClient("11.222.333/0001-81", "110.042.490.114");
    dados.nextButton.performClick();
    dados.saveButton.performClick();
    // The first new client saved gets id N1 and tp_cad I. Its name is stored upper-cased and its
    // CNPJ without punctuation, while the state registration keeps its dots.
    assertEquals("N1|MERCADO BOM PRECO|11222333000181|110.042.490.114|SP|I",
        AppRunner.query("select id || '|' || descricao || '|' || cnpj || '|' || ie || '|' || uf_id || '|' || tp_cad from apl_clientes"));
    assertEquals("N1", AppRunner.query("select clie_id from ext_clientes"));

    // saving a new client goes on to its addresses
    frm_CliEnderecos enderecos = frm_CliForms.enderecosView;
    enderecos.newButton.performClick();
    enderecos.enderecoBox.setText("Rua A");
    enderecos.numeroBox.setText("10");
    enderecos.bairroBox.setText("Centro");
    enderecos.cidadeCombo.selectByValue("10");
    enderecos.saveButton.performClick();
    AppRunner.settle();
    // The address reuses the id N1 as its own key and takes state SP and the only seeded address
    // type 1, though the test sets neither.
    assertEquals("N1|N1|RUA A|10|SP|10|1|I", AppRunner.query("select id || '|' || clie_id || '|' || endereco || '|' || numero"
        + " || '|' || uf_id || '|' || cidade_id || '|' || tipoend_id || '|' || tp_cad from apl_enderecos"));
    assertTrue(AppRunner.texts(enderecos).contains("[Tipo: Comercial][RUA A, 10 - Bairro: CENTRO - Campinas]"));

    enderecos.nextButton.performClick();
    frm_CliContatos contatos = frm_CliForms.contatosView;
    contatos.newButton.performClick();
    contatos.nomeBox.setText("Ana");
    contatos.dtNascBox.setText("15/06/1980");
    contatos.foneBox.setText("1932323232");
    contatos.saveButton.performClick();
    AppRunner.settle();
    // The date typed as 15/06/1980 is stored in ISO order as 1980-06-15.
    assertEquals("N1|N1|ANA|1980-06-15|1932323232|I", AppRunner.query("select id || '|' || clie_id || '|' || descricao || '|' || dtnasc"
        + " || '|' || fone || '|' || tp_cad from apl_contatos"));
    assertTrue(AppRunner.texts(contatos).contains("[ANA][Tp: Compras][Fone: 1932323232  ]"));

    // Concluir returns to the list, which now holds the client
    contatos.finishButton.performClick();
    AppRunner.settle();
    assertEquals("[Clientes Novos][MERCADO BOM PRECO][Excluir][Novo][Alterar]", AppRunner.texts(frm_CliForms.novoView));
  }

  @Test
  public void newClientIsEditedThenDeletedWithItsAddressesAndContacts() {
    // The rows are seeded with tp_cad I, the mark the first test shows a client saved on this
    // screen gets, so the list offers this client for editing.
    AppRunner.sql("insert into apl_clientes (id, descricao, empresa, tipo, cnpj, ie, uf_id, tp_cad) values (?, ?, ?, ?, ?, ?, ?, ?)",
        "N7", "LOJA VELHA", "1", "J", "11222333000181", "110.042.490.114", "SP", "I");
    AppRunner.sql("insert into apl_enderecos (id, clie_id, endereco, uf_id, cidade_id, tp_cad) values (?, ?, ?, ?, ?, ?)",
        "N7", "N7", "RUA B", "SP", "10", "I");
    AppRunner.sql("insert into apl_contatos (id, clie_id, descricao, tp_cad) values (?, ?, ?, ?)", "N7", "N7", "BETO", "I");
    frm_CliNovo lista = openClientList();
    lista.listView.performItemClick(null, 0, 0);
    lista.alterarButton.performClick();
    frm_CliDados dados = frm_CliForms.dadosView;
    assertEquals("LOJA VELHA", dados.companyNameBox.getTextValue());
    dados.companyNameBox.setText("Loja Nova");
    dados.nextButton.performClick();
    dados.saveButton.performClick();
    assertEquals("N7|LOJA NOVA", AppRunner.query("select id || '|' || descricao from apl_clientes"));
    // Back leaves the record for the list
    ((frm_CliForms) lista.context).onBackPressed();
    AppRunner.settle();
    assertTrue(AppRunner.texts(lista).contains("[LOJA NOVA]"));

    lista.listView.performItemClick(null, 0, 0);
    lista.excluirButton.performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRunner.settle();
    // Deleting a new client also removes its address and contact, leaving all three tables empty.
    assertEquals("0|0|0", AppRunner.query("select (select count(*) from apl_clientes) || '|' || (select count(*) from apl_enderecos)"
        + " || '|' || (select count(*) from apl_contatos)"));
    assertEquals("[Clientes Novos][Excluir][Novo][Alterar]", AppRunner.texts(lista));
  }

  @Test
  public void deletingMarksSyncedRowsForTheServerAndRemovesLocalOnes() {
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, empresa, tipo, uf_id, tp_cad) values (?, ?, ?, ?, ?, ?, ?)",
        "C1", "1", "LOJA CENTRAL", "1", "J", "SP", "A");
    AppRunner.sql("insert into apl_enderecos (id, clie_id, endereco, uf_id, cidade_id, tp_cad) values (?, ?, ?, ?, ?, ?)",
        "E1", "C1", "RUA A", "SP", "10", "A");
    AppRunner.sql("insert into apl_contatos (id, clie_id, descricao, tp_cad) values (?, ?, ?, ?)", "K1", "C1", "ANA", "I");
    // client menu 405 of frm_Pedido: the record of the selected client
    frm_CliDados.clientCode = "C1";
    Intent intent = new Intent(menu, frm_CliForms.class).putExtra("form_call", "frm_Pedido.Dados");
    AppRunner.open(frm_CliForms.class, intent);
    frm_CliDados dados = frm_CliForms.dadosView;
    assertEquals("1", dados.codeBox.getTextValue());

    dados.addressesButton.performClick();
    frm_CliEnderecos enderecos = frm_CliForms.enderecosView;
    enderecos.addressList.performItemClick(null, 0, 0);
    enderecos.deleteButton.performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRunner.settle();
    assertEquals("E1|E", AppRunner.query("select id || '|' || tp_cad from apl_enderecos"));
    // The row marked E stays in the table but is no longer listed.
    assertEquals(0, enderecos.addressList.items.size());

    ((frm_CliForms) dados.context).onBackPressed();
    dados.contactsButton.performClick();
    frm_CliContatos contatos = frm_CliForms.contatosView;
    contatos.contactList.performItemClick(null, 0, 0);
    contatos.deleteButton.performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRunner.settle();
    assertEquals("0", AppRunner.query("select count(*) from apl_contatos"));
  }

  @Test
  public void invalidCnpjOrStateRegistrationIsRefused() {
    frm_CliDados dados = newClient("11.222.333/0001-82", "110.042.490.114");
    dados.nextButton.performClick();
    assertEquals("CNPJ inválido.", warning());
    // A failed check leaves the email panel invisible, so the form has not moved on.
    assertEquals(View.INVISIBLE, dados.emailPanel.getVisibility());

    dados.cnpjBox.setText("11.222.333/0001-81");
    // The CNPJ is valid again and only the group 490 becomes 491, so this refusal comes from the
    // state registration alone.
    dados.stateRegBox.setText("110.042.491.114");
    dados.nextButton.performClick();
    assertEquals("Inscrição Estadual inválida!", warning());
    assertEquals(View.INVISIBLE, dados.emailPanel.getVisibility());
  }

  @Test
  public void savingWhileACommunicationIsPendingIsRefused() {
    frm_CliDados dados = newClient("11.222.333/0001-81", "110.042.490.114");
    dados.nextButton.performClick();
    // The apl_nrocomu row is inserted after nextButton and before saving; it blocks the save, so
    // no client row is written.
    AppRunner.sql("insert into apl_nrocomu (nrocomu, tabela, reg_id) values (?, ?, ?)", "5", "TabelasGeral", "");
    dados.saveButton.performClick();
    assertEquals("Ação proibida.Efetue o processo de comunicação!", warning());
    assertEquals("0", AppRunner.query("select count(*) from apl_clientes"));
  }

  @Test
  public void contactWithBirthdayInThePeriodIsListed() {
    // Dates are built from today, five days ahead and ten days back, so the test holds on whatever
    // day it runs. Only month and day are taken, with fixed birth years.
    Calendar soon = Calendar.getInstance();
    soon.add(Calendar.DAY_OF_MONTH, 5);
    Calendar past = Calendar.getInstance();
    past.add(Calendar.DAY_OF_MONTH, -10);
    AppRunner.sql("insert into apl_clientes (id, descricao, tp_cad) values (?, ?, ?)", "C1", "LOJA CENTRAL", "A");
    AppRunner.sql("insert into apl_contatos (id, clie_id, descricao, dtnasc, fone) values (?, ?, ?, ?, ?)",
        "K1", "C1", "ANA", "1980" + new SimpleDateFormat("-MM-dd").format(soon.getTime()), "1932323232");
    AppRunner.sql("insert into apl_contatos (id, clie_id, descricao, dtnasc) values (?, ?, ?, ?)",
        "K2", "C1", "BETO", "1975" + new SimpleDateFormat("-MM-dd").format(past.getTime()));
    menu.onOptionsItemSelected(new RoboMenuItem(211));
    ClienteContatoAniverActivity aniver = AppRunner.open(ClienteContatoAniverActivity.class, shadowOf(menu).getNextStartedActivity());
    String screen = AppRunner.texts(aniver.contatosList);
    // The row shows the contact, the client name and the birthday as dd/MM/ with the stored year
    // 1980. The contact ten days back is not listed.
    assertTrue(screen, screen.startsWith("[ANA][LOJA CENTRAL][" + new SimpleDateFormat("dd/MM/").format(soon.getTime()) + "1980]"));
    assertFalse(screen.contains("BETO"));
  }

  @Test
  public void addressDialogOpensTheMapsAppWithTheAddress() {
    // Only an address row exists for C1, with no client row, and the city name Campinas comes from
    // the seeded city 10.
    AppRunner.sql("insert into apl_enderecos (id, clie_id, endereco, numero, bairro, cep, uf_id, cidade_id) values (?, ?, ?, ?, ?, ?, ?, ?)",
        "E1", "C1", "RUA A", "10", "CENTRO", "13000-000", "SP", "10");
    frm_CliForms screen = (frm_CliForms) openClientList().context;
    // what client menu 407 of frm_Pedido runs for the selected client
    AddressDialog dialog = new AddressDialog();
    dialog.showAddresses("C1", screen);
    AppRunner.settle();
    assertEquals("[ Endereços][RUA A, 10 - CENTRO - CEP: 13000-000 - Campinas - SP]", AppRunner.lastDialog());
    dialog.listBox.performItemClick(null, 0, 0);
    // Picking a line starts a geo: view Intent whose query is that line, URI-encoded, and closes
    // the dialog.
    assertEquals("geo:0,0?q=" + Uri.encode("RUA A, 10 - CENTRO - CEP: 13000-000 - Campinas - SP"),
        shadowOf(screen).getNextStartedActivity().getData().toString());
    assertFalse(dialog.dialog.isShowing());
  }

  @Test
  public void cnpjAndCpfCheckDigits() {
    // By the usual mod-11 rule, weights 5,4,3,2,9,8,7,6,5,4,3,2 on the first twelve digits sum to
    // 102, remainder 3, digit 11-3 = 8. Adding that 8 with weights 6 down to 2 gives 120,
    // remainder 10, digit 1, hence -81.
    assertTrue(AppUtils.isValidCnpj("11.222.333/0001-81"));
    assertFalse(AppUtils.isValidCnpj("11.222.333/0001-80"));   // second digit wrong
    assertFalse(AppUtils.isValidCnpj("11.222.333/0001-91"));   // first digit wrong
    assertFalse(AppUtils.isValidCnpj("11111111111111"));       // repeated digits
    assertFalse(AppUtils.isValidCnpj("11.222.333/0001-8"));    // too short
    // By the same rule, weights 10 down to 2 on 529982247 give 295, remainder 9, digit 2. Weights
    // 11 down to 2 on those digits plus that 2 give 347, remainder 6, digit 5, hence -25.
    assertTrue(AppUtils.isValidCpf("529.982.247-25"));
    assertFalse(AppUtils.isValidCpf("529.982.247-24"));
    assertFalse(AppUtils.isValidCpf("529.982.247-35"));
    assertFalse(AppUtils.isValidCpf("22222222222"));
    assertFalse(AppUtils.isValidCpf("529.982.247"));
  }
}
