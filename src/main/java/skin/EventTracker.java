package skin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selmetix.init.config.CommonValue;

/** Skin art: of a black-theme and a white-theme drawable, the one of the current style. */
public final class EventTracker {

    public static Drawable loadDrawable(Resources res, int blackId, int whiteId, String name) {
        int id = CommonValue.currentStyle == CommonValue.StyleType.STYLE_BLACK ? blackId : whiteId;
        return res.getDrawable(id);
    }

    private EventTracker() {
    }
}
