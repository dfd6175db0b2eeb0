/*
 * Validates the contact edit form and writes it to the shared contatoQuery record and its service
 * record when Save is clicked. Fields are checked in screen order against their rule strings: an
 * 'O' makes a non-read-only field required, and extra rule entries set a minimum length and a
 * digits-only mode. The first failure shows a message and returns, leaving earlier values already
 * copied into contatoQuery. On success the record is inserted or updated according to tpCad and
 * id, the list is reloaded and the edit layout is hidden.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliContatosLib;
import dranoNia.FullSFA.EspSFA.data.ContatoTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.Contact;

import java.util.Date;

final class CliContatosSaveListener implements View.OnClickListener
{
  final frm_CliContatos form;
  
  CliContatosSaveListener(frm_CliContatos form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    boolean bool = true;
    // Saving is blocked while NroComuTable reports an entry for TabelasGeral, and the user is told
    // to run the communication process first.
    if (new dranoNia.FullSFA.data.NroComuTable().exists("TabelasGeral", ""))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Ação proibida.Efetue o processo de comunicação!", "Atenção", this.form.context);
      return;
    }
    // The type is required only when contatoTipoRule contains 'O' and the combo is enabled;
    // otherwise a selection is copied if present and an empty value stored if not.
    if ((form.contatoTipoRule.indexOf("O") >= 0) && (form.tipoCombo.isEnabled()))
    {
      if (!form.tipoCombo.hasSelection())
      {
        dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Informe o tipo de contato.", "Atenção", form.context);
        return;
      }
      form.contatoQuery.contactTypeId.setValue(form.tipoCombo.getSelectedValue());
    }
    else if (form.tipoCombo.hasSelection()) {
      form.contatoQuery.contactTypeId.setValue(form.tipoCombo.getSelectedValue());
    } else {
      form.contatoQuery.contactTypeId.setValue("");
    }
    // Required checks skip read-only boxes and trim the text, so a name made only of spaces counts
    // as empty.
    if ((form.nomeRules[0].indexOf("O") >= 0) && (!form.nomeBox.isReadOnly()) && (form.nomeBox.getTextValue().trim().equals("")))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Informe o nome.", "Atenção", form.context);
      return;
    }
    form.contatoQuery.descriptionField.setValue(form.nomeBox.getTextValue());
    if ((form.cpfRule.indexOf("O") >= 0) && (!form.cpfBox.isReadOnly()) && (form.cpfBox.getTextValue().trim().equals("")))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Informe o " + form.cpfLabel.getText() + ".", "Atenção", form.context);
      return;
    }
    // A non-empty CPF must pass AppUtils.isValidCpf; the value stored is what
    // AppUtils.extractDigits returns for it.
    if ((!form.cpfBox.getTextValue().trim().equals("")) && (!dranoNia.FullSFA.GerSFA.AppUtils.isValidCpf(form.cpfBox.getTextValue())))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning(form.cpfLabel.getText() + " inválido.", "Atenção", form.context);
      return;
    }
    form.contatoQuery.cpf.setValue(dranoNia.FullSFA.GerSFA.AppUtils.extractDigits(form.cpfBox.getTextValue()));
    if ((form.dtNascRule.indexOf("O") >= 0) && (!form.dtNascBox.isReadOnly()) && (form.dtNascBox.getTextValue().trim().equals("")))
    {
      dranoNia.FullSFA.GerSFA.ErrorDialogs.showError("Informe a data de nascimento.", "Atenção", form.context);
      return;
    }
    // A date that AppUtils.parseDate returns as null stops the save, while an empty box clears the
    // stored birth date.
    if (!form.dtNascBox.getTextValue().trim().equals(""))
    {
      Date parsedDate = dranoNia.FullSFA.GerSFA.AppUtils.parseDate(form.dtNascBox.getTextValue().trim());
      if (parsedDate == null)
      {
        dranoNia.FullSFA.GerSFA.ErrorDialogs.showError("Data inválida.", "Atenção", form.context);
        return;
      }
      form.contatoQuery.birthDate.setDate(parsedDate);
    }
    else
    {
      form.contatoQuery.birthDate.setValue("");
    }
    if ((form.foneRules[0].indexOf("O") >= 0) && (!form.foneBox.isReadOnly()) && (form.foneBox.getTextValue().trim().equals("")))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Informe o Fone.", "Atenção", form.context);
      return;
    }
    // Length is checked only when foneRules has at least four entries. If foneRules[2] is "N", the
    // count of extracted digits is compared with foneRules[3]; otherwise the trimmed text length
    // is. For example, with rules ["O","x","N","10"] the entry "(11) 1234-567" gives 9 digits and
    // is rejected.
    if ((!form.foneBox.getTextValue().trim().equals("")) && (form.foneRules.length > 3))
    {
      if (form.foneRules[2].equals("N"))
      {
        if (dranoNia.FullSFA.GerSFA.AppUtils.extractDigits(form.foneBox.getTextValue()).length() < dranoNia.FullSFA.GerSFA.AppUtils.parseIntSafe(form.foneRules[3]))
        {
          dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Fone inválido.", "Atenção", form.context);
          return;
        }
      }
      else if (form.foneBox.getTextValue().trim().length() < dranoNia.FullSFA.GerSFA.AppUtils.parseIntSafe(form.foneRules[3]))
      {
        dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Fone inválido.", "Atenção", form.context);
        return;
      }
    }
    // The raw text is stored first, and is replaced by the extracted digits only when foneRules
    // has a non-empty second entry.
    form.contatoQuery.fone.setValue(form.foneBox.getTextValue());
    if (form.foneRules.length > 1) {
      if (form.foneRules[1].equals("")) {
        form.contatoQuery.fone.setValue(form.foneBox.getTextValue());
      } else {
        form.contatoQuery.fone.setValue(dranoNia.FullSFA.GerSFA.AppUtils.extractDigits(form.foneBox.getTextValue()));
      }
    }
    if ((form.ramalRules[0].indexOf("O") >= 0) && (!form.ramalBox.isReadOnly()) && (form.ramalBox.getTextValue().trim().equals("")))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Informe o Ramal.", "Atenção", form.context);
      return;
    }
    form.contatoQuery.ramal.setValue(form.ramalBox.getTextValue());
    if ((form.areaRules[0].indexOf("O") >= 0) && (!form.areaBox.isReadOnly()) && (form.areaBox.getTextValue().trim().equals("")))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Informe a area.", "Atenção", form.context);
      return;
    }
    form.contatoQuery.area.setValue(form.areaBox.getTextValue());
    if ((form.emailRules[0].indexOf("O") >= 0) && (!form.emailBox.isReadOnly()) && (form.emailBox.getTextValue().trim().equals("")))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Informe a Email.", "Atenção", form.context);
      return;
    }
    // The email check only looks for an '@' and a '.' anywhere in the trimmed text, so "a@b" fails
    // while "a.b@c" passes.
    if ((!form.emailBox.getTextValue().trim().equals("")) && ((form.emailBox.getTextValue().trim().indexOf('@') < 0) || (form.emailBox.getTextValue().trim().indexOf('.') < 0)))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Email incorreto.", "Atenção", form.context);
      return;
    }
    form.contatoQuery.email.setValue(form.emailBox.getTextValue());
    if ((form.celularRules[0].indexOf("O") >= 0) && (!form.celularBox.isReadOnly()) && (form.celularBox.getTextValue().trim().equals("")))
    {
      dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Informe o Celular.", "Atenção", form.context);
      return;
    }
    // This uses the same minimum-length rule as the phone, driven by celularRules[2] and
    // celularRules[3].
    if ((!form.celularBox.getTextValue().trim().equals("")) && (form.celularRules.length > 3))
    {
      if (form.celularRules[2].equals("N"))
      {
        if (dranoNia.FullSFA.GerSFA.AppUtils.extractDigits(form.celularBox.getTextValue()).length() < dranoNia.FullSFA.GerSFA.AppUtils.parseIntSafe(form.celularRules[3]))
        {
          dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Celular inválido.", "Atenção", form.context);
          return;
        }
      }
      else if (form.celularBox.getTextValue().trim().length() < dranoNia.FullSFA.GerSFA.AppUtils.parseIntSafe(form.celularRules[3]))
      {
        dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Celular inválido.", "Atenção", form.context);
        return;
      }
    }
    form.contatoQuery.celular.setValue(form.celularBox.getTextValue());
    if (form.celularRules.length > 1) {
      if (form.celularRules[1].equals("")) {
        form.contatoQuery.celular.setValue(form.celularBox.getTextValue());
      } else {
        form.contatoQuery.celular.setValue(dranoNia.FullSFA.GerSFA.AppUtils.extractDigits(form.celularBox.getTextValue()));
      }
    }
    pnl_ExtCliContatosLib extPanel = form.extPanel;
    Contact contact = form.contatoQuery;
    ContatoTable contatoTable = form.service;
    // A record not marked 'I' is updated, and its service record too, but only when one exists for
    // this contact id.
    if (!form.contatoQuery.tpCad.getValue().equals("I"))
    {
      form.contatoQuery.updateCurrent();
      if (form.service.existsByKey(form.contatoQuery.idField.getValue()))
      {
        form.service.contatoIdField.setValue(form.contatoQuery.idField.getValue());
        form.service.updateCurrent();
      }
    }
    else if (form.contatoQuery.idField.getValue().equals(""))
    {
      // new contact: take the next local sequence number as its id
      RecordField idField = form.contatoQuery.idField;
      Contact query = form.contatoQuery;
      // The counter stored in AppConfig.parametros under tableName + "_Seq" is read, incremented
      // and written back before use; a stored 41 yields 42 and the id "N42".
      String sequence = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(query.tableName + "_Seq")) + 1);
      AppConfig.parametros.setValor(form.contatoQuery.tableName + "_Seq", sequence);
      idField.setValue("N" + sequence);
      form.contatoQuery.companyField.setValue(AppConfig.companyCode);
      // The service record takes the same id as the contact, and the contact is tied to the client
      // in currentRecord.
      form.service.contatoIdField.setValue(form.contatoQuery.idField.getValue());
      form.contatoQuery.clientId.setValue(form.currentRecord.idField.getValue());
      form.contatoQuery.insertCurrent();
      form.service.insertCurrent();
    }
    else
    {
      // An 'I' record that already has an id is updated rather than inserted again, and it keeps
      // its 'I' mark.
      form.contatoQuery.updateCurrent();
      if (form.service.existsByKey(form.contatoQuery.idField.getValue())) {
        form.service.updateCurrent();
      }
    }
    // Whether the finish button is visible is passed to loadContacts as its second argument.
    if (form.finishButton.getVisibility() == View.VISIBLE) {
      bool = true;
    } else {
      bool = false;
    }
    form.loadContacts(form.currentRecord, bool);
    form.formLayout.setVisibility(View.INVISIBLE);
    form.mainLayout.setVisibility(View.VISIBLE);
  }
}
