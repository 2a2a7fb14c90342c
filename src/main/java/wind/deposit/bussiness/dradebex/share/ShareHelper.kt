/*
 * Builds share parameters from a ShareEntity and hands them to a JalreVioProcessor, fetching or
 * decoding an image first when one is needed. Three public entry points, for WeChat, QQ and Sina
 * Weibo, reject an entity whose callBack is empty. Otherwise they share text directly, decode an
 * inline base64 image, or load an image through ImageLoader relative to ServerUrls.getBaseUrl().
 * Loader results are posted back to the activity's UI thread, and a bundled logo replaces any null
 * or failed image. Before each share, the processor receives a new callback that shows a toast and
 * posts a success, error or cancel runnable carrying entity.callBack.
 */
package wind.deposit.bussiness.dradebex.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import app.share.model.param.BitmapShareParams
import app.share.model.param.TextParam
import app.share.model.param.WebPageParam
import app.share.callback2.ShareTarget
import app.util.AppUtils2
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import share.callbacks.ShareCancelRunnable
import share.callbacks.ShareErrorRunnable
import share.callbacks.ShareSuccessRunnable
import app.update.task.ServerUrls
import wind.deposit.R
import wind.deposit.bussiness.recommend.webshell.model.ShareEntity
import wind.deposit.jalrevio.bo.JalreVioProcessor
import java.io.File

@Deprecated("")
class ShareHelper(private var mActivity: Activity, @JvmField var mWebView: WebView?) {

    /**
     * One processor is reused by every share path, and each path calls setCallBack on it just
     * before calling a share method.
     */
    private val processor = JalreVioProcessor()
    private val files: MutableList<File> = arrayListOf()

    /**
     * Prefixes url with ServerUrls.getBaseUrl() and loads it, then shares the loaded bitmap. An
     * empty url, a null bitmap or a failed load falls back to the bundled logo. For example, url
     * "/img/a.png" loads the base URL followed by "/img/a.png".
     */
    private fun loadThumbAsynchronous(entity: ShareEntity, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(ServerUrls.getBaseUrl() + url, object : ImageLoadingListener {

                // A cancelled load starts no share and posts no callback runnable.
                override fun onLoadingCancelled(imageUri: String?, view: View?) {}

                override fun onLoadingStarted(imageUri: String?, view: View?) {}

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    // The share is posted through runOnUiThread so processor calls run on the
                    // activity's main thread, whatever thread the listener is called on.
                    mActivity.runOnUiThread {
                        if (null != loadedImage) {
                            shareWithImage(entity, loadedImage)
                        } else {
                            shareWithDefaultThumb(entity)
                        }
                    }
                }

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                    mActivity.runOnUiThread { shareWithDefaultThumb(entity) }
                }

            })

        } else {
            shareWithDefaultThumb(entity)
        }
    }

    /**
     * Each outcome first shows a short toast, then posts the matching runnable to the UI thread,
     * carrying this helper and the entity's callBack string. onStart does nothing.
     */
    private fun generateJalreVioCallBack(callBack: String): ShareCallBack {
        return object : ShareCallBack {
            override fun onStart(type: JalreVioProcessor.ShareType) {}

            override fun onComplete(type: JalreVioProcessor.ShareType) {
                AppUtils2.showToast("分享成功", Toast.LENGTH_SHORT)
                mActivity.runOnUiThread(ShareSuccessRunnable(this@ShareHelper, callBack))
            }

            override fun onError(errorCode: String, errorMsg: String, type: JalreVioProcessor.ShareType) {
                AppUtils2.showToast("分享失败", Toast.LENGTH_SHORT)
                mActivity.runOnUiThread(ShareErrorRunnable(this@ShareHelper, callBack))
            }

            override fun onCancel(type: JalreVioProcessor.ShareType) {
                AppUtils2.showToast("分享取消", Toast.LENGTH_SHORT)
                mActivity.runOnUiThread(ShareCancelRunnable(this@ShareHelper, callBack))
            }

        }
    }

    /**
     * Dispatches on entity.platform: 0 builds a web page and routes it by scene, 1 shares to QQ
     * only when scene is 0, and 2 shares to Weibo with a summary formatted from a string resource.
     * Any other platform value shares nothing. Null title, content and url1 become empty strings.
     */
    private fun shareWithImage(entity: ShareEntity, thumb: Bitmap?) {
        val shareCallBack = generateJalreVioCallBack(entity.callBack)
        processor.setCallBack(shareCallBack)
        when (entity.platform) {
            0 -> {
                val wxPara = WebPageParam().apply {
                    title = entity.title ?: ""
                    summary = entity.content ?: ""
                    url = entity.url1 ?: ""
                    this.thumb = thumb
                }
                shareToWeChat(entity, wxPara)
            }
            1 -> {
                val qqPara = WebPageParam().apply {
                    title = entity.title ?: ""
                    summary = entity.content ?: ""
                    url = entity.url1 ?: ""
                    this.thumb = thumb
                }
                // For QQ, any scene other than 0 builds the parameters but shares nothing, so no
                // callback runnable is ever posted.
                if (entity.scene == 0) {
                    processor.shareToQQ(qqPara)
                }
            }
            2 -> {
                // The format resource receives title, description and url1 in that order.
                val content = mActivity.resources.getString(R.string.share_news_sinaweibo, entity.title,
                        entity.description, entity.url1)
                val sinaPara = WebPageParam().apply {
                    title = entity.title ?: ""
                    summary = content ?: ""
                    url = entity.url1 ?: ""
                    this.thumb = thumb
                }
                processor.shareToSinaWeibo(sinaPara)
            }
            else -> {
            }
        }
    }

    /**
     * The logo is decoded again on every call, and the resulting web-page share uses it as the
     * thumbnail.
     */
    private fun shareWithDefaultThumb(entity: ShareEntity) {
        val thumb = BitmapFactory.decodeResource(mActivity.resources, R.drawable.share_wind_logo)
        shareWithImage(entity, thumb)
    }

    /**
     * A text-only share that loads no thumbnail.
     */
    private fun wxShareWithText(entity: ShareEntity) {
        val shareCallBack = generateJalreVioCallBack(entity.callBack)
        processor.setCallBack(shareCallBack)
        val wxPara = TextParam().apply { text = entity.content ?: "" }
        shareToWeChat(entity, wxPara)
    }

    private fun wxShareWithImage(entity: ShareEntity) {
        if (!TextUtils.isEmpty(entity.url1)) {
            // If url1 has content after "base64,", that content is decoded locally and shared as a
            // bitmap. Otherwise url1 is treated as a server-relative image path.
            if (RegexUtil.doesMatchRegex("(?<=base64,).*\\b", entity.url1)) {
                val thumbStr = RegexUtil.extractRegexTarget("(?<=base64,).*\\b", entity.url1)
                val thumb = Base64Helper.decodeBase64StringToBitmap(thumbStr)
                shareImage(entity, thumb)
            } else {
                ImageLoader.getInstance().loadImage(ServerUrls.getBaseUrl() + entity.url1, object : SimpleImageLoadingListener() {
                    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                        mActivity.runOnUiThread {
                            // A null or failed image load falls back to a web-page share with the
                            // logo, not to a bitmap share.
                            if (null != loadedImage) shareImage(entity, loadedImage) else shareWithDefaultThumb(entity)
                        }
                    }

                    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                        mActivity.runOnUiThread { shareWithDefaultThumb(entity) }
                    }
                })
            }
        } else {
            // An empty url1 turns the request into a web-page share, using entity.thumb as the
            // thumbnail.
            loadThumbAsynchronous(entity, entity.thumb)
        }
    }

    /**
     * Only platform 0 sends a bitmap. For other platforms the callback is still set, but nothing
     * is shared.
     */
    private fun shareImage(entity: ShareEntity, bitmap: Bitmap?) {
        val shareCallBack = generateJalreVioCallBack(entity.callBack)
        processor.setCallBack(shareCallBack)
        when (entity.platform) {
            0 -> {
                val wxPara = BitmapShareParams().apply { this.bitmap = bitmap }
                shareToWeChat(entity, wxPara)
            }
            else -> {

            }
        }
    }

    /**
     * Scene 0 calls shareToWeChat and scene 1 calls shareToWechatMoments. Any other scene shares
     * nothing and posts no callback.
     */
    private fun shareToWeChat(entity: ShareEntity, target: ShareTarget) {
        when (entity.scene) {
            0 -> {
                processor.shareToWeChat(target)
            }
            1 -> {
                processor.shareToWechatMoments(target)
            }
        }
    }

    /**
     * Type 0 shares text, type 1 shares an image, and types 2 to 5 share a web page with
     * entity.thumb as the thumbnail. Other types do nothing. For example, type 3 with an empty
     * thumb shares right away with the logo.
     */
    fun wxShareNewEdition(entity: ShareEntity) {
        if (TextUtils.isEmpty(entity.callBack)) {
            AppUtils2.showToast("分享失败", Toast.LENGTH_SHORT)
        } else {
            when (entity.type) {
                0 -> {
                    wxShareWithText(entity)
                }
                1 -> {
                    wxShareWithImage(entity)
                }
                2, 3, 4, 5 -> {
                    loadThumbAsynchronous(entity, entity.thumb)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Always takes the web-page path. Which processor method runs is still decided by
     * entity.platform and entity.scene in shareWithImage.
     */
    fun qqShareNewEdition(entity: ShareEntity) {
        if (TextUtils.isEmpty(entity.callBack)) {
            AppUtils2.showToast("分享失败", Toast.LENGTH_SHORT)
        } else {
            loadThumbAsynchronous(entity, entity.thumb)
        }
    }

    fun sinaShareNewEdition(entity: ShareEntity) {
        if (TextUtils.isEmpty(entity.callBack)) {
            AppUtils2.showToast("分享失败", Toast.LENGTH_SHORT)
        } else {
            when (entity.type) {
                0 -> {
                    // Type 0 uses thumburl as the thumbnail path instead of thumb.
                    loadThumbAsynchronous(entity, entity.thumburl)
                }
                1 -> {
                    val attachments = entity.attachments
                    if (null != attachments && attachments.size > 0) {
                        // Attachments are scanned in order, and the first non-empty one holding
                        // base64 data is decoded and shared at once; the return skips the fallback
                        // below. For example, ["", "data:image/png;base64,..."] shares the decoded
                        // second entry.
                        for (atta in attachments) {
                            if (!TextUtils.isEmpty(atta)) {
                                if (RegexUtil.doesMatchRegex("(?<=base64,).*\\b", atta)) {
                                    val thumbStr = RegexUtil.extractRegexTarget("(?<=base64,).*\\b", atta)
                                    val thumb = Base64Helper.decodeBase64StringToBitmap(thumbStr)
                                    shareWithImage(entity, thumb)
                                    return
                                }
                            }
                        }
                        // When no attachment holds base64 data, only the first attachment is
                        // loaded as a server path. For example, ["a.png", "b.png"] loads just
                        // "a.png", and an empty first entry shares with the logo.
                        loadThumbAsynchronous(entity, attachments[0])
                    } else {
                        loadThumbAsynchronous(entity, entity.thumburl)
                    }
                }
                else -> {
                }
            }
        }
    }

    companion object {

        private val PATH = Environment.getExternalStorageDirectory().path + "/Wind/" + AppUtils.getAppName() + "/attachments"
    }

}
