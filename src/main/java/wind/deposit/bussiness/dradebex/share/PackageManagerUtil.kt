package wind.deposit.bussiness.dradebex.share

import android.content.Context

/**
 * Installed-app checks for sharing and third-party login.
 */
object PackageManagerUtil {

    /** True when an app with the given package name is installed. */
    @JvmStatic
    fun isAvilible(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }
}
