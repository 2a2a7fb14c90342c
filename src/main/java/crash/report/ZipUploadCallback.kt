/*
 * Deletes the uploaded zip archive once the crash report service responds, whatever the response
 * value.
 */
package crash.report

import com.blankj.utilcode.util.FileUtils
import com.selmetix.log.crash.CrashReportBack
import java.io.File

internal class ZipUploadCallback(private val zipFile: File) : CrashReportBack {
    override fun onResponse(i: Boolean) {
        FileUtils.delete(zipFile)
    }
}
