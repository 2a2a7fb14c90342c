package wind.deposit.bussiness.dradebex.client

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.sky.api.SkyInitApi

import app.launch.AppLifecycleManager

import ui.wui.dialog.PermissionDialogHelper

import wind.deposit.R
import wind.deposit.bussiness.dradebex.util.ChooseImageUtils
import wind.deposit.bussiness.dradebex.util.WindFilePicker
import wind.deposit.bussiness.dradebex.util.WindFilePickerResult

class H5SharedChromeClient : WebChromeClient() {

    /**
     * The wrapped WebChromeClient to which most callbacks are delegated.
     */
    @Volatile
    private var mClient: WebChromeClient? = null

    private var mContext: Context? = null

    /**
     * Delegate to the wrapped client if set, else use the default.
     *
     * @return A default video poster.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        if (mClient != null) {
            return mClient!!.defaultVideoPoster
        }
        return super.getDefaultVideoPoster()
    }

    /**
     * Delegate to the wrapped client if set, else use the default.
     *
     * @return A default video loading progress view.
     */
    override fun getVideoLoadingProgressView(): View? {
        if (mClient != null) {
            return mClient!!.videoLoadingProgressView
        }
        return super.getVideoLoadingProgressView()
    }

    /**
     * Forward to the wrapped client, then to the default.
     *
     * @param callback will be invoked
     */
    override fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
        if (mClient != null) {
            mClient!!.getVisitedHistory(callback)
        }
        super.getVisitedHistory(callback)
    }

    /**
     * Forward onCloseWindow to the wrapped client, then to the default.
     *
     * @param window a close window
     */
    override fun onCloseWindow(window: WebView) {
        if (mClient != null) {
            mClient!!.onCloseWindow(window)
        }
        super.onCloseWindow(window)
    }

    /**
     * Forward the console message to the wrapped client.
     *
     * @param consoleMessage the message object.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        if (mClient != null) {
            mClient!!.onConsoleMessage(consoleMessage)
        }
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * Delegate to the wrapped client if set, else use the default.
     *
     * @param view          A webView, it is context
     * @param isDialog      If dialog
     * @param isUserGesture if UserGesture
     * @param resultMsg     A Message
     * @return true if success
     */
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        if (mClient != null) {
            return mClient!!.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    /**
     * Forward the hide prompt to the wrapped client, then to the default.
     */
    override fun onGeolocationPermissionsHidePrompt() {
        if (mClient != null) {
            mClient!!.onGeolocationPermissionsHidePrompt()
        }
        super.onGeolocationPermissionsHidePrompt()
    }

    /**
     * Forward the show prompt to the wrapped client, then to the default.
     *
     * @param origin   the domain origin
     * @param callback the callback
     */
    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        if (mClient != null) {
            mClient!!.onGeolocationPermissionsShowPrompt(origin, callback)
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    /**
     * Forward the hide custom view to the wrapped client, then to the default.
     */
    override fun onHideCustomView() {
        if (mClient != null) {
            mClient!!.onHideCustomView()
        }
        super.onHideCustomView()
    }

    /**
     * Delegate the js alert to the wrapped client if set, else use the default.
     *
     * @param view    A view
     * @param url     An url
     * @param message The message
     * @param result  A JsResult
     * @return true if success
     */
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {

        if (mClient != null) {
            return mClient!!.onJsAlert(view, url, message, result)
        }

        return super.onJsAlert(view, url, message, result)
    }

    /**
     * Delegate the js before-unload message to the wrapped client if set, else use the default.
     *
     * @param view    A view
     * @param url     An url
     * @param message The message
     * @param result  A JsResult
     * @return true if success
     */
    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        if (mClient != null) {
            return mClient!!.onJsBeforeUnload(view, url, message, result)
        }

        return super.onJsBeforeUnload(view, url, message, result)
    }

    /**
     * Delegate the js confirm to the wrapped client if set, else use the default.
     *
     * @param view    A view
     * @param url     An url
     * @param message The message
     * @param result  A JsResult
     * @return true if success
     */
    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        if (mClient != null) {
            return mClient!!.onJsConfirm(view, url, message, result)
        }

        return super.onJsConfirm(view, url, message, result)
    }

    /**
     * Delegate the js prompt to the wrapped client if set, else use the default.
     *
     * @param view         A view
     * @param url          An url
     * @param message      The message
     * @param defaultValue A default value
     * @param result       A JsPromptResult
     * @return true if success
     */
    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        if (mClient != null) {
            return mClient!!.onJsPrompt(view, url, message, defaultValue, result)
        }
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    /**
     * Grant audio capture if it is requested by one of the app's own pages (its plugin files or its
     * servers' hosts); deny it to any other origin.
     *
     * @param request the permission request
     */
    override fun onPermissionRequest(request: PermissionRequest) {
        for (s in request.resources) {
            if (s == "android.webkit.resource.AUDIO_CAPTURE") {
                if (request.origin.scheme == "file" || SkyInitApi.shouldAddSession(request.origin.toString())) {
                    request.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                } else {
                    request.deny()
                }
                return
            }
        }
        if (mClient != null) {
            mClient!!.onPermissionRequest(request)
        } else {
            super.onPermissionRequest(request)
        }
    }

    /**
     * Forward the request cancel to the wrapped client, then to the default.
     *
     * @param request the request
     */
    override fun onPermissionRequestCanceled(request: PermissionRequest) {
        if (mClient != null) {
            mClient!!.onPermissionRequestCanceled(request)
        }
        super.onPermissionRequestCanceled(request)
    }

    /**
     * Forward the progress change to the wrapped client, then to the default.
     *
     * @param webView  the webView
     * @param progress the progress
     */
    override fun onProgressChanged(webView: WebView, progress: Int) {
        if (mClient != null) {
            mClient!!.onProgressChanged(webView, progress)
        }
        super.onProgressChanged(webView, progress)
    }

    /**
     * Forward the received icon to the wrapped client, then to the default.
     *
     * @param view the webView
     * @param icon The icon
     */
    override fun onReceivedIcon(view: WebView, icon: Bitmap) {
        if (mClient != null) {
            mClient!!.onReceivedIcon(view, icon)
        }
        super.onReceivedIcon(view, icon)
    }

    /**
     * Forward the received title to the wrapped client, then to the default.
     *
     * @param view  A webView
     * @param title the title
     */
    override fun onReceivedTitle(view: WebView, title: String?) {
        if (mClient != null) {
            mClient!!.onReceivedTitle(view, title)
        }
        super.onReceivedTitle(view, title)
    }

    /**
     * Forward the received touch icon url to the wrapped client, then to the default.
     *
     * @param view       A webView
     * @param url        the url
     * @param precomposed true if it is precomposed
     */
    override fun onReceivedTouchIconUrl(view: WebView, url: String, precomposed: Boolean) {
        if (mClient != null) {
            mClient!!.onReceivedTouchIconUrl(view, url, precomposed)
        }
        super.onReceivedTouchIconUrl(view, url, precomposed)
    }

    /**
     * Forward the focus request to the wrapped client, then to the default.
     *
     * @param view A webView
     */
    override fun onRequestFocus(view: WebView) {
        if (mClient != null) {
            mClient!!.onRequestFocus(view)
        }
        super.onRequestFocus(view)
    }

    /**
     * Forward the custom view show to the wrapped client, then to the default.
     *
     * @param view     a view
     * @param callback the callback
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (mClient != null) {
            mClient!!.onShowCustomView(view, callback)
        }
        super.onShowCustomView(view, callback)
    }

    /**
     * Show a file picker or the image chooser.
     *
     * @param webView         A view
     * @param filePathCallback A callback
     * @param fileChooserParams  A file chooser param
     * @return true if success
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // 判断是否打开文件管理器模式
        val fileMode = isFileMode(fileChooserParams)

        // 如果需要拾取文件则打开拾取文件界面
        if (fileMode) {

            // 获取文件上传所需要的MIME类型
            val acceptTypes = fileChooserParams.acceptTypes
            val mime = if (acceptTypes.isNotEmpty()) extractValidMimeTypes(fileChooserParams) else arrayOf()

            // 打开文件管理器
            mContext?.let {
                WindFilePicker.pickFile(AppLifecycleManager.InstanceHolder.instance.getCurrentActivity(), PermissionDialogHelper.PERMISSION_STORAGE, "*/*", mime, object : WindFilePickerResult {
                    override fun onResult(uris: Array<Uri>) {
                        filePathCallback.onReceiveValue(uris)
                    }

                    override fun onError(message: String) {
                        filePathCallback.onReceiveValue(null)
                    }

                    override fun onCanceled() {
                        filePathCallback.onReceiveValue(null)
                    }

                    override fun onDenied(permissions: List<String>, forbiddenPermissions: List<String>) {
                        // 显示提示消息
                        val message = PermissionDialogHelper.DENIED_STORAGE
                        val textColor = ContextCompat.getColor(Utils.getApp(), R.color.toast_text_black)
                        ToastUtils.make().setBgResource(R.drawable.wui_toast_bg_black).setTextSize(13).
                        setTextColor(textColor).setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(message)

                        // 表示没有选择任何文件
                        filePathCallback.onReceiveValue(null)
                    }
                })
            }

            // 返回，表示控制已经结束
            return true
        }

        // 判断是否生成了自定义控制器
        val custom = mClient != null && mClient!!.onShowFileChooser(webView, filePathCallback, fileChooserParams)

        // 是否显示内部选择界面
        if (!custom) {

            // 清除文件选择回调函数
            ChooseImageUtils.onReceiveValue2Null()

            // 设置文件选择回调函数
            ChooseImageUtils.setValueCallback2(filePathCallback)

            // 显示内部选择界面
            ChooseImageUtils.showOptions(mContext, fileChooserParams, null, filePathCallback)
        }

        return true
    }

    /**
     * Return if the file manager mode should be used.
     *
     * @param fileChooserParams 文件拾取器参数
     */
    private fun isFileMode(fileChooserParams: FileChooserParams) : Boolean {

        // 查看是否支持特定的mime类型，如果存在则为文件管理器，否则为图片拾取器
        val acceptTypes = fileChooserParams.acceptTypes
        if (!acceptTypes.isNullOrEmpty()) {
            for (acceptType in acceptTypes) {
                if (!TextUtils.isEmpty(acceptType)) {
                    if (acceptType == "image/*") continue
                    if (acceptType.startsWith("image/")) continue
                    if (acceptType == "") continue
                    return true
                }
            }
        }
        return false
    }

    /**
     * Show the internal chooser for a single file.
     *
     * @param filePathCallback ValueCallback
     */
    override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
        ChooseImageUtils.onReceiveValueNull()
        ChooseImageUtils.setValueCallback(filePathCallback)
        ChooseImageUtils.showOptions(mContext, null, filePathCallback, null)
    }

    /**
     * Show the internal chooser for a single file.
     *
     * @param filePathCallback ValueCallback
     */
    fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
        openFileChooser(filePathCallback, null)
    }

    /**
     * Show the internal chooser for a single file.
     *
     * @param filePathCallback ValueCallback
     * @param acceptType       String
     */
    fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String?) {
        openFileChooser(filePathCallback, acceptType, null)
    }

    /**
     * Get extension file mimeTypes.
     *
     * @param fileChooserParams FileChooserParams
     */
    private fun extractValidMimeTypes(fileChooserParams: FileChooserParams): Array<String> {
        val acceptTypes = fileChooserParams.acceptTypes
        if (acceptTypes != null && acceptTypes.size > 0) {
            val mimeTypes = arrayOfNulls<String>(acceptTypes.size)
            var length = 0
            loop@ for (i in 0 until acceptTypes.size) {
                val value = acceptTypes[i]
                if (value.contains("/") && !value.startsWith(".")) {
                    for (j in 0 until length) {
                        if (mimeTypes[j] == value) {
                            continue@loop
                        }
                    }
                    mimeTypes[length++] = value
                }
            }
            loop@ for (i in 0 until acceptTypes.size) {
                val value = acceptTypes[i]
                if (value.startsWith(".")) {
                    val extension = convertExtensionToMimeType(value)
                    if (extension != null) {
                        for (j in 0 until length) {
                            if (mimeTypes[j] == extension) {
                                continue@loop
                            }
                        }
                        mimeTypes[length++] = extension
                    }
                }
            }
            val trimmedMimeTypes = arrayOfNulls<String>(length)
            System.arraycopy(mimeTypes, 0, trimmedMimeTypes, 0, trimmedMimeTypes.size)
            return trimmedMimeTypes.requireNoNulls()
        } else {
            return arrayOf()
        }
    }

    /**
     * Convert extension to mimeTypes String.
     *
     * @param value String
     */
    private fun convertExtensionToMimeType(value: String): String? {
        when (value) {
            ".7z" -> return "application/x-7z-compressed"
            ".doc" -> return "application/msword"
            ".docx" -> return "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            ".xls" -> return "application/vnd.ms-excel"
            ".xlsx" -> return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            ".pdf" -> return "application/pdf"
            ".zip" -> return "application/zip"
            ".jpeg" -> return "image/jpeg"
            ".jpg" -> return "image/jpeg"
            ".png" -> return "image/png"
            ".txt" -> return "text/plain"
            else -> return null
        }
    }

    /**
     * Set the wrapped client and take the top activity as context.
     *
     * @param client WebChromeClient
     */
    fun setViewClient(client: WebChromeClient?) {
        mClient = client
        mContext = ActivityUtils.getTopActivity()
    }

    fun isExist(client: H5SharedChromeClient?) : Boolean {
        return this == client
    }
}
