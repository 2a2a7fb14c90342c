/*
 * A mutable pair of float x and y coordinates, each zero by default.
 */
package app.assets.chart;

public class FloatPoint {
    public float x;
    public float y;
}
