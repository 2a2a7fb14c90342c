/*
 * Tracks screen size in pixels and dp for the application and each activity, caching one
 * ScreenMetrics per context under the context's toString key. It also keeps shared static copies
 * of density, status bar height and the latest activity size. The static block seeds the
 * application entry. updateOnConfigChange compares a new configuration with these values and, when
 * the size moved, rebuilds the application entry before the activity entry. getScreenMetrics reads
 * the cache and builds a missing entry through initMetrics.
 */
package com.selmetix.init.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.selmetix.log.log1.Logger;
import com.selmetix.util.DisplayUtil;

import app.bootstrap.WindApp;
import app.launch.AppLifecycleManager;

import java.util.HashMap;
import java.util.Map;

public class UIScreen {
    public static final class ScreenMetrics {

        public int widthPx;
        public int heightPx;
        public int widthDp;
        public int heightDp;

        public Map<String, Rect> windowRects = new HashMap<>();

        public ScreenMetrics(int wPx, int hPx, int wDp, int hDp) {
            widthPx = wPx;
            heightPx = hPx;

            widthDp = wDp;
            heightDp = hDp;
        }
    }

    public static int statusBarHeight;
    public static float density;

    @Deprecated
    public static int widthPx, heightPx;
    public static int screenWidthDp, screenHeightDp;

    /**
     * Keyed by Context.toString(), so contexts whose strings are equal share one entry.
     */
    public static final Map<String, ScreenMetrics> metricsCache = new HashMap<>();

    static {
        // The application entry exists from class load on, so later activity saves can compare
        // their area against it.
        initMetrics(WindApp.getApplication());
    }

    public static boolean updateOnConfigChange(Activity activity, Configuration newConfig) {
        ScreenMetrics metrics = metricsCache.get(activity.toString());
        // With no cached activity entry only the shared dp fields decide; otherwise a mismatch in
        // either the activity entry or the shared fields counts as a change.
        boolean changed = (metrics != null && (metrics.widthDp != newConfig.screenWidthDp || metrics.heightDp != newConfig.screenHeightDp))
                || screenWidthDp != newConfig.screenWidthDp || screenHeightDp != newConfig.screenHeightDp;
        if (changed) {
            float d = density = activity.getResources().getDisplayMetrics().density;
            float sd = activity.getResources().getDisplayMetrics().scaledDensity;
            statusBarHeight = getStatusBarHeight(activity.getResources());

            Logger.getInstance().writeLog("UIScreen", " newConfig : " + newConfig + "\n App.Config = " + WindApp.getApplication().getResources().getConfiguration());

            // The application entry is rebuilt first so the activity save that follows can compare
            // its area against it and possibly replace it.
            saveScreenMetrics(WindApp.getApplication(), newConfig, d);
            saveScreenMetrics(activity, newConfig, d);
        }

        return changed;
    }

    public static ScreenMetrics saveScreenMetrics(Context context, Configuration newConfig, float d) {
        ScreenMetrics metrics;
        if (context instanceof Application) {
            ScreenMetrics oldMetrics = metricsCache.get(context.toString());
            int intW;
            int intH;

            // Prefer the max bounds of the configuration when they are available
            Rect maxBoundsRect = DisplayUtil.getNewMaxBounds(newConfig);
            if (maxBoundsRect != null) {
                intW = maxBoundsRect.width();
                intH = maxBoundsRect.height();
            }
            else if (oldMetrics == null ||
                    Math.max(oldMetrics.heightDp, oldMetrics.widthDp) * 0.8f < Math.min(oldMetrics.heightDp, oldMetrics.widthDp) ||
                    oldMetrics.widthDp * oldMetrics.heightDp < newConfig.screenWidthDp * newConfig.screenHeightDp * 0.8f ||
                    newConfig.toString().contains("dynamic_device_characteristics")) {
                // Reached when there is no earlier entry or the earlier size is near square
                // (400x480 dp: 480*0.8 = 384 < 400). It is also reached when the earlier area
                // is under 80% of the new area, or when the configuration mentions dynamic
                // device characteristics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowMetrics currentMetrics = context.getSystemService(WindowManager.class).getCurrentWindowMetrics();

                    if (WindApp.isDebugMode())
                        Logger.getInstance().writeLog("UIScreen", " Application metrics.getBounds : " + currentMetrics.getBounds());

                    // Configuration dp times density, truncated: 411 dp at density 2.625 gives
                    // 1078 px. The bounds are then read from their right and bottom edges, not
                    // their width and height.
                    intW = (int) (newConfig.screenWidthDp * d);
                    intH = (int) (newConfig.screenHeightDp * d);
                    int bounds_width = currentMetrics.getBounds().right;
                    int bounds_height = currentMetrics.getBounds().bottom;
                    // Keep the configuration size only when it covers more than the window bounds
                    if (intW * intH <= bounds_width * bounds_height) {
                        intW = bounds_width;
                        intH = bounds_height;
                    }
                }
                else {
                    intW = (int) (newConfig.screenWidthDp * d);
                    intH = (int) (newConfig.screenHeightDp * d);
                }
            }
            else {
                // Reuse the previous pixel size, oriented to match the new configuration
                if ((double) (newConfig.screenWidthDp * newConfig.screenHeightDp) / (oldMetrics.widthDp * oldMetrics.heightDp) < 0.8 ||
                        newConfig.screenWidthDp > newConfig.screenHeightDp) {
                    // Taken when the new dp area is under 80% of the old one or the new
                    // configuration is wider than tall, and the larger old pixel side becomes the
                    // width. For an old size of 400x800 dp and a new one of 300x600 dp the ratio
                    // is 0.5625, so the width is the long side even though the new configuration
                    // is portrait.
                    intW = Math.max(oldMetrics.widthPx, oldMetrics.heightPx);
                    intH = Math.min(oldMetrics.widthPx, oldMetrics.heightPx);
                }
                else {
                    intW = Math.min(oldMetrics.widthPx, oldMetrics.heightPx);
                    intH = Math.max(oldMetrics.widthPx, oldMetrics.heightPx);
                }
            }

            // dp is derived back from pixels with truncation, so 1080 px at density 2.625 gives
            // 411 dp rather than the configuration's own dp value.
            metrics = new ScreenMetrics(intW, intH, (int) (intW / d), (int) (intH / d));

            metricsCache.put(context.toString(), metrics);

            Logger.getInstance().writeLog("UIScreen", context + ": saveScreenDp screenWidthDp = " + metrics.widthDp + ",  screenHeightDp = " + metrics.heightDp);
        }
        else {
            // The assignments inside the arguments also overwrite the shared widthPx, heightPx,
            // screenWidthDp and screenHeightDp, which updateOnConfigChange compares against next
            // time.
            metrics = new ScreenMetrics(widthPx = (int) (newConfig.screenWidthDp * d),
                                        heightPx = (int) (newConfig.screenHeightDp * d),
                                        screenWidthDp = newConfig.screenWidthDp,
                                        screenHeightDp = newConfig.screenHeightDp);

            metricsCache.put(context.toString(), metrics);

            // The application entry follows this context unless its area is clearly smaller
            ScreenMetrics appMetrics = metricsCache.get(WindApp.getApplication().toString());
            // At a ratio of at least 0.8, 1080x2200 px against 1080x2400 px gives about 0.917, so
            // both keys then point at this same object. A missing application entry stays missing.
            if (appMetrics != null && !(metrics.widthPx * metrics.heightPx / (double) (appMetrics.widthPx * appMetrics.heightPx) < 0.8)) {
                metricsCache.put(WindApp.getApplication().toString(), metrics);
            }
            Logger.getInstance().writeLog("UIScreen", context + ": saveScreenDp screenWidthDp = " + screenWidthDp + ",  screenHeightDp = " + screenHeightDp);
        }

        return metrics;
    }

    /**
     * A null context falls back to the current activity and then to the application. A wrapper
     * whose direct base is an activity is unwrapped so that it reads the activity's entry.
     */
    public static ScreenMetrics getScreenMetrics(Context context) {
        if (context == null) {
            context = AppLifecycleManager.InstanceHolder.instance.getCurrentActivity();
            if (context == null) {
                context = WindApp.getApplication();
            }
        }

        if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            Context baseContext = contextWrapper.getBaseContext();
            if (baseContext instanceof Activity) {
                context = baseContext;
            }
        }

        ScreenMetrics metrics = metricsCache.get(context.toString());
        // A miss also resets the shared density and status bar height. For a non-application
        // context it resets the shared size fields too.
        if (metrics == null) {
            metrics = initMetrics(context);
        }

        return metrics;
    }

    public static int getStatusBarHeight(Resources res0) {
        int result = 0;
        Resources res = res0;
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // A resource id of 0 means the dimension was not found, and the height stays 0.
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public enum ScreenSizeType { S, M, L }

    public static ScreenMetrics initMetrics(Context context) {
        // Density must be stored before saveScreenMetrics uses it to convert between dp and
        // pixels.
        density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        statusBarHeight = getStatusBarHeight(context.getResources());

        return saveScreenMetrics(context, context.getResources().getConfiguration(), density);
    }
}
