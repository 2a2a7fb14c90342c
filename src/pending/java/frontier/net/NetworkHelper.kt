/*
 * Groups helpers for a networking and channel layer: prefix matching of request paths,
 * connectivity and network-type checks, and image type and orientation probing through ordered
 * header parsers. It also stores six numbered values through the TTNet provider, issues a plain
 * HttpURLConnection GET and checks close codes. Shared state is a lazily built channel singleton,
 * a cached per-process file and an optional callback for cookie events. getInstance builds the
 * channel once through createChannel.
 */
package frontier.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.HandlerThread
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.wschannel.server.c
import com.bytedance.common.wschannel.server.j_2
import com.bytedance.common.wschannel.utils.Utils
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.frameworks.baselib.network.http.parser.StreamParser
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.utils.RetrofitUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.Locale
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import m.a.j0
import okio.Buffer
import org.json.JSONObject

object NetworkHelper {

    /**
     * Volatile so getInstance's double-checked locking publishes the built channel; null until the
     * first getInstance call.
     */
    @Volatile
    var channelInstance: c? = null

    @Volatile
    var enabled: Boolean = true

    /**
     * When null, reportSetCookieEvent sends nothing; when set it must be a TTNetInit.e, which that
     * method casts to.
     */
    var ttnetCallback: h.d.d.k.b? = null

    /**
     * Caches filled by getPersistentFile and used under its lock; persistentDir may be set even if
     * the file step later fails.
     */
    var persistentDir: File? = null
    var persistentFile: File? = null

    /**
     * True when path starts with any non-empty rule; a null or empty path, or a null or empty set,
     * gives false. Example: rule "/api" matches path "/api/feed" but not "/ap", and the first
     * match returns at once.
     */
    fun shouldDelayRequest(path: String?, delayRequests: Set<String>?): Boolean {
        if (isEmpty(path)) {
            return false
        }

        delayRequests?.forEach { rule ->
            if (!TextUtils.isEmpty(rule) && path!!.startsWith(rule)) {
                if (Logger.debug()) {
                    Logger.d("RequestDelayHelper", "app delay, matched, rule is $rule request path is $path")
                }

                return true
            }
        }

        return false
    }

    /**
     * Width must be at most 512 and height at most 384, and Int.MIN_VALUE is rejected for either
     * although it is below both limits. Example: 512x384 passes, 513x10 fails.
     */
    fun isValidSize(width: Int, height: Int): Boolean {
        return width != Int.MIN_VALUE && width <= 512 && height != Int.MIN_VALUE && height <= 384
    }

    /**
     * A null stream gives UNKNOWN without asking any parser; otherwise the stream is made
     * markable, marked, wrapped by h.c.a.j.b and probed.
     */
    fun getImageType(
        parsers: List<ImageHeaderParser?>?,
        `is`: InputStream?,
        byteArrayPool: h.c.a.j.p.z.b?
    ): ImageHeaderParser.ImageType? {
        var `is` = `is`
        if (`is` == null) {
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        // A stream without mark support is wrapped in a RecyclableBufferedInputStream using
        // byteArrayPool so the mark below works; reads then go through the wrapper.
        if (!`is`.markSupported()) {
            `is` = RecyclableBufferedInputStream(`is`, byteArrayPool)
        }

        // mark limit of 5 MB
        `is`.mark(5242880)
        return getTypeFromParsers(
            parsers,
            h.c.a.j.b(`is`)
        )
    }

    /**
     * Synchronized so concurrent first calls create the directory and file once; after a success
     * the cached File is returned with no disk check, even if the file has since been deleted.
     */
    @Synchronized
    fun getPersistentFile(context: Context): File? {
        if (persistentFile != null) {
            return persistentFile
        }

        try {
            val proc = Utils.getCurProcessName(context)
            // Example: process "a.b:push" gives "a_b-push_frontier.bin" inside the files dir under
            // "wschannel".
            val fileName = proc.replace(".", "_").replace(":", "-") + "_frontier.bin"
            if (persistentDir == null) {
                persistentDir = File(context.filesDir, "wschannel")
                if (!persistentDir!!.exists()) {
                    persistentDir!!.mkdirs()
                }
            }

            val file = File(persistentDir, fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
            // Cached only once the file exists, so after a failure the cache stays null and the
            // next call retries.
            persistentFile = file

            if (Logger.debug()) {
                Logger.d("a", "prepare PersistentFile success. fileName=$persistentFile")
            }
        } catch (ex: Exception) {
            Logger.e("a", "prepare PersistentFile fail.", ex)
        }

        return persistentFile
    }

    /**
     * Saves value under the provider key for the numbered point, the same 1 to 6 mapping
     * getProviderValue reads. Other points still call saveMapToProvider, with an empty map; any
     * exception, including a missing dependency, is swallowed.
     */
    fun saveProviderValue(context: Context, wschannel_log_point: Int, value: String?) {
        try {
            val m = mutableMapOf<String, String?>()
            when (wschannel_log_point) {
                1 -> {
                    m["ssids"] = value
                }
                2 -> {
                    m["dns"] = value
                }
                3 -> {
                    m["https_dns"] = value
                }
                4 -> {
                    m["tnc_config"] = value
                }
                5 -> {
                    m["tnc_etag"] = value
                }
                6 -> {
                    m["tnc_abtest"] = value
                }
                else -> {
                }
            }
            if (Logger.debug()) {
                Logger.d("PushService", "saveData = $value")
            }
            TTNetInit.getTTNetDepend()!!.saveMapToProvider(context, m)
        } catch (e: Exception) {
        }
    }

    /**
     * False when no active network exists, it is not available, or any step throws.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        var result = false

        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo

            result = info != null && info.isAvailable
        } catch (_: Exception) {
        }

        return result
    }

    /**
     * Returns NONE when no active network is available, WIFI for Wi-Fi, and for cellular a
     * generation from TelephonyManager. Any Throwable leaves the starting MOBILE, and so does a
     * missing TelephonyManager.
     */
    fun getNetworkType(context: Context): j_2 {
        var result = j_2.MOBILE

        try {
            val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            result = if (info != null && info.isAvailable) {
                val type = info.type
                when {
                    ConnectivityManager.TYPE_WIFI == type -> {
                        j_2.WIFI
                    }
                    type == ConnectivityManager.TYPE_MOBILE -> {
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                        when {
                            tm == null -> {
                                j_2.MOBILE
                            }
                            // Only these UMTS, EVDO, HSPA-family and eHRPD types count as 3G and
                            // only LTE as 4G; any other cellular type, newer ones included,
                            // reports MOBILE.
                            tm.networkType == TelephonyManager.NETWORK_TYPE_UMTS ||
                            tm.networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                            tm.networkType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                            tm.networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                            tm.networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                            tm.networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                            tm.networkType == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                            tm.networkType == TelephonyManager.NETWORK_TYPE_EHRPD ||
                            tm.networkType == TelephonyManager.NETWORK_TYPE_HSPAP -> {
                                j_2.MOBILE_3G
                            }
                            tm.networkType == TelephonyManager.NETWORK_TYPE_LTE -> {
                                j_2.MOBILE_4G
                            }
                            else -> {
                                j_2.MOBILE
                            }
                        }
                    }
                    else -> {
                        // Other transports, for example Ethernet, also report MOBILE rather than
                        // NONE.
                        j_2.MOBILE
                    }
                }
            } else {
                j_2.NONE
            }
        } catch (_: Throwable) {
        }

        return result
    }

    /**
     * Same preparation as getImageType, but a null stream gives -1 and the marked stream goes into
     * an h.c.a.j.e_2 built with byteArrayPool.
     */
    fun getOrientation(
        parsers: List<ImageHeaderParser?>?,
        `is`: InputStream?,
        byteArrayPool: h.c.a.j.p.z.b?
    ): Int {
        var `is` = `is` ?: return -1

        if (!`is`.markSupported()) {
            `is` = RecyclableBufferedInputStream(`is`, byteArrayPool)
        }

        // mark limit of 5 MB
        `is`.mark(5242880)
        val reader = h.c.a.j.e_2(`is`, byteArrayPool)
        return getOrientationFromParsers(parsers, reader)
    }

    /**
     * Returns the first parser result other than -1 in list order, or -1 when the list is empty or
     * no parser answers; parsers must not be null.
     */
    fun getOrientationFromParsers(parsers: List<ImageHeaderParser?>?, reader: h.c.a.j.g_2): Int {
        val count = parsers!!.size
        for (i in 0 until count) {
            val orientation = reader.a(parsers[i])
            if (orientation != -1) {
                return orientation
            }
        }

        return -1
    }

    /**
     * Same first-answer loop with UNKNOWN as the no-answer value, so list order decides which
     * parser wins when several recognize the data.
     */
    fun getTypeFromParsers(parsers: List<ImageHeaderParser?>?, reader: h.c.a.j.h_2): ImageHeaderParser.ImageType? {
        val count = parsers!!.size
        for (i in 0 until count) {
            val type = reader.a(parsers[i])
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN
    }

    /**
     * Removes the first element equal to item, in place, and returns the same list, or null once
     * it is empty; a null list stays null. Example: [a, b] minus a gives [b], [a] minus a gives
     * null, and an empty list gives null.
     */
    fun <T> removeAndNullIfEmpty(list: ArrayList<T>?, item: T): ArrayList<T>? {
        var result = list

        if (list != null) {
            list.remove(item)
            result = if (!list.isEmpty()) {
                list
            } else {
                null
            }
        }

        return result
    }

    /**
     * Case-sensitive: only scheme "content" with authority exactly "media" passes, and null parts
     * give false.
     */
    fun isMediaUri(uri: Uri?): Boolean {
        return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    /**
     * Creates a list for null input and adds item only if no equal element is present.
     */
    fun <T> addIfAbsent(list: ArrayList<T>?, item: T): ArrayList<T> {
        val result = list ?: ArrayList()

        if (!result.contains(item)) {
            result.add(item)
        }

        return result
    }

    /**
     * XORs every byte the cursor can reach with key, repeating the key across all segments. The
     * cursor must already be on a segment, since its data is read before the first next(), and -1
     * from next() ends the loop.
     */
    fun xorBuffer(cursor: Buffer.UnsafeCursor?, key: ByteArray) {
        var keyIndex = 0
        val keyLen = key.size

        do {
            val data = cursor!!.data
            val end = cursor.end
            for (i in cursor.start until end) {
                // keyIndex carries across segments, so the key continues rather than restarting.
                // Example: a 3-byte key over segments of 4 and 2 bytes uses key indexes 0,1,2,0
                // then 1,2.
                val keyByteIndex = keyIndex % keyLen
                data!![i] = (data[i].toInt() xor key[keyByteIndex].toInt()).toByte()
                keyIndex = keyByteIndex + 1
            }
        } while (cursor.next() != -1)
    }

    /**
     * Sends a "set_cookie" event for host through the TTNet dependency with url, cookieSize as
     * value, isDomain as 1 or 0 in ext_value, and extra; errors inside the try are printed and
     * dropped.
     */
    fun reportSetCookieEvent(host: String?, url: String?, cookieSize: Int, isDomain: Boolean, extra: JSONObject?) {
        val callback = ttnetCallback
        if (null != callback) {
            val callbackImpl = callback as TTNetInit.e
            try {
                val obj = JSONObject()
                obj.put("url", url)
                obj.put("value", cookieSize)
                obj.put("ext_value", if (isDomain) 1 else 0)
                obj.put("extraObject", extra)
                TTNetInit.getTTNetDepend()!!.mobOnEvent(callbackImpl.`val$a`, "set_cookie", host, obj)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Null and "" count as equal; otherwise plain equality applies. Example: (null, "") and ("a",
     * "a") are true, (null, "a") and ("a", null) are false.
     */
    fun equalsOrBothEmpty(e1: String?, e2: String?): Boolean {
        return if (isEmpty(e1) && isEmpty(e2)) {
            true
        } else if (e1 != null) {
            e1 == e2
        } else {
            false
        }
    }

    fun isEmpty(text: String?): Boolean {
        return text == null || text.isEmpty()
    }

    fun <T> isEmptyList(list: List<T>?): Boolean {
        return list == null || list.size == 0
    }

    /**
     * Returns the body of a GET as text, or null when url is empty, when NetworkUtils.c returns
     * false, or when response2buf yields no bytes or a count that is zero or exceeds the array.
     * Response headers land in respHeaders with lowercased names, and selected values go to
     * requestParam. Failures are printed and rethrown, and an opened connection is disconnected in
     * every case.
     */
    @Throws(Throwable::class)
    fun doGetRequest(
        url: String?,
        args: Map<String, String>,
        respHeaders: MutableMap<String, List<String>>?,
        requestParam: h.d.d.h.a
    ): String? {

        if (isEmpty(url)) {
            return null
        }

        if (!NetworkUtils.c(TTNetInit.getTTNetDepend()!!.getContext())) {
            return null
        }

        var request = url!!

        var output: String? = null

        var conn: HttpURLConnection? = null

        try {
            if (requestParam.c) {
                val simpleUrl = NetworkParams.addCommonParams(request, true)
                if (!TextUtils.isEmpty(simpleUrl)) {
                    if (simpleUrl == request) {
                        val sb = StringBuilder(simpleUrl)
                        if (simpleUrl.indexOf('?') < 0) {
                            sb.append("?")
                        } else {
                            sb.append("&")
                        }
                        sb.append("aid=").append(TTNetInit.getTTNetDepend()!!.getAppId())
                        sb.append("&device_platform=").append("android")
                        if (TTNetInit.getCronetProvider() != null) {
                            sb.append("&version_code=").append(TTNetInit.getCronetProvider().getVersionCode())
                            sb.append("&channel=").append(TTNetInit.getCronetProvider().getChannel())
                            sb.append("&device_id=").append(TTNetInit.getCronetProvider().getDeviceId())
                        }
                        request = sb.toString()
                    } else {
                        request = simpleUrl
                    }
                }
            }

            val connUrl = URL(request)
            conn = connUrl.openConnection() as HttpURLConnection
            conn!!.requestMethod = "GET"
            conn!!.connectTimeout = NetworkParams.getConnectTimeout()
            conn!!.readTimeout = NetworkParams.getIoTimeout()
            conn!!.instanceFollowRedirects = true
            conn!!.setRequestProperty("Accept-Encoding", "gzip")

            // UA
            val useragent = "ttnet" + if (requestParam.b) " HttpsURLConnection" else " HttpURLConnection"
            conn!!.setRequestProperty("User-Agent", useragent)

            // Set last, so caller headers replace the Accept-Encoding or User-Agent values set
            // above.
            if (args.size > 0) {
                for ((key, value) in args) {
                    conn!!.setRequestProperty(key, value)
                }
            }

            val respCode = conn!!.responseCode
            if (respHeaders != null && conn!!.headerFields != null) {
                val headers = conn!!.headerFields
                if (headers != null) {
                    for ((key, value) in headers) {
                        // The null key HttpURLConnection uses for the status line is skipped;
                        // names that are equal after lowercasing keep the last list.
                        if (!TextUtils.isEmpty(key)) {
                            respHeaders[key.lowercase(Locale.getDefault())] = value
                        }
                    }
                }
            }

            val x_ss_sign = if (!requestParam.b) conn!!.getHeaderField("X-SS-SIGN") else null
            // Stored before the status check, so requestParam holds these values even when a
            // non-200 status then throws; absent headers store null.
            requestParam.d = conn!!.getHeaderField("x-ss-etag")
            requestParam.e = conn!!.getHeaderField("x-tt-tnc-abtest")
            requestParam.f = conn!!.getHeaderField("x-tt-tnc-control")
            requestParam.g = conn!!.getHeaderField("x-tt-tnc-config")
            requestParam.h = conn!!.getHeaderField("x-ss-canary")
            val region = conn!!.getHeaderField("x-tt-tnc-query-region")
            val logId = conn!!.getHeaderField("x-tt-logid")
            // Only 200 is success; 204 or any other status throws below.
            if (respCode == 200) {
                val respStream = conn!!.inputStream
                val isGzip = "gzip" == conn!!.getHeaderField("Content-Encoding")

                val contentType = conn!!.getHeaderField("Content-Type")
                val isSSBinary = StreamParser.testIsSSBinary(contentType)
                val typeCharset = RetrofitUtils.parseContentType(contentType)
                var charset = "UTF-8"
                if (typeCharset != null && typeCharset.second != null && Charset.isSupported(typeCharset.second as String)) {
                    charset = typeCharset.second as String
                }

                val bufferLen = IntArray(1)
                // Only the first bufferLen[0] bytes of the returned array are used, and SS-binary
                // data is decoded in place before becoming text.
                val bytes = StreamParser.response2buf(
                    isGzip,
                    conn!!.headerFields,
                    -1,
                    respStream,
                    bufferLen,
                    h.d.d.h.b(request, conn!!)
                )

                if (bytes != null && bufferLen[0] > 0 && bufferLen[0] <= bytes.size) {
                    if (isSSBinary) {
                        StreamParser.decodeSSBinary(bytes, bufferLen[0])
                    }

                    output = String(bytes, 0, bufferLen[0], Charset.forName(charset))
                }
            } else {
                throw IOException("err status = $respCode")
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            throw ex
        } finally {
            if (conn != null) {
                try {
                    conn!!.disconnect()
                } catch (ex: Exception) {
                }
            }
        }
        return output
    }

    // Dispatches the continuation with the exception and stays suspended until it is resumed
    suspend fun resumeWithException(e: Exception?) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            j0.a_4.o(continuation.context, h.d.c.r_2(continuation, e))
            // COROUTINE_SUSPENDED keeps the caller suspended; it resumes only when the
            // continuation passed above is resumed.
            COROUTINE_SUSPENDED
        }
    }

    /**
     * Each call starts a new "wschannel" HandlerThread and builds a channel on its looper. The
     * thread is started first, since getLooper returns null for a thread not yet alive.
     */
    fun createChannel(context: Context): c {
        val handlerThread = HandlerThread("wschannel")
        handlerThread.start()

        val connectionListener = com.bytedance.common.wschannel.server.a()
        val envHandler = com.bytedance.common.wschannel.server.h_2(context, connectionListener)
        val monitor = com.bytedance.common.wschannel.server.f_2()
        val config = com.bytedance.common.wschannel.server.g_2()
        val channel = c(context, handlerThread.looper, config, connectionListener, envHandler, monitor)
        // Set after construction because the channel takes envHandler as an argument; the two then
        // reference each other.
        envHandler.e = channel

        return channel
    }

    /**
     * Double-checked locking: only a null read takes the lock and rechecks, so concurrent first
     * callers build one channel, using the first caller's context. The lock is the Class object of
     * c.
     */
    fun getInstance(context: Context): c? {
        if (null == channelInstance) {
            synchronized(com.bytedance.common.wschannel.server.c::class.java) {
                if (null == channelInstance) {
                    channelInstance = createChannel(context)
                }
            }
        }

        return channelInstance
    }

    fun getHostSuffix2(): String {
        val hostSuffix = TTNetInit.getTTNetDepend()!!.getHostSuffix()
        if (hostSuffix == null || TextUtils.isEmpty(hostSuffix)) {
            throw IllegalArgumentException("hostSuffix is not init !!!")
        }
        return hostSuffix
    }

    /**
     * Reads the value under the key for the point, mirroring saveProviderValue. Points outside 1
     * to 6, a missing dependency or a null value, whose cast to String throws, all give "".
     */
    fun getProviderValue(context: Context, wschannel_log_point: Int): String? {
        var value: String? = ""

        try {
            if (wschannel_log_point == 1) {
                value = TTNetInit.getTTNetDepend()!!.getProviderString(context, "ssids", "") as String
            } else if (wschannel_log_point == 2) {
                value = TTNetInit.getTTNetDepend()!!.getProviderString(context, "dns", "") as String
            } else if (wschannel_log_point == 3) {
                value = TTNetInit.getTTNetDepend()!!.getProviderString(context, "https_dns", "") as String
            } else if (wschannel_log_point == 4) {
                value = TTNetInit.getTTNetDepend()!!.getProviderString(context, "tnc_config", "") as String
            } else if (wschannel_log_point == 5) {
                value = TTNetInit.getTTNetDepend()!!.getProviderString(context, "tnc_etag", "") as String
            } else if (wschannel_log_point == 6) {
                value = TTNetInit.getTTNetDepend()!!.getProviderString(context, "tnc_abtest", "") as String
            }
        } catch (_: Exception) {
        }

        return value
    }

    /**
     * Returns null for an allowed close code, otherwise a message. Codes below 1000 or from 5000
     * up are out of range, and 1004 to 1006 and 1012 to 2999 are reserved. Example: 1000 and 3000
     * give null, 1005 the reserved message, 999 the range message.
     */
    fun getCloseReason(code: Int): String? {
        if ((code < 1000) || (code >= 5000)) {
            return "Code must be in range [1000,5000): $code"
        }

        if ((code in 1004..1006) || (code in 1012..2999)) {
            return "Code $code is reserved and may not be used."
        }

        return null
    }

    fun checkArgument(expression: Boolean, errorMessage: String?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage)
        }
    }

}
