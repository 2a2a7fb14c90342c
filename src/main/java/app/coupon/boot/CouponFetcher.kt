/*
 * Checks in the background whether the logged-in user has a boot coupon for a time window, and
 * hands a JSON summary to a caller. fetchCoupon checks the coupon switch and login state, then
 * derives the window from a per-user start time in shared preferences and the current time. It
 * builds a GET URL on baseUrl and reads the body over HttpURLConnection. Only a positive retData
 * produces a callback; every other outcome ends silently, with exceptions only logged. A shared
 * instance is exposed through the companion.
 */
package app.coupon.boot

import android.content.Context
import android.text.TextUtils
import app.session2.SessionManager
import app.site.SiteConfig
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.SkyProcessor
import app.global.AppGlobals
import app.config.BaseConfig
import app.sky2.ServerList
import upload.DebugConfig
import app.threading.ThreadPool
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.HashMap

class CouponFetcher {
    @JvmField
    var listener: Host? = null

    /**
     * Returns at once when coupons are disabled; everything else, including the network call and
     * the callback, runs inside the Runnable handed to ThreadPool.
     */
    fun fetchCoupon(callback: CouponCallback?) {
        if (!SessionManager.getInstance().isCouponEnabled) {
            return
        }
        ThreadPool.getInstance().execute(object : Runnable {
            override fun run() {
                var os: ByteArrayOutputStream? = null
                var `is`: InputStream? = null
                var conn: HttpURLConnection? = null
                try {
                    // Fallback version used when SessionManager.client is null; a non-null client
                    // that is not a BaseConfig makes the cast throw, which the catch only logs.
                    var version: String? = "5.0.0"
                    val config = SessionManager.client as BaseConfig?
                    if (config != null) {
                        version = config.getVersion()
                    }
                    val sessionManager: SessionManager = SessionManager.getInstance()
                    val userInfo = sessionManager.userInfo
                    // These early returns leave run before anything is opened; the finally block
                    // still runs and finds nothing to close.
                    if (!SessionManager.getInstance().isLoggedIn) {
                        return
                    }
                    val sessionId: String? = SkyProcessor.getInstance().sessionID
                    val userId = (userInfo ?: return).getAccountID().toString()
                    val perferences = AppGlobals.application!!
                        .getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
                    // The key is suffixed with the account id, so each user keeps a separate start
                    // time; 0 means none is stored.
                    var startTime =
                        perferences.getLong("coupon_latest_start_time" + userId, 0)
                    val calendar = Calendar.getInstance()
                    val endTime = calendar.timeInMillis
                    // Without a stored start time, query the last ten days
                    if (startTime == 0L) {
                        // Example: with endTime 1,000,000,000,000 and no stored value, startTime
                        // becomes about 999,136,000,000 (ten days of 86,400,000 ms earlier, give
                        // or take a daylight-saving hour). A stored start at or after now ends the
                        // fetch without a request.
                        calendar.add(Calendar.DAY_OF_MONTH, -10)
                        startTime = calendar.timeInMillis
                    } else if (endTime <= startTime) {
                        return
                    }
                    val url = StringBuffer()
                    url.append(baseUrl)
                    url.append("/Guessweb/api/Boot/GetBootCoupon")
                    // Values are appended as they are, so a null sessionId appears in the query as
                    // the text null.
                    url.append("?apptype=1&appversion=").append(version).append("&sessionid=")
                        .append(sessionId).append("&starttime=")
                        .append(startTime).append("&endtime=").append(endTime)
                    val acquireUrl = URL(url.toString())
                    url.delete(0, url.length - 1)
                    conn = acquireUrl.openConnection() as HttpURLConnection
                    conn!!.connectTimeout = 3000
                    val data: MutableMap<String, Any> = HashMap()
                    // Any status other than 200 skips parsing, and no callback is made.
                    if (HttpURLConnection.HTTP_OK == conn.responseCode) {
                        `is` = conn.inputStream
                        os = ByteArrayOutputStream()
                        val buffer = ByteArray(8192)
                        var length: Int
                        // Copies the body in 8 KB chunks until read returns -1; os.toString() then
                        // decodes it with the platform default charset.
                        while (-1 != `is`.read(buffer).also { length = it }) {
                            os.write(buffer, 0, length)
                            os.flush()
                        }
                        val retJson = JSON.parseObject(os.toString())
                        if (retJson.containsKey("retData")) {
                            val couponValue = retJson.getInteger("retData")
                            // Zero or negative values leave data empty, so no callback fires.
                            if (couponValue.toInt() > 0) {
                                data["value"] = couponValue
                                data["desc"] =
                                    "优惠券已经放入您的账户\n立即使用赢取现金奖励"
                                data["starttime"] = startTime
                                data["endtime"] = endTime
                            }
                        }
                        // The callback receives a JSON object with the keys value, desc, starttime
                        // and endtime, with the window exactly as it was queried.
                        if (data.size > 0 && null != callback) {
                            callback!!.onCouponReceived(JSON.toJSONString(data))
                            data.clear()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from casting, I/O or parsing is only logged; the caller gets
                    // no callback in that case.
                    LogHelper.e(
                        "Error",
                        javaClass.simpleName + "->getAcquireCouponUrl:" + e.toString()
                    )
                } finally {
                    // Close errors are swallowed so the other stream and the connection are still
                    // released.
                    if (os != null) {
                        try {
                            os.close()
                        } catch (e: IOException) {
                        }
                    }
                    if (`is` != null) {
                        try {
                            `is`.close()
                        } catch (e: IOException) {
                        }
                    }
                    conn?.disconnect()
                }
            }
        })
    }

    val baseUrl: String?
        /**
         * 获取基地址
         */
        get() {
            // Picks a random main-host address. The current site URL from SiteConfig takes
            // precedence whenever a site is selected, and it is also used when no address is
            // available. With debugging enabled, the picked address is shown as a toast.
            var baseUrl: String? =
                ServerList.getInstance().pickRandomAddress(ServerList.mainHost)
            if (DebugConfig.debugEnabled) {
                ToastUtils.showShort("url : $baseUrl")
            }
            return if (SiteConfig.hasSelectedSite() || TextUtils.isEmpty(baseUrl)) {
                SiteConfig.buildCurrentUrl(false)
            } else baseUrl
        }

    interface Host

    /**
     * Receives the JSON string built in fetchCoupon.
     */
    interface CouponCallback {
        fun onCouponReceived(json: String?)
    }

    companion object {
        /**
         * Shared instance; since it is a var, callers can replace it.
         */
        @JvmField
        var instance: CouponFetcher = CouponFetcher()
    }
}
