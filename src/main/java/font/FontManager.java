package font;

import android.content.Context;
import android.graphics.Typeface;

import app.typeface.TypefaceHolder;

/**
 * Hands out the bundled DIN-Medium font (asset fonts/DIN-Medium.otf), read once and kept on the
 * shared TypefaceHolder that DinTextView also uses.
 */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface(Context context) {
        if (TypefaceHolder.instance == null) {
            TypefaceHolder.instance = new TypefaceHolder();
        }
        TypefaceHolder holder = TypefaceHolder.instance;
        if (holder.dinTypeface == null) {
            holder.dinTypeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/DIN-Medium.otf");
        }
        return holder.dinTypeface;
    }
}
