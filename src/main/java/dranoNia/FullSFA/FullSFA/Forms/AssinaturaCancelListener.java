/*
 * Closes the signature screen without saving. It returns RESULT_CANCELED with an empty
 * assinatura_id extra, so a caller reading that extra gets an empty string rather than a missing
 * value.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class AssinaturaCancelListener
        implements android.view.View.OnClickListener {
    final frm_Assinatura owner;

    AssinaturaCancelListener(frm_Assinatura owner) {
		this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent signature_intent = new Intent();
        signature_intent.putExtra("assinatura_id", "");
        owner.setResult(Activity.RESULT_CANCELED, signature_intent);
        owner.finish();
    }
}
