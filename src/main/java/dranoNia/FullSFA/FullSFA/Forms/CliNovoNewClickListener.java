/*
 * Prepares the shared client detail form for a new client. It hides the list and creates the
 * detail view on first use. It marks the record as type "I" with an empty id and the current
 * company code, then resets the text boxes and combos. It preselects a UF when the
 * state-registration spec asks for it, passes the client record to the extra panel, and shows the
 * form. Unlike the edit button it calls no loadData, so the form shows only the values set here.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliDados1Lib;
import dranoNia.FullSFA.EspSFA.data.ClienteTable;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.BranchTable;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.Company;

final class CliNovoNewClickListener implements View.OnClickListener {
    final frm_CliNovo form;

    CliNovoNewClickListener(frm_CliNovo novo) {
        form = novo;
    }

    @Override
    public final void onClick(View view) {
        form.setVisibility(View.INVISIBLE);
        if (frm_CliForms.dadosView == null) {
            frm_CliForms.dadosView = new frm_CliDados(form.context);
            frm_CliForms.rootLayout.addView(frm_CliForms.dadosView, ScreenScale.absoluteParams(320, 460, 0, 0));
        }
        frm_CliDados dados = frm_CliForms.dadosView;
        // registrationType must hold "I" before applyMode, which receives this value.
        dados.clientData.registrationType.setValue("I");
        dados.clientData.idField.setValue("");
        dados.clientData.companyField.setValue(AppConfig.companyCode);
        // The mode is applied before the fields are reset below.
        dados.applyMode(dados.clientData.registrationType.getValue());
        // The addresses and contacts buttons are hidden because the new record has no id yet.
        dados.addressesButton.setVisibility(View.INVISIBLE);
        dados.contactsButton.setVisibility(View.INVISIBLE);
        dados.codeBox.setText("");
        dados.companyNameBox.setText("");
        dados.tradeNameBox.setText("");
        // A new client starts with type "J" selected.
        AppUtils.selectComboItem(dados.typeCombo, "J");
        dados.cnpjBox.setText("");
        dados.stateRegBox.setText("");
        dados.notesBox.setText("");
        // preselect the UF of the company's default branch, or the only UF in the city table
        if (dados.stateRegSpec.length > 2 && dados.stateRegSpec[2].equals("S")) {
            dados.ufCombo.setSelection(0);
            Company company = new Company();
            // The UF lookup runs only when the company row for AppConfig.companyCode loads.
            // Otherwise the combo keeps the position 0 set just above.
            if (company.loadByKey(AppConfig.companyCode)) {
                String branchId = company.defaultBranchId.getValue();
                // An empty defaultBranchId skips the branch lookup and goes straight to the
                // city-table fallback.
                if (!branchId.equals("")) {
                    BranchTable branchtable = new BranchTable();
                    if (branchtable.loadByKey(branchId)) {
                        AppUtils.selectComboItem(dados.ufCombo, branchtable.ufId.getValue());
                    }
                }
                // Fallback when the branch gave no UF. If apl_cidades holds exactly one distinct
                // uf_id (the count query returns "1"), that value is selected. With two or more
                // UFs no value is chosen.
                if (!dados.ufCombo.hasSelection() && AppDatabase.queryString("select count(distinct uf_id) count from apl_cidades").equals("1")) {
                    dados.ufCombo.selectByValue(AppDatabase.queryString("select distinct uf_id uf_id from apl_cidades"));
                }
            }
        }
        dados.creditLimitBox.setText("");
        dados.lastPurchaseBox.setText("");
        dados.situationCombo.setSelection(-1);
        dados.emailBox.setText("");
        dados.phone1Box.setText("");
        dados.phone1ExtBox.setText("");
        dados.phone2Box.setText("");
        dados.phone2ExtBox.setText("");
        dados.faxBox.setText("");
        dados.faxExtBox.setText("");
        dados.cellBox.setText("");
        dados.marketSegCombo.setSelection(-1);
        dados.salesAreaCombo.setSelection(-1);
        dados.salesVolumeCombo.setSelection(-1);
        dados.paymentTermsCombo.setSelection(-1);
        dados.paymentMethodCombo.setSelection(-1);
        dados.carrierCombo.setSelection(-1);
        // The save button is made visible for the new record.
        dados.saveButton.setVisibility(View.VISIBLE);
        pnl_ExtCliDados1Lib extraPanel = dados.extraPanel;
        ClientQuery clientData = dados.clientData;
        ClienteTable clientRepository = dados.clientRepository;
        // The extra panel gets the client record only after the core fields have been reset.
        extraPanel.accepts(clientData);
        // The outer view and its form panel are shown last, after every field has been prepared.
        dados.setVisibility(View.VISIBLE);
        dados.formPanel.setVisibility(View.VISIBLE);
    }
}
