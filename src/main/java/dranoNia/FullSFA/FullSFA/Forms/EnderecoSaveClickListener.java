/*
 * Validates the address form and saves it into form.query, an AddressTable, and into the matching
 * form.appSettings row. It first refuses when NroComuTable has a "TabelasGeral" entry. It then
 * checks type, address, number, complement, neighbourhood, CEP, phone, UF, city and reference
 * point in that order, stopping at the first warning. Each value that passes is copied into
 * form.query before the next check. A new local record gets a sequence-based id and is inserted
 * into both tables; other records are updated. It ends by reloading the address list and showing
 * the header.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliEnderecosLib;
import dranoNia.FullSFA.EspSFA.data.EnderecoTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.NroComuTable;

final class EnderecoSaveClickListener implements View.OnClickListener {
    final frm_CliEnderecos form;

    EnderecoSaveClickListener(frm_CliEnderecos enderecos) {
        form = enderecos;
    }

    @Override
    public final void onClick(View view) {
        NroComuTable nrocomutable = new NroComuTable();
        // While this entry exists, saving is blocked and the warning asks the user to run
        // communication first.
        if (nrocomutable.exists("TabelasGeral", "")) {
            AppUtils.showWarning("A\u00e7\u00e3o proibida.Efetue o processo de comunica\u00e7\u00e3o!", "Aten\u00e7\u00e3o", form.context);
        } else if (form.tipoEndValue.indexOf("O") >= 0 && form.tipoCombo.isEnabled() && !form.tipoCombo.hasSelection()) {
            // "O" in a field's settings marks it as required
            AppUtils.showWarning("Informe o tipo de Endere\u00e7o.", "Aten\u00e7\u00e3o", form.context);
        } else {
            String s;
            // The type is stored even when it is optional; with no selection an empty string is
            // stored.
            if (form.tipoCombo.hasSelection()) {
                form.query.tipoEnderecoId.setValue(form.tipoCombo.getSelectedValue());
            } else {
                form.query.tipoEnderecoId.setValue("");
            }
            // The required flag sits in enderecoValues[0]. A read-only box is never treated as
            // missing, even when empty.
            if (form.enderecoValues[0].indexOf("O") >= 0 && !form.enderecoBox.isReadOnly() && form.enderecoBox.getTextValue().trim().equals("")) {
                AppUtils.showWarning("Informe o Endere\u00e7o.", "Aten\u00e7\u00e3o", form.context);
            } else {
                // Checks run one at a time, so a later warning leaves the earlier fields already
                // changed in form.query, but nothing is written to the tables.
                form.query.endereco.setValue(form.enderecoBox.getTextValue());
                if (form.numeroValues[0].indexOf("O") >= 0 && !form.numeroBox.isReadOnly() && form.numeroBox.getTextValue().trim().equals("")) {
                    AppUtils.showWarning("Informe o numero.", "Aten\u00e7\u00e3o", form.context);
                } else {
                    // The minimum-length check runs only for non-empty text and only when
                    // numeroValues has at least four entries. Entry [2] picks the counting mode
                    // and entry [3] gives the minimum. Example: [2]="N", [3]="3" and text "1-2"
                    // count 2 digits, which fails.
                    if (!(form.numeroBox.getTextValue().trim().equals("") || form.numeroValues.length <= 3)) {
                        // "N": the minimum length counts only the digits
                        if (form.numeroValues[2].equals("N")) {
                            if (AppUtils.extractDigits(form.numeroBox.getTextValue()).length() < AppUtils.parseIntSafe(form.numeroValues[3])) {
                                AppUtils.showWarning("Numero inv\u00e1lido.", "Aten\u00e7\u00e3o", form.context);
                                return;
                            }
                        } else if (form.numeroBox.getTextValue().trim().length() < AppUtils.parseIntSafe(form.numeroValues[3])) {
                            AppUtils.showWarning("Numero inv\u00e1lido.", "Aten\u00e7\u00e3o", form.context);
                            return;
                        }
                    }
                    form.query.numero.setValue(form.numeroBox.getTextValue());
                    // When numeroValues has a second entry, a non-empty [1] stores the number
                    // after AppUtils.extractDigits instead of the raw text.
                    if (form.numeroValues.length > 1) {
                        if (form.numeroValues[1].equals("")) {
                            form.query.numero.setValue(form.numeroBox.getTextValue());
                        } else {
                            form.query.numero.setValue(AppUtils.extractDigits(form.numeroBox.getTextValue()));
                        }
                    }
                    if (form.complementoValues[0].indexOf("O") >= 0 && !form.complementoBox.isReadOnly() && form.complementoBox.getTextValue().trim().equals("")) {
                        AppUtils.showWarning("Informe o Complemento.", "Aten\u00e7\u00e3o", form.context);
                    } else {
                        form.query.complemento.setValue(form.complementoBox.getTextValue());
                        form.query.bairro.setValue(form.bairroBox.getTextValue());
                        if (form.bairroValues[0].indexOf("O") >= 0 && !form.bairroBox.isReadOnly() && form.bairroBox.getTextValue().trim().equals("")) {
                            AppUtils.showWarning("Informe o Bairro.", "Aten\u00e7\u00e3o", form.context);
                        } else {
                            form.query.bairro.setValue(form.bairroBox.getTextValue());
                            // cepConfig is a single string rather than a split array, so its flag
                            // is searched directly.
                            if (form.cepConfig.indexOf("O") >= 0 && !form.cepBox.isReadOnly() && form.cepBox.getTextValue().trim().equals("")) {
                                AppUtils.showWarning("Informe o CEP.", "Aten\u00e7\u00e3o", form.context);
                            } else {
                                form.query.cep.setValue(form.cepBox.getTextValue());
                                if (form.foneValues[0].indexOf("O") >= 0 && !form.foneBox.isReadOnly() && form.foneBox.getTextValue().trim().equals("")) {
                                    AppUtils.showWarning("Informe o Fone.", "Aten\u00e7\u00e3o", form.context);
                                } else {
                                    // The phone uses the same layout as the number. [2]="N" counts
                                    // digits, [3] is the minimum length, and a non-empty [1]
                                    // stores the extractDigits result.
                                    if (!(form.foneBox.getTextValue().trim().equals("") || form.foneValues.length <= 3)) {
                                        if (form.foneValues[2].equals("N")) {
                                            if (AppUtils.extractDigits(form.foneBox.getTextValue()).length() < AppUtils.parseIntSafe(form.foneValues[3])) {
                                                AppUtils.showWarning("Fone inv\u00e1lido.", "Aten\u00e7\u00e3o", form.context);
                                                return;
                                            }
                                        } else if (form.foneBox.getTextValue().trim().length() < AppUtils.parseIntSafe(form.foneValues[3])) {
                                            AppUtils.showWarning("Fone inv\u00e1lido.", "Aten\u00e7\u00e3o", form.context);
                                            return;
                                        }
                                    }
                                    form.query.fone.setValue(form.foneBox.getTextValue());
                                    if (form.foneValues.length > 1) {
                                        if (form.foneValues[1].equals("")) {
                                            form.query.fone.setValue(form.foneBox.getTextValue());
                                        } else {
                                            form.query.fone.setValue(AppUtils.extractDigits(form.foneBox.getTextValue()));
                                        }
                                    }
                                    // UF and city count as required only when the flag has "O" and
                                    // the combo is enabled. With no selection each is stored as an
                                    // empty string.
                                    if (form.ufConfig.indexOf("O") >= 0 && form.ufCombo.isEnabled() && !form.ufCombo.hasSelection()) {
                                        AppUtils.showWarning("Informe o UF.", "Aten\u00e7\u00e3o", form.context);
                                    } else {
                                        if (form.ufCombo.hasSelection()) {
                                            form.query.ufId.setValue(form.ufCombo.getSelectedValue());
                                        } else {
                                            form.query.ufId.setValue("");
                                        }
                                        if (form.cidadeConfig.indexOf("O") >= 0 && form.cidadeCombo.isEnabled() && !form.cidadeCombo.hasSelection()) {
                                            AppUtils.showWarning("Informe a cidade.", "Aten\u00e7\u00e3o", form.context);
                                        } else {
                                            if (form.cidadeCombo.hasSelection()) {
                                                form.query.cidadeId.setValue(form.cidadeCombo.getSelectedValue());
                                            } else {
                                                form.query.cidadeId.setValue("");
                                            }
                                            // The reference point is the last check; only after it
                                            // passes is anything written to the tables.
                                            if (form.pontoRefValues[0].indexOf("O") >= 0 && !form.pontoRefBox.isReadOnly() && form.pontoRefBox.getTextValue().trim().equals("")) {
                                                AppUtils.showWarning("Informe o ponto de refer\u00eancia.", "Aten\u00e7\u00e3o", form.context);
                                            } else {
                                                form.query.pontoReferencia.setValue(form.pontoRefBox.getTextValue());
                                                pnl_ExtCliEnderecosLib pnl_extcliendereco = form.extPanel;
                                                AddressTable addresstable = form.query;
                                                EnderecoTable enderecotable = form.appSettings;
                                                // A record of type "I" with an empty recordId is the
                                                // only case that inserts. An "I" record with an id,
                                                // and every other type, takes the update path.
                                                if (form.query.tipoCadastro.getValue().equals("I")) {
                                                    if (form.query.recordId.getValue().equals("")) {
                                                        // a new record gets a local id: "N" + the table's next sequence value
                                                        s = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(addresstable.tableName + "_Seq")) + 1);
                                                        AppConfig.parametros.setValor(addresstable.tableName + "_Seq", s);
                                                        form.query.recordId.setValue("N" + s);
                                                        // The company code is filled only when
                                                        // AplConfig.filterByCompany is set.
                                                        if (AplConfig.filterByCompany) {
                                                            form.query.empresa.setValue(AppConfig.companyCode);
                                                        }
                                                        // The appSettings row takes the same id, which links
                                                        // it to the new address.
                                                        form.appSettings.enderecoIdField.setValue(form.query.recordId.getValue());
                                                        // The client id comes from form.client, the client
                                                        // record the address form holds.
                                                        form.query.clienteId.setValue(form.client.idField.getValue());
                                                        form.query.insertCurrent();
                                                        form.appSettings.insertCurrent();
                                                    } else {
                                                        form.query.updateCurrent();
                                                        // On update the appSettings row is rewritten only
                                                        // when one already exists for this id; this path
                                                        // never inserts it.
                                                        if (form.appSettings.existsByKey(form.query.recordId.getValue())) {
                                                            form.appSettings.enderecoIdField.setValue(form.query.recordId.getValue());
                                                            form.appSettings.updateCurrent();
                                                        }
                                                    }
                                                } else {
                                                    form.query.updateCurrent();
                                                    if (form.appSettings.existsByKey(form.query.recordId.getValue())) {
                                                        form.appSettings.enderecoIdField.setValue(form.query.recordId.getValue());
                                                        form.appSettings.updateCurrent();
                                                    }
                                                }
                                                // Reloads the list, keeping the next button's
                                                // visibility, then returns to the
                                                // header.
                                                boolean z = form.nextButton.getVisibility() == View.VISIBLE;
                                                // form.client is passed back in so the reloaded list
                                                // belongs to the same client.
                                                form.loadAddresses(form.client, z);
                                                form.detailLayout.setVisibility(View.INVISIBLE);
                                                form.headerLayout.setVisibility(View.VISIBLE);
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
