/*
 * Orders ColoredRow objects by the sortColumn text parsed with AppUtils.parseDouble, largest
 * first: "10" against "2" gives -1, so "10" sorts ahead.
 */
package dranoNia.FullSFA.GerSFA;

import java.util.Comparator;

final class NumericColumnComparator implements Comparator {
	final FListViewColor ref;

	NumericColumnComparator(final FListViewColor listView) {
		ref = listView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final int compare(Object o1, Object o2) {
		ColoredRow left = (ColoredRow) o1;
		ColoredRow right = (ColoredRow) o2;
		return AppUtils.parseDouble((String) (left.items.get(ref.sortColumn))) > AppUtils
				.parseDouble((String) (right.items.get(ref.sortColumn))) ? -1
				: (AppUtils.parseDouble((String) (left.items.get(ref.sortColumn))) == AppUtils
						.parseDouble((String) (right.items.get(ref.sortColumn))) ? 0
						: 1);
	}
}
