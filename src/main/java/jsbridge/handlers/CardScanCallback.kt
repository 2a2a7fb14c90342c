/*
 * Strategy callback that starts a card scan: it stores the JS callback name in the session map
 * under request code 13538 and launches CaptureActivity for result from the hosting
 * RootWindActivity. Both branches use the same code and the same scan_size choice; the only
 * difference is that a non-zero strategy also sets scan_sdk_open.
 */
package jsbridge.handlers

import android.content.Context
import android.content.Intent
import base.RootWindActivity
import com.google.zxing.client.android.CaptureActivity
import java.util.HashMap

/**
 * 卡片扫描类型回调。
 */
class CardScanCallback(
    private val context: Context,
    private val requestSessions: HashMap<Int, HashMap<String, String>>,
    private val scanMode: String,
    private val callBack: String
) : ScanStrategyLoader.StrategyCallback {

    override fun onStrategy(strategy: Int) {
        if (strategy == 0) {
            val requestCode = 13538
            val params = hashMapOf("callBack" to callBack)
            requestSessions[requestCode] = params

            val intent = Intent(context, CaptureActivity::class.java)
            // scanMode "0" requests scan_font_size; any other mode requests scan_bankcard.
            intent.putExtra("scan_size", if ("0" == scanMode) "scan_font_size" else "scan_bankcard")
            (context as RootWindActivity).startActivityForResult(intent, requestCode)
        } else {
            val requestCode = 13538
            val params = hashMapOf("callBack" to callBack)
            requestSessions[requestCode] = params

            val intent = Intent(context, CaptureActivity::class.java)
            intent.putExtra("scan_sdk_open", true)
            intent.putExtra("scan_size", if ("0" == scanMode) "scan_font_size" else "scan_bankcard")
            (context as RootWindActivity).startActivityForResult(intent, requestCode)
        }
    }
}
