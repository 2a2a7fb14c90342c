/*
 * Passes the path that the shared Ref holds when this runs, which may be null, to the callback's
 * onDownloaded.
 */
package app.net

import kotlin.jvm.internal.Ref

class PdfResultRunnable(private val callback: PdfDownloader.PdfDownloadCallback,
                        private val resultPath: Ref.ObjectRef<String?>): Runnable {
    override fun run() {
        callback.onDownloaded(resultPath.element)
    }
}
