/*
 * Copies a picked or captured image into a timestamped file under the cache's temp folder, then
 * starts the system crop activity on that copy. onGranted does the copy, records the file and its
 * path in ImagePickerState, builds a URI for it and launches the crop through
 * ActivityResultManager. CropResultHandler later reads the same ImagePickerState fields and
 * reports the path to the callback that PickerPermissionCallback stored. The state is shared, so a
 * second pick started before the first crop returns replaces the path the first would report.
 */
package app.common.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.result.ActivityResultCallback
import app.result.ActivityResultManager
import app.support.AppContext
import h.m.s.util.CommonUtil2
import com.blankj.utilcode.util.PermissionUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import wind.deposit.R

internal class ImageCropLauncher(private val imageUri: Uri, private val context: Context) :
    PermissionUtils.FullCallback {
    /**
     * The path is reported only when the crop succeeded, an intent came back and the temp file still exists. Otherwise
     * the stored callback hears nothing.
     */
    private class CropResultHandler : ActivityResultCallback() {
        override fun handleResult(
            resultCode: Int,
            data: Intent?
        ) {
            if (resultCode != Activity.RESULT_OK || data == null) return
            if (TextUtils.isEmpty(ImagePickerState.tempImagePath)) {
                return
            }
            if (ImagePickerState.tempImageFile == null || ImagePickerState.tempImageFile?.exists() == false) {
                return
            }

            // The path is sent under the extra key photo_path. If no callback is stored, the
            // result goes nowhere.
            val resultIntent = Intent()
            resultIntent.putExtra("photo_path", ImagePickerState.tempImagePath)
            ImagePickerState.callback?.onResult(resultIntent)
        }
    }

    override fun onGranted(granted: List<String>) {
        // A file: URI is wrapped as a content URI through the stored provider authority so the
        // content resolver can open it. Any other scheme, including null, is opened as given.
        val temp: Uri = if (imageUri.scheme.equals("file")) {
            FileProvider.getUriForFile(
                context, ImagePickerState.providerAuthority, File(imageUri.path!!)
            )
        } else {
            imageUri
        }
        // Any throwable during the copy, including a failed write rethrown below, makes resultUri
        // null. The method then returns without starting a crop.
        val resultUri = try {
            var outputUri: Uri? = null
            val iStream = context.contentResolver.openInputStream(temp)
            // A null stream leaves outputUri null, which also ends the flow.
            if (iStream != null) {
                var fos: FileOutputStream? = null
                // The whole stream is read, so a content URI that delivers it in parts is copied
                // complete.
                val bytes = iStream.use { it.readBytes() }
                // For example, a clock reading of 1000 ms gives the name 1000-temp.jpg inside
                // <cache>/temp/.
                val photoName = "${System.currentTimeMillis()}-temp.jpg"
                val storagePath = CommonUtil2.getCacheDirectory().absolutePath + File.separator +
                        "temp" + File.separator
                val destFile = File(storagePath, photoName)
                // Missing folders are created first, because createNewFile cannot create a file
                // whose parent does not exist.
                if (!destFile.exists()) {
                    destFile.parentFile.let {
                        if (!it.exists()) {
                            it.mkdirs()
                        }
                    }
                    destFile.createNewFile()
                }

                // Both values are set before writing. If the write below fails, no crop starts.
                ImagePickerState.tempImageFile = destFile
                ImagePickerState.tempImagePath = "$storagePath$photoName"

                //文件保存
                try {
                    // Opening the stream replaces any existing content in the file.
                    fos = FileOutputStream(File(ImagePickerState.tempImagePath!!))
                    fos.write(bytes)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Rethrown so the outer catch turns the failure into a null result. The
                    // finally block still closes the stream.
                    throw e
                } finally {
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // From Android N on, the crop app receives a content URI from the app's provider
                // authority. Before N it receives a plain file URI. If the copy is not both
                // readable and writable, outputUri stays null and no crop starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    if (destFile.exists() && destFile.canRead() && destFile.canWrite()) {
                        outputUri = FileProvider.getUriForFile(
                            context,
                            CommonUtil2.getFileProviderAuthority(),
                            destFile
                        )
                    }
                } else {
                    outputUri = Uri.fromFile(destFile)
                }
            }
            outputUri
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
        if (resultUri == null) {
            return
        }
        // The same URI is used as both input and EXTRA_OUTPUT, so the cropped image overwrites the
        // copied file whose path CropResultHandler reports. Aspect 1:1 with output 255x255 asks
        // for a square image. return-data false means the image comes back through the file rather
        // than in the intent.
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.setDataAndType(resultUri, "image/*")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 255)
        intent.putExtra("outputY", 255)
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)
        // Besides the flags on the intent, read and write access to the URI is granted explicitly
        // to every package whose activity resolves the crop intent.
        val resInfoList: List<ResolveInfo> = context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            context.grantUriPermission(
                packageName,
                resultUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // A new handler is created for each crop. It holds no state of its own and reads
        // everything from ImagePickerState.
        ActivityResultManager.getInstance().startForResultFromContext(
            context, intent,
            CropResultHandler()
        )
    }

    override fun onDenied(
        deniedForever: List<String>,
        denied: List<String>
    ) {
        // If any permission was denied permanently, the toast mentions camera and storage.
        // Otherwise it uses the camera-only message.
        if (deniedForever.isNotEmpty()) {
            CommonUtil2.showToastInternal(
                AppContext.getString(R.string.webshelL_permission_rationale_camera_storage),
                -1, 1
            )
        } else {
            CommonUtil2.showToastInternal(
                AppContext.getString(R.string.webshell_permission_rationale_camera),
                -1, 1
            )
        }
    }

}
