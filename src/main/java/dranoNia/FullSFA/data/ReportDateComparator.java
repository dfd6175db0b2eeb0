/*
 * Orders ReportEntry objects by their date strings, descending, so that yyyy-MM-dd HH:mm:ss stamps
 * put the newest report first.
 */
package dranoNia.FullSFA.data;

import java.util.Comparator;

final class ReportDateComparator implements Comparator {
    final ReportTable report;

    ReportDateComparator(ReportTable r) {
        report = r;
    }

    @Override
    public final int compare(Object left, Object right) {
        ReportEntry la, ra;

        la = (ReportEntry) left;
        ra = (ReportEntry) right;

        // Comparing right against left reverses the natural string order.
        return ra.date.compareTo(la.date);
    }
}
