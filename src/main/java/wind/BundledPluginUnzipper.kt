package wind

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ZipUtils
import java.io.File

/**
 * Unzips a plugin package shipped in the app's assets into a folder: the asset is copied to the
 * cache first, unzipped, and the copy deleted. True when the package held files.
 */
class BundledPluginUnzipper {

    fun unzip(assetName: String?, unzipPath: String?): Boolean {
        if (assetName == null || unzipPath == null) return false
        val app = Utils.getApp()
        val copy = File(app.cacheDir, assetName)
        try {
            app.assets.open(assetName).use { input -> copy.outputStream().use { input.copyTo(it) } }
            val files = ZipUtils.unzipFile(copy, File(unzipPath))
            return files != null && files.isNotEmpty()
        } finally {
            FileUtils.delete(copy)
        }
    }

    companion object {
        @JvmField
        var instance: BundledPluginUnzipper? = null
    }
}
