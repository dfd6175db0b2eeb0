/*
 * Passes the phone box text to AppUtils.openUrl with the form's context, unchanged and without any
 * check here.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class FoneCallClickListener implements View.OnClickListener {
    final frm_CliEnderecos form;

    FoneCallClickListener(frm_CliEnderecos enderecos) {
        form = enderecos;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(form.foneBox.getTextValue(), form.context);
    }
}
