/*
 * Finishes the stock activity it holds when its view is clicked; that activity creates it in a
 * field initializer, passing itself.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final Esp_EstoqueRepresentanteActivity activity;

    FinishClickListener(Esp_EstoqueRepresentanteActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
      activity.finish();
    }
}
