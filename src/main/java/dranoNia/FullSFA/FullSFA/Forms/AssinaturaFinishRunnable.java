/*
 * Second half of saving a signature, posted by AssinaturaSaveListener after its database write: it
 * calls saveSignature, then ends the screen with RESULT_OK and the record's id.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.content.Intent;

final class AssinaturaFinishRunnable
        implements Runnable {
    final AssinaturaSaveListener parent;

    AssinaturaFinishRunnable(AssinaturaSaveListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.owner.saveSignature();
        Intent signature_intent = new Intent();
        // The id comes from the same record the save listener just inserted or updated.
        signature_intent.putExtra("assinatura_id", this.parent.owner.signatureTable.id.getValue());
        this.parent.owner.setResult(Activity.RESULT_OK, signature_intent);
        this.parent.owner.finish();
    }
}
