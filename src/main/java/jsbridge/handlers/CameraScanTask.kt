/*
 * Permission callback that, once the camera is granted, stores the JS callback name in the shared
 * session map under a request code and starts CaptureActivity for result from the hosting
 * RootWindActivity. Scan type 0 always uses 13538; any other type picks a code by sizeFlag and
 * also sets scan_sdk. Cancel and deny are forwarded to PermissionNotifier.
 */
package jsbridge.handlers

import android.content.Context
import android.content.Intent
import app.permission.PermissionHelper
import app.permission.PermissionNotifier
import base.RootWindActivity
import com.google.zxing.client.android.CaptureActivity
import java.util.HashMap

class CameraScanTask(
    private val context: Context,
    private val requestSession: HashMap<Int, HashMap<String, String>>,
    private val scanType: Int,
    private val sizeFlag: String,
    private val callBack: String
) : PermissionHelper.PermissionCallback {

    override fun onGranted() {
        if (scanType == 0) {
            val callbackCode = 13538
            val params = hashMapOf("callBack" to callBack)
            // Any earlier entry under 13538 is overwritten, so only the latest callback name is
            // kept for this code.
            requestSession[callbackCode] = params

            val intent = Intent(context, CaptureActivity::class.java)
            // Only sizeFlag "0" maps to scan_font_size; every other value maps to
            // scan_reverse_size.
            val scanSize = if ("0" == sizeFlag) "scan_font_size" else "scan_reverse_size"
            intent.putExtra("scan_size", scanSize)
            intent.putExtra("scan_id_upload", true)
            (context as RootWindActivity).startActivityForResult(intent, callbackCode)
        } else {
            // Example: sizeFlag "0" gives 13542 and "1" gives 13543, so the two sizes keep
            // separate session entries.
            val callbackCode = if ("0" == sizeFlag) 13542 else 13543
            val params = hashMapOf("callBack" to callBack)
            requestSession[callbackCode] = params

            val intent = Intent(context, CaptureActivity::class.java)
            val scanSize = if ("0" == sizeFlag) "scan_font_size" else "scan_reverse_size"
            intent.putExtra("scan_size", scanSize)
            intent.putExtra("scan_sdk", true)
            intent.putExtra("scan_id_upload", true)
            (context as RootWindActivity).startActivityForResult(intent, callbackCode)
        }
    }

    override fun onCancel() {
        PermissionNotifier.notifyPermissionGranted(this)
    }

    override fun onDenied(permission: String) {
        PermissionNotifier.notifyPermissionDenied(this, permission)
    }
}
