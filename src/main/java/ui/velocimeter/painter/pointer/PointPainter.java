/*
 * Painter for the gauge needle, driven by a numeric value and margin insets.
 */
package ui.velocimeter.painter.pointer;

import ui.velocimeter.painter.Painter;

/**
 * 指针绘制程序
 */
public interface PointPainter extends Painter {
    void setValue(float speed);

    void setMargin(int margin, int pointer_space);

}
