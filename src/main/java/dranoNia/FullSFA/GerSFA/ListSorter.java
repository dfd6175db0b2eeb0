/*
 * Compares two TextRow objects by the String at index view.sortMode of their items, reading the
 * index on each call.
 */
package dranoNia.FullSFA.GerSFA;

import java.util.Comparator;

final class ListSorter implements Comparator {
  final FListView view;

  ListSorter(FListView lv) {
    view = lv;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    TextRow s1 = (TextRow) o1;
    TextRow s2 = (TextRow) o2;
    return ((String) s1.items.get(view.sortMode)).compareTo((String) s2.items.get(view.sortMode));
  }

}
