package app.core.business.assets.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the fund screens as text: the request form yyyyMMdd, the shown form yyyy/MM/dd, and
 * offsets from today.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** The date in the request form, for example 20240105. */
    public static String format(Calendar calendar) {
        return formatDate(calendar, "yyyyMMdd");
    }

    /** The date as it is shown, for example 2024/01/05. */
    public static String formatDisplayDate(Calendar calendar) {
        return formatDate(calendar, "yyyy/MM/dd");
    }

    public static String formatDate(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /** The text as a date, or null when it does not match the pattern. */
    public static Calendar parseDate(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The text as milliseconds since the epoch, or 0 when it does not match the pattern. */
    public static long parseTime(String text, String pattern) {
        Calendar calendar = parseDate(text, pattern);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /** Today moved by the given days (negative: back), in the pattern. */
    public static String daysFromNow(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar, pattern);
    }

    /** Today moved by the given months (negative: back), in the pattern. */
    public static String monthsFromNow(int months, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return formatDate(calendar, pattern);
    }

    /**
     * Below 0 when the first date is earlier, 0 when both are the same day, above 0 when later;
     * text that does not match the pattern counts as the epoch.
     */
    public static int compareDates(String first, String second, String pattern) {
        return Long.compare(parseTime(first, pattern), parseTime(second, pattern));
    }
}
