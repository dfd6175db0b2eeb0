/*
 * Applies the adapter's selected row to the combo when the list dialog is cancelled, which happens
 * both after a row tap and when the user backs out.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

import android.content.DialogInterface;

final class FLComboCancelListener implements DialogInterface.OnCancelListener {
  final FLCombo combo;
  
  FLComboCancelListener(FLCombo combo) { this.combo = combo; }
  
  @Override
  public final void onCancel(DialogInterface dialog) {
    // selected stays -1 until a row has been tapped on this adapter, so backing out before any
    // pick leaves the combo unchanged.
    if (combo.adapter != null && combo.adapter.selected != -1) {
      if (!combo.id.equals(((FListItem)combo.adapter.items.get(combo.adapter.selected)).id)) {
        combo.id = ((FListItem)combo.adapter.items.get(combo.adapter.selected)).id;
        combo.code = ((FListItem)combo.adapter.items.get(combo.adapter.selected)).code;
        combo.text = ((FListItem)combo.adapter.items.get(combo.adapter.selected)).description;
        combo.setText(combo.text);
      } 
      // This fires even when the same row is picked again. It passes null views and an index into
      // items rather than into the filtered list.
      if (combo.itemClickListener != null)
        combo.itemClickListener.onItemClick(null, null, combo.adapter.selected, -1L);
    } 
  }
}
