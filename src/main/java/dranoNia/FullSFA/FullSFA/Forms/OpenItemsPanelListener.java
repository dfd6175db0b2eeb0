/*
 * Click handler that hides a PedidoPendenteView's main layout, makes the extension panel the
 * form's content, and then calls loadItems on the view.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class OpenItemsPanelListener implements View.OnClickListener {
   final PedidoPendenteView screen;

   OpenItemsPanelListener(PedidoPendenteView screen) {
      this.screen = screen;
   }

   public final void onClick(View view) {
      this.screen.mainLayout.setVisibility(View.INVISIBLE);
      this.screen.extensionPanel.setVisibility(View.VISIBLE);
      this.screen.form.setContentView(this.screen.extensionPanel);
      this.screen.loadItems();
   }
}
