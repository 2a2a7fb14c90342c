/*
 * Reads the "android_id" value from system settings as a ValueSupplier, turning a missing value or
 * one particular constant into an empty string.
 */
package app.device.id;

import android.content.Context;
import android.provider.Settings;

import app.config.ValueSupplier;

public final class AndroidIdProvider implements ValueSupplier {
    public final Context context;

    public AndroidIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        String androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        // The listed constant gets the same empty result as null, so callers only need an
        // emptiness check.
        if ("9774d56d682e549c".equals(androidId)) {
            return "";
        } else if (androidId == null) {
            return "";
        } else {
            return androidId;
        }
    }
}
