package wind.deposit.bussiness.assets.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time a list was last refreshed, as shown under "更新于" in its pull-to-refresh header.
 */
public final class LastUpdateTimeHelper {

    private LastUpdateTimeHelper() {
    }

    /** Now, for example 2024-01-05 09:30. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** Now as stored for a later label; the same text as getCurrentTime. */
    public static String getCurrentTimeText() {
        return getCurrentTime();
    }
}
