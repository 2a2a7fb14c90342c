/*
 * Holds the bounds, corner radius, stroke, line color, value and padding used to draw a chart
 * shape. The constructor sets the bounds and value, and it derives the stroke width from the
 * radius.
 */
package app.assets.chart;

import android.graphics.Color;

public class ChartStyle {
    public static final int DEFAULT_LINE_COLOR = Color.parseColor("#DDDBDA");
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int radius;
    public int strokeWidth;
    public int lineColor = DEFAULT_LINE_COLOR;
    public int value;
    public int padding = 0;

    public ChartStyle(int left, int top, int right, int bottom, int radius, int value) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.radius = radius;
        // The stroke width is 32% of the radius, cut to an int, so a radius of 50 gives 16.
        this.strokeWidth = (int) (radius * 0.32f);
        this.value = value;
    }
}
