/*
 * Collects static helpers, exposed to Java through @JvmStatic, for HTTP calls, fastjson parsing
 * and serializing, zip packing and unpacking, toasts, device and app details, view-tree dumps, a
 * history table, and the lock-free counters of reactive operators. The Rx helpers work as one set:
 * the drain, addError and emit methods share a caller-owned AtomicInteger as a work-in-progress
 * guard and an AtomicThrowable that gathers errors, so signals reach the consumer one at a time
 * and only the caller that finds the counter at zero delivers a terminal event. The request-count
 * helpers treat Long.MAX_VALUE as an unbounded mark that is never lowered, and addRequested builds
 * on addCapped. Zip writing runs zipFiles into the recursive addToZip, and save and load form a
 * pair over one composite key. The JSON parsers and the zip readers other than unzipBytes print
 * exceptions and return null or an empty value instead of throwing.
 */
package h.m.s.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import app.global.AppGlobals
import app.bootstrap.WindApp
import app.config.BaseConfig
import app.config.ScreenMetricsHelper
import app.support.AppContext
import app.support.ResourceHelper
import app.support.ValueParser
import app.support.device.DeviceInfo
import app.httplog.HttpCallback
import app.httplog.HttpRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.log.log1.LogHelper
import io.reactivex.exceptions.ProtocolViolationException
import io.reactivex.internal.util.AtomicThrowable
import io.reactivex.Observer
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.Response
import org.reactivestreams.Subscriber
import wind.deposit.R
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Objects
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object CommonUtil2 {
    @JvmField
    var savedText: String? = null

    @JvmStatic
    @Throws(IOException::class)
    fun getResponse(url: String?): Response? {
        return executeGet(url, null, null)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun executeGet(url: String?, data: Map<String?, String?>?, headers: Map<String?, String?>?): Response {
        // HttpRequest supplies both the OkHttp request and the client to run it; the callback is
        // null because the result is returned here rather than delivered.
        val httpRequest = HttpRequest("GET", url, data, headers, null as HttpCallback<*>?)
        val request = httpRequest.request
        val client = httpRequest.client
        // execute() blocks the calling thread until the response arrives, and a network failure
        // surfaces as IOException.
        return client.newCall(request).execute()
    }

    @JvmStatic
    fun getAsync(url: String?, data: Map<String?, String?>?, headers: Map<String?, String?>?, httpCallback: HttpCallback<*>?) {
        // enqueue() returns at once; the outcome is delivered through httpCallback rather than
        // returned.
        HttpRequest("GET", url, data, headers, httpCallback).enqueue()
    }

    @JvmStatic
    fun postAsync(url: String?, `val`: String?, headers: Map<String?, String?>?, httpCallback: HttpCallback<*>?) {
        // The body string goes in the third argument and the headers in the tenth; the nulls
        // between leave the other HttpRequest parameters unset.
        HttpRequest("POST", url, `val`, null, null, null, null, null, null, headers,
                httpCallback).enqueue()
    }

    /**
     * Called when the upstream completes. getAndIncrement returning 0 means no onNext is running,
     * so this thread sends the terminal event: the gathered error if there is one, else
     * onComplete. If emitObserverValue holds the counter, this increment makes its decrementAndGet
     * nonzero and that thread sends the terminal event instead.
     */
    @JvmStatic
    fun drainObserverDone(observer: Observer<*>?, counter: AtomicInteger?, errors: AtomicThrowable?) {
        if (counter!!.getAndIncrement() == 0) {
            val terminate = errors!!.terminate()
            if (terminate != null) {
                observer!!.onError(terminate)
            } else {
                observer!!.onComplete()
            }
        }
    }

    /**
     * Subscriber version of drainObserverDone, with the same counter rules.
     */
    @JvmStatic
    fun drainSubscriberDone(subscriber: Subscriber<*>, counter: AtomicInteger?, errors: AtomicThrowable?) {
        if (counter!!.getAndIncrement() == 0) {
            val terminate = errors!!.terminate()
            if (terminate != null) {
                subscriber.onError(terminate)
            } else {
                subscriber.onComplete()
            }
        }
    }

    @JvmStatic
    fun addObserverError(observer: Observer<*>, error: Throwable, counter: AtomicInteger, errors: AtomicThrowable) {
        // addThrowable returns false once the container has terminated. The error then never
        // reaches the observer and is passed to RxJavaPlugins.onError instead.
        if (errors.addThrowable(error)) {
            // Only the caller that moves the counter from 0 calls onError; otherwise a running
            // onNext sees the raised counter and emits terminate() itself. terminate() hands back
            // every error gathered so far, not just this one.
            if (counter.getAndIncrement() == 0) {
                observer.onError(errors.terminate())
            }
        } else {
            RxJavaPlugins.onError(error)
        }
    }

    /**
     * Subscriber version of addObserverError: a rejected error goes to RxJavaPlugins, an accepted
     * one is emitted only by the caller that finds the counter at 0.
     */
    @JvmStatic
    fun addSubscriberError(subscriber: Subscriber<*>, error: Throwable, counter: AtomicInteger, errors: AtomicThrowable) {
        if (errors.addThrowable(error)) {
            if (counter.getAndIncrement() == 0) {
                subscriber.onError(errors.terminate())
            }
        } else {
            RxJavaPlugins.onError(error)
        }
    }

    @JvmStatic
    fun <T : Any> emitObserverValue(observer: Observer<in T>, t: T, counter: AtomicInteger, errors: AtomicThrowable) {
        // The plain get() avoids the CAS once a terminal event owns the counter; the value is then
        // dropped, since no onNext may follow a terminal event.
        if (counter.get() == 0) {
            if (counter.compareAndSet(0, 1)) {
                observer.onNext(t)
                // A nonzero count here means drain or addError ran during onNext and left the
                // counter at 1, so this thread sends the terminal event they held back. Example: 0
                // to 1 by CAS, drain raises it to 2, decrement gives 1, and onComplete follows.
                if (counter.decrementAndGet() != 0) {
                    val terminate = errors.terminate()
                    if (terminate != null) {
                        observer.onError(terminate)
                    } else {
                        observer.onComplete()
                    }
                }
            }
        }
    }

    /**
     * Subscriber version of emitObserverValue with the same hand-off of the terminal event.
     */
    @JvmStatic
    fun <T : Any> emitSubscriberValue(subscriber: Subscriber<in T>, t: T, counter: AtomicInteger, errors: AtomicThrowable) {
        if (counter.get() == 0) {
            if (counter.compareAndSet(0, 1)) {
                subscriber.onNext(t)
                if (counter.decrementAndGet() != 0) {
                    val terminate = errors.terminate()
                    if (terminate != null) {
                        subscriber.onError(terminate)
                    } else {
                        subscriber.onComplete()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun parseJsonArray(value: String?): JSONArray? {
        // Any parse failure is printed and turned into null, so callers see malformed JSON and
        // other errors alike as null.
        return try {
            JSON.parseArray(value)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun <T> parseJsonList(value: String?, tClass: Class<T>): MutableList<T?>? {
        // fastjson binds each element to tClass; a parse or binding error is printed and gives
        // null.
        return try {
            JSON.parseArray(value, tClass)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 普通jsonString转换成对象的方法
     */
    @JvmStatic
    fun parseJsonObject(value: String?): JSONObject? {
        return try {
            JSON.parseObject(value)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 直接返回对象的方法
     *
     * @param json        serialized json
     * @param beanClasses bean class
     * @param <T>         object type
     * @return object
     */
    @JvmStatic
    fun <T> parseJsonBean(json: String?, beanClasses: Class<T>): T? {
        return try {
            JSON.parseObject(json, beanClasses)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun producedCapped(al: AtomicLong, n: Long): Long {
        // Subtracts n produced items from the outstanding request in a CAS retry loop and returns
        // the new count. Example: 5 requested and 3 produced stores and returns 2; 3 requested and
        // 5 produced reports -2 to RxJavaPlugins and stores 0.
        while (true) {
            var a = al.get()
            // Long.MAX_VALUE means unbounded and is returned without being lowered.
            if (a == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            var u = a - n
            if (u < 0) {
                RxJavaPlugins.onError(
                        IllegalStateException("More produced than requested: " + u))
                u = 0
            }
            // A failed CAS means another thread changed the count; the loop rereads it and
            // recomputes.
            if (al.compareAndSet(a, u)) {
                return u
            }
        }
    }

    @JvmStatic
    fun producedSigned(al: AtomicLong, n: Long): Long {
        // Same as producedCapped, but Long.MIN_VALUE is also returned untouched alongside
        // Long.MAX_VALUE, so both marks survive any production count.
        while (true) {
            val current = al.get()
            if (current == Long.MIN_VALUE) {
                return Long.MIN_VALUE
            }
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            var update = current - n
            if (update < 0) {
                RxJavaPlugins.onError(
                        IllegalStateException("More produced than requested: " + update))
                update = 0
            }
            if (al.compareAndSet(current, update)) {
                return update
            }
        }
    }

    @JvmStatic
    fun xorEachChar(shiftText: String?): String {
        // Flips bit 0x10 of every UTF-16 char, so applying it twice gives back the input; 'A'
        // (0x41) becomes 'Q' (0x51) and back. Null or empty input gives an empty string.
        if (TextUtils.isEmpty(shiftText)) {
            return ""
        }
        val charArray = shiftText!!.toCharArray()
        for (tIndex in charArray.indices) {
            charArray[tIndex] = (charArray[tIndex].code xor 0x10).toChar()
        }
        val result = String(charArray)
        return result
    }

    @JvmStatic
    fun rejectMultipleSubscribe(subscriberCls: Class<*>) {
        val name = subscriberCls.name
        // The violation is handed to RxJavaPlugins.onError rather than thrown to the caller.
        RxJavaPlugins.onError(
                ProtocolViolationException(("It is not allowed to subscribe with a(n) "
                        + name
                        + " multiple times. Please create a fresh instance of "
                        + name
                        + " and subscribe that to the target source instead.")))
    }

    @JvmStatic
    fun nextPowerOfTwo(value: Int): Int {
        // Rounds up to a power of two via the leading-zero count of value - 1. Example: 5 gives 4,
        // which has 29 leading zeros, so 1 shl 3 = 8; 8 gives 7, also 29 zeros, so 8 stays 8; 1
        // gives 0, 32 zeros, so 1.
        return 1 shl (32 - Integer.numberOfLeadingZeros(value - 1))
    }

    @JvmStatic
    fun showToastResId(resId: Int) {
        // Short toast from a string resource; null text makes showToastInternal resolve resId.
        showToastInternal(null, resId, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showToast(str: String?) {
        // With -1 as the resource, a null or empty str shows nothing.
        showToastInternal(str, -1, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showToastInternal(str: String?, resId: Int, length: Int) {
        var str = str
        // A non-empty str wins over resId; -1 marks "no resource", and with neither there is
        // nothing to show.
        if (TextUtils.isEmpty(str) && resId == -1) {
            return
        }
        if (TextUtils.isEmpty(str)) {
            if (resId == -1) {
                return
            }
            str = ResourceHelper.getResString(resId)
        }
        // Cancelling first makes the new text replace any toast still on screen instead of
        // queueing behind it.
        ToastUtils.cancel()
        // Any length other than Toast.LENGTH_LONG is shown short.
        if (length == Toast.LENGTH_LONG) {
            ToastUtils.showLong(str)
        } else {
            ToastUtils.showShort(str)
        }
    }

    @JvmStatic
    fun rethrowFatal(e: Throwable) {
        // Rethrows only VM errors such as OutOfMemoryError, ThreadDeath and linkage errors; any
        // other Throwable returns normally and is left to the caller.
        if (e is VirtualMachineError) {
            throw e
        }
        if (e is ThreadDeath) {
            throw e
        }
        if (e is LinkageError) {
            throw e
        }
    }

    /** Records a line (such as a requested address) in the debug log. */
    @JvmStatic
    fun record(text: String?) {
        LogHelper.d("record", text)
    }

    @JvmStatic
    fun toJsonString(data: Any?): String? {
        return try {
            // fastjson serialization errors are printed and give null.
            JSON.toJSONString(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun <T> toJsonTyped(data: T): String? {
        // Same as toJsonString; the type parameter only changes the signature callers see.
        return try {
            JSON.toJSONString(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun unzipBytes(result: ByteArray): ByteArray? {
        var result = result
        val buffer = ByteArray(1024)
        try {
            val inputStream = ByteArrayInputStream(result)
            val outputStream = ByteArrayOutputStream()
            // Inflater(false) expects zlib-wrapped deflate data with header and checksum, not raw
            // deflate or gzip.
            val inflater = java.util.zip.Inflater(false)
            val zipStream = java.util.zip.InflaterInputStream(inputStream, inflater)
            var length: Int
            // Reads in 1024-byte blocks until end of stream; the whole inflated result is held in
            // memory.
            while (zipStream.read(buffer, 0, 1024).also { length = it } != -1) {
                outputStream.write(buffer, 0, length)
            }
            // Output over 1 MiB is only logged, never refused.
            if (outputStream.size() > 1024 * 1024) {
                LogHelper.println("unzip", "zipUtil.size()=" + outputStream.size())
            }
            result = outputStream.toByteArray()
            outputStream.close()
            zipStream.close()
            inflater.end()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // Unlike the other readers here, IO errors are printed and then rethrown.
            throw e
        }
        return result
    }

    /**
     * @param al the atomic long holding the requested value to add.
     * @param n  long to add.
     * @return old al value.
     */
    @JvmStatic
    fun addRequested(al: AtomicLong, n: Long): Long {
        // CAS loop that adds n to the request count; once the count is Long.MAX_VALUE it never
        // changes. Example: r = 5, n = 3 stores 8 and returns 5; r = Long.MAX_VALUE - 1, n = 5
        // overflows, so addCapped stores Long.MAX_VALUE.
        while (true) {
            val r = al.get()
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            val u = addCapped(r, n)
            if (al.compareAndSet(r, u)) {
                return r
            }
        }
    }

    @JvmStatic
    fun unzipFirstEntry(value: ByteArray): ByteArray? {
        // Every entry in the stream overwrites unzipData, so the bytes returned are those of the
        // last entry read; an archive with no entries gives null, and an exception leaves whatever
        // entry was completed before it.
        var unzipData: ByteArray? = null
        try {
            val inputStream = ByteArrayInputStream(value)
            val zipInputStream = ZipInputStream(inputStream)
            var entry: ZipEntry? = null
            var byteArr = ByteArray(1024)
            while (zipInputStream.getNextEntry().also { entry = it } != null) {
                var byteBuffer = ByteArrayOutputStream()
                var length = 0
                while (zipInputStream.read(byteArr, 0, 1024).also { length = it } != -1) {
                    byteBuffer!!.write(byteArr, 0, length)
                }
                unzipData = byteBuffer!!.toByteArray()
                byteBuffer.flush()
                byteBuffer!!.close()
            }
            zipInputStream.close()
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return unzipData
    }

    /**
     * @param al the atomic long holding the requested value to add.
     * @param n  long to add.
     * @return old al value.
     */
    @JvmStatic
    fun addRequestedSigned(al: AtomicLong, n: Long): Long {
        // Same as addRequested, but Long.MIN_VALUE is also left in place and returned.
        while (true) {
            val r = al.get()
            if (r == Long.MIN_VALUE) {
                return Long.MIN_VALUE
            }
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            val u = addCapped(r, n)
            if (al.compareAndSet(r, u)) {
                return r
            }
        }
    }

    /**
     * 获取压缩包中第一个文件的字节流
     */
    @JvmStatic
    fun readFirstZipEntry(src: File?): ByteArray {
        var preBytes = ByteArray(0)
        var bucketZipFile: ZipFile? = null

        try {
            // ZipFile reads the archive's central directory, and nextElement takes the first entry
            // listed there.
            bucketZipFile = ZipFile(src)
            val entries = bucketZipFile.entries()
            val bucketEntry = entries.nextElement()
            if (bucketEntry != null) {
                val bucketInputStream = bucketZipFile.getInputStream(bucketEntry)
                preBytes = ByteArray(bucketInputStream.available())
                java.io.DataInputStream(bucketInputStream).readFully(preBytes)
                bucketInputStream.close()
                bucketZipFile.close()
            }
            return preBytes
        } catch (exp: ZipException) {
            exp.printStackTrace()
        } catch (exp: IOException) {
            exp.printStackTrace()
        } finally {
            try {
                bucketZipFile?.close()
            } catch (exp: IOException) {
                exp.printStackTrace()
            }
        }
        return preBytes
    }

    @JvmStatic
    @Throws(FileNotFoundException::class, IOException::class)
    fun addToZip(file: File, output: ZipOutputStream, parentDir: String) {
        // Entry names join the parent path and file name with File.separator, leaving out the
        // separator when the parent is blank. Example: a directory "logs" holding "a.txt", added
        // with parent "", yields the entry "logs/a.txt" where the separator is '/'.
        val entryName = parentDir + (if (parentDir.trim { it <= ' ' }.length == 0) "" else File.separator) + file.name
        val utf8EntryName = entryName

        var inputStream: BufferedInputStream? = null
        try {
            // Directories get no entry of their own; only their files are written, so an empty
            // directory leaves nothing in the archive.
            if (file.isDirectory) {
                for (sub in file.listFiles()) {
                    addToZip(sub, output, utf8EntryName)
                }
            } else {
                val byteBuffer = ByteArray(1024)
                inputStream = BufferedInputStream(FileInputStream(file), 1024)
                val entry = ZipEntry(utf8EntryName)
                // putNextEntry has to come before the writes and closeEntry after them, so each
                // file's bytes land under its own entry.
                output.putNextEntry(entry)

                var read = 0
                while (inputStream.read(byteBuffer).also { read = it } != -1) {
                    output.write(byteBuffer, 0, read)
                }
                inputStream.close()
                output.flush()
                output.closeEntry()
            }
        } finally {
            // Closes the reader when a read or write throws; on success it was already closed
            // above.
            inputStream?.close()
        }
    }

    @JvmStatic
    fun appendViewInfo(v: View, sb: StringBuffer, indent: String) {
        // Writes one line: indent, "|-", the class's simple name, "|" and the tag, for example "
        // |-TextView|null" for an untagged TextView.
        sb.append(indent + "|-")
        sb.append("${v.javaClass.simpleName}|${v.tag}\n")
    }

    @JvmStatic
    @Throws(IOException::class)
    fun zipFiles(files: Collection<File>, output: File) {
        // Each given file or directory becomes a top-level name in the archive; closing in finally
        // finishes the zip and releases the output file even when a file fails.
        val zos = ZipOutputStream(BufferedOutputStream(FileOutputStream(output)))
        try {
            for (file in files) {
                addToZip(file, zos, "")
            }
        } finally {
            zos.close()
        }
    }

    @JvmStatic
    fun containsText(text: String?, searchFor: String?): Boolean {
        // A null text gives false; a null searchFor with non-null text throws through the !!.
        return text?.contains(searchFor!!) ?: false
    }

    @JvmStatic
    fun arrayContains(array: Array<out Any?>?, target: Any?): Boolean {
        // A null or empty array gives false; otherwise target must be non-null, as the !! throws
        // on it. Matching uses equals, not identity.
        if (!hasElements(array)) {
            return false
        }
        for (each in array!!) {
            if (target!! == each) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun deleteRecursively(file: File) {
        // Children go first because File.delete fails on a non-empty directory. If listFiles
        // returns null the directory itself is left in place; delete results are ignored.
        if (file.exists()) {
            if (file.isDirectory) {
                val children = file.listFiles() ?: return
                for (child in children) {
                    deleteRecursively(child)
                }
                file.delete()
            } else {
                file.delete()
            }
        }
    }

    @JvmStatic
    fun dumpViewTree(v: View?, onlyVisible: Boolean, onlyViewGroup: Boolean,
                             sb: StringBuffer?, indent: String) {
        // Walks the tree depth-first, writing one line per view through appendViewInfo. Each
        // ViewGroup adds two spaces to the indent before writing itself and passes that indent on,
        // so its leaf children line up with it while nested groups step further in. A null sb
        // still walks the tree but records nothing.
        var indent = indent
        if (v == null) {
            return
        }
        if (v is ViewGroup) {
            if (sb != null) {
                indent += "  "
                appendViewInfo(v, sb, indent)
            }
            // With onlyVisible, an AdapterView is listed but its children are not walked.
            if (onlyVisible && v is AdapterView<*>) {
                return
            }
            val vg = v as ViewGroup
            val count = vg.childCount
            for (i in 0 until count) {
                dumpViewTree(vg.getChildAt(i), onlyVisible, onlyViewGroup, sb, indent)
            }
        } else {
            // With onlyViewGroup, plain views are skipped entirely.
            if (onlyViewGroup) {
                return
            }
            if (sb != null) {
                appendViewInfo(v, sb, indent)
            }
        }
    }

    @JvmStatic
    fun isEqualText(s1: String?, s2: String?): Boolean {
        // Null never counts as equal here, not even to another null.
        return s1 != null && s1 == s2
    }

    @JvmStatic
    fun <T> getOrNull(list: List<T>?, pos: Int): T? {
        // Returns null for a null list, a negative pos, or pos at or past the end. Example: with
        // size 3, pos 3 gives null and pos 2 gives the last element.
        return if (list?.size ?: 0 > pos && pos >= 0) {
            list!![pos]
        } else null
    }

    @JvmStatic
    fun lengthOrZero(array: Array<out Any?>?): Int {
        return if (hasElements(array)) array!!.size else 0
    }

    @JvmStatic
    fun getDateStamp(): String {
        // Builds yyyyMMdd from the current local time. Calendar months start at 0, hence the +1;
        // months and days below 10 get a leading zero, so month index 2 and day 5 end the stamp
        // with "0305".
        val now = Calendar.getInstance()
        return StringBuilder().append(now[Calendar.YEAR])
                .append(if (now[Calendar.MONTH] + 1 > 9) "" + (now[Calendar.MONTH] + 1) else "0" + (now[Calendar.MONTH] + 1))
                .append(if (now[Calendar.DAY_OF_MONTH] > 9) "" + (now[Calendar.DAY_OF_MONTH]) else "0" + (now[Calendar.DAY_OF_MONTH]))
                .toString()
    }

    @JvmStatic
    fun getFileProviderAuthority(): String {
        // The authority is the package name plus a fixed suffix, so builds with different
        // application ids get different authorities.
        return AppGlobals.application!!.getPackageName() + ".wind.file.util.provider"
    }

    @JvmStatic
    fun sizeOrZero(c: Collection<*>?): Int {
        return if (isNotEmpty(c)) c!!.size else 0
    }

    @JvmStatic
    fun buildEmailBody(context: Context?, showKind: Boolean): String {
        // Each labelled section pairs a string resource with a value: build names, screen size,
        // RAM, DeviceInfo output, and the login name when the config provides one. showKind
        // doesn't change the text; when false it only runs a non-null check on the config.
        val emailBody = StringBuffer()
        emailBody.append(AppContext.getString(R.string.email_body_tip))
        emailBody.append(AppContext.getString(R.string.email_body_device))
        emailBody.append(Build.BRAND + " " + Build.MODEL + " " + Build.DEVICE + " android" + Build.VERSION.RELEASE)
        emailBody.append(AppContext.getString(R.string.email_body_resolution))
        emailBody.append(ScreenMetricsHelper.getScreenInfo(context).widthPx.toString() + " * " + ScreenMetricsHelper.getScreenInfo(context).heightPx.toString())
        emailBody.append(AppContext.getString(R.string.email_body_ram))
        // RAM stays empty when context is null or /proc/meminfo can't be read.
        var deviceMemory = ""
        if (context != null) {
            try {
                val reader = BufferedReader(FileReader("/proc/meminfo"), 8192)
                // Only the first line of /proc/meminfo is read, split on whitespace, and field 1
                // taken as kilobytes. Example: "MemTotal: 3906256 kB" gives 3814.7 MB, which is
                // over 1000, so it shows as 3.73 GB.
                val memInfo = reader.readLine().split("\\s+".toRegex()).toTypedArray()
                var ram = (if (memInfo.size > 1) ValueParser.parseLongOr(memInfo[1], 0L) else 0L).toDouble()
                ram /= 1024
                deviceMemory = if (ram > 1000) "${String.format("%.2f ", ram / 1024)} GB" else "${String.format("%.2f ", ram)} MB"
                try {
                    reader.close()
                } catch (e: IOException) {
                    // the value already read is kept
                }
            } catch (e: IOException) {
                // memory info stays empty when /proc/meminfo can't be read
            }
        }
        emailBody.append(deviceMemory)
        emailBody.append(AppContext.getString(R.string.email_body_sim))
        emailBody.append(DeviceInfo.getDeviceInfo(context))
        // Throws when WindApp has no instance yet, before the login name is looked up.
        if (WindApp.instance == null) {
            throw Exception("WindApp not init")
        }
        val loginName: String? = (WindApp.getInstance().config as BaseConfig).getProvided("SKY_LOGIN_NAME", String::class.java)
        if (loginName != null) {
            emailBody.append(AppContext.getString(R.string.email_body_username))
            emailBody.append(loginName)
        }
        val data = WindApp.getInstance().config
        if (!showKind) {
            Objects.requireNonNull(data)
        }
        return emailBody.toString()
    }

    @JvmStatic
    fun getAppNameVersion(): String {
        return try {
            val context = WindApp.getApplication()
            // Joins the app label and version name with no separator; a label "App" and version
            // "2.1" give "App2.1".
            context.getString(context.applicationInfo.labelRes) + AppUtils.getAppVersionName()
        } catch (e: Exception) {
            val context = WindApp.getApplication()
            context.getString(context.applicationInfo.labelRes) + AppUtils.getAppVersionName()
        }
    }

    @JvmStatic
    fun getPackageSignature(context: Context): String {
        // Returns the package name followed by each signer certificate as a hex string from
        // toCharsString; an unknown package gives an empty string.
        try {
            val packageName: String = context.getPackageName()
            val signatures: Array<Signature>
            // From API 28, GET_SIGNING_CERTIFICATES with signingInfo takes the place of the older
            // GET_SIGNATURES field used below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = context.getPackageManager()
                        .getPackageInfo(
                                context.getPackageName(),
                                PackageManager.GET_SIGNING_CERTIFICATES
                        )
                        .signingInfo!!
                        .getApkContentsSigners()
            } else {
                signatures = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures!!
            }

            val sb = StringBuilder(packageName)
            for (i in signatures.indices) {
                sb.append(signatures[i].toCharsString())
            }

            return sb.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getCacheDirectory(): File {
            // When AppGlobals has no application yet, this fills it from Utils.getApp(), and other
            // code reading AppGlobals then sees that value.
            if (AppGlobals.application == null) {
                AppGlobals.application = Utils.getApp()
            }
            var appCacheDir: File? = null
            // Tries in order: the external cache (only when external storage is mounted or not
            // removable), external files, internal cache, internal files, and finally a fixed
            // external path built from the package name.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                appCacheDir = AppGlobals.application!!.getExternalCacheDir()
            }
            if (appCacheDir == null) {
                appCacheDir = AppGlobals.application!!.getExternalFilesDir(null)
            }
            if (appCacheDir == null) {
                appCacheDir = AppGlobals.application!!.getCacheDir()
            }
            if (appCacheDir == null) {
                appCacheDir = AppGlobals.application!!.getFilesDir()
            }
            if (appCacheDir == null) {
                appCacheDir = File("/storage/emulated/0/Android/data/${AppGlobals.application!!.getPackageName()}/cache")
            }
            return appCacheDir
        }

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getDeviceId(): String? {
        var serial: String? = null
        // "35" followed by seven digits, each the length of a Build field modulo 10; a BOARD of 12
        // characters adds "2".
        val m_szDevIDShort = "35" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10
        try {
            serial = Build.SERIAL
            // The serial comes from Build.SERIAL, then reflection, then Build.getSerial() on API
            // 26 and later when it reads "unknown".
            if (TextUtils.isEmpty(serial)) {
                serial = Build::class.java.getField("SERIAL").get(null).toString()
            }
            if ("unknown".equals(serial, ignoreCase = true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial()
            }

            // Each Int hash widens to Long with sign extension and fills one 64-bit half of the
            // UUID, so equal build fields and serial give the same id.
            return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
        } catch (exception: Exception) {
            // Any exception, such as a SecurityException from getSerial, uses the text "serial",
            // so the id then depends only on the build fields.
            serial = "serial" // 随便一个初始化
            return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
        }
    }

    @JvmStatic
    fun isNullOrEmpty(c: Collection<*>?): Boolean {
        return c == null || c.isEmpty()
    }

    @JvmStatic
    fun isHttpUrl(url: String?): Boolean {
        var url = url ?: return false
        url = url.lowercase()
        return url.indexOf("http://") == 0 || url.indexOf("https://") == 0
    }

    @JvmStatic
    fun isNotEmpty(c: Collection<*>?): Boolean {
        return !isNullOrEmpty(c)
    }

    @JvmStatic
    fun hasElements(array: Array<out Any?>?): Boolean {
        return !(array == null || array.size == 0)
    }

    @JvmStatic
    fun isWifiConnected(context: Context?): Boolean {
        // Looks only at the Wi-Fi network entry; a null context or no Wi-Fi entry gives false.
        if (context != null) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (networkInfo != null) {
                return networkInfo.isConnected
            }
        }
        return false
    }

    @JvmStatic
    fun multiplyCapped(a: Long, b: Long): Long {
        val u = a * b
        // If neither operand has bits at or above bit 31, both are below 2^31 and the product
        // can't overflow, so the division check is skipped; 3 * 4 takes this path and gives 12.
        // Otherwise dividing the product back by a detects wraparound and yields Long.MAX_VALUE.
        if ((((a or b) ushr 31) != 0L)) {
            if (u / a != b) {
                return Long.MAX_VALUE
            }
        }
        return u
    }

    @JvmStatic
    fun addCapped(a: Long, b: Long): Long {
        val u = a + b
        // Any negative sum, whether from overflow or a negative operand, comes back as
        // Long.MAX_VALUE; Long.MAX_VALUE - 1 plus 5 wraps negative and is capped.
        return if (u < 0) Long.MAX_VALUE else u
    }

    @JvmStatic
    fun base64Value(ch: Char): Int {
        // Maps a character of the standard Base64 alphabet to its 6-bit value: 'A'-'Z' give 0-25,
        // 'a'-'z' 26-51, '0'-'9' 52-61, '+' 62, '/' 63. Padding '=' counts as 0 and any other char
        // gives -1; 'c' gives 2 + 26 = 28.
        if (ch >= 'A' && ch <= 'Z') {
            return ch.code - 'A'.code
        } else if (ch >= 'a' && ch <= 'z') {
            return ch.code - 'a'.code + 26
        } else if (ch >= '0' && ch <= '9') {
            return ch.code - '0'.code + 52
        } else if (ch == '+') {
            return 62
        } else if (ch == '/') {
            return 63
        } else if (ch == '=') {
            return 0
        } else {
            return -1
        }
    }

    /** The list screens' row animation: each row fades in, in order. */
    @JvmStatic
    fun createLayoutAnimation(context: Context): android.view.animation.LayoutAnimationController {
        val controller = android.view.animation.LayoutAnimationController(
            android.view.animation.AnimationUtils.loadAnimation(context, R.anim.product_tab_fadein))
        controller.order = android.view.animation.LayoutAnimationController.ORDER_NORMAL
        return controller
    }

    /** Keeps a list in the history_value table under "user%type%key"; load reads it back. */
    @JvmStatic
    fun save(user: String, type: String, key: String, value: List<*>) {
        val row = database.orm.model.HistoryValue()
        // The composite key is the lookup column, and createOrUpdateByKey keeps one row per key,
        // so saving again replaces the older list.
        row._onlymark = "$user%$type%$key"
        row._historyvalue = com.selmetix.db.DBAssist.serialize(value)
        // Locale.US keeps the timestamp digits ASCII whatever the device locale.
        row._updatetime = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date())
        com.selmetix.db.CommDao.getInstance().createOrUpdateByKey(row, database.orm.model.HistoryValue::class.java)
    }

    /** The value save kept under these names, or null. */
    @JvmStatic
    fun load(user: String, type: String, key: String): Any? {
        // Queries by the same composite key that save writes; only the first matching row is
        // unserialized.
        val rows = com.selmetix.db.CommDao.getInstance().query(
            hashMapOf<String, Any>("_onlymark" to "$user%$type%$key"), database.orm.model.HistoryValue::class.java)
        if (rows == null || rows.isEmpty()) return null
        return com.selmetix.db.DBAssist.unSerialize((rows[0] as database.orm.model.HistoryValue)._historyvalue)
    }
}
