/*
 * Contract for chart layers that draw on a Canvas, hold a colour and learn the view size.
 */
package ui.histogram.painter;

import android.graphics.Canvas;

public interface HistogramPainter {

    /**
     * 将Histogram画到画布上
     *
     * @param canvas
     */
    void draw(Canvas canvas);

    void setColor(int color);

    int getColor();

    void onSizeChanged(int w, int h);


}
