/*
 * Reuses the inner ring painter with its type switched to marker, so draw renders dashed ticks
 * instead of a plain arc.
 */
package ui.velocimeter.painter.inside;

import android.content.Context;

/**
 * Velocimeter一级标记绘制程序
 */
public class InsideVelocimeterMarkerPainter extends InsideVelocimeterPainterImp {


    public InsideVelocimeterMarkerPainter(int color, Context context) {
        super(color, context);
        type = InsideVelocimeterPainter.TYPE_MARKER;

    }
}
