/*
 * Checks the client data form field by field when save is clicked. It copies each accepted value
 * into form.clientData, then inserts or updates the client row and its companion row in
 * form.clientRepository. Checks run in a fixed order: email, phones and extensions, fax, mobile,
 * then five combos. A shared valid flag stops the chain at the first failure, so at most one
 * warning appears. Text fields follow a spec array: element 0 holding 'O' makes the field
 * required, element 1 non-empty stores digits only, and element 3 gives a minimum length. On
 * success it refreshes the screens held in frm_CliForms.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliDados1Lib;
import dranoNia.FullSFA.EspSFA.data.ClienteTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.NroComuTable;

/**
 * Keeps no state of its own between clicks. Every widget, spec array and data object it touches
 * belongs to the frm_CliDados passed in, so any change to field names there must be matched here.
 */
final class CliDadosSaveListener
   implements View.OnClickListener
{
   /**
    * Supplies the input widgets, the spec arrays and combo rule strings, and the
    * ClientQuery/ClienteTable pair that gets persisted.
    */
   final frm_CliDados form;

   CliDadosSaveListener(frm_CliDados dados)
   {
      form = dados;
   }

   @Override
   public final void onClick(View view)
   {
      // Saving is refused, and the warning at the end is shown instead, whenever this NroComuTable
      // lookup for 'TabelasGeral' returns true. None of the field checks run in that case.
      if(!(new NroComuTable()).exists("TabelasGeral", "")) {
          // form.validate() is consulted only when registrationType is 'A'; for any other type
          // this gate passes without it. If validate returns false the click ends here and no
          // warning is shown by this method.
          if(!form.clientData.registrationType.getValue().equals("A") || form.validate()) {
              // valid chains the whole sequence: each later block runs only while it is still
              // true. Values accepted before a failing check stay written in clientData, but
              // nothing is inserted or updated.
              boolean valid = false;
              // The required-email rule applies only when emailSpec[0] contains 'O' and the box is
              // editable. A read-only empty box passes, and so does an empty box when the spec
              // lacks 'O'.
              if(form.emailSpec[0].indexOf("O") >= 0 && !form.emailBox.isReadOnly() && form.emailBox.getTextValue().trim().equals("")) {
                  AppUtils.showWarning("Informe o E-Mail.", "Atenção", form.context);
              } else if(!form.emailBox.getTextValue().trim().equals("") && (form.emailBox.getTextValue().trim().indexOf(64) < 0 || form.emailBox.getTextValue().trim().indexOf(46) < 0)) {
                  // A non-empty email must contain both char 64 ('@') and char 46 ('.') after
                  // trimming. For example 'ana@mail' is rejected for lacking '.', while an empty
                  // box skips this check entirely.
                  AppUtils.showWarning("Email incorreto.", "Atenção", form.context);
              } else {
                  // The untrimmed text is what gets stored, so surrounding spaces survive into
                  // clientData.email.
                  form.clientData.email.setValue(form.emailBox.getTextValue());
                  valid = true;
              }

              if(valid) {
                  // Same required rule as the email: phone1Spec[0] contains 'O', the box is
                  // editable, and the trimmed text is blank.
                  if(form.phone1Spec[0].indexOf("O") >= 0 && !form.phone1Box.isReadOnly() && form.phone1Box.getTextValue().trim().equals("")) {
                      AppUtils.showWarning("Informe o Fone 1.", "Atenção", form.context);
                      valid = false;
                  } else {
                      // The minimum-length check applies only to non-empty text and only when the
                      // spec has at least four elements; a shorter spec skips it and any length is
                      // accepted.
                      if(!form.phone1Box.getTextValue().trim().equals("") && form.phone1Spec.length > 3) {
                          // With element 2 equal to 'N', the minimum in element 3 is compared with
                          // the digit count, so formatting characters don't count. For '(11)
                          // 5555-1234' with minimum 10 there are 10 digits, so it passes. With any
                          // other element 2, the 14 characters of the trimmed text are measured
                          // instead.
                          if(form.phone1Spec[2].equals("N")) {
                              if(AppUtils.extractDigits(form.phone1Box.getTextValue()).length() < AppUtils.parseIntSafe(form.phone1Spec[3])) {
                                  AppUtils.showWarning("Fone 1 inválido.", "Atenção", form.context);
                                  valid = false;
                              }
                          } else if(form.phone1Box.getTextValue().trim().length() < AppUtils.parseIntSafe(form.phone1Spec[3])) {
                              AppUtils.showWarning("Fone 1 inválido.", "Atenção", form.context);
                              valid = false;
                          }
                      }

                      if(valid) {
                          // Sets the stored value. By default it is the typed text. When the spec
                          // has an element 1 and it is non-empty, only the digits are kept, so
                          // '(11) 5555-1234' is saved as '1155551234'.
                          form.clientData.phone1.setValue(form.phone1Box.getTextValue());
                          if(form.phone1Spec.length > 1) {
                              if(form.phone1Spec[1].equals("")) {
                                  form.clientData.phone1.setValue(form.phone1Box.getTextValue());
                              } else {
                                  form.clientData.phone1.setValue(AppUtils.extractDigits(form.phone1Box.getTextValue()));
                              }
                          }
                      }
                  }

                  if(valid) {
                      // Extensions get only the required check. Whatever is typed is stored as-is,
                      // with no length or digit handling.
                      if(form.phone1ExtSpec[0].indexOf("O") >= 0 && !form.phone1ExtBox.isReadOnly() && form.phone1ExtBox.getTextValue().trim().equals("")) {
                          AppUtils.showWarning("Informe o Ramal 1.", "Atenção", form.context);
                          valid = false;
                      } else {
                          form.clientData.extension1.setValue(form.phone1ExtBox.getTextValue());
                      }

                      if(valid) {
                          // phone2 receives the raw text before its own checks run, so clientData
                          // holds it even if a check below fails. The assignment after the checks
                          // then replaces it with the normalised value.
                          form.clientData.phone2.setValue(form.phone2Box.getTextValue());
                          // Fone 2 repeats the Fone 1 rules, required, minimum length and
                          // digits-only storage, driven by phone2Spec.
                          if(form.phone2Spec[0].indexOf("O") >= 0 && !form.phone2Box.isReadOnly() && form.phone2Box.getTextValue().trim().equals("")) {
                              AppUtils.showWarning("Informe o Fone 2.", "Atenção", form.context);
                              valid = false;
                          } else {
                              if(!form.phone2Box.getTextValue().trim().equals("") && form.phone2Spec.length > 3) {
                                  if(form.phone2Spec[2].equals("N")) {
                                      if(AppUtils.extractDigits(form.phone2Box.getTextValue()).length() < AppUtils.parseIntSafe(form.phone2Spec[3])) {
                                          AppUtils.showWarning("Fone 2 inválido.", "Atenção", form.context);
                                          valid = false;
                                      }
                                  } else if(form.phone2Box.getTextValue().trim().length() < AppUtils.parseIntSafe(form.phone2Spec[3])) {
                                      AppUtils.showWarning("Fone 2 inválido.", "Atenção", form.context);
                                      valid = false;
                                  }
                              }

                              if(valid) {
                                  // Overwrites the value written before the checks, choosing raw
                                  // text or digits by phone2Spec[1] as for Fone 1.
                                  form.clientData.phone2.setValue(form.phone2Box.getTextValue());
                                  if(form.phone2Spec.length > 1) {
                                      if(form.phone2Spec[1].equals("")) {
                                          form.clientData.phone2.setValue(form.phone2Box.getTextValue());
                                      } else {
                                          form.clientData.phone2.setValue(AppUtils.extractDigits(form.phone2Box.getTextValue()));
                                      }
                                  }
                              }
                          }

                          if(valid) {
                              // Ramal 2 follows the Ramal 1 rule through phone2ExtSpec: a required
                              // check only, with the text stored unchanged.
                              if(form.phone2ExtSpec[0].indexOf("O") >= 0 && !form.phone2ExtBox.isReadOnly() && form.phone2ExtBox.getTextValue().trim().equals("")) {
                                  AppUtils.showWarning("Informe o Ramal 2.", "Atenção", form.context);
                                  valid = false;
                              } else {
                                  form.clientData.extension2.setValue(form.phone2ExtBox.getTextValue());
                              }

                              if(valid) {
                                  // Fax applies the phone rules through faxSpec. It checks the
                                  // required rule, then an optional minimum length counted on
                                  // digits or on trimmed text, then stores digits only when
                                  // faxSpec[1] is non-empty.
                                  if(form.faxSpec[0].indexOf("O") >= 0 && !form.faxBox.isReadOnly() && form.faxBox.getTextValue().trim().equals("")) {
                                      AppUtils.showWarning("Informe o Fax.", "Atenção", form.context);
                                      valid = false;
                                  } else {
                                      if(!form.faxBox.getTextValue().trim().equals("") && form.faxSpec.length > 3) {
                                          if(form.faxSpec[2].equals("N")) {
                                              if(AppUtils.extractDigits(form.faxBox.getTextValue()).length() < AppUtils.parseIntSafe(form.faxSpec[3])) {
                                                  AppUtils.showWarning("Fax inválido.", "Atenção", form.context);
                                                  valid = false;
                                              }
                                          } else if(form.faxBox.getTextValue().trim().length() < AppUtils.parseIntSafe(form.faxSpec[3])) {
                                              AppUtils.showWarning("Fax inválido.", "Atenção", form.context);
                                              valid = false;
                                          }
                                      }

                                      if(valid) {
                                          form.clientData.fax.setValue(form.faxBox.getTextValue());
                                          if(form.faxSpec.length > 1) {
                                              if(form.faxSpec[1].equals("")) {
                                                  form.clientData.fax.setValue(form.faxBox.getTextValue());
                                              } else {
                                                  form.clientData.fax.setValue(AppUtils.extractDigits(form.faxBox.getTextValue()));
                                              }
                                          }
                                      }
                                  }

                                  if(valid) {
                                      // Ramal Fax gets only the required check through faxExtSpec
                                      // and is stored unchanged.
                                      if(form.faxExtSpec[0].indexOf("O") >= 0 && !form.faxExtBox.isReadOnly() && form.faxExtBox.getTextValue().trim().equals("")) {
                                          AppUtils.showWarning("Informe o Ramal Fax.", "Atenção", form.context);
                                          valid = false;
                                      } else {
                                          form.clientData.faxExtension.setValue(form.faxExtBox.getTextValue());
                                      }

                                      if(valid) {
                                          // Mobile uses the same three-stage rule set through
                                          // cellSpec, and the result lands in clientData.mobile.
                                          if(form.cellSpec[0].indexOf("O") >= 0 && !form.cellBox.isReadOnly() && form.cellBox.getTextValue().trim().equals("")) {
                                              AppUtils.showWarning("Informe o Celular.", "Atenção", form.context);
                                              valid = false;
                                          } else {
                                              if((!form.cellBox.getTextValue().trim().equals("")) && form.cellSpec.length > 3) {
                                                  if(form.cellSpec[2].equals("N")) {
                                                      if(AppUtils.extractDigits(form.cellBox.getTextValue()).length()
                                                              < AppUtils.parseIntSafe(form.cellSpec[3])) {
                                                          AppUtils.showWarning("Celular inválido.",
                                                                  "Atenção", form.context);
                                                          valid = false;
                                                      }
                                                  } else if(form.cellBox.getTextValue().trim().length()
                                                          < AppUtils.parseIntSafe(form.cellSpec[3])) {
                                                      AppUtils.showWarning("Celular inválido.", "Atenção", form.context);
                                                      valid = false;
                                                  }
                                              }

                                              if(valid) {
                                                  form.clientData.mobile.setValue(form.cellBox.getTextValue());
                                                  if(form.cellSpec.length > 1) {
                                                      if(form.cellSpec[1].equals("")) {
                                                          form.clientData.mobile.setValue(form.cellBox.getTextValue());
                                                      } else {
                                                          form.clientData.mobile.setValue(AppUtils.extractDigits(form.cellBox.getTextValue()));
                                                      }
                                                  }
                                              }
                                          }

                                          if(valid) {
                                              // Combo rules differ from the text fields: each rule
                                              // is a single string, not an array. A missing
                                              // selection is an error only when that string
                                              // contains 'O' and the combo is enabled, so a
                                              // disabled combo passes with no selection.
                                              if((form.marketSegValue.indexOf("O") >= 0) && form.marketSegCombo.isEnabled()
                                                      && !form.marketSegCombo.hasSelection()) {
                                                  AppUtils.showWarning("Informe o Segmento Mercado.", "Atenção", form.context);
                                                  valid = false;
                                              } else {
                                                  if(form.marketSegCombo.hasSelection()) {
                                                      // The stored id is the selected NamedValue's value
                                                      // converted to a string, not its label. Without a
                                                      // selection the field is set to an empty string, so
                                                      // an earlier id does not survive.
                                                      form.clientData.segmentId.setValue(((NamedValue)form.marketSegCombo.getSelectedItem()).value.toString());
                                                  } else {
                                                      form.clientData.segmentId.setValue("");
                                                  }

                                                  if(valid) {
                                                      if((form.salesAreaValue.indexOf("O") >= 0) && form.salesAreaCombo.isEnabled() && !form.salesAreaCombo.hasSelection()) {
                                                          AppUtils.showWarning("Informe o Ramo de Atividade.", "Atenção",
                                                                  form.context);
                                                          valid = false;
                                                      } else {
                                                          if(form.salesAreaCombo.hasSelection()) {
                                                              // Same selection-to-id copy as the segment combo,
                                                              // this time into activityBranchId, with an empty
                                                              // string when nothing is selected.
                                                              form.clientData.activityBranchId.setValue(((NamedValue)form.salesAreaCombo.getSelectedItem()).value.toString());
                                                          } else {
                                                              form.clientData.activityBranchId.setValue("");
                                                          }

                                                          if(valid) {
                                                              if((form.salesVolumeValue.indexOf("O") >= 0 && form.salesVolumeCombo.isEnabled() && !form.salesVolumeCombo.hasSelection())) {
                                                                  AppUtils.showWarning("Informe o canal de venda.", "Atenção", form.context);
                                                                  valid = false;
                                                              } else {
                                                                  if(form.salesVolumeCombo.hasSelection()) {
                                                                      // The selected channel's value goes to
                                                                      // salesChannelId, or an empty string when there is
                                                                      // no selection.
                                                                      form.clientData.salesChannelId.setValue(((NamedValue)form.salesVolumeCombo.getSelectedItem()).value.toString());
                                                                  } else {
                                                                      form.clientData.salesChannelId.setValue("");
                                                                  }

                                                                  if(valid) {
                                                                      // This condition is the negation of the pattern used
                                                                      // by the other combos, with the same effect: it
                                                                      // proceeds when the choice is optional, the combo is
                                                                      // disabled, or an item is selected.
                                                                      if(!(form.paymentTermsValue.indexOf("O") >= 0) || !form.paymentTermsCombo.isEnabled() || form.paymentTermsCombo.hasSelection()) {
                                                                          if(form.paymentTermsCombo.hasSelection()) {
                                                                              form.clientData.paymentConditionId.setValue(((NamedValue)form.paymentTermsCombo.getSelectedItem()).value.toString());
                                                                          } else {
                                                                              form.clientData.paymentConditionId.setValue("");
                                                                          }
                                                                      } else {
                                                                          AppUtils.showWarning("Informe a condição de pagamento.", "Atenção", form.context);
                                                                          valid = false;
                                                                      }

                                                                      if(valid) {
                                                                          if((form.paymentMethodValue.indexOf("O") >= 0 && form.paymentMethodCombo.isEnabled() && !form.paymentMethodCombo.hasSelection())) {
                                                                              AppUtils.showWarning("Informe a forma de pagamento.", "Atenção", form.context);
                                                                              valid = false;
                                                                          } else {
                                                                              if(form.paymentMethodCombo.hasSelection()) {
                                                                                  // Payment method follows the same rule, and its
                                                                                  // selected value is copied into paymentMethodId.
                                                                                  form.clientData.paymentMethodId.setValue(((NamedValue)form.paymentMethodCombo.getSelectedItem()).value.toString());
                                                                              } else {
                                                                                  form.clientData.paymentMethodId.setValue("");
                                                                              }

                                                                              if(valid) {
                                                                                  if((form.carrierValue.indexOf("O") >= 0 && form.carrierCombo.isEnabled() && !form.carrierCombo.hasSelection())) {
                                                                                      AppUtils.showWarning("Informe a transportadora.", "Atenção", form.context);
                                                                                      valid = false;
                                                                                  } else {
                                                                                      if(form.carrierCombo.hasSelection()) {
                                                                                          // Carrier is the last combo checked; after it, only
                                                                                          // the persist step below remains.
                                                                                          form.clientData.carrierId.setValue(((NamedValue)form.carrierCombo.getSelectedItem()).value.toString());
                                                                                      } else {
                                                                                          form.clientData.carrierId.setValue("");
                                                                                      }

                                                                                      pnl_ExtCliDados1Lib extraPanel = form.extraPanel;
                                                                                      ClientQuery clientData = form.clientData;
                                                                                      ClienteTable clientRepository = form.clientRepository;
                                                                                  }

                                                                                  // Persisting happens only here, after every text
                                                                                  // field and every combo has passed.
                                                                                  if(valid) {
                                                                                      // There are three cases. Type 'I' with an empty id
                                                                                      // is a new client and is inserted. Type 'I' with an
                                                                                      // id already set is updated. Any other type is also
                                                                                      // updated.
                                                                                      if(form.clientData.registrationType.getValue().equals("I")) {
                                                                                          if(form.clientData.idField.getValue().equals("")) {
                                                                                              // The new id comes from a per-table counter in
                                                                                              // AppConfig.parametros. A stored '41' becomes 42, is
                                                                                              // saved back as '42', and the client id becomes
                                                                                              // 'N42'.
                                                                                              RecordField codeField = form.clientData.idField;
                                                                                              ClientQuery query = form.clientData;
                                                                                              // next client code comes from the "<sequence>_Seq" parameter
                                                                                              String sequence = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(query.tableName + "_Seq")) + 1);
                                                                                              // The counter is written back before insertCurrent,
                                                                                              // so the next new client on this device gets the
                                                                                              // following number.
                                                                                              AppConfig.parametros.setValor(query.tableName + "_Seq", sequence);
                                                                                              codeField.setValue("N" + sequence);
                                                                                              form.clientData.insertCurrent();
                                                                                              // The repository row takes the freshly generated id
                                                                                              // in clieIdField before its own insert, so both rows
                                                                                              // share the same key. Reordering these steps would
                                                                                              // insert it with the old value.
                                                                                              form.clientRepository.clieIdField.setValue(form.clientData.idField.getValue());
                                                                                              form.clientRepository.insertCurrent();
                                                                                              // The addresses and contacts buttons are made
                                                                                              // visible only on this insert path, after the client
                                                                                              // row exists with its new id.
                                                                                              form.addressesButton.setVisibility(View.VISIBLE);
                                                                                              form.contactsButton.setVisibility(View.VISIBLE);
                                                                                              // The addresses screen is created once, on first
                                                                                              // need, and added to frm_CliForms.rootLayout with
                                                                                              // ScreenScale.absoluteParams(320, 460, 0, 0). Later
                                                                                              // saves reuse the same instance.
                                                                                              if(frm_CliForms.enderecosView == null) {
                                                                                                  frm_CliForms.enderecosView
                                                                                                          = new frm_CliEnderecos(form.context);
                                                                                                  frm_CliForms.rootLayout
                                                                                                          .addView(frm_CliForms.enderecosView,
                                                                                                                  ScreenScale.absoluteParams(320, 460, 0, 0));
                                                                                              }

                                                                                              // Loads the new client's addresses into that screen
                                                                                              // and reloads the novoView list. It then hides both
                                                                                              // the email panel and the data screen.
                                                                                              frm_CliForms.enderecosView.loadAddresses(form.clientData, true);
                                                                                              frm_CliForms.novoView.loadList();
                                                                                              form.emailPanel.setVisibility(View.INVISIBLE);
                                                                                              frm_CliForms.dadosView.setVisibility(View.INVISIBLE);
                                                                                          } else {
                                                                                              // Update path: the repository row is updated only if
                                                                                              // one already exists for this id. A missing row is
                                                                                              // not created here.
                                                                                              form.clientData.updateCurrent();
                                                                                              if(form.clientRepository
                                                                                                      .existsByKey(form.clientData.idField.getValue())) {
                                                                                                  form.clientRepository.clieIdField
                                                                                                          .setValue(form.clientData.idField.getValue());
                                                                                                  form.clientRepository.updateCurrent();
                                                                                              }

                                                                                              // novoView can be null on this path, so its list is
                                                                                              // reloaded only when it exists.
                                                                                              if(frm_CliForms.novoView != null) {
                                                                                                  frm_CliForms.novoView.loadList();
                                                                                              }

                                                                                              // Unlike the insert path, the update returns to
                                                                                              // formPanel instead of moving to the addresses
                                                                                              // screen.
                                                                                              form.emailPanel.setVisibility(View.INVISIBLE);
                                                                                              form.formPanel.setVisibility(View.VISIBLE);
                                                                                          }
                                                                                      } else {
                                                                                          // Non-'I' registration types follow the same update
                                                                                          // steps as an 'I' client that already has an id.
                                                                                          form.clientData.updateCurrent();
                                                                                          if(form.clientRepository.existsByKey(form.clientData.idField.getValue())) {
                                                                                              form.clientRepository.clieIdField.setValue(form.clientData.idField.getValue());
                                                                                              form.clientRepository.updateCurrent();
                                                                                          }

                                                                                          form.emailPanel.setVisibility(View.INVISIBLE);
                                                                                          form.formPanel.setVisibility(View.VISIBLE);
                                                                                      }

                                                                                      pnl_ExtCliDados1Lib panel = form.extraPanel;
                                                                                      ClientQuery savedData = form.clientData;
                                                                                      ClienteTable savedRepository = form.clientRepository;
                                                                                      // Reached after either the insert or the update
                                                                                      // branch, and never when a check failed.
                                                                                      frm_Pedido.reloadPending = true;
                                                                                  }
                                                                              }
                                                                          }
                                                                      }
                                                                  }
                                                              }
                                                          }
                                                      }
                                                  }
                                              }
                                          }
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          }
      } else {
          // Shown instead of any validation when the NroComuTable lookup at the top returned true.
          AppUtils.showWarning("Ação proibida.Efetue o processo de comunicação!", "Atenção", this.form.context);
      }

   }
}
