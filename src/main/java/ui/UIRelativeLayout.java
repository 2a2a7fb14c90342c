/*
 * A RelativeLayout that applies BitmapLoader's XML attributes when inflated and can set its
 * background by name. It first looks the name up as a color in ColorNames.colors, then falls back
 * to a drawable loaded by BitmapLoader.
 */
package ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import upload.ColorNames;
import upload.BitmapLoader;

public class UIRelativeLayout extends RelativeLayout {

	public UIRelativeLayout(Context context, AttributeSet set) {
        super(context, set);
        BitmapLoader.applyAttributes(context, set, this);
    }

	public UIRelativeLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        BitmapLoader.applyAttributes(context, set, this);
    }

    /**
     * Built in code, so no XML attributes are applied.
     */
    public UIRelativeLayout(Context context) {
        super(context);
    }

    public void setBackgroundName(String key){
        if(key==null)return;
        Integer colorI = ColorNames.colors.get(key);
        if(colorI!=null){
            this.setBackgroundColor(colorI);
        }else{
            // The name is not a known color. If no drawable loads either, the background is left
            // unchanged.
            Drawable d = BitmapLoader.loadDrawable(key);
            if(d!=null){
                this.setBackgroundDrawable(d);
            }
        }
    }
}
