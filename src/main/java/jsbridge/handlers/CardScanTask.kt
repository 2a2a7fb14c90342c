/*
 * Permission callback for card scanning: when permission is granted it fetches the scan strategy
 * through ScanStrategyLoader and lets CardScanCallback launch the scanner with that strategy,
 * while cancel and deny are handed to PermissionNotifier.
 */
package jsbridge.handlers

import android.content.Context
import app.permission.PermissionHelper
import app.permission.PermissionNotifier
import java.util.HashMap

/**
 * 卡片扫描权限回调。
 */
class CardScanTask(
    private val context: Context,
    private val requestSession: HashMap<Int, HashMap<String, String>>,
    private val scanMode: String,
    private val callBack: String
) : PermissionHelper.PermissionCallback {

    override fun onGranted() {
        ScanStrategyLoader.load(CardScanCallback(context, requestSession, scanMode, callBack))
    }

    override fun onCancel() {
        PermissionNotifier.notifyPermissionGranted(this)
    }

    override fun onDenied(permission: String) {
        PermissionNotifier.notifyPermissionDenied(this, permission)
    }
}
