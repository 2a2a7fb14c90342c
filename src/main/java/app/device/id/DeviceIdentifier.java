/*
 * Produces a per-device identifier string and a fixed-length fingerprint built from it, caching
 * both in static fields and in the private SharedPreferences file "device_info". loadDeviceId
 * checks its static cache, then the "device_id" preference, and only then calls generateDeviceId,
 * saving what it gets. generateDeviceId loads the Android ID from the "android_id" preference or
 * from SettingsApiCache with an AndroidIdProvider, and hashes it into a UUID string.
 * getFingerprint cuts or pads the device ID to a requested length and stores it under
 * "device_fingerprint".
 */
package app.device.id;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.safe.SettingsApiCache;

import java.util.Random;
import java.util.UUID;

public final class DeviceIdentifier {
    /**
     * Empty until generateDeviceId, given a non-null context, finds an Android ID; once it is set,
     * the lookup never runs again in this process.
     */
    public static String cachedAndroidId = "";
    public static String cachedDeviceId;

    public static String uuidFromLongs(long mostSignificantBits, long leastSignificantBits) {
        return new UUID(mostSignificantBits, leastSignificantBits).toString();
    }

    /**
     * Null and empty give false; otherwise the string must be longer than 12 characters, so a
     * 16-character Android ID passes and "abc" does not.
     */
    public static boolean isValidId(String id) {
        if (!TextUtils.isEmpty(id)) {
            return id.length() > 12;
        }
        return false;
    }

    /**
     * With a null context, or an Android ID of 12 characters or fewer, the result is a fresh
     * random UUID that stays stable only because loadDeviceId stores it.
     */
    public static String generateDeviceId(Context context) {
        if (context != null) {
            if (TextUtils.isEmpty(cachedAndroidId)) {
                try {
                    cachedAndroidId = context.getSharedPreferences("device_info", Context.MODE_PRIVATE).getString("android_id", "");
                    if (TextUtils.isEmpty(cachedAndroidId)) {
                        cachedAndroidId = SettingsApiCache.get("Android_ID", String.class, new AndroidIdProvider(context));
                        if (!TextUtils.isEmpty(cachedAndroidId)) {
                            context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit().putString("android_id", cachedAndroidId).apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String androidId = cachedAndroidId;
            String seed = androidId;
            if (!isValidId(androidId)) {
                seed = Build.BRAND + Build.PRODUCT;
            }
            if (isValidId("")) {
                return uuidFromLongs(0, (long) seed.hashCode());
            }
            if (isValidId("")) {
                return uuidFromLongs(0, (long) seed.hashCode());
            }
            // A valid Android ID gives a repeatable result: its hash, sign-extended to long so
            // that -1 becomes all ones, forms the high 64 bits, and the hash of BRAND plus PRODUCT
            // forms the low 64 bits.
            if (isValidId("02:00:00:00:00:00") && isValidId(androidId)) {
                return uuidFromLongs((long) androidId.hashCode(), (long) (Build.BRAND + Build.PRODUCT).hashCode());
            }
        }
        return UUID.randomUUID().toString();
    }

    @SuppressLint({"MissingPermission"})
    public static synchronized String getHardwareId() {
        return "";
    }

    /**
     * Needs a non-null context. A stored value is reused only when its length equals
     * fingerprintLength, so asking for another length rebuilds and overwrites it.
     */
    public static synchronized String getFingerprint(Context context, int fingerprintLength) {
        String fingerprint = context.getSharedPreferences("device_info", Context.MODE_PRIVATE).getString("device_fingerprint", "");
        if (TextUtils.isEmpty(fingerprint) || fingerprint.length() != fingerprintLength) {
            String loadDeviceId = loadDeviceId(context);
            // Keeps the tail of the ID, so a 36-character UUID with length 16 yields its last 16
            // characters.
            if (loadDeviceId.length() >= fingerprintLength) {
                fingerprint = loadDeviceId.substring(loadDeviceId.length() - fingerprintLength);
            } else {
                StringBuilder sb = new StringBuilder(loadDeviceId);
                String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                // A 36-character ID with length 40 gets 4 random letters or digits, so only the
                // stored copy keeps the result stable.
                int length = fingerprintLength - loadDeviceId.length();
                Random random = new Random();
                StringBuilder padding = new StringBuilder(length);
                for (int i2 = 0; i2 < length; i2++) {
                    padding.append(chars.charAt(random.nextInt(chars.length())));
                }
                sb.append(padding.toString());
                fingerprint = sb.toString();
            }
            context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit().putString("device_fingerprint", fingerprint).commit();
        }
        return fingerprint;
    }

    /**
     * Holds the same class lock as getFingerprint, which calls it while locked. A null context
     * skips both the read and the save, so the random UUID lives only in the static cache.
     */
    public static synchronized String loadDeviceId(Context context) {
        String storedId;
        if (TextUtils.isEmpty(cachedDeviceId)) {
            try {
                if (context != null) {
                    storedId = context.getSharedPreferences("device_info", Context.MODE_PRIVATE).getString("device_id", "");
                } else {
                    storedId = "";
                }
                cachedDeviceId = storedId;
                if (TextUtils.isEmpty(cachedDeviceId)) {
                    cachedDeviceId = generateDeviceId(context);
                    if (!TextUtils.isEmpty(cachedDeviceId) && context != null) {
                        context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit().putString("device_id", cachedDeviceId).apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedDeviceId;
    }
}
