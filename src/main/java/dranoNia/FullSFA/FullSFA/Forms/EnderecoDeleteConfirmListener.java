/*
 * Runs once an address delete is confirmed. It loads the selected row's address by its tag.
 * Records of registration type "I" are deleted outright. Other records are kept, marked "E" and
 * updated. The row then leaves the list and the view switches from detail back to the header. If
 * the key does not load, nothing changes.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;
import android.view.View;

import dranoNia.FullSFA.GerSFA.CheckRow;

final class EnderecoDeleteConfirmListener implements DialogInterface.OnClickListener {
    final frm_CliEnderecos form;

    EnderecoDeleteConfirmListener(frm_CliEnderecos enderecos) {
        form = enderecos;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The tag of the selected CheckRow is the address key passed to loadByKey.
        String query = ((CheckRow) form.addressList.items.get(form.addressList.adapter.selectedPosition)).tag.toString();
        if (form.query.loadByKey(query)) {
            // records created locally ("I") are deleted, the others are marked "E"
            if (!form.query.tipoCadastro.getValue().equals("I")) {
                form.query.tipoCadastro.setValue("E");
                form.query.updateCurrent();
            } else {
                form.query.deleteByKeyValues();
            }
            // The list row is removed only after the stored record was deleted or marked, so the
            // list and the table stay in step.
            form.addressList.items.remove(form.addressList.adapter.selectedPosition);
            form.addressList.adapter.notifyDataSetChanged();
            // Back to the list, detail hidden.
            form.headerLayout.setVisibility(View.VISIBLE);
            form.detailLayout.setVisibility(View.INVISIBLE);
        }
    }
}
