/*
 * Turns share data from a web page into a share on a chosen platform, and shows the share popup.
 * Share data enters through one of three builders: a JSON string with a ShareInfo object, a
 * ComShareInfo, or a ShareContent. Each one replaces the single shareData wrapper, and each falls
 * back to a PNG logo written to external storage when no image is given. showSharePopView then
 * reads that wrapper: if it is absent or peaceCallShareModel is set, a ShareDialog is shown
 * instead; otherwise a popup of platform items routes clicks to a ShareListener that builds
 * per-platform parameters and hands them to a new JalreVioProcessor. Every processor reports back
 * through the shared listener field, so a builder must run before showSharePopView for a platform
 * share to happen.
 */
package wind.deposit.bussiness.recommend.webshell.delegate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.ThumbnailUtils
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.log.log1.Logger
import com.selmetix.share.config.PlatformName

import app.config.ScreenMetricsHelper
import app.share.callback2.ShareTarget as ShareParams
import app.share.model.param.BitmapShareParams
import app.share.model.param.TextParam
import app.share.model.param.WebPageParam
import app.share.model.param.WeChatMiniProgramParams

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import imaging.ImageSaver
import app.rainbow.share.ShareDialog
import app.view.listener.PopupDismissTouchListener
import app.view.listener.PressHighlightListener
import app.view.listener.ShareItemClickListener
import app.view.listener.ShareListener
import app.view.listener.SharePopup
import app.view.listener.SharePopup.ShareItemView

import wind.deposit.R
import wind.deposit.bussiness.news.view.PeaceCallShareModel
import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo
import wind.deposit.bussiness.recommend.webshell.model.ShareContent
import wind.deposit.bussiness.recommend.webshell.model.ShareDataWrapper
import wind.deposit.bussiness.dradebex.share.ShareCallBack
import wind.deposit.bussiness.dradebex.view.BaseSwipeWebActivity
import wind.deposit.jalrevio.bo.JalreVioProcessor

/**
 * The WeChat mini-program path casts mContext to BaseSwipeWebActivity without checking, so that
 * path needs the delegate built from that activity.
 */
class ShareDelegate(private val mContext: Context) {
    /**
     * Null means nothing to share; every builder that accepts its input creates a fresh wrapper
     * rather than merging into the old one.
     */
    private var shareData: ShareDataWrapper? = null
    /**
     * When non-null, showSharePopView shows the ShareDialog built from it even if shareData is
     * also set.
     */
    var peaceCallShareModel: PeaceCallShareModel? = null

    /**
     * Parses the JSON at construction; a null string leaves shareData null.
     */
    constructor(context: Context, jsonStr: String?) : this(context) {
        paseShareData(jsonStr)
    }

    /**
     * An empty or null shareInfo leaves any earlier shareData in place. An empty image url sets
     * imageType to 0 and uses the local logo path, which is null if writing the logo failed;
     * otherwise imageType keeps its default.
     */
    fun buildShareData(shareInfo: ComShareInfo?) {
        if (shareInfo == null || shareInfo.isEmpty) {
            return
        }
        shareData = ShareDataWrapper()
        shareData!!.title = shareInfo.title
        shareData!!.content = shareInfo.description
        shareData!!.url = shareInfo.url
        if (TextUtils.isEmpty(shareInfo.imgurl)) {
            shareData!!.imageType = 0
            shareData!!.imagePath = getDefaultLogoPath(mContext)
        } else {
            shareData!!.imagePath = shareInfo.imgurl
        }
    }

    /**
     * Returns the path of a logo cached under the external storage root, creating it on first use
     * from the logo drawable scaled to a 100x100 PNG. An existing file is returned without
     * checking its contents. Returns null when the file cannot be opened or compress reports
     * failure, in which case the written file is deleted. Uses the context parameter, not
     * mContext.
     */
    fun getDefaultLogoPath(context: Context): String? {
        val extPath = Environment.getExternalStorageDirectory().absolutePath
        val shr = "wind/share"
        val icon = "/logo.png"
        val logoPath = extPath + "/" + shr + icon
        val file = File(logoPath)
        var outputStream: FileOutputStream? = null
        try {
            if (file.exists()) {
                return logoPath
            }
            // The parent is the wind/share directory; mkdirs also creates any missing directories
            // above it.
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            outputStream = FileOutputStream(file)
            val origin = BitmapFactory.decodeResource(context.resources, R.drawable.share_wind_logo)
            // extractThumbnail scales and center-crops to exactly 100x100, whatever the source's
            // aspect ratio.
            val thumb = ThumbnailUtils.extractThumbnail(origin, 100, 100)

            // The quality value has no effect for PNG, which is lossless.
            val success = thumb.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            System.gc()
            if (!success) {
                // Closes the stream before deleting the file; the finally block then calls close
                // again, which does nothing on a closed FileOutputStream.
                closeStream(outputStream)
                file.delete()
                return null
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } finally {
            // Runs on every exit, including the early return for an existing file, where the
            // stream is still null and closeStream skips it.
            closeStream(outputStream)
        }
        return logoPath
    }

    /**
     * Accepts null and logs any IOException instead of rethrowing, so the finally block above
     * cannot throw.
     */
    private fun closeStream(outputStream: FileOutputStream?) {
        try {
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * True once any builder has made a wrapper, even one whose fields are all null.
     */
    fun hasShareData(): Boolean {
        return shareData != null
    }

    /**
     * Reads the keys Title, Content, Url and ImagePath from the ShareInfo object; a missing key
     * leaves that field at its default, except ImagePath, which falls back to the logo. Example:
     * {"ShareInfo":{"Title":"A"}} gives title A, the logo path and actionType 1.
     */
    fun paseShareData(jsonStr: String?) {
        if (jsonStr == null) return
        if (jsonStr.contains("ShareInfo")) {
            // The wrapper is replaced as soon as the text contains ShareInfo anywhere, before the
            // top-level key is checked, so hasShareData can turn true with no field filled.
            shareData = ShareDataWrapper()
            val jsonObject = JSON.parseObject(jsonStr)
            if (jsonObject.containsKey("ShareInfo")) {
                val shareInfo = jsonObject.getJSONObject("ShareInfo")
                if (shareInfo.containsKey("Title")) {
                    shareData!!.title = shareInfo.getString("Title")
                }
                if (shareInfo.containsKey("Content")) {
                    shareData!!.content = shareInfo.getString("Content")
                }
                if (shareInfo.containsKey("Url")) {
                    shareData!!.url = shareInfo.getString("Url")
                }
                if (shareInfo.containsKey("ImagePath")) {
                    shareData!!.imagePath = shareInfo.getString("ImagePath")
                } else {
                    shareData!!.imageType = 0
                    shareData!!.imagePath = getDefaultLogoPath(mContext)
                }
                shareData!!.actionType = 1
            }
        }
    }

    /**
     * A null argument keeps the earlier shareData; otherwise every field is taken from
     * shareContent, with the logo fallback for an empty logourl.
     */
    fun setShareContent(shareContent: ShareContent?) {
        if (shareContent == null) {
            return
        }
        shareData = ShareDataWrapper()
        shareData!!.title = shareContent.title
        shareData!!.timeLineDesc = shareContent.timeLineDesc
        shareData!!.content = shareContent.description
        shareData!!.url = shareContent.url
        shareData!!.mpurl = shareContent.mpurl
        shareData!!.mpqrimageurl = shareContent.mpqrimageurl
        shareData!!.musicUrl = shareContent.musicurl

        if (TextUtils.isEmpty(shareContent.logourl)) {
            shareData!!.imageType = 0
            shareData!!.imagePath = getDefaultLogoPath(mContext)
        } else {
            shareData!!.imagePath = shareContent.logourl
        }
        // The list is kept only if at least one entry is non-empty, and then kept whole, empty
        // entries included. Example: ["", "/a.png"] is stored as is, while ["", ""] leaves
        // shareImageList unset.
        val attachments = shareContent.attachments
        if (attachments != null && attachments.size > 0) {
            var longImage = false
            for (attachment in attachments) {
                if (!TextUtils.isEmpty(attachment)) {
                    longImage = true
                }
            }
            if (longImage) {
                shareData!!.shareImageList = attachments
            }
        }
        // An empty scene leaves shareChannel at the new wrapper's default.
        if (!TextUtils.isEmpty(shareContent.scene)) {
            shareData!!.shareChannel = shareContent.scene
        }
        shareData!!.actionType = 1
    }

    /**
     * Shared by every processor the popup creates. Since it is a var, assigning it before a click
     * changes which callback that share reports to. Start does nothing; complete, cancel and error
     * clear screen images, and error also shows msg as a short toast.
     */
    var listener: ShareCallBack = object : ShareCallBack {
        override fun onStart(shareType: JalreVioProcessor.ShareType) {
        }

        override fun onComplete(shareType: JalreVioProcessor.ShareType) {
            BaseSwipeWebActivity.clearScreenImages()
        }

        override fun onCancel(shareType: JalreVioProcessor.ShareType) {
            BaseSwipeWebActivity.clearScreenImages()
        }

        override fun onError(code: String, msg: String, shareType: JalreVioProcessor.ShareType) {
            ToastUtils.showShort(msg)
            BaseSwipeWebActivity.clearScreenImages()
        }
    }

    /**
     * 和平救助的弹窗
     */
    fun showPeaceSharePopView() {
        // peaceCallShareModel may be null here when it is reached because shareData is null;
        // ShareDialog receives it as is.
        val dialog = ShareDialog(mContext, peaceCallShareModel)
        dialog.show()
    }

    /**
     * 分享弹窗
     */
    fun showSharePopView() {
        // The peace dialog takes priority whenever peaceCallShareModel is set, and is also the
        // fallback when no share data was built.
        if (shareData == null || peaceCallShareModel != null) {
            showPeaceSharePopView()
            return
        }
        // Each method reads shareData when an item is clicked, not when the popup opens, so a
        // builder called in between changes what is shared.
        val listener: ShareListener = object : ShareListener {
            override fun shareToQQ() {
                val jalreVioProcessor = JalreVioProcessor()
                jalreVioProcessor.setCallBack(this@ShareDelegate.listener)
                // Null fields become empty strings before they are given to WebPageParam.
                val title = if (shareData!!.title == null) "" else shareData!!.title
                val description = if (shareData!!.content == null) "" else shareData!!.content
                val linkUrl = if (shareData!!.url == null) "" else shareData!!.url
                val imagePath = if (shareData!!.imagePath == null) "" else shareData!!.imagePath
                val webPageParam = WebPageParam()
                webPageParam.title = title!!
                webPageParam.summary = description!!
                webPageParam.url = linkUrl!!
                webPageParam.imageUrl = imagePath!!
                jalreVioProcessor.shareToQQ(webPageParam)
            }

            override fun shareToSinaWeibo() {
                val title = if (shareData!!.title == null) "" else shareData!!.title
                val description = if (shareData!!.content == null) "" else shareData!!.content
                val linkUrl = if (shareData!!.url == null) "" else shareData!!.url

                // Weibo gets plain text only. Example: title T, description D and url U give "T
                // D\nU"; a null field contributes an empty string.
                var shareText = StringBuilder().append(title).append("  ").append(description).append("\n").append(linkUrl).toString()

                val jalreVioProcessor = JalreVioProcessor()
                jalreVioProcessor.setCallBack(this@ShareDelegate.listener)
                val textParam = TextParam()
                textParam.text = shareText
                jalreVioProcessor.shareToSinaWeibo(textParam)
            }

            override fun shareToWeChat() {
                val jalreVioProcessor = JalreVioProcessor()
                jalreVioProcessor.setCallBack(this@ShareDelegate.listener)
                // Order of choice: a mini-program url first, then a non-empty attachment list,
                // then a plain web page.
                if (!TextUtils.isEmpty(shareData!!.mpurl)) {
                    //分享到小程序
                    val bitmap = ImageSaver.saveImage(false, mContext as BaseSwipeWebActivity, null)
                    val shareParams = WeChatMiniProgramParams()
                    shareParams.userName = "YOUR_MINIPROGRAM_ORIGINAL_ID"
                    shareParams.path = shareData!!.mpurl ?: ""
                    // The mini-program url fills both path and webpageUrl.
                    shareParams.webpageUrl = shareData!!.mpurl ?: ""
                    shareParams.title = shareData!!.title ?: ""
                    shareParams.description = shareData!!.content ?: ""
                    shareParams.miniProgramType = 400
                    if (bitmap != null) {
                        shareParams.thumbBitmap = bitmap
                        // The thumbnail size is half the bitmap's, with integer division: a
                        // 600x481 bitmap gives 300 by 240.
                        shareParams.thumbWidth = bitmap.width / 2
                        shareParams.thumbHeight = bitmap.height / 2
                    }

                    jalreVioProcessor.shareToWeChat(shareParams)
                } else {
                    val shareImageList = shareData!!.shareImageList
                    if (shareImageList != null && shareImageList.size > 0) {
                        val bitmapParams = BitmapShareParams()
                        // Only the first attachment is decoded; a null first entry is passed as an
                        // empty path.
                        bitmapParams.bitmap = BitmapFactory.decodeFile(shareImageList[0] ?: "")
                        jalreVioProcessor.shareToWeChat(bitmapParams)
                    } else {
                        val shareParams = WebPageParam()
                        shareParams.title = shareData!!.title ?: ""
                        shareParams.summary = shareData!!.content ?: ""
                        shareParams.url = shareData!!.url ?: ""
                        shareParams.imageUrl = shareData!!.imagePath ?: ""
                        jalreVioProcessor.shareToWeChat(shareParams)
                    }
                }

            }

            override fun shareToWechatMoments() {
                // Without a QR image url the web page is shared at once. With one, the image is
                // fetched on an IO thread behind a progress indicator and the share runs from
                // onSuccess. When mContext is not a BaseSwipeWebActivity, nothing is shared in
                // that case.
                if (TextUtils.isEmpty(shareData!!.mpqrimageurl)) {
                    doShareToWechatMoments(null)
                } else {
                    if (mContext is BaseSwipeWebActivity) {
                        (mContext as BaseSwipeWebActivity).showProgressMum()
                        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Bitmap?>() {
                            override fun doInBackground(): Bitmap? {
                                return BaseSwipeWebActivity.getUrlBitmap(shareData!!.mpqrimageurl)
                            }

                            // Hides the indicator before sharing; a null result makes
                            // doShareToWechatMoments fall back to the web page.
                            override fun onSuccess(result: Bitmap?) {
                                (mContext as BaseSwipeWebActivity).hideProgressMum()
                                doShareToWechatMoments(result)
                            }
                        })
                    }
                }
            }

            // A non-empty timeLineDesc replaces the title for Moments: title A with timeLineDesc B
            // shares title B. Any exception is logged and not rethrown, so the callback listener
            // is not told of it.
            private fun doShareToWechatMoments(shareImgBmp: Bitmap?) {
                try {
                    val jalreVioProcessor = JalreVioProcessor()
                    jalreVioProcessor.setCallBack(this@ShareDelegate.listener)
                    val shareParams: ShareParams
                    if (TextUtils.isEmpty(shareData!!.mpqrimageurl) || shareImgBmp == null) {
                        var title = shareData!!.title
                        val timeLineDesc = shareData!!.timeLineDesc
                        if (!TextUtils.isEmpty(timeLineDesc)) {
                            title = shareData!!.timeLineDesc
                        }
                        val webPageParam = WebPageParam()
                        webPageParam.title = title ?: ""
                        webPageParam.summary = shareData!!.content ?: ""
                        webPageParam.url = shareData!!.url ?: ""
                        webPageParam.imageUrl = shareData!!.imagePath ?: ""
                        shareParams = webPageParam
                    } else {
                        // The fetched QR bitmap is passed through ImageSaver with the activity,
                        // and ImageSaver's result is what gets shared.
                        val bitmap =
                            ImageSaver.saveImage(false, mContext as BaseSwipeWebActivity, shareImgBmp)
                        val bitmapParams = BitmapShareParams()
                        bitmapParams.bitmap = bitmap
                        shareParams = bitmapParams
                    }
                    jalreVioProcessor.shareToWechatMoments(shareParams)
                } catch (e: Exception) {
                    Logger.getInstance().saveThrowableLog(
                        ShareDelegate::class.java.simpleName,
                        e)
                }
            }
        }
        // The order here sets the item order: WeChat friends, Moments, Weibo. The loop bound of 2
        // covers exactly these three entries.
        val statedList = arrayOf(PlatformName.WeChat, PlatformName.WeChatMoment, PlatformName.Weibo)
        val sharePopup = SharePopup(mContext)
        // Each entry is [normal icon, pressed icon, label]; the same drawable serves both states.
        val data: MutableList<Array<Any?>> = ArrayList()

        for (i in 0..2) {
            when (statedList[i]) {
                PlatformName.WeChatMoment -> data.add(arrayOf(
                    R.drawable.weixin_friend_icon,
                    R.drawable.weixin_friend_icon,
                    "微信朋友圈"))

                PlatformName.WeChat -> data.add(arrayOf(
                    R.drawable.wx_friend_icon,
                    R.drawable.wx_friend_icon,
                    "微信好友"))
                PlatformName.Weibo -> data.add(arrayOf(R.drawable.sinaweibo, R.drawable.sinaweibo, "新浪微博"))
                PlatformName.QQ -> data.add(arrayOf(R.drawable.qq, R.drawable.qq, "分享到QQ"))
                else -> {
                }
            }
        }

        // Applied above and below the second row only.
        val PADDING_HEIGHT = SizeUtils.dp2px(15f)
        // The layout is built and shown only when the popup has no window yet; otherwise only the
        // listeners below are attached.
        if (sharePopup.popupWindow == null) {
            val inflater = sharePopup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            sharePopup.anchorView = inflater.inflate(R.layout.share_item_view, null)
            sharePopup.popupWindow = PopupWindow(sharePopup.anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
            sharePopup.popupWindow!!.setTouchable(true)
            sharePopup.popupWindow!!.isClippingEnabled = false
            sharePopup.popupWindow!!.animationStyle = android.R.style.Animation_InputMethod
            sharePopup.popupWindow!!.setOnDismissListener(sharePopup)
            sharePopup.popupWindow!!.setBackgroundDrawable(BitmapDrawable())
            // One third of the screen width, so three items fill a row.
            sharePopup.baseWidth = ScreenMetricsHelper.screenWidthPx/3
            sharePopup.topLayout = (sharePopup.anchorView!!.findViewById<View>(R.id.line1) as LinearLayout)
            sharePopup.bottomLayout = (sharePopup.anchorView!!.findViewById<View>(R.id.line2) as LinearLayout)
            // Shown at the bottom, raised by the navigation bar height, before the items are added
            // to its rows.
            sharePopup.popupWindow!!.showAtLocation(sharePopup.anchorView, Gravity.BOTTOM, 0,
                BarUtils.getNavBarHeight())
            // 每行三个分享项
            var layout: LinearLayout? = null
            for (i in data.indices) {
                // i / 3 picks the row: items 0 to 2 go to the top row and 3 to 5 to the bottom
                // row. With the three items here, only the top row is filled and the bottom
                // padding is never set. Items 6 and later stay on the bottom row because layout is
                // not reassigned.
                val index = i / 3
                if (index == 0) {
                    layout = sharePopup.topLayout
                } else if (index == 1) {
                    layout = sharePopup.bottomLayout
                    sharePopup.bottomLayout!!.setPadding(0, PADDING_HEIGHT, 0, PADDING_HEIGHT)
                }
                val width = sharePopup.baseWidth
                // Integer arithmetic: for a width of 360 px the height is 162 px plus 25 dp in
                // pixels.
                val height = width * 9 / 20 + SizeUtils.dp2px(25f)
                val itemLp = LinearLayout.LayoutParams(width, height)
                val item: ShareItemView = sharePopup.ShareItemView(sharePopup.context)
                // These casts rely on the [Int, Int, label] layout of each entry in data.
                val iconRN = data[i][0] as Int
                val iconPressedRN = data[i][1] as Int
                val label = data[i][2].toString()
                item.normalIconRes = iconRN
                item.pressedIconRes = iconPressedRN
                item.shareTag = label
                item.icon.setImageResource(iconRN)
                item.label.text = label
                item.setTag(data[i][2].toString())
                layout!!.addView(item, itemLp)
            }
        }
        // These listeners are attached on every call. ShareItemClickListener is what links item
        // clicks to the ShareListener built above.
        val closeBtn = sharePopup.anchorView!!.findViewById<Button>(R.id.closePopUp)
        closeBtn.setOnTouchListener(PressHighlightListener(sharePopup))
        sharePopup.anchorView!!.setOnTouchListener(PopupDismissTouchListener(sharePopup))
        sharePopup.listener = ShareItemClickListener(sharePopup, listener)
    }


    companion object {
        private const val WX_MINI_IMG_NAME = "bg_wx_miniapp.jpg"
    }
}
