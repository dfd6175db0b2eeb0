/*
 * Provides static helpers that reorder date strings by character position and build dates relative
 * to today, returning "" or the current date instead of throwing.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
    public static String formatDate(String text) {
        var result = "";
        try {
            // Cutting the text to ten characters drops any time part, so formatDateTime always
            // takes its date-only branch; a null text throws and yields "".
            if (text.length() > 10) {
                text = text.substring(0, 10);
            }

            result = formatDateTime(text);
        }
        catch (Exception ignored) {
        }

        return result;
    }

    public static Date dateDaysFromToday(final int addDays) {
        Date date;
        try {
            var calendar = Calendar.getInstance();
            // 6 is Calendar.DAY_OF_YEAR
            calendar.add(6, addDays);
            date = calendar.getTime();
        }
        catch (Exception ignored) {
            date = new Date();
        }

        return date;
    }

    public static String formatDateDaysFromToday(final int days) {
        String formatted;
        var empty = "";

        try {
            formatted = new SimpleDateFormat("dd/MM/yyyy").format(dateDaysFromToday(days));
        }
        catch (Exception ignored) {
            formatted = empty;
        }

        return formatted;
    }

    // Turns "yyyy-MM-dd[ HH:mm:ss]" into "dd/MM/yyyy[ HH:mm:ss]"; returns "" when the text cannot be cut that way.
    public static String formatDateTime(final String text) {
        String formatted;

        var empty = "";
        try {
            // Text longer than 10 but shorter than 19 characters throws in the time substring and
            // yields "". Characters are taken by position only and are never checked to be digits.
            if (text.length() > 10) {
                formatted = new StringBuilder(String.valueOf(text.substring(8, 10))).append("/").append(text.substring(5, 7)).append("/").append(text.substring(0, 4)).append(" ").append(text.substring(11, 19)).toString();
            }
            else {
                formatted = new StringBuilder(String.valueOf(text.substring(8, 10))).append("/").append(text.substring(5, 7)).append("/").append(text.substring(0, 4)).toString();
            }
        }
        catch (Exception ignored) {
            formatted = empty;
        }

        return formatted;
    }
}
