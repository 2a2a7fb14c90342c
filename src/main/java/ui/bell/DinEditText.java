/*
 * EditText that, whenever AppUtils2.isCustomFontEnabled() reports true, applies the FontManager
 * singleton's typeface right after construction, through every constructor.
 */
package ui.bell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.util.AppUtils2;

import font.FontManager;

public class DinEditText extends EditText {
    public DinEditText(Context context) {
        super(context);
        initTypeface();
    }

    public DinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public DinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    /**
     * Runs once per construction; with the flag off, the typeface from attributes or style stays.
     */
    private void initTypeface() {
        if (AppUtils2.isCustomFontEnabled()) {
            setTypeface(FontManager.getInstance().getTypeface(getContext()));
        }
    }
}
