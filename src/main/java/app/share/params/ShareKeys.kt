package app.share.params

/**
 * @desc 分享 appId key
 */
class ShareKeys {
    companion object {
        @JvmField
        var appId = ""
        @JvmField
        var appKey = ""
    }
}
