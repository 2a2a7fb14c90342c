/*
 * Downloads a PDF into a pdf folder under the app cache on an IO thread, and reuses a file already
 * cached under the same sanitized name. The callback's activity shows the progress,
 * PdfFileCallback handles the network reply, and PdfResultRunnable reports back on the UI thread.
 * The last two share one Ref holder for the saved path. PdfDownloadCallback is the contract that
 * both success and failure report through.
 */
package app.net

import android.content.Context
import android.text.TextUtils
import app.common.util.AppHelper
import h.m.s.util.CommonUtil2
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.sky.SkyProcessor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

object PdfDownloader {

    @JvmStatic
    fun download(context: Context, url: String, callback: PdfDownloadCallback) {
        val cacheDir: String? = CommonUtil2.getCacheDirectory().path
        val pdfDir = "$cacheDir/pdf"
        (callback as PdfViewCallback).activity.showProgressMum()
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Unit>() {
            override fun doInBackground() {
                // A shared mutable holder: PdfFileCallback writes the saved path into it and
                // PdfResultRunnable reads it; null means no path is set.
                val resultPath: Ref.ObjectRef<String?> =
                    Ref.ObjectRef()
                try {
                    val dirFile = File(pdfDir)
                    if (!dirFile.mkdirs()) {
                        dirFile.createNewFile()
                    }
                    val pdfFile = File(pdfDir, sanitizeFileName(url) ?: "")
                    // The file name comes only from the URL, so a URL whose file is still cached
                    // is not requested again.
                    if (pdfFile.exists()) {
                        resultPath.element = pdfFile.path
                    } else {
                        val outputStream = FileOutputStream(pdfFile)
                        var sessionId: String = SkyProcessor.getInstance().sessionID
                        // The stored session replaces the default only when the URL contains
                        // useWindSession=true and a non-empty value is saved.
                        if (url.contains("useWindSession=true") && !TextUtils.isEmpty(SPUtils.getInstance().getString("WindSessionFromWfund")))
                            sessionId = SPUtils.getInstance().getString("WindSessionFromWfund")
                        val headers: MutableMap<String, String> = HashMap()
                        headers["windsessionid"] = sessionId
                        headers["wind.sessionid"] = sessionId
                        headers["Content-Type"] = "application/json"
                        AppHelper.postRequest(
                            url, "", headers,
                            PdfFileCallback(outputStream, resultPath, pdfFile, callback)
                        )
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    ToastUtils.showShort("下载失败！")
                } finally {
                    // Runs after a cache hit, after the request call and after an IOException
                    // alike, and posts the Ref's value at that moment to the UI thread.
                    ThreadUtils.runOnUiThread(PdfResultRunnable(callback, resultPath))
                }
            }

            override fun onSuccess(result: Unit?) {

            }
        })

    }

    private fun sanitizeFileName(url: String?): String? {
        var url = url
        if (!TextUtils.isEmpty(url)) {
            if (url!!.contains(".pdf") || url.contains(".PDF")) {
                var index = url.indexOf(".pdf")
                if (index == -1) {
                    index = url.indexOf(".PDF")
                }
                if (index != -1) {
                    url = url.substring(0, index)
                }
            }
            url = url.replace("[\\/\\:\\*\\?\\<\\>\\|\\\"\\\\\\ ]".toRegex(), "").replace(".", "")
            if (url.length > 80) {
                url = url.substring(0, 80) + url.hashCode()
            }
        }
        return url
    }

    interface PdfDownloadCallback {
        fun onDownloaded(path: String?)

        fun onError()
    }
}
