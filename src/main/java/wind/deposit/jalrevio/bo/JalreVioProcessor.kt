/*
 * Sends share requests to WeChat, WeChat Moments, Weibo, QQ and email through ShareManager, and
 * reports each result to two listeners. The dialog overloads fill a Platform.ShareParams through a
 * BuildShareParamsListener. webPage turns it into a WebPageParam and parks the caller's
 * PlatformActionListener in pendingListener. The ShareParams overload then copies that listener
 * into platformListener, records mShareType and calls ShareManager.share with the shared adapter.
 * The adapter forwards each event to mCallBack and to platformListener. The state lives in fields
 * of one shared instance, so a new share overwrites the type and listener of any share still
 * running.
 */
package wind.deposit.jalrevio.bo

import android.content.Context
import android.widget.Toast
import com.selmetix.init.component.BaseApplication
import com.selmetix.share.config.PlatformName
import wind.logging.LogHelper2
import app.share.ShareManager
import app.share.model.param.WebPageParam
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import app.share.callback.ShareCallback as ShareListener
import app.share.callback2.ShareTarget as ShareParams
import app.session2.SessionManager
import app.util.AppUtils2
import wind.deposit.FundApplication
import wind.deposit.bussiness.dradebex.share.PackageManagerUtil
import wind.deposit.bussiness.dradebex.share.ShareCallBack

open class JalreVioProcessor {

    /**
     * Hears start, complete, error and cancel events, each tagged with the current mShareType.
     */
    @JvmField
    var mCallBack: ShareCallBack? = null
    /**
     * Set just before ShareManager.share for WeChat, Moments, Weibo and QQ, and read by every
     * callback; it keeps its last value after the share ends.
     */
    @JvmField
    var mShareType: ShareType? = null

    /** The share dialogs' ShareSDK-style listener for the share in progress; it hears what mCallBack hears. */
    private var platformListener: PlatformActionListener? = null
    /**
     * Carries the listener from webPage to the ShareParams overload. The dialog overload clears it
     * once that call returns, so a later direct ShareParams call picks up null rather than a stale
     * listener.
     */
    private var pendingListener: PlatformActionListener? = null

    /** Fills a share's parameters for the dialogs that share through a PlatformActionListener. */
    interface BuildShareParamsListener {
        fun buildShareParams(params: Platform.ShareParams)
    }


    /**
     * Adapts ShareManager's callbacks onto mCallBack and platformListener; onPosted counts as the
     * start of the share.
     */
    private val listener = object : ShareListener {
        override fun onFailed(platformName: String, reason: String) {
            LogHelper2.logTagged("Share", "Share", "分享失败，原因为：$reason")
            onShareFailed(platformName, reason)
        }

        override fun onPosted() {
            onShareStart()
        }

        override fun onComplete() {
            onShareComplete()
        }

        override fun onCancel() {
            onShareCancel()
        }
    }

    private fun onShareCancel() {
        mCallBack?.onCancel(mShareType)
        // The Platform is named after the enum, or has an empty name when no type was set; 0 is
        // passed as the action code.
        platformListener?.onCancel(Platform(mShareType?.name ?: ""), 0)
        // Cleared after the event, so one listener hears at most one cancel, complete or error.
        platformListener = null
    }

    private fun onShareComplete() {
        mCallBack?.onComplete(mShareType)
        platformListener?.onComplete(Platform(mShareType?.name ?: ""), 0, HashMap())
        platformListener = null
    }

    private fun onShareFailed(platformName: String?, reason: String?) {
        mCallBack?.onError(platformName, reason, mShareType)
        // Unlike the other events, the Platform takes the name ShareManager reported, not
        // mShareType, and the reason is wrapped in a Throwable.
        platformListener?.onError(Platform(platformName ?: ""), 0, Throwable(reason))
        platformListener = null
    }

    /** The dialog's parameters as the web page the share platforms send. */
    private fun webPage(build: BuildShareParamsListener, listener: PlatformActionListener?): WebPageParam {
        // Stored before building, so the ShareParams overload can pick it up during the same call.
        pendingListener = listener
        val params = Platform.ShareParams()
        build.buildShareParams(params)
        return WebPageParam().apply {
            title = params.title ?: ""
            shareTitle = params.title ?: ""
            summary = params.text ?: ""
            // Falls back from url to titleUrl to empty; for example, with url null and titleUrl
            // set, titleUrl is used.
            url = params.url ?: params.titleUrl ?: ""
            imageUrl = params.imageUrl ?: ""
            thumb = params.imageData
        }
    }

    /**
     * If WeChat is missing, only a toast is shown: platformListener is not set and the listener is
     * never called.
     */
    open fun shareToWeChat(build: BuildShareParamsListener, listener: PlatformActionListener?) {
        shareToWeChat(webPage(build, listener))
        pendingListener = null
    }

    open fun shareToWechatMoments(build: BuildShareParamsListener, listener: PlatformActionListener?) {
        shareToWechatMoments(webPage(build, listener))
        pendingListener = null
    }

    open fun shareToSinaWeibo(build: BuildShareParamsListener, listener: PlatformActionListener?) {
        shareToSinaWeibo(webPage(build, listener))
        pendingListener = null
    }

    open fun shareToQQ(build: BuildShareParamsListener, listener: PlatformActionListener?) {
        shareToQQ(webPage(build, listener))
        pendingListener = null
    }

    private fun onShareStart() {
        mCallBack?.onStart(mShareType)
    }


    /** Drops the registered share platforms when the app closes. */
    open fun closeShareSDK() {
        ShareManager.wrappers.clear()
    }

    open fun setCallBack(callBack: ShareCallBack?) {
        mCallBack = callBack
    }

    /**
     * Only Wechat, WechatMoments, SinaWeibo and QQ are assigned in this class; the names become
     * Platform names in the callbacks.
     */
    enum class ShareType {
        Wechat,
        WechatMoments,
        SinaWeibo,
        QQ,
        QQZone,
        email,
        message,ERROR
    }

    open fun isAvailable(context: Context?, packageName: String?): Boolean {
        return PackageManagerUtil.isAvilible(context, packageName)
    }

    open fun shareToWechatMoments(params: ShareParams?) {
        if (!isAvailable(
                FundApplication.context,
                "com.tencent.mm"
            )
        ) {
            AppUtils2.showToast("未安装微信", Toast.LENGTH_LONG)
            return
        }
        // A null params returns after the install check, without touching mShareType or
        // platformListener.
        if (params == null) return
        mShareType = ShareType.WechatMoments
        platformListener = pendingListener
        ShareManager.share(PlatformName.WeChatMoment, params, listener)
    }


    //----------------------------------分享到微信好友---------------------------------------------
    open fun shareToWeChat(params: ShareParams?) {
        // Checks with BaseApplication's instance, while the Moments and QQ checks use
        // FundApplication.context.
        if (!isAvailable(
                BaseApplication.getInstance(),
                "com.tencent.mm"
            )
        ) {
            AppUtils2.showToast("未安装微信", Toast.LENGTH_LONG)
            return
        }
        if (params == null) return
        mShareType = ShareType.Wechat
        platformListener = pendingListener
        ShareManager.share(PlatformName.WeChat, params, listener)
    }

    /**
     * No install check here, unlike the WeChat and QQ overloads.
     */
    open fun shareToSinaWeibo(params: ShareParams) {
        mShareType = ShareType.SinaWeibo
        platformListener = pendingListener
        ShareManager.share(PlatformName.Weibo, params, listener)
    }

    //----------------------------------分享到QQ---------------------------------------------
    open fun shareToQQ(params: ShareParams) {
        if (!isAvailable(
                FundApplication.context,
                "com.tencent.mobileqq"
            )
        ) {
            AppUtils2.showToast("请先安装QQ", Toast.LENGTH_LONG)
            return
        }
        // A user who is not logged in gets no toast and no callback.
        if (!SessionManager.getInstance().isLoggedIn) return
        mShareType = ShareType.QQ
        platformListener = pendingListener
        ShareManager.share(PlatformName.QQ, params, listener)
    }

    //----------------------------------分享到email----------------------------------------
    open fun shareToEmail(params: ShareParams) {
        // Uses ShareManager.defaultCallback, so mCallBack gets no events for email shares.
        platformListener = pendingListener
        // mShareType keeps whatever value the previous share left.
        ShareManager.share(PlatformName.Mail, params, ShareManager.defaultCallback)
    }

    companion object {
        /**
         * Created eagerly; getInstance always returns this same object.
         */
        private val shared = JalreVioProcessor()

        @JvmStatic
        fun getInstance(): JalreVioProcessor = shared
    }
}
