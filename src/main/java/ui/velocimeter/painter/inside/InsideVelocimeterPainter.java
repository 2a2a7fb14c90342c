/*
 * Inner ring painter contract; the type constants pick a plain arc or tick marks, and setMargin
 * supplies insets.
 */
package ui.velocimeter.painter.inside;

import ui.velocimeter.painter.Painter;

/**
 * Velocimeter一级圆弧绘制程序
 */
public interface InsideVelocimeterPainter extends Painter {
    //Velocimeter
    int TYPE_VELOCIMETER = 0;

    //marker
    int TYPE_MARKER = 1;

    void setMargin(int margin, int externalVelocimeterStrokeWidth);
}
