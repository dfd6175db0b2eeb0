/*
 * Posted right after the search list is built, to take focus off the search field.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

final class FListFocusTask implements Runnable {
  final FListSearch search;
  
  FListFocusTask(FListSearch search) { this.search = search; }
  
  @Override
  public final void run() { search.searchView.clearFocus(); }
}
