/*
 * Contract shared by gauge painters: drawing, color access and size updates (height, width).
 */
package ui.velocimeter.painter;

import android.graphics.Canvas;

public interface Painter {
    void draw(Canvas canvas);

    int getColor();

    void onSizeChanged(int h, int w);

    void setColor(int color);
}
