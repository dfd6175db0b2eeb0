/*
 * Refilters the list on every keystroke and on submit. Returning true tells the SearchView the
 * event was handled.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

import android.widget.SearchView;

final class FListQueryListener implements SearchView.OnQueryTextListener {
  final FListSearch search;
  
  FListQueryListener(FListSearch search) { this.search = search; }
  
  @Override
  public final boolean onQueryTextChange(String newText) {
    search.filterItems(newText);
    return true;
  }
  
  @Override
  public final boolean onQueryTextSubmit(String query) {
    search.filterItems(query);
    return true;
  }
}
