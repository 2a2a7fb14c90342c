package ui.velocimeter.painter.scale

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Scale labels on a wide dial: sizes come height first (the Painter contract), the last label ends at the right edge. */
@RunWith(RobolectricTestRunner::class)
class ScaleImpTest {

    @Test
    fun labelsFollowHeightThenWidth() {
        val scale = ScaleImp(Color.WHITE, 20, RuntimeEnvironment.getApplication())
        scale.setScale(arrayOf("0", "50", "100"))

        scale.onSizeChanged(200, 400)

        assertEquals(400 - scale.paint.measureText("100"), scale.scaleXY[2][0], 0.01f)
        assertEquals(200 - scale.paint.measureText("50") / 2, scale.scaleXY[1][0], 0.01f)
        assertEquals(170.71f, scale.scaleXY[0][1], 0.01f)
    }
}
