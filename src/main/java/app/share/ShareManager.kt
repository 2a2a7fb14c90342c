/*
 * Keeps one share wrapper per platform and routes share and authorization calls to it.
 * registerPlatform builds and initializes the wrapper for the platform in ShareParams and stores
 * it in wrappers. share and authorize look that wrapper up by platform, so registration must come
 * first. share picks a wrapper method from the state returned by ShareTarget.type(), and any throw
 * during dispatch becomes onFailed on the caller's listener.
 */
package app.share

import android.content.Context
import com.selmetix.share.config.PlatformName
import com.selmetix.share.platform.moment.WeChatMomentWrapper
import com.selmetix.share.platform.qq.QQWrapper
import com.selmetix.share.platform.wechat.WeChatWrapper
import com.selmetix.share.platform.weibo.WeiboWrapper
import app.share.callback.ShareCallback
import app.share.callback.ShareListener
import app.share.params.ShareParams
import app.share.callback2.ShareCallback as ShareCallback2
import app.share.callback2.ShareState
import app.share.callback2.ShareTarget

/**
 * @desc 分享管理
 */
object ShareManager {
    /**
     * Filled only by registerPlatform; registering the same platform again replaces the earlier
     * wrapper.
     */
    val wrappers = HashMap<PlatformName, ShareCallback2>()
    /**
     * Never assigned in this object; reading it before some caller sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    /**
     * No-op callback for callers that need a ShareCallback but ignore the outcome.
     */
    val defaultCallback = object : ShareCallback {
        override fun onCancel() {
        }

        override fun onComplete() {
        }

        override fun onFailed(errorCode: String, errorMessage: String) {
        }

        override fun onPosted() {
        }
    }

    /**
     * A wrapper is stored only if its initialization returns without throwing. A platform whose
     * setup failed stays unregistered, and later share calls report it as missing. Platforms other
     * than the four handled here are ignored.
     */
    fun registerPlatform(context: Context, params: ShareParams) {
        when (params.platform) {
            PlatformName.WeChat -> {
                try {
                    val wechat = WeChatWrapper()
                    wechat.initialize(context, params)
                    wrappers[PlatformName.WeChat] = wechat
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            PlatformName.WeChatMoment -> {
                try {
                    val wechatMoment = WeChatMomentWrapper()
                    wechatMoment.initialize(context, params)
                    wrappers[PlatformName.WeChatMoment] = wechatMoment
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            PlatformName.Weibo -> {
                try {
                    val weibo = WeiboWrapper()
                    weibo.initialize(context, params)
                    wrappers[PlatformName.Weibo] = weibo
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            PlatformName.QQ -> {
                try {
                    val qq = QQWrapper()
                    qq.init(context, params)
                    wrappers[PlatformName.QQ] = qq
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
    }

    @JvmStatic
    fun share(platform: PlatformName, params: ShareTarget, listener: ShareCallback) {
        // A missing entry means registerPlatform never succeeded for this platform, which leads to
        // the else branch below.
        val wrapper = wrappers[platform]
        if (wrapper != null) {
            try {
                // SHARING dispatches to onShareStart just like START. States outside the five
                // listed do nothing, and the listener is not called.
                when (params.type()) {
                    ShareState.START -> {
                        wrapper.onShareStart(params, listener)
                    }
                    ShareState.CANCEL -> {
                        wrapper.onShareCancel(params, listener)
                    }
                    ShareState.ERROR -> {
                        wrapper.onShareError(params, listener)
                    }
                    ShareState.SHARING -> {
                        wrapper.onShareStart(params, listener)
                    }
                    ShareState.SUCCESS -> {
                        wrapper.onShareSuccess(params, listener)
                    }
                    else -> {
                    }
                }

            } catch (e: Throwable) {
                // The exception message may be null, so an empty string is passed instead.
                listener.onFailed("分享异常", e.message ?: "")
            }
        } else {
            listener.onFailed("分享失败", "没有注册对应的分享渠道")
        }
    }

    /**
     * 授权登录
     */
    @JvmStatic
    fun authorize(platform: PlatformName, listener: ShareListener) {
        // Unlike share, an unregistered platform here returns without calling the listener; only a
        // throw from the wrapper reaches onError.
        val wrapper = wrappers[platform]
        if (wrapper != null) {
            try {
                wrapper.onShareResult(null, listener)
            } catch (e: Throwable) {
                listener.onError(platform, e)
            }
        }
    }
}
