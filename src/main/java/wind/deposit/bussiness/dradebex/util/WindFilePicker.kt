/*
 * Opens the system document picker so the user can choose one or several openable files, and hands
 * the chosen content URIs back through a WindFilePickerResult. Each public entry point goes
 * through handlePermission first, which shows the storage permission request only below Android Q
 * and otherwise runs the launch step at once. The launch step builds an ACTION_OPEN_DOCUMENT
 * intent and starts it through ActivityResultManager. Its callback takes a persistable read/write
 * grant on each returned URI before reporting it. Outcomes reach the caller through onResult,
 * onError, onCanceled or, when permission is refused, onDenied.
 */
package wind.deposit.bussiness.dradebex.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import h.m.s.util.CommonUtil2
import app.result.ActivityResultCallback
import app.result.ActivityResultManager

import com.blankj.utilcode.util.PermissionUtils
import com.selmetix.log.log1.LogHelper

import ui.wui.dialog.PermissionDialogHelper

object WindFilePicker {
    private const val TAG = "FilePicker"

    private fun handlePermission(
        activity: Context,
        purpose: String,
        result: WindFilePickerResult,
        action: () -> Unit
    ) {
        // On API levels below 29, the storage permission group is requested before the picker
        // opens; from Q upward, action runs right away with no prompt.
        val needsPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        if (needsPermission) {
            val callback = object : PermissionUtils.FullCallback {
                // action runs only on grant; on denial it never runs and the caller gets both
                // denied lists instead.
                override fun onGranted(permissionsGranted: MutableList<String>) = action()
                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                    result.onDenied(permissionsDeniedForever, permissionsDenied)
                }
            }
            PermissionDialogHelper.request(activity, purpose, callback, "android.permission-group.STORAGE")
        } else {
            action()
        }
    }

    /**
     * Shorthand that accepts any MIME type and passes no extra MIME types.
     */
    fun pickFile(activity: Activity, purpose: String, result: WindFilePickerResult) =
        pickFile(activity, purpose, "*/*", null, result)

    /**
     * Multi-select counterpart of the shorthand above, with the same any-type filter and no extra
     * types.
     */
    fun pickFiles(activity: Activity, purpose: String, result: WindFilePickerResult) =
        pickFiles(activity, purpose, "*/*", null, result)

    fun pickFile(
        activity: Activity,
        purpose: String,
        mimeType: String = "*/*",
        extraMimeTypes: Array<String>?,
        result: WindFilePickerResult
    ) {
        // Everything in this lambda runs only after permission is granted or, on Q and above,
        // right away.
        handlePermission(activity, purpose, result) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = mimeType
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // The callback later calls takePersistableUriPermission for read and write on the
                // returned URI, so these grant flags accompany the request.
                addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                // EXTRA_MIME_TYPES is attached only when CommonUtil2.hasElements accepts the
                // array, so a null array leaves filtering to type alone.
                if (CommonUtil2.hasElements(extraMimeTypes)) {
                    putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
                }
            }
            try {
                ActivityResultManager.getInstance().startForResult(activity, intent, object : ActivityResultCallback() {
                    override fun handleResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            // A RESULT_OK reply that carries no URI is reported through onError,
                            // not onCanceled.
                            data.data?.let { uri ->
                                try {
                                    // If taking the persistable grant throws, onResult is skipped
                                    // and the caller gets onError instead.
                                    activity.contentResolver.takePersistableUriPermission(
                                        uri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    )
                                    result.onResult(arrayOf(uri))
                                    LogHelper.d(TAG, "获取文件URI成功: $uri")
                                } catch (e: Exception) {
                                    LogHelper.e(TAG, "获取文件持久化权限失败", e)
                                    result.onError("获取文件访问权限失败")
                                }
                            } ?: run {
                                LogHelper.e(TAG, "未获取到文件URI")
                                result.onError("未获取到文件")
                            }
                        } else {
                            // Any result code other than RESULT_OK, or a missing data intent, is
                            // treated as a cancel.
                            LogHelper.d(TAG, "用户取消选择文件")
                            result.onCanceled()
                        }
                    }
                })
            } catch (e: Exception) {
                // Only exceptions thrown while launching the picker land here; failures after a
                // selection are handled inside the callback.
                LogHelper.e(TAG, "启动文件选择器失败", e)
                result.onError("启动文件选择器失败: ${e.message}")
            }
        }
    }

    /**
     * Unlike the single-file variant, extraMimeTypes defaults to null here.
     */
    fun pickFiles(
        activity: Activity,
        purpose: String,
        mimeType: String = "*/*",
        extraMimeTypes: Array<String>? = null,
        result: WindFilePickerResult
    ) {
        handlePermission(activity, purpose, result) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = mimeType
                // Asks the picker to allow selecting more than one document.
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                if (CommonUtil2.hasElements(extraMimeTypes)) {
                    putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
                }
            }
            try {
                ActivityResultManager.getInstance().startForResult(activity, intent, object : ActivityResultCallback() {
                    override fun handleResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            val uriList = mutableListOf<Uri>()
                            // A multiple selection arrives in clipData. If clipData is absent, the
                            // single URI in data.data is used instead.
                            data.clipData?.let { clipData ->
                                for (i in 0 until clipData.itemCount) {
                                    val uri = clipData.getItemAt(i).uri
                                    // A URI whose grant fails is logged and dropped while the rest
                                    // are kept. For example, if three files are picked and one
                                    // grant throws, onResult receives two URIs.
                                    try {
                                        activity.contentResolver.takePersistableUriPermission(
                                            uri,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        )
                                        uriList.add(uri)
                                    } catch (e: Exception) {
                                        LogHelper.e(TAG, "获取文件持久化权限失败: $uri", e)
                                    }
                                }
                            } ?: run {
                                data.data?.let { uri ->
                                    try {
                                        activity.contentResolver.takePersistableUriPermission(
                                            uri,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        )
                                        uriList.add(uri)
                                    } catch (e: Exception) {
                                        LogHelper.e(TAG, "获取文件持久化权限失败: $uri", e)
                                    }
                                }
                            }
                            // onError is reported when the list ends up empty, either because
                            // nothing came back or because every grant failed.
                            if (uriList.isNotEmpty()) {
                                result.onResult(uriList.toTypedArray())
                                LogHelper.d(TAG, "获取文件URI成功: $uriList")
                            } else {
                                LogHelper.e(TAG, "未获取到任何文件URI")
                                result.onError("未获取到任何文件")
                            }
                        } else {
                            LogHelper.d(TAG, "用户取消选择文件")
                            result.onCanceled()
                        }
                    }
                })
            } catch (e: Exception) {
                LogHelper.e(TAG, "启动文件选择器失败", e)
                result.onError("启动文件选择器失败: ${e.message}")
            }
        }
    }
}
