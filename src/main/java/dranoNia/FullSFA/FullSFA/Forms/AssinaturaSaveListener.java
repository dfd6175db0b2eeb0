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
		if (!TextUtils.isEmpty(owner.signatureStore.pathField.get())) {
        	File sign_file = new File(owner.signatureStore.pathField.get());
        	if (sign_file.exists()) sign_file.delete();
		}
		owner.signatureStore.keyField.set(owner.ownerCode);
		owner.signatureStore.statusField.set("N");
		owner.signatureStore.codeField.set(owner.suffix);
		owner.signatureStore.pathField.set(String.valueOf(owner.prefix) + owner.suffix);
		if (TextUtils.isEmpty(owner.existingPath)) {
			owner.signatureStore.createNew();
		} else {
			owner.signatureStore.updateExisting();
		}
		Handler runner = new Handler();
        AssinaturaFinishRunnable assinatura_finish_runnable = new AssinaturaFinishRunnable(this);
        runner.postDelayed(assinatura_finish_runnable, 100L);
    }
}
