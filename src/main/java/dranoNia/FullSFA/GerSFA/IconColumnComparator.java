/*
 * Orders CheckRow objects by the text in the list view's sortColumn, read on each compare, using
 * case-sensitive String.compareTo.
 */
package dranoNia.FullSFA.GerSFA;

import java.util.Comparator;

final class IconColumnComparator implements Comparator {
	final FListViewIconColor ref;

	IconColumnComparator(final FListViewIconColor listView) {
		ref = listView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final int compare(Object o1, Object o2) {
		CheckRow left = (CheckRow) o1;
		CheckRow right = (CheckRow) o2;
		return (((String) (left.texts.get(ref.sortColumn)))).compareTo(((String) (right.texts
				.get(ref.sortColumn))));
	}
}
