package wind.deposit.bussiness.dradebex.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.content.FileProvider
import app.result.ActivityResultCallback
import app.result.ActivityResultManager
import java.io.File

/**
 * The web page's image chooser: album or camera. The picked image goes to the page's pending
 * file callback (single-file or multi-file form); a cancel hands the page null.
 */
object ChooseImageUtils {

    private var valueCallback: ValueCallback<Uri>? = null
    private var valueCallback2: ValueCallback<Array<Uri>>? = null

    @JvmStatic
    fun setValueCallback(callback: ValueCallback<Uri>?) {
        valueCallback = callback
    }

    @JvmStatic
    fun setValueCallback2(callback: ValueCallback<Array<Uri>>?) {
        valueCallback2 = callback
    }

    /** Answers a still pending single-file request with null and forgets it. */
    @JvmStatic
    fun onReceiveValueNull() {
        valueCallback?.onReceiveValue(null)
        valueCallback = null
    }

    /** Answers a still pending multi-file request with null and forgets it. */
    @JvmStatic
    fun onReceiveValue2Null() {
        valueCallback2?.onReceiveValue(null)
        valueCallback2 = null
    }

    private fun deliver(uri: Uri?) {
        valueCallback?.onReceiveValue(uri)
        valueCallback2?.onReceiveValue(if (uri == null) null else arrayOf(uri))
        valueCallback = null
        valueCallback2 = null
    }

    @JvmStatic
    fun showOptions(
        context: Context?,
        params: WebChromeClient.FileChooserParams?,
        callback: ValueCallback<Uri>?,
        callback2: ValueCallback<Array<Uri>>?
    ) {
        val activity = context as? Activity
        if (activity == null || activity.isFinishing) {
            deliver(null)
            return
        }
        if (callback != null) valueCallback = callback
        if (callback2 != null) valueCallback2 = callback2
        val cameraOnly = params?.isCaptureEnabled == true
        if (cameraOnly) {
            startCamera(activity)
            return
        }
        AlertDialog.Builder(activity)
            .setTitle("选择")
            .setItems(arrayOf("相册", "拍照")) { dialog, which ->
                dialog.dismiss()
                if (which == 0) startAlbum(activity) else startCamera(activity)
            }
            .setOnCancelListener { deliver(null) }
            .show()
    }

    private fun startAlbum(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
        ActivityResultManager.getInstance().startForResult(activity, Intent.createChooser(intent, "选择图片"),
            object : ActivityResultCallback() {
                override fun handleResult(resultCode: Int, data: Intent?) {
                    deliver(if (resultCode == Activity.RESULT_OK) data?.data else null)
                }
            })
    }

    private fun startCamera(activity: Activity) {
        val dir = File(activity.cacheDir, "camera").apply { mkdirs() }
        val file = File(dir, "wind_camera_" + System.currentTimeMillis() + ".jpg")
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".wind.share.provider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        ActivityResultManager.getInstance().startForResult(activity, intent, object : ActivityResultCallback() {
            override fun handleResult(resultCode: Int, data: Intent?) {
                deliver(if (resultCode == Activity.RESULT_OK) uri else null)
            }
        })
    }
}
