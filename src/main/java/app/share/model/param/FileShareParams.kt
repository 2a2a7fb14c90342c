package app.share.model.param

import app.share.callback2.ShareState
import app.share.callback2.ShareTarget

/**
 * A file's bytes to share, with an optional thumbnail image's bytes.
 */
class FileShareParams : ShareTarget {
    @JvmField var imageData: ByteArray = byteArrayOf()
    @JvmField var thumbData: ByteArray = byteArrayOf()

    override fun type() = ShareState.ERROR
}
