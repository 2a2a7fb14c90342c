/*
 * Painter that also accepts the value it shows as a string.
 */
package ui.velocimeter.painter.digital;

import ui.velocimeter.painter.Painter;

public interface Digital extends Painter {

    void setValue(String value);
}
