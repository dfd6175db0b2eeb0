/*
 * Turns a tapped row into a selection and closes the dialog through cancel, so the combo's cancel
 * listener applies the pick.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

import android.view.View;
import android.widget.AdapterView;

final class FListDialogItemListener implements AdapterView.OnItemClickListener {
  final FListDialog dialog;
  
  FListDialogItemListener(FListDialog dialog) { this.dialog = dialog; }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // position is translated through visible, so selected is an index into items.
    dialog.list.adapter.selected = ((Integer)dialog.list.adapter.visible.get(position)).intValue();
    dialog.cancel();
  }
}
