/*
 * Authorization result listener. onCancel has an empty default, so implementers only need to
 * supply onComplete and onError.
 */
package app.share.callback

import com.selmetix.share.config.PlatformName

/**
 * @desc 分享回调接口 onComplete--授权或验证成功回调  onError--授权或验证失败回调
 */
interface ShareListener {
    fun onComplete(platform: PlatformName, data: HashMap<String, Any>)
    fun onError(platform: PlatformName, error: Throwable)
    fun onCancel(platform: PlatformName) {}
}
