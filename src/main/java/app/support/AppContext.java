package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class AppContext {
    @SuppressLint({"StaticFieldLeak"})
    public static Context context;

    public static int getColor(int res) {
        if (context != null) {
            return ContextCompat.getColor(context, res);
        }
        // Without a context this returns -1, which is also a valid color (opaque white).
        return -1;
    }

    public static Drawable getDrawable(int res) {
        if (context != null) {
            return ContextCompat.getDrawable(context, res);
        }
        // Returns null, and getString returns "", while no context has been set.
        return null;
    }

    public static String getString(int res) {
        if (context != null) {
            return context.getString(res);
        }
        return "";
    }
}
