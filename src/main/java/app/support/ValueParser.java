package app.support;

import android.text.TextUtils;

import app.config.ScreenMetricsHelper;

import java.text.SimpleDateFormat;

public class ValueParser {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static ThreadLocal<SimpleDateFormat> ISO_DATE = new ThreadLocal<SimpleDateFormat>() {
        @Override // java.lang.ThreadLocal
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
    private static ThreadLocal<SimpleDateFormat> HHmm = new ThreadLocal<SimpleDateFormat>() {
        @Override // java.lang.ThreadLocal
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm");
        }
    };
    private static ThreadLocal<SimpleDateFormat> MMdd = new ThreadLocal<SimpleDateFormat>() {
        @Override // java.lang.ThreadLocal
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd");
        }
    };
    public static final int zero = 0;

    public static int parseIntOrZero(String text) {
        try {
            // Null or empty text and any parse failure both give 0.
            return TextUtils.isEmpty(text) ? zero : Integer.parseInt(text);
        } catch (Exception e) {
            return zero;
        }
    }

    public static int parseIntOr(String text, int defVal) {
        try {
            return TextUtils.isEmpty(text) ? defVal : Integer.parseInt(text);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static long parseLongOr(String text, long defVal) {
        try {
            return TextUtils.isEmpty(text) ? defVal : Long.parseLong(text);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static float parseFloatOr(String text, float defVal) {
        try {
            return TextUtils.isEmpty(text) ? defVal : Float.parseFloat(text);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static boolean contains(String text, String pattern, boolean caseInsensitive) {
        // Null text or pattern gives false; case folding uses the default locale.
        return caseInsensitive ? text != null && pattern != null && text.toLowerCase().contains(pattern.toLowerCase()) : text != null && pattern != null && text.contains(pattern);
    }

    @Deprecated
    public static int dipToPx(float dp) {
        float density = ScreenMetricsHelper.density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.625 gives 26.25 + 0.5, stored as 26.
        return (int) ((dp * density) + 0.5f);
    }

    @Deprecated
    public static int dpToPx(float dp) {
        return dipToPx(dp);
    }

    // Parses sizes like "12dip", "12px" or "12sp"; only dip is converted.
    public static int parseSize(String text) {
        if (text == null) {
            return 0;
        }
        // indexOf > 0 requires a number before the unit, so "dip" alone gives 0.
        if (text.indexOf("dip") > 0) {
            return (int) dipToPx(parseFloatOr(text.substring(0, text.indexOf("dip")), 0.0f));
        }
        if (text.indexOf("px") > 0) {
            // px and sp are only truncated, not converted, so "12.7px" gives 12.
            return (int) parseFloatOr(text.substring(0, text.indexOf("px")), 0.0f);
        }
        if (text.indexOf("sp") > 0) {
            return (int) parseFloatOr(text.substring(0, text.indexOf("sp")), 0.0f);
        }
        return 0;
    }
}
