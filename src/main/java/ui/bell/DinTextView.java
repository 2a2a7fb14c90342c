/*
 * Text view that, when AppUtils2.isCustomFontEnabled() is true, draws its text in the DIN medium
 * font read from the app's assets. Every constructor runs initTypeface after super. The loaded
 * Typeface is kept on the shared TypefaceHolder instance, which is created on first need, so later
 * views reuse it instead of reading the asset again.
 */
package ui.bell;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.typeface.TypefaceHolder;
import app.util.AppUtils2;

public class DinTextView extends TextView {

    public DinTextView(Context context) {
        super(context);
        initTypeface();
    }

    public DinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public DinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface();
    }

    private void initTypeface() {
        if (AppUtils2.isCustomFontEnabled()) {
            if (TypefaceHolder.instance == null) {
                TypefaceHolder.instance = new TypefaceHolder();
            }
            TypefaceHolder holder = TypefaceHolder.instance;
            Context context = getContext();
            // Load the DIN font once and cache it on the shared holder
            if (holder.dinTypeface == null) {
                holder.dinTypeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/DIN-Medium.otf");
            }
            setTypeface(holder.dinTypeface);
        }
    }
}
