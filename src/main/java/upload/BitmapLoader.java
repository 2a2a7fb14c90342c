/*
 * Looks up skin images and colours by name in the app's own resources. Colour lookups are cached
 * as ThemeStyle entries in ThemeStyleRegistry, keyed by name. applyAttributes reads a view's
 * android:tag from its XML attributes and uses it as the name of a background drawable.
 */
package upload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Loads the skin's images and colours by name: a drawable or colour resource of the app with that
 * name, or a colour written as "#RRGGBB"/"#AARRGGBB". Unknown names give null, and callers then
 * keep their defaults.
 */
public class BitmapLoader {

    /**
     * Returns 0 for a null or empty name and, following getIdentifier, for a name with no resource
     * of that type.
     */
    private static int resourceId(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Context app = Utils.getApp();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    public static Drawable loadDrawable(String name) {
        int id = resourceId(name, "drawable");
        // Null when no drawable has that name.
        return id == 0 ? null : ContextCompat.getDrawable(Utils.getApp(), id);
    }

    public static Bitmap loadBitmap(String name) {
        int id = resourceId(name, "drawable");
        // Decodes the resource at full size; null when no drawable has that name.
        return id == 0 ? null : BitmapFactory.decodeResource(Utils.getApp().getResources(), id);
    }

    public static ThemeStyle loadThemeStyle(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // A cached style returns at once, so each name is resolved only once.
        ThemeStyle style = ThemeStyleRegistry.styles.get(name);
        if (style != null) {
            return style;
        }
        Integer color = null;
        // A name starting with "#" is parsed by Color.parseColor, and a malformed one leaves color
        // null.
        if (name.startsWith("#")) {
            try {
                color = Color.parseColor(name);
            } catch (IllegalArgumentException ignored) {
            }
        } else {
            int id = resourceId(name, "color");
            if (id != 0) {
                color = ContextCompat.getColor(Utils.getApp(), id);
            }
        }
        // Failed names are not cached, so they are looked up again on each call.
        if (color == null) {
            return null;
        }
        style = new ThemeStyle(name, color);
        ThemeStyleRegistry.styles.put(name, style);
        return style;
    }

    /**
     * Same lookup and cache as loadThemeStyle.
     */
    public static ThemeStyle findStyle(String name) {
        return loadThemeStyle(name);
    }

    /** Applies the skin background named by the view's android:tag in XML, when there is one. */
    public static void applyAttributes(Context context, AttributeSet set, View view) {
        if (set == null) {
            return;
        }
        // Reads the raw attribute text in the Android namespace; null when no tag is given.
        String tag = set.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
        Drawable background = loadDrawable(tag);
        // With no tag, or no drawable of that name, the view keeps its existing background.
        if (background != null) {
            view.setBackground(background);
        }
    }

    /**
     * Behaves exactly like applyAttributes.
     */
    public static void applyAttributesExtra(Context context, AttributeSet set, View view) {
        applyAttributes(context, set, view);
    }
}
