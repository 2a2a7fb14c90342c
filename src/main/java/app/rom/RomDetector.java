/*
 * Works out which vendor system skin the device runs and its version, caching the result for the
 * rest of the process. getRomInfo lowercases Build.BRAND and Build.MANUFACTURER and tests them
 * with matchesAny against the per-vendor brand arrays in a fixed order. For the first hit it sets
 * a name, a display label from toDisplayName and a version from getSystemProperty.
 * getSystemProperty tries getprop, then build.prop, then reflection, then Build.DISPLAY, and
 * reduces whatever it finds to a dotted number. isHuaweiOrHarmony reads the shared cached result,
 * while isHarmonyOs queries the system directly each time.
 */
package app.rom;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机类型工具类
 */
public final class RomDetector {
	/**
	 * ROM信息
	 */
	public static class RomInfo {
		public String name;
		public String version;
		/**
		 * Build.VERSION.SDK_INT as text, filled for every device before any brand check runs.
		 */
		public String sdkVersion;
		/**
		 * Label from toDisplayName; for vendors outside toDisplayName's table it is just the
		 * lowercased manufacturer.
		 */
		public String displayName;

		@Override
		public String toString() {
			// Only displayName and version are printed, and displayName appears under the label
			// name=, so name and sdkVersion never show.
			StringBuilder builder = new StringBuilder();
			builder.append("RomInfo{");
			builder.append("name=").append(displayName);
			builder.append(", version=").append(version);
			builder.append("}");
			return builder.toString();
		}
	}

	/**
	 * Each array holds lowercase substrings compared against the lowercased brand and
	 * manufacturer; element 0 doubles as the stored name and as the key toDisplayName looks up.
	 */
	public static final String[] huaweiBrands = { "huawei" };
	public static final String[] honorBrands = { "honor" };
	public static final String[] vivoBrands = { "vivo" };
	public static final String[] xiaomiBrands = { "xiaomi" };
	public static final String[] oppoBrands = { "oppo" };
	public static final String[] oneplusBrands = { "oneplus" };
	public static final String[] samsungBrands = { "samsung" };
	public static final String[] meizuBrands = { "meizu" };

	public static final Pattern versionPattern = Pattern.compile("(\\d+\\.)+\\d+");

	/**
	 * 缓存RomInfo，避免重复获取
	 */
	public static RomInfo cachedInfo = null;

	/**
	 * Returns the cached RomInfo when present, otherwise builds it; the first brand block that
	 * matches wins, and setting cachedInfo to null makes the next call detect again.
	 */
	public static RomInfo getRomInfo() {
		if (cachedInfo != null) {
			return cachedInfo;
		}
		// The object is cached before its fields are filled, and every branch below returns this
		// same instance.
		cachedInfo = new RomInfo();
		cachedInfo.sdkVersion = Build.VERSION.SDK_INT + "";
		// Defaults to "unknown" so matchesAny never receives null, even when Build.BRAND is empty
		// or reading it throws.
		String brand = "unknown";
		try {
			String buildBrand = Build.BRAND;
			if (!TextUtils.isEmpty(buildBrand)) {
				brand = buildBrand.toLowerCase();
			}
		} catch (Throwable ignored) {
		}
		String manufacturer = "unknown";
		try {
			String buildManufacturer = Build.MANUFACTURER;
			if (!TextUtils.isEmpty(buildManufacturer)) {
				manufacturer = buildManufacturer.toLowerCase();
			}
		} catch (Throwable ignored) {
		}

		// Checked before the next block, so a device whose manufacturer contains this entry is
		// caught here even if its brand contains the next array's entry.
		if (matchesAny(brand, manufacturer, huaweiBrands)) {
			// A device in this group that reports the Harmony OS brand gets the HarmonyOS name and
			// the platform-version property instead of the vendor's own version property.
			if (isHarmonyOs()) {
				cachedInfo.name = "HarmonyOS";
				cachedInfo.version = getSystemProperty("hw_sc.build.platform.version");
			} else {
				cachedInfo.name = huaweiBrands[0];
				cachedInfo.version = getSystemProperty("ro.build.version.emui");
			}
			cachedInfo.displayName = toDisplayName(cachedInfo.name);
			return cachedInfo;
		}

		if (matchesAny(brand, manufacturer, honorBrands)) {
			cachedInfo.name = honorBrands[0];
			if (isHarmonyOs()) {
				cachedInfo.name = "HarmonyOS";
				cachedInfo.version = getSystemProperty("hw_sc.build.platform.version");
			} else {
				// An empty key skips the getprop, build.prop and reflection lookups, so the
				// version here comes only from Build.DISPLAY.
				cachedInfo.version = getSystemProperty("");
			}
			cachedInfo.displayName = toDisplayName(cachedInfo.name);
			return cachedInfo;
		}

		if (matchesAny(brand, manufacturer, vivoBrands)) {
			cachedInfo.name = vivoBrands[0];
			cachedInfo.version = getSystemProperty("ro.vivo.os.build.display.id");
			cachedInfo.displayName = toDisplayName(cachedInfo.name);
			return cachedInfo;
		}

		if (matchesAny(brand, manufacturer, xiaomiBrands)) {
			cachedInfo.name = xiaomiBrands[0];
			cachedInfo.version = getSystemProperty("ro.build.version.incremental");
			cachedInfo.displayName = toDisplayName(cachedInfo.name);
			return cachedInfo;
		}

		if (matchesAny(brand, manufacturer, oppoBrands)) {
			cachedInfo.name = oppoBrands[0];
			cachedInfo.version = getSystemProperty("ro.build.version.opporom");
			cachedInfo.displayName = toDisplayName(cachedInfo.name);
			return cachedInfo;
		}

		if (matchesAny(brand, manufacturer, oneplusBrands)) {
			cachedInfo.name = oneplusBrands[0];
			cachedInfo.version = getSystemProperty("ro.rom.version");
			cachedInfo.displayName = toDisplayName(cachedInfo.name);
			return cachedInfo;
		}

		// These two vendors and the fallback share the empty-key lookup at the end, so their
		// version is also parsed from Build.DISPLAY; the fallback keeps the raw lowercased
		// manufacturer, which may be "unknown".
		if (matchesAny(brand, manufacturer, samsungBrands)) {
			cachedInfo.name = samsungBrands[0];
			cachedInfo.displayName = toDisplayName(cachedInfo.name);
		} else if (matchesAny(brand, manufacturer, meizuBrands)) {
			cachedInfo.name = meizuBrands[0];
			cachedInfo.displayName = toDisplayName(cachedInfo.name);
		} else {
			cachedInfo.name = manufacturer;
			cachedInfo.displayName = toDisplayName(manufacturer);
		}
		cachedInfo.version = getSystemProperty("");
		return cachedInfo;

	}

	/**
	 * 根据品牌获取ROM名称
	 * 
	 * @param brand 品牌
	 * @return ROM名称
	 */
	public static String toDisplayName(String brand) {
		// Maps the names stored by getRomInfo to display labels; any other input, including null,
		// is returned unchanged.
		if (huaweiBrands[0].equals(brand)) {
			return "EMUI";
		} else if (honorBrands[0].equals(brand)) {
			return "MagicOS";
		} else if ("HarmonyOS".equals(brand)) {
			return "HarmonyOS";
		} else if (xiaomiBrands[0].equals(brand)) {
			return "MIUI";
		} else if (vivoBrands[0].equals(brand)) {
			return "OriginOS";
		} else if (oppoBrands[0].equals(brand)) {
			return "ColorOS";
		} else if (meizuBrands[0].equals(brand)) {
			return "FlymeOS";
		} else if (samsungBrands[0].equals(brand)) {
			return "ONEUI";
		}
		return brand;
	}

	/**
	 * Returns a dotted version string found for key, or "unknown", never null or empty; each later
	 * source is tried only when the earlier ones produced an empty value.
	 */
	public static String getSystemProperty(String key) {
		String value = "";
		if (!TextUtils.isEmpty(key)) {
			// 方法1: 通过 getprop 命令
			String propValue = "";
			BufferedReader reader = null;
			Process process = null;
			try {
				// Takes the first output line of the getprop command; readLine gives null when
				// there is no output, which counts as empty below.
				process = Runtime.getRuntime().exec("getprop " + key);
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
				propValue = reader.readLine();
			} catch (IOException ignored) {
				// 忽略异常
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ignored) {
						// 忽略异常
					}
				}
				if (process != null) {
					// Ends the child process even when reading failed.
					process.destroy();
				}
			}
			if (!TextUtils.isEmpty(propValue)) {
				value = propValue;
			} else {
				// 方法2: 读取 build.prop 文件
				String fileValue;
				File buildProp = new File(Environment.getRootDirectory(), "build.prop");
				try (FileInputStream fis = new FileInputStream(buildProp)) {
					Properties properties = new Properties();
					properties.load(fis);
					fileValue = properties.getProperty(key, "");
				} catch (Exception ignored) {
					fileValue = "";
				}
				// From Android P on, the build.prop result is taken even when empty, so the
				// reflection path runs only on older releases; an empty result still falls through
				// to Build.DISPLAY.
				if (!TextUtils.isEmpty(fileValue) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					value = fileValue;
				} else {
					// 方法3: 通过反射获取系统属性（Android P 以下的方法）
					try {
						Class<?> clazz = Class.forName("android.os.SystemProperties");
						Method method = clazz.getMethod("get", String.class, String.class);
						// 参数类型为 String，所以 invoke 的参数传入 key 和 ""
						value = (String) method.invoke(clazz, key, "");
					} catch (Exception ignored) {
						// 忽略异常
					}
				}
			}
		}

		// 方法4: 获取BUILD.DISPLAY
		if (TextUtils.isEmpty(value) || value.equals("unknown")) {
			// Reached for an empty key, when every lookup came back empty, or when a source
			// returned the literal "unknown".
			try {
				String display = Build.DISPLAY;
				if (!TextUtils.isEmpty(display)) {
					value = display.toLowerCase();
				}
			} catch (Throwable ignored) {
			}
		}

		if (TextUtils.isEmpty(value)) {
			return "unknown";
		}
		// Even a found value is reduced to its dotted-number part; e.g. "7.1" stays as is, while
		// "V12" becomes "unknown".
		Matcher matcher = versionPattern.matcher(value);
		return matcher.find() ? matcher.group() : "unknown";

	}

	/**
	 * 判断是否是鸿蒙系统
	 *
	 * @return true 表示是鸿蒙系统，false 表示不是
	 */
	public static boolean isHarmonyOs() {
		// Any failure, such as the class or method being absent or a null result, yields false;
		// the brand string is compared ignoring case.
		try {
			Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
			Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
			return "Harmony".equalsIgnoreCase(osBrand.toString());
		} catch (Throwable ignored) {
		}
		return false;
	}

	/**
	 * ROM品牌是否为华为或鸿蒙
	 * 
	 * @return 是否为华为或鸿蒙
	 */
	public static boolean isHuaweiOrHarmony() {
		// Triggers full detection on first use; the stored name is compared ignoring case against
		// the first group's entry and HarmonyOS.
		RomInfo romInfo = getRomInfo();
		return huaweiBrands[0].equalsIgnoreCase(romInfo.name) || "HarmonyOS".equalsIgnoreCase(romInfo.name);
	}

	/**
	 * 判断brand1或brand2是否包含brands中的任一项
	 * 
	 * @param brand1 品牌
	 * @param brand2 厂商
	 * @param brands 品牌列表
	 * @return 是否包含
	 */
	public static boolean matchesAny(String brand1, String brand2, String... brands) {
		// Plain case-sensitive substring tests, so callers pass lowercased strings, and both
		// strings must be non-null; e.g. manufacturer "abc tech" matches an entry "abc".
		for (String name : brands) {
			if (brand1.contains(name)) {
				return true;
			}
			if (brand2.contains(name)) {
				return true;
			}
		}
		return false;
	}
}
