/*
 * Opens an existing contact for editing when a list row is tapped. The row's tag is loaded into
 * the shared contatoQuery record. The save and delete buttons are then enabled from the record's
 * tpCad mark and the letters in cadastroRules[2]. Finally the inputs are filled from the record
 * and the list layout is swapped for the edit layout.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliContatosLib;
import dranoNia.FullSFA.EspSFA.data.ContatoTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.Contact;

final class CliContatosItemClickListener implements AdapterView.OnItemClickListener
{
  final frm_CliContatos form;
  
  CliContatosItemClickListener(frm_CliContatos form)
  {
    this.form = form;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The position is stored on the adapter so that the delete confirmation later acts on this
    // same row.
    form.contactList.listAdapter.selectedPosition = position;
    String key = ((dranoNia.FullSFA.GerSFA.TextRow)form.contactList.sortableItems.get(position)).tag.toString();
    if (form.contatoQuery.loadByKey(key))
    {
      // An empty tpCad becomes 'A', and such a record can be saved only when cadastroRules[2]
      // contains 'A'; records already marked keep saving enabled.
      if (form.contatoQuery.tpCad.getValue().equals(""))
      {
        form.contatoQuery.tpCad.setValue("A");
        if (form.cadastroRules[2].indexOf('A') < 0) {
          form.saveButton.setEnabled(false);
        } else {
          form.saveButton.setEnabled(true);
        }
      }
      else
      {
        form.saveButton.setEnabled(true);
      }
      // An 'I' record can always be deleted; any other needs an 'E' in cadastroRules[2], so rules
      // "AE" allow both editing and deleting.
      if (form.contatoQuery.tpCad.getValue().equals("I")) {
        form.deleteButton.setEnabled(true);
      } else if (form.cadastroRules[2].indexOf('E') >= 0) {
        form.deleteButton.setEnabled(true);
      } else {
        form.deleteButton.setEnabled(false);
      }
      AppUtils.selectComboItem(form.tipoCombo, form.contatoQuery.contactTypeId.getValue());
      form.nomeBox.setText(form.contatoQuery.descriptionField.getValue());
      form.cpfBox.setText(form.contatoQuery.cpf.getValue());
      form.dtNascBox.setText(form.contatoQuery.birthDate.getFormattedDate());
      form.foneBox.setText(form.contatoQuery.fone.getValue());
      form.ramalBox.setText(form.contatoQuery.ramal.getValue());
      form.areaBox.setText(form.contatoQuery.area.getValue());
      form.emailBox.setText(form.contatoQuery.email.getValue());
      form.celularBox.setText(form.contatoQuery.celular.getValue());
      form.updateFieldLayout(form.contatoQuery.tpCad.getValue());
      form.mainLayout.setVisibility(View.INVISIBLE);
      form.formLayout.setVisibility(View.VISIBLE);
      // The service record is loaded with the same key so that CliContatosSaveListener can update
      // it together with the contact.
      form.service.loadByKey(key);
      pnl_ExtCliContatosLib extPanel = form.extPanel;
      Contact contact = form.contatoQuery;
      ContatoTable contatoTable = form.service;
    }
  }
}
