package ui;

import android.graphics.Color;

/**
 * A colour value of the progress bar's right label.
 */
public class UIColor {
    private final int color;

    public UIColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public static int getWhite() {
        return Color.WHITE;
    }
}
