/*
 * Prepares the contacts form for entering a new contact when the add button is clicked. Once the
 * list holds as many contacts as cadastroRules[0] allows, it refuses with a warning. Otherwise it
 * clears every input and marks the shared contatoQuery record as an insert ('I') with an empty id.
 * It then swaps the list layout for the edit layout.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliContatosLib;
import dranoNia.FullSFA.EspSFA.data.ContatoTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.Contact;

final class CliContatosAddListener implements View.OnClickListener
{
  final frm_CliContatos form;
  
  CliContatosAddListener(frm_CliContatos form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    // cadastroRules[0] is the contact limit: with a limit of 3 and 3 rows listed, 3 <= 3 holds and
    // the warning is shown.
    if (AppUtils.parseIntSafe(form.cadastroRules[0]) <= form.contactList.sortableItems.size())
    {
      AppUtils.showWarning("Excedeu o limite de contatos.", "Atenção", form.context);
      return;
    }
    // With exactly two adapter entries the second is preselected; any other count requests
    // position -1.
    if (form.tipoCombo.getAdapter().getCount() == 2) {
      form.tipoCombo.setSelection(1);
    } else {
      form.tipoCombo.setSelection(-1);
    }
    form.nomeBox.setText("");
    form.cpfBox.setText("");
    form.dtNascBox.setText("");
    form.foneBox.setText("");
    form.ramalBox.setText("");
    form.areaBox.setText("");
    form.emailBox.setText("");
    form.celularBox.setText("");
    // CliContatosSaveListener checks for this empty id on an 'I' record to generate a new
    // sequence-based id.
    form.contatoQuery.idField.setValue("");
    form.contatoQuery.tpCad.setValue("I");
    form.updateFieldLayout(form.contatoQuery.tpCad.getValue());
    form.deleteButton.setEnabled(false);
    form.saveButton.setEnabled(true);
    form.mainLayout.setVisibility(View.INVISIBLE);
    form.formLayout.setVisibility(View.VISIBLE);
    pnl_ExtCliContatosLib extPanel = form.extPanel;
    Contact localContact = form.contatoQuery;
    ContatoTable localContatoTable = form.service;
  }
}
