/*
 * Axis layer contract that adds a way to set the line width.
 */
package ui.histogram.painter.scale;

import ui.histogram.painter.HistogramPainter;

public interface HistogramScale extends HistogramPainter {
    public void setLineWidth(float lineWidth);
}
