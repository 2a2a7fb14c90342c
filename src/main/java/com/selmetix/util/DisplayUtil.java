/*
 * Classifies the device as foldable, tablet or other, and measures whether the current window has
 * tablet proportions. getDeviceType loads devices_fold_pad.json once into padConfig and
 * foldConfig, then matches the normalized brand or manufacturer and model against them, with fold
 * checked first. isFoldable caches its answer in cachedIsFold and falls back to model keywords,
 * then to build characteristics read through getSystemProperty. That lookup tries getprop, then
 * build.prop, then reflection on older releases, and caches non-empty values. isPadSize takes
 * window bounds parsed from the Configuration string, or the real display metrics, and applies a
 * 600 dp and aspect-ratio test.
 */
package com.selmetix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.ExceptionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayUtil {

    private static final String UI_SCREEN_LOG = "UIScreen";
    /**
     * Smallest side in dp from which isPadSize starts treating a screen as a tablet.
     */
    private static final float DEVICE_CHECK_STANDARD = 600.0f;

    /**
     * 缓存系统属性，避免重复查询
     */
    public static final ConcurrentHashMap<String, String> propertyCache = new ConcurrentHashMap<>();

    /**
     * 设备类型枚举
     */
    public enum DeviceType {
        PAD,      // 平板
        FOLD,     // 折叠屏手机
        OTHER     // 其他
    }
    
    /**
     * Null means not yet determined; once set, isFoldable returns cachedIsFold without checking
     * again.
     */
    public static volatile Boolean cachedIsFold;
    public static volatile Boolean cachedIsPad;
    
    /**
     * Normalized brand mapped to a set of normalized model names, filled once by loadDeviceConfig.
     */
    public static final Map<String, Set<String>> padConfig = new HashMap<>();
    public static final Map<String, Set<String>> foldConfig = new HashMap<>();
    /**
     * Volatile, so a thread that sees true also sees the maps filled under the lock before it was
     * set.
     */
    public static volatile boolean configLoaded;


    /**
     * 获取设备类型
     * 使用 JSON 配置文件 devices_fold_pad.json 推断设备类型
     */
    public static DeviceType getDeviceType(Context context) {
        try {
            // Safe to call repeatedly: loading happens once, and load errors are logged inside
            // loadDeviceConfig rather than thrown.
            loadDeviceConfig(context);
            String brand = normalize(Build.BRAND);
            String manufacturer = normalize(Build.MANUFACTURER);
            String model = normalize(Build.MODEL);

            LogHelper.d(UI_SCREEN_LOG, "getDeviceType: brand=" + brand + ", manufacturer=" + manufacturer + ", model=" + model);

            // 先检查是否在折叠屏配置中
            if (matchDevice(foldConfig, brand, manufacturer, model)) {
                cachedIsFold = Boolean.TRUE;
                cachedIsPad = Boolean.FALSE;
                LogHelper.d(UI_SCREEN_LOG, "getDeviceType result=FOLD (matched config)");
                return DeviceType.FOLD;
            }

            // 再检查是否在Pad配置中
            if (matchDevice(padConfig, brand, manufacturer, model)) {
                cachedIsPad = Boolean.TRUE;
                cachedIsFold = Boolean.FALSE;
                LogHelper.d(UI_SCREEN_LOG, "getDeviceType result=PAD (matched config)");
                return DeviceType.PAD;
            }
        } catch (Throwable e) {
            LogHelper.e(UI_SCREEN_LOG, "DeviceType detection by asset failed", e);
        }
        // No match and a thrown error both end here, and neither sets the cached flags.
        LogHelper.d(UI_SCREEN_LOG, "getDeviceType result=OTHER (no match)");
        return DeviceType.OTHER;
    }

    /**
     * 判断当前设备是否是折叠屏手机
     */
    public static boolean isFoldable(Context context) {
        try {
            //检查缓存
            if (cachedIsFold != null) {
                return cachedIsFold;
            }

            // 1. 优先使用设备类型枚举判断
            DeviceType deviceType = getDeviceType(context);
            // getDeviceType has already set both caches for FOLD and PAD; OTHER leaves them null
            // and falls through to the checks below.
            if (deviceType == DeviceType.FOLD) {
                cachedIsFold = Boolean.TRUE;
                cachedIsPad = Boolean.FALSE;
                return cachedIsFold;
            }
            if (deviceType == DeviceType.PAD) {
                cachedIsFold = Boolean.FALSE;
                cachedIsPad = Boolean.TRUE;
                return cachedIsFold;
            }

            // 备用逻辑，我们不能只依赖设备列表
            // 2. 根据设备型号判断
            if (isFoldDeviceByModel()) {
                // The keyword match sets only cachedIsFold, so cachedIsPad stays unset here.
                cachedIsFold = Boolean.TRUE;
                return cachedIsFold;
            }

            // 3. 检查系统属性
            String buildCharacteristics = getSystemProperty("ro.build.characteristics");
            String vendorBuildCharacteristics = getSystemProperty("ro.vendor.build.characteristics");
            // getSystemProperty returns "" on failure, so an unreadable pair still yields a string
            // such as "," that simply fails the check; "phone,foldable" passes.
            String combined = (buildCharacteristics + "," + vendorBuildCharacteristics).toLowerCase();

            cachedIsFold = combined.contains("foldable");
        } catch (Throwable e) {
            // Any error caches false, so later calls return false without trying again.
            cachedIsFold = Boolean.FALSE;
        }
        return cachedIsFold;
    }

    /**
     * 根据设备型号判断是否是折叠屏
     */
    public static boolean isFoldDeviceByModel() {
        String model = Build.MODEL.toLowerCase();
        String brand = Build.BRAND.toLowerCase();

        // 三星 Galaxy Fold 系列
        if (brand.contains("samsung") && (model.contains("fold") || model.contains("flip"))) {
            return true;
        }

        // 华为 Mate X 系列
        if (brand.contains("huawei") && model.contains("mate x")) {
            return true;
        }

        // 小米 MIX FOLD 系列
        if (brand.contains("xiaomi") && model.contains("mix fold")) {
            return true;
        }

        // OPPO Find N 系列
        if (brand.contains("oppo") && model.contains("find n")) {
            return true;
        }

        // vivo X Fold 系列
        return brand.contains("vivo") && model.contains("fold");
    }

    /**
     * 判断是否是平板尺寸
     */
    public static boolean isPadSize(Context context) {
        try {
            // 获取屏幕尺寸
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            
            // 对于分屏模式，获取 Configuration 中的 mMaxBounds
            Configuration configuration = context.getResources().getConfiguration();
            // Non-null only when the Configuration string contains parseable max bounds; otherwise
            // the real display metrics are used.
            Rect bounds = getNewMaxBounds(configuration);
            
            int widthPixels, heightPixels;
            if (bounds != null) {
                // 分屏模式：使用分屏后的 mMaxBounds
                widthPixels = bounds.width();
                heightPixels = bounds.height();
            } else {
                // 全屏模式：使用原有的获取方式
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm != null ? wm.getDefaultDisplay() : null;
                if (display != null) {
                    display.getRealMetrics(metrics);
                }
                widthPixels = metrics.widthPixels;
                heightPixels = metrics.heightPixels;
            }

            // 转换为dp
            float density = metrics.density;
            // Example: 1600x2560 px at density 2.0 gives 800x1280 dp, a minimum of 800 and a ratio
            // of 0.625, so it counts as a tablet.
            double widthDp = widthPixels / density;
            double heightDp = heightPixels / density;

            // 平板通常最小边大于600dp
            // 手机通常最小边小于600dp
            double widthDpMin = Math.min(widthDp, heightDp);
            double widthDpMax = Math.max(widthDp, heightDp);
            double ratio = widthDpMin / widthDpMax;

            LogHelper.d(UI_SCREEN_LOG, " DisplayUtil >> isPadSize: size=" + widthPixels + "x" + heightPixels + "px, density=" + density + ", widthDp=" + widthDp + ", heightDp=" + heightDp + ", minDp=" + widthDpMin + ", maxDp=" + widthDpMax + ", ratio=" + ratio + ", threshold=" + DEVICE_CHECK_STANDARD);
            //避免宽高不一致
            if (widthDpMin >= DEVICE_CHECK_STANDARD) {//如果宽度超过600，则为pad
                // 1812x2176 px at density 2.625 gives about 690x829 dp; the minimum passes 600,
                // but the ratio of about 0.83 exceeds 0.8, so the result is false.
                if(ratio <= 0.8) { //保险措施给了一个比例：如果Min:Max 大于0.8 认为是手机
                    LogHelper.d(UI_SCREEN_LOG, "DisplayUtil >> isPadSize: true");
                    return true;
                }else{
                    LogHelper.d(UI_SCREEN_LOG, "DisplayUtil >> isPadSize: false (ratio=" + ratio + " > 0.8)");
                }
            } else {
                LogHelper.d(UI_SCREEN_LOG, "DisplayUtil >> isPadSize: false (minDp=" + widthDpMin + " < threshold=" + DEVICE_CHECK_STANDARD + ")");
            }
            return false;
        } catch (Throwable e) {
            LogHelper.e(UI_SCREEN_LOG, "DisplayUtil >> isPadSize error", e);
            return false;
        }
    }

    public static void loadDeviceConfig(Context context) {
        if (configLoaded) {
            return;
        }
        // Double-checked locking: the second check stops a thread that waited on the lock from
        // loading again.
        synchronized (DisplayUtil.class) {
            if (configLoaded) {
                return;
            }
            InputStream is = null;
            BufferedReader br = null;
            try {
                is = context.getAssets().open("devices_fold_pad.json");
                br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                JSONObject root = new JSONObject(sb.toString());
                parseDeviceConfig(root.optJSONObject("Pad"), padConfig);
                parseDeviceConfig(root.optJSONObject("FoldPhone"), foldConfig);
            } catch (Exception e) {
                LogHelper.e(UI_SCREEN_LOG, "Failed to load device config from assets", e);
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                // Set in finally, so a missing asset or bad JSON is never retried and the maps
                // stay empty or partly filled.
                configLoaded = true;
            }
        }
    }

    /**
     * Keys are normalized, so "Samsung" and "samsung " merge into one set; an error part way keeps
     * the entries already added.
     */
    public static void parseDeviceConfig(JSONObject obj, Map<String, Set<String>> config) {
        if (obj == null) {
            return;
        }
        try {
            JSONArray keys = obj.names();
            if (keys == null) {
                return;
            }
            for (int i = 0; i < keys.length(); i++) {
                String brand = normalize(keys.getString(i));
                JSONArray models = obj.optJSONArray(keys.getString(i));
                if (models != null) {
                    Set<String> modelSet = config.get(brand);
                    if (modelSet == null) {
                        modelSet = new HashSet<>();
                        config.put(brand, modelSet);
                    }
                    for (int j = 0; j < models.length(); j++) {
                        modelSet.add(normalize(models.optString(j)));
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.e(UI_SCREEN_LOG, "parse device config failed", e);
        }
    }

    /**
     * Exact set membership on normalized strings, not a substring match; an empty brand never
     * matches.
     */
    public static boolean containsDevice(Map<String, Set<String>> config, String brand, String model) {
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        Set<String> models = config.get(brand);
        return models != null && models.contains(model);
    }

    /**
     * An empty model never matches; the manufacturer is tried only when the brand lookup fails.
     */
    public static boolean matchDevice(Map<String, Set<String>> config, String brand, String manufacturer, String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        if (containsDevice(config, brand, model)) {
            return true;
        }
        return !TextUtils.isEmpty(manufacturer) && containsDevice(config, manufacturer, model);
    }

    /**
     * Null, empty and whitespace-only values all become "", which lets the empty checks in
     * matchDevice and containsDevice reject them.
     */
    public static String normalize(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.trim().toLowerCase();
    }



    /**
     * 获取新的最大边界
     */
    public static Rect getNewMaxBounds(Configuration configuration) {
        try {
            // 安全获取mMaxBounds，直接通过字符串解析
            String configString = configuration.toString();
            if (configString.contains("mMaxBounds=Rect(")) {
                // 16 is the length of "mMaxBounds=Rect(", so start points at the first coordinate.
                int start = configString.indexOf("mMaxBounds=Rect(") + 16;
                int end = configString.indexOf(")", start);
                String boundsStr = configString.substring(start, end);
                if (boundsStr.contains("-")) {
                    // 解析 left、top、right、bottom 四个值
                    String[] parts = boundsStr.trim().replace("-", ",").replace("(", "").split(",");
                    if (parts.length == 4) {
                        int left = Integer.parseInt(parts[0].trim());
                        int top = Integer.parseInt(parts[1].trim());
                        int right = Integer.parseInt(parts[2].trim());
                        int bottom = Integer.parseInt(parts[3].trim());
                        return new Rect(0, 0, right - left, bottom - top);
                    }
                }
            }
        } catch (Exception e) {
            Logger.getInstance().writeLog(UI_SCREEN_LOG, "DisplayUtil >> getNewMaxBounds error=" + ExceptionsKt.stackTraceToString(e));
        }
        // A null result makes isPadSize fall back to the real display metrics.
        return null;
    }


    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String key) {
        try {
            // 先从缓存中获取
            String cachedValue = propertyCache.get(key);
            // Empty values are stored but never served from the cache, so a missing property is
            // queried again on each call.
            if (!TextUtils.isEmpty(cachedValue)) {
                return cachedValue;
            }

            // 方法1: 使用getprop
            String value = readGetprop(key);

            // 方法2: 使用build.prop
            if (TextUtils.isEmpty(value)) {
                try {
                    Properties properties = new Properties();
                    try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                        properties.load(in);
                    }
                    value = properties.getProperty(key, "");
                } catch (Exception e) {
                    value = "";
                }
            }

            // 方法3: 使用SystemProperties（低版本）
            if (TextUtils.isEmpty(value) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                try {
                    Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                    Method get = systemProperties.getMethod("get", String.class, String.class);
                    value = (String) get.invoke(systemProperties, key, "");
                } catch (Exception e) {
                    value = "";
                }
            }

            if (value == null) {
                value = "";
            }
            // 存入缓存
            propertyCache.put(key, value);

            return value;
        } catch (Throwable e){
            // 防止在系统属性被修改或限制时应用崩溃
            return "";
        }
    }

    /**
     * 读取getprop
     */
    public static String readGetprop(String key) {
        BufferedReader reader = null;
        Process process = null;
        try {
            // 以参数数组传入，避免属性名被拆分为多个参数
            process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line of getprop output is used; an IOException or no output gives "".
            String line = reader.readLine();
            if (line != null) {
                return line;
            }
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                // Ends the getprop process whether reading succeeded or not.
                process.destroy();
            }
        }
        return "";
    }

}
