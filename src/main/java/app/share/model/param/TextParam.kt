/*
 * Share input whose text starts empty; type CANCEL routes it as text.
 */
package app.share.model.param

import app.share.callback2.ShareState
import app.share.callback2.ShareTarget

/**
 * Plain text to share.
 */
class TextParam : ShareTarget {
    @JvmField var text: String = ""

    override fun type() = ShareState.CANCEL
}
