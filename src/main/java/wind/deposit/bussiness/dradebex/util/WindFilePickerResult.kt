/*
 * Defines the callbacks through which a file pick reports its selected URIs, a cancellation, an
 * error or a permission denial.
 */
package wind.deposit.bussiness.dradebex.util

import android.net.Uri

/**
 * 文件选择结果回调
 */
interface WindFilePickerResult {
    fun onResult(uris: Array<Uri>)
    fun onCanceled()
    fun onError(message: String)
    fun onDenied(deniedForever: List<String>, denied: List<String>)
}
