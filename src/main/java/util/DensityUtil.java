/*
 * Converts dp and sp to pixels with the system display metrics from Resources.getSystem(), not
 * those of any activity, rounding to the nearest pixel. The aliases route to dpToPx or spToPx. The
 * parse methods trim the text and return the given fallback for null, empty or malformed input.
 */
package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;

/**
 * Density conversions (dp/sp to pixels on this device's display) and lenient number parsing with a
 * fallback value, as the widgets call them.
 */
public class DensityUtil {

    private static float apply(int unit, float value) {
        // TypedValue.applyDimension multiplies by density for dp and by scaledDensity, which
        // includes the user's font scale, for sp.
        return TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(float dp) {
        // At density 2.75, 10 dp is 27.5 and rounds to 28.
        return Math.round(apply(TypedValue.COMPLEX_UNIT_DIP, dp));
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int scaleToPx(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        // At a scaledDensity of 3.3, 14 sp is 46.2 and rounds to 46.
        return Math.round(apply(TypedValue.COMPLEX_UNIT_SP, sp));
    }

    public static int sp2px(float sp) {
        return spToPx(sp);
    }

    public static float parseFloat(String text, float fallback) {
        try {
            // " 1.5 " gives 1.5; null, "" and "abc" give the fallback.
            return TextUtils.isEmpty(text) ? fallback : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static double parseDouble(String text, double fallback) {
        try {
            return TextUtils.isEmpty(text) ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseInt(String text, int fallback) {
        try {
            // Decimals fail Integer.parseInt, so "12.5" gives the fallback.
            return TextUtils.isEmpty(text) ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseIntOrDefault(String text, int fallback) {
        return parseInt(text, fallback);
    }

    public static Bitmap decodeBitmap(byte[] data, int offset, int length) {
        // BitmapFactory returns null when the bytes in that range cannot be decoded.
        return BitmapFactory.decodeByteArray(data, offset, length);
    }
}
