/*
 * Moves the owning frm_CircAuto one position forward and redraws its current item when a view is
 * clicked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class CircAutoPlusListener implements View.OnClickListener
{
  final frm_CircAuto form;
  
  CircAutoPlusListener(frm_CircAuto form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    form.position += 1;
    this.form.showCurrentItem();
  }
}
