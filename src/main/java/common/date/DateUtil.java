package common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Date steps of the F5 charts: days between two dates, a date moved by days, today moved by months. */
public final class DateUtil {

    /** Whole days from start to end, both in the pattern; 0 when either does not parse. */
    public static int daysBetween(String start, String end, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date from = format.parse(start);
            Date to = format.parse(end);
            return (int) ((to.getTime() - from.getTime()) / (24L * 3600 * 1000));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The date moved by the given days, in the pattern; the date itself when it does not parse. */
    public static String addDays(String date, int days, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** Today moved by the given months (negative: back), in the pattern. */
    public static String getDateByMonthOffset(int months, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    private DateUtil() {
    }
}
