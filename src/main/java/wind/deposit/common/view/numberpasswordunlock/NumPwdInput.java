/*
 * Builds six equal-width boxes in the constructor; setValues then rewrites all six on each call,
 * so the typed characters themselves are never shown, only how many there are.
 */
package wind.deposit.common.view.numberpasswordunlock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a six-digit password; each typed digit shows as a dot.
 */
public class NumPwdInput extends LinearLayout {

    private static final int LENGTH = 6;
    private final TextView[] boxes = new TextView[LENGTH];

    public NumPwdInput(Context context) {
        this(context, null);
    }

    public NumPwdInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.parseColor("#FF333333"));
            box.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
            // Zero width with weight 1 splits the row's width equally among the six boxes.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // These margins are raw pixels, not density-scaled.
            params.setMargins(4, 0, 4, 0);
            addView(box, params);
            boxes[i] = box;
        }
    }

    /** Shows one dot per character of values, up to six. */
    public void setValues(String values) {
        // Example: "1234567" gives count 6, so all boxes show a dot; null or "" clears all six.
        int count = values == null ? 0 : Math.min(values.length(), LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < count ? "●" : "");
        }
    }
}
