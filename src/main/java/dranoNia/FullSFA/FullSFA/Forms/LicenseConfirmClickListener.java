/*
 * Stores the company name and serial typed on the license form into global AppConfig fields,
 * trimmed of surrounding whitespace, then closes the form.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.data.AppConfig;

final class LicenseConfirmClickListener implements View.OnClickListener
{
    final frm_Licenca form;

    LicenseConfirmClickListener(frm_Licenca licenca) {
        form = licenca;
    }

    @Override
    public final void onClick(View view) {
        AppConfig.licenseName = form.companyBox.getTextValue().trim();
        AppConfig.licenseKey = form.serialBox.getTextValue().trim();
        form.finish();
    }
}
