/*
 * Stores the signature record when the user confirms. It removes any file the record already
 * points to, fills the record's document and file fields, and inserts or updates the record. It
 * then schedules AssinaturaFinishRunnable to call saveSignature and close the screen.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

final class AssinaturaSaveListener
        implements android.view.View.OnClickListener {
    final frm_Assinatura owner;

    AssinaturaSaveListener(frm_Assinatura owner) {
		this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
		// A null or empty stored path skips deletion, and a path whose file does not exist is
		// skipped too.
		if (!TextUtils.isEmpty(owner.signatureTable.photoFilePath.getValue())) {
        	File sign_file = new File(owner.signatureTable.photoFilePath.getValue());
        	if (sign_file.exists()) sign_file.delete();
		}
		owner.signatureTable.document.setValue(owner.document);
		owner.signatureTable.photoFileSent.setValue("N");
		owner.signatureTable.photoFileName.setValue(owner.fileName);
		// This is plain concatenation, so directoryPath must already end with a separator.
		owner.signatureTable.photoFilePath.setValue(String.valueOf(owner.directoryPath) + owner.fileName);
		// An empty assinaturaId means there is no existing record, so a new row is inserted
		// instead of updating.
		if (TextUtils.isEmpty(owner.assinaturaId)) {
			owner.signatureTable.insertCurrent();
		} else {
			owner.signatureTable.updateCurrent();
		}
		// The Handler is bound to the thread running onClick, so the finish step runs on that
		// thread about 100 ms later.
		Handler runner = new Handler();
        AssinaturaFinishRunnable assinatura_finish_runnable = new AssinaturaFinishRunnable(this);
        runner.postDelayed(assinatura_finish_runnable, 100L);
    }
}
