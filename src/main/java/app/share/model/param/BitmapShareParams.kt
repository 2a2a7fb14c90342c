/*
 * Share input holding a nullable bitmap, set through the field or the second constructor; its type
 * START routes it as a bitmap.
 */
package app.share.model.param

import android.graphics.Bitmap
import app.share.callback2.ShareState
import app.share.callback2.ShareTarget

/**
 * An image to share.
 */
class BitmapShareParams() : ShareTarget {
    @JvmField var bitmap: Bitmap? = null

    constructor(bitmap: Bitmap?) : this() {
        this.bitmap = bitmap
    }

    override fun type() = ShareState.START
}
