/*
 * Permission callback for picking from the album: when permission is granted it records the JS
 * callback name under a request code chosen by sizeFlag, then requests media or storage access
 * again through AppUtils2 with a combined alert on the current activity. PermissionResultCallback
 * opens the picker, and cancel and deny go to PermissionNotifier.
 */
package jsbridge.handlers

import android.content.Context
import android.os.Build
import app.launch.AppLifecycleManager
import app.permission.PermissionHelper
import app.permission.PermissionNotifier
import app.support.AppContext
import app.util.AppUtils2
import wind.deposit.R
import java.util.HashMap

/**
 * 相册选择权限回调。
 */
class ImagePermissionTask(
    private val context: Context,
    private val requestSession: HashMap<Int, HashMap<String, String>>,
    private val sizeFlag: String,
    private val callBack: String
) : PermissionHelper.PermissionCallback {

    override fun onGranted() {
        // Only sizeFlag "0" gives 13600; any other value, e.g. "1", gives 13601.
        val requestCode = if (sizeFlag == "0") 13600 else 13601
        val params = hashMapOf("callBack" to callBack)
        requestSession[requestCode] = params

        // From API 33 (TIRAMISU) images are read with READ_MEDIA_IMAGES; older versions request
        // both external storage permissions.
        val requestPerms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf("android.permission.READ_MEDIA_IMAGES")
        } else {
            arrayOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        }
        // The alert text joins four string resources, with a literal comma between the picture tip
        // and the file tip.
        val alertMsg = AppContext.getString(R.string.permission_allow_alert_tip_msg1) +
            AppContext.getString(R.string.permission_picture_alert_tip) +
            "," +
            AppContext.getString(R.string.permission_file_alert_tip) +
            AppContext.getString(R.string.permission_ocr_alert_tip)
        AppUtils2.requestPermissionsWithAlert(
            AppLifecycleManager.InstanceHolder.instance.getCurrentActivity(),
            alertMsg,
            requestPerms,
            arrayOf(),
            PermissionResultCallback(context, requestCode)
        )
    }

    override fun onCancel() {
        PermissionNotifier.notifyPermissionGranted(this)
    }

    override fun onDenied(permission: String) {
        PermissionNotifier.notifyPermissionDenied(this, permission)
    }
}
