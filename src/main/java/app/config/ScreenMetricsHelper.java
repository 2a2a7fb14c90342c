/*
 * Tracks screen size in pixels and dp for the application and for each activity, keyed in
 * screenCache by the context's toString. The static block seeds the cache from the application's
 * resources. getScreenInfo returns a cached entry or builds one through initScreenInfo, and
 * hasScreenChanged compares a new Configuration with the cache and the static dp fields before
 * rebuilding. Every path ends in cacheScreenSize, which for a non-Application context also
 * rewrites the static width and height fields and may replace the application's entry.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.selmetix.log.log1.Logger;

import java.util.HashMap;
import java.util.Map;

import kotlin.ExceptionsKt;
import kotlin.Pair;

import app.bootstrap.WindApp;
import app.launch.AppLifecycleManager;
import app.common.strings.ExceptionReporter;

public class ScreenMetricsHelper {

    @Deprecated
    public static int screenWidthPx = 0;
    @Deprecated
    public static int screenHeightPx = 0;
    /**
     * Set only from a non-Application context in cacheScreenSize; hasScreenChanged compares new
     * configurations against them.
     */
    public static int screenWidthDp = 0;
    public static int screenHeightDp = 0;
    public static int statusBarHeight = 0;
    /**
     * Display density from the last initScreenInfo call or the last changed hasScreenChanged call.
     */
    public static float density = 0.0f;

    /**
     * Keyed by context.toString(); this class only adds or replaces entries, never removes them.
     */
    public static final Map<String, ScreenSize> screenCache = new HashMap<>();

    static {
        initScreenInfo(WindApp.getApplication());
    }

    /**
     * Reports no change only when the new dp size matches both the static dp fields and, if
     * present, this activity's cached entry. For example, a rotation from 411x891 to 891x411 dp
     * differs from the static fields, so density and status bar height are read again and both
     * entries are rebuilt.
     */
    public static boolean hasScreenChanged(Activity activity, Configuration configuration) {
        boolean changed;
        ScreenSize screenSize = screenCache.get(activity.toString());
        if ((screenSize == null || (screenSize.widthDp == configuration.screenWidthDp && screenSize.heightDp == configuration.screenHeightDp)) && screenWidthDp == configuration.screenWidthDp && screenHeightDp == configuration.screenHeightDp) {
            changed = false;
        } else {
            changed = true;
        }
        if (changed) {
            density = activity.getResources().getDisplayMetrics().density;
            float f = activity.getResources().getDisplayMetrics().scaledDensity;
            statusBarHeight = getStatusBarHeight(activity.getResources());
            Logger instance = Logger.getInstance();
            instance.writeLog("UIScreen", " newConfig : " + configuration + "\n App.Config = " + WindApp.getApplication().getResources().getConfiguration());
            // The application entry is rebuilt first, so the activity call below can then replace
            // it when the activity's pixel area is at least 80% of it.
            cacheScreenSize(WindApp.getApplication(), configuration, density);
            cacheScreenSize(activity, configuration, density);
        }
        return changed;
    }

    /**
     * Mutable holder for one context's size in pixels and in dp.
     */
    public static final class ScreenSize {
        public int heightDp;
        public int heightPx;
        public int widthDp;
        public int widthPx;

        public ScreenSize(int widthPx, int heightPx, int widthDp, int heightDp) {
            this.widthPx = widthPx;
            this.heightPx = heightPx;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }
    }

    /**
     * For an Application, the pixel size is taken from the first source that applies: window max
     * bounds parsed from the configuration text, the reoriented cached application size, current
     * window metrics on API 30 and up, or dp times f. Dp is then derived back from those pixels.
     * For any other context, pixels are dp times f and dp comes straight from the configuration.
     */
    public static ScreenSize cacheScreenSize(Context context, Configuration configuration, float f) {
        int heightPx;
        int widthPx;
        ScreenSize newSize;
        if (context instanceof Application) {
            ScreenSize screenSize = screenCache.get(context.toString());
            Pair<Integer, Integer> pair = null;
            try {
                // Reads the window's max bounds out of the configuration text.
                String configText = configuration.toString();
                if (configText.contains("mMaxBounds=Rect(")) {
                    // Adding 16 skips the "mMaxBounds=Rect(" marker itself, leaving the text up to
                    // the next closing parenthesis.
                    int start = configText.indexOf("mMaxBounds=Rect(") + 16;
                    String substring = configText.substring(start, configText.indexOf(")", start));
                    if (substring.contains("-")) {
                        // Rect text such as "0, 0 - 1080, 2400" becomes four parts and gives
                        // 1080x2400. A negative coordinate adds extra parts, fails the length
                        // check and leaves pair null.
                        String[] split = substring.trim().replace("-", ",").replace("(", "").split(",");
                        if (split.length == 4) {
                            int left = Integer.parseInt(split[0].trim());
                            int top = Integer.parseInt(split[1].trim());
                            int right = Integer.parseInt(split[2].trim());
                            int bottom = Integer.parseInt(split[3].trim());
                            pair = new Pair<>(Integer.valueOf(right - left), Integer.valueOf(bottom - top));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger instance = Logger.getInstance();
                instance.writeLog("UIScreen", ExceptionReporter.newBuilder("getNewMaxBounds error=").append(ExceptionsKt.stackTraceToString(e)).toString());
            }
            // Without max bounds, the cached size is reused only if it is not near-square (short
            // side at most 80% of the long side). Its dp area must also be at least 80% of the new
            // one, and the configuration text must lack dynamic_device_characteristics.
            if (pair != null) {
                widthPx = pair.getFirst().intValue();
                heightPx = pair.getSecond().intValue();
            } else if (screenSize != null
                    && !(((float) Math.max(screenSize.heightDp, screenSize.widthDp)) * 0.8f < ((float) Math.min(screenSize.heightDp, screenSize.widthDp)))
                    && !(((float) (screenSize.widthDp * screenSize.heightDp)) < ((float) (configuration.screenWidthDp * configuration.screenHeightDp)) * 0.8f)
                    && !configuration.toString().contains("dynamic_device_characteristics")) {
                // The cached pixel sides go landscape when the new dp area is under 80% of the
                // cached area or the new width exceeds the height, and portrait otherwise. For
                // example, cached 1080x2400 px with a new 800x360 dp gives 2400x1080.
                if (((double) (configuration.screenWidthDp * configuration.screenHeightDp)) / (screenSize.widthDp * screenSize.heightDp) < 0.8d
                        || configuration.screenWidthDp > configuration.screenHeightDp) {
                    widthPx = Math.max(screenSize.widthPx, screenSize.heightPx);
                    heightPx = Math.min(screenSize.widthPx, screenSize.heightPx);
                } else {
                    widthPx = Math.min(screenSize.widthPx, screenSize.heightPx);
                    heightPx = Math.max(screenSize.widthPx, screenSize.heightPx);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Starts from dp times f and takes the window bounds' right and bottom when their
                // product is at least as large. For example, 411x891 dp at 2.625 gives 1078x2338,
                // which a 1080x2400 window replaces.
                WindowMetrics currentWindowMetrics = context.getSystemService(WindowManager.class).getCurrentWindowMetrics();
                if (WindApp.isDebugMode()) {
                    Logger instance2 = Logger.getInstance();
                    instance2.writeLog("UIScreen", ExceptionReporter.newBuilder(" Application metrics.getBounds : ").append(currentWindowMetrics.getBounds()).toString());
                }
                widthPx = (int) (((float) configuration.screenWidthDp) * f);
                heightPx = (int) (((float) configuration.screenHeightDp) * f);
                int right = currentWindowMetrics.getBounds().right;
                int bottom = currentWindowMetrics.getBounds().bottom;
                if (widthPx * heightPx <= right * bottom) {
                    heightPx = bottom;
                    widthPx = right;
                }
            } else {
                widthPx = (int) (((float) configuration.screenWidthDp) * f);
                heightPx = (int) (((float) configuration.screenHeightDp) * f);
            }
            // Dp is recomputed from the chosen pixels, so 1080x2400 px at density 2.625 is stored
            // as 411x914 dp.
            newSize = new ScreenSize(widthPx, heightPx, (int) (((float) widthPx) / f), (int) (((float) heightPx) / f));
            screenCache.put(context.toString(), newSize);
            Logger instance3 = Logger.getInstance();
            instance3.writeLog("UIScreen", context + ": saveScreenDp screenWidthDp = " + newSize.widthDp + ",  screenHeightDp = " + newSize.heightDp);
        } else {
            // A non-Application context also updates the static size fields, which
            // hasScreenChanged compares against.
            int scaledWidth = (int) (((float) configuration.screenWidthDp) * f);
            screenWidthPx = scaledWidth;
            screenWidthDp = configuration.screenWidthDp;
            int scaledHeight = (int) (((float) configuration.screenHeightDp) * f);
            screenHeightPx = scaledHeight;
            screenHeightDp = configuration.screenHeightDp;
            newSize = new ScreenSize(scaledWidth, scaledHeight, configuration.screenWidthDp, configuration.screenHeightDp);
            screenCache.put(context.toString(), newSize);
            ScreenSize appSize = screenCache.get(WindApp.getApplication().toString());
            // This entry replaces the application's when its pixel area is at least 80% of it. For
            // example, 1080x2400 against 1080x2400 (ratio 1.0) replaces it, while 1080x1100 (ratio
            // about 0.46) does not.
            if (appSize != null && !((newSize.widthPx * newSize.heightPx) / ((double) (appSize.widthPx * appSize.heightPx)) < 0.8d)) {
                screenCache.put(WindApp.getApplication().toString(), newSize);
            }
            Logger instance4 = Logger.getInstance();
            instance4.writeLog("UIScreen", context + ": saveScreenDp screenWidthDp = " + screenWidthDp + ",  screenHeightDp = " + screenHeightDp);
        }
        return newSize;
    }

    /**
     * Null falls back to the current activity, then the application. A wrapper whose base context
     * is an Activity is unwrapped, so it shares that activity's cache key. A cache miss is built
     * and stored through initScreenInfo.
     */
    public static ScreenSize getScreenInfo(Context context) {
        if (context == null) {
            context = AppLifecycleManager.InstanceHolder.instance.getCurrentActivity();
            if (context == null) {
                context = WindApp.getApplication();
            }
        }
        if (!(context instanceof Activity) && (context instanceof ContextWrapper) && (((ContextWrapper) context).getBaseContext() instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ScreenSize screenSize = screenCache.get(context.toString());
        if (screenSize != null) {
            return screenSize;
        }
        return initScreenInfo(context);
    }

    public static int getStatusBarHeight(Resources resources) {
        int dimensionPixelSize;
        // getIdentifier returns 0 when the resource is not found, so the height is then 0.
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            dimensionPixelSize = resources.getDimensionPixelSize(identifier);
        } else {
            dimensionPixelSize = 0;
        }
        return dimensionPixelSize;
    }

    /**
     * Refreshes density and statusBarHeight from the context's resources, then caches the size for
     * the context's own current configuration.
     */
    public static ScreenSize initScreenInfo(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        float f = context.getResources().getDisplayMetrics().scaledDensity;
        statusBarHeight = getStatusBarHeight(context.getResources());
        return cacheScreenSize(context, context.getResources().getConfiguration(), density);
    }
}
