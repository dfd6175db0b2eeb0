/*
 * Click handler that hides the main layout and makes the totals panel the form's content;
 * CloseTotalsPanelListener performs the reverse steps.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class OpenTotalsPanelListener implements View.OnClickListener {
   final PedidoPendenteView screen;

   OpenTotalsPanelListener(PedidoPendenteView screen) {
      this.screen = screen;
   }

   public final void onClick(View view) {
      this.screen.totalsPanel.setVisibility(View.VISIBLE);
      this.screen.mainLayout.setVisibility(View.INVISIBLE);
      this.screen.form.setContentView(this.screen.totalsPanel);
   }
}
