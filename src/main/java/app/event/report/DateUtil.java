package app.event.report;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The time format of the report records' "beg" field. */
public final class DateUtil {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
}
