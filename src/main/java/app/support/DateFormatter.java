package app.support;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
    public static DateFormatter instance;
    /**
     * Caches are per thread because SimpleDateFormat instances are not thread-safe.
     */
    public ThreadLocal<HashMap<String, SimpleDateFormat>> formatCache = new ThreadLocal<>();
    public ThreadLocal<HashMap<String, TimeZone>> timeZoneCache = new ThreadLocal<>();

    public static synchronized DateFormatter getInstance() {
        DateFormatter dateFormatter;
        synchronized (DateFormatter.class) {
            if (instance == null) {
                instance = new DateFormatter();
            }
            dateFormatter = instance;
        }
        return dateFormatter;
    }

    public String formatNow(String format) {
        return getFormat(format).format(Calendar.getInstance().getTime());
    }

    public SimpleDateFormat getFormat(String pattern) {
        HashMap<String, SimpleDateFormat> formats = this.formatCache.get();
        if (formats == null) {
            formats = new HashMap<>();
            this.formatCache.set(formats);
        }
        SimpleDateFormat fmt = formats.get(pattern);
        if (fmt == null) {
            fmt = new SimpleDateFormat(pattern, Locale.getDefault());
            formats.put(pattern, fmt);
        }
        // The zone is reset on every call because callers such as ticksToDate change it on the
        // cached instance.
        fmt.setTimeZone(TimeZone.getDefault());
        return fmt;
    }

    public TimeZone getTimeZone(String timeZone) {
        HashMap<String, TimeZone> tzs = this.timeZoneCache.get();
        if (tzs == null) {
            tzs = new HashMap<>();
            this.timeZoneCache.set(tzs);
        }
        TimeZone tz = tzs.get(timeZone);
        if (tz == null) {
            tz = TimeZone.getTimeZone(timeZone);
            tzs.put(timeZone, tz);
        }
        return tz;
    }

    // Converts a day count to "yyyy-MM-dd"; a result in 2079 yields "--".
    public String excelDateToString(int days) {
        // Year 100 after 1900, month 0, is 1 January 2000.
        Date date2000 = new Date(100, 0, 1);
        Date currentDate = new Date();
        int offsetDays = (int) TimeUtils.getTimeSpan(currentDate, date2000, 86400000);
        // The result is 2000-01-01 plus (days - 36526), so 36527 gives 2000-01-02.
        Date result = TimeUtils.getDate(currentDate, (days - 36526) - offsetDays, 86400000);
        String date = TimeUtils.date2String(result, "yyyy-MM-dd");
        // Any date in 2079 is shown as "--".
        return date.substring(0, date.indexOf("-")).equals("2079") ? "--" : date;
    }

    // Ticks are 100 ns units from year 1; the offset is the Unix epoch in ticks.
    public String ticksToDate(long timestamp) {
        // Subtracting the epoch offset moves ticks to the Unix epoch, and dividing by 10000 turns
        // them into milliseconds.
        long time = (timestamp - 621355968000000000L) / 10000;
        TimeZone gmt = getTimeZone("GMT");
        SimpleDateFormat sdf = getFormat("yyyyMMdd");
        // This leaves the cached format set to GMT until the next getFormat call resets it.
        sdf.setTimeZone(gmt);
        return sdf.format(new Date(time));
    }

    public String ticksToTime(long timestamp) {
        // Time of day in GMT: milliseconds become seconds, then modulo 86400.
        long secOfDay = ((timestamp - 621355968000000000L) / 10000) / 1000 % 86400;
        int hour = (int) (secOfDay / 3600);
        int secOfHour = (int) (secOfDay % 3600);
        int min = secOfHour / 60;
        int sec = secOfHour % 60;
        // Each field is zero-padded to two digits, so 9:05:03 gives "090503".
        return "" + (hour < 10 ? "0" + hour : Integer.valueOf(hour)) + (min < 10 ? "0" + min : Integer.valueOf(min)) + (sec < 10 ? "0" + sec : Integer.valueOf(sec));
    }
}
