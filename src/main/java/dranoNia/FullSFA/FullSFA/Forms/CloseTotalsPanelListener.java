/*
 * Click handler that closes the totals panel of a PedidoPendenteView: it hides the panel, shows
 * the main layout again and makes it the form's content view.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class CloseTotalsPanelListener implements View.OnClickListener {
   final PedidoPendenteView screen;

   CloseTotalsPanelListener(PedidoPendenteView screen) {
      this.screen = screen;
   }

   public final void onClick(View view) {
      this.screen.totalsPanel.setVisibility(View.INVISIBLE);
      this.screen.mainLayout.setVisibility(View.VISIBLE);
      this.screen.form.setContentView(this.screen.mainLayout);
   }
}
