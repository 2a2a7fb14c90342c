/*
 * Bar layer contract: callers give value strings, a left and top offset, and an animation fraction
 * that scales bar heights.
 */
package ui.histogram.painter.histogram;

import java.util.List;

import ui.histogram.painter.HistogramPainter;

public interface Histogram extends HistogramPainter {

    public void setData(List<String> dataArray);

    public void setXY(int startX, int paddingTop);

    /**
     * 获取动画数据改变高度
     *
     * @param value 执行动画改变高度 取值(0,1)
     */
    public void setAnimaValue(float value);
}
