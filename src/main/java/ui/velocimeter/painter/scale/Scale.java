/*
 * Painter for gauge scale labels, supplied as an array of strings.
 */
package ui.velocimeter.painter.scale;

import ui.velocimeter.painter.Painter;

/**
 * 刻度绘制程序,包括加粗刻度和刻度数值
 */
public interface Scale extends Painter {

    void setScale(String[] scaleValue);
}
