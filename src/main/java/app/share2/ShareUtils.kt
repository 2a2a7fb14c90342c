/*
 * Prepares files for sharing through intents and shrinks images to JPEG bytes. shareFile turns a
 * path into a content URI under ShareFileProvider's authority and grants read and write access to
 * every app whose activity the intent resolves to. The compression chain decodes the bytes, scales
 * the image to 150×150, then lowers the JPEG quality until the output fits a size limit.
 */
package app.share2

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import com.selmetix.share.util.ShareFileProvider
import java.io.ByteArrayOutputStream
import java.io.File

object ShareUtils {

    @JvmStatic
    fun grantUriPermissionsToApps(uri: Uri, intent: Intent): Uri {
        val context = AppContext.context
        val packageManager = context.packageManager
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the same set an
        // implicit start of this intent can reach.
        val resolveInfoList =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        for (resolveInfo in resolveInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            context.grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        return uri
    }

    @JvmStatic
    fun shareFile(path: String, intent: Intent) : Uri? {
        val context = AppContext.context
        val providerName = ShareFileProvider.authority
        // FileProvider throws IllegalArgumentException for a file outside the roots configured for
        // that authority.
        val uri = FileProvider.getUriForFile(context, providerName, File(path))
        uri?.let {
            grantUriPermissionsToApps(it, intent)
        }

        return uri
    }

    fun compressToSize(image: Bitmap, sizeKB: Int): ByteArray {
        var bytes = 0
        val baos = ByteArrayOutputStream()
        // For example, sizeKB 32 gives a limit of 32768 bytes; quality then steps 90, 80, … down
        // to 0, and the loop stops at 0 even if the output is still too large.
        val sizeByte = sizeKB * 1024
        var qualityLevel = 90 // 初始质量等级
        image!!.compress(Bitmap.CompressFormat.JPEG, qualityLevel, baos)
        bytes = baos.size()
        while (bytes > sizeByte && qualityLevel > 0) {
            baos.reset()
            qualityLevel -= 10
            image!!.compress(Bitmap.CompressFormat.JPEG, qualityLevel, baos)
            bytes = baos.size()
        }
        try {
            return baos.toByteArray().apply {
                baos.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return byteArrayOf()
        }
    }

    fun scaleAndCompress(image: Bitmap, sizeKB: Int, width: Int, height: Int): ByteArray {
        // Both dimensions are forced, so the aspect ratio is not preserved.
        val scaleBitmap = Bitmap.createScaledBitmap(image, width, height, true)?.let {
            compressToSize(it, sizeKB)
        } ?: byteArrayOf()
        return scaleBitmap
    }

    fun compressDefault(image: Bitmap, sizeKB: Int = 32): ByteArray {
        return scaleAndCompress(image, sizeKB, 150, 150)
    }

    fun decodeAndCompress(image: ByteArray): ByteArray {
        // Bytes that BitmapFactory cannot decode give a null bitmap, and this returns an empty
        // array.
        return BitmapFactory.decodeByteArray(image, 0, image.size)?.let {
            compressDefault(it)
        } ?: byteArrayOf()
    }
}
