/*
 * Orders CheckRow objects by their first text with case-sensitive String.compareTo;
 * CheckListAdapter.sort uses it.
 */
package dranoNia.FullSFA.GerSFA;

import java.util.Comparator;

final class FirstColumnComparator implements Comparator {

	private final int column;

	final CheckListAdapter ref;

	FirstColumnComparator(final CheckListAdapter adapter) {
		ref = adapter;
		column = 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final int compare(Object o1, Object o2) {
		CheckRow left = (CheckRow) o1;
		CheckRow right = (CheckRow) o2;

		return (((String) (left.texts.get(column)))).compareTo(((String) (right.texts
				.get(column))));
	}

}
