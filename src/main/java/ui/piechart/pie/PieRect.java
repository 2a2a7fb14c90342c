package ui.piechart.pie;

import android.graphics.Canvas;

/**
 * Draws the ring of a PieChartView: one arc a value, in the given colours.
 */
public interface PieRect {

    void draw(Canvas canvas);

    void onSizeChanged(int w, int h);

    void setData(float[] data, int[] colors);

    /** progress is the swept share out of 100; a negative value draws the whole ring. */
    void setAnimaData(float progress, int color);

    void setStrokeWidth(int strokeWidth);
}
