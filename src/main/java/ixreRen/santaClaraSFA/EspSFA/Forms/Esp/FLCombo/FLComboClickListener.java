/*
 * Each tap builds a new list dialog and fills its list, either by running the combo's SQL or by
 * reusing an adapter the combo already holds. It then marks the current id, hooks the cancel
 * listener and shows the dialog. In the SQL path the dialog's own adapter becomes the combo's
 * adapter, which is where the cancel listener later reads the selection.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

import android.database.Cursor;
import android.view.View;

import ixreRen.santaClaraSFA.frm_Menu;

import dranoNia.FullSFA.GerSFA.AppDatabase;

final class FLComboClickListener implements View.OnClickListener {
  final FLCombo combo;
  
  FLComboClickListener(FLCombo combo) { this.combo = combo; }
  
  @Override
  public final void onClick(View view) {
    combo.listDialog = new FListDialog(frm_Menu.currentActivity);
    if (combo.querySql != null) {
      FLCombo fLCombo = combo;
      FListSearch fListSearch = combo.listDialog.list;
      String sql = combo.querySql;
      boolean allowEmpty = combo.allowEmpty;
      Cursor cursor;
      int idIndex = (cursor = AppDatabase.database.rawQuery(sql, null)).getColumnIndex("id");
      int codeIndex = cursor.getColumnIndex("codigo");
      int descriptionIndex = cursor.getColumnIndex("descricao");
      boolean hasRow = cursor.moveToFirst();
      fListSearch.adapter.items.clear();
      if (allowEmpty)
        fListSearch.adapter.items.add(new FListItem("", "", "")); 
      while (hasRow) {
        fListSearch.adapter.items.add(new FListItem(cursor.getString(idIndex), cursor.getString(codeIndex), cursor.getString(descriptionIndex)));
        hasRow = cursor.moveToNext();
      } 
      cursor.close();
      // An empty filter makes every loaded row visible before the dialog opens.
      fListSearch.filterItems("");
      fLCombo.adapter = fListSearch.adapter;
    } else if (combo.adapter != null) {
      combo.listDialog.list.adapter = combo.adapter;
    } 
    combo.listDialog.list.adapter.label = combo.id;
    combo.listDialog.setOnCancelListener(combo.cancelListener);
    combo.listDialog.showWithTitle(combo.title);
  }
}
