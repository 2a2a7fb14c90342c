/*
 * Checks whether the app may install packages and opens the system screen where the user grants
 * that right.
 */
package app.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.rom.RomDetector

object InstallPermissionUtils {

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.O)
    fun canInstallApps(): Boolean {
        // Only API 26 to 29 are checked; on other levels, and on flagged ROMs, the method returns
        // true without asking the package manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // 部分ROM厂商这个方法有问题，这里适配下针对需要做特殊处理的厂商
            val needSpecialProcess =
                RomDetector.isHuaweiOrHarmony() ||
                        // 荣耀
                        RomDetector.honorBrands[0].equals(RomDetector.getRomInfo().name, true) ||
                        // 小米
                        RomDetector.xiaomiBrands[0].equals(RomDetector.getRomInfo().name, true) ||
                        // vivo
                        RomDetector.vivoBrands[0].equals(RomDetector.getRomInfo().name, true) ||
                        // oppo
                        RomDetector.oppoBrands[0] == RomDetector.getRomInfo().name
            // The flag is set when the detected ROM name equals the first entry of one of
            // RomDetector's brand lists, ignoring case in every check except the last.
            if (!needSpecialProcess) {
                // Throws if AppContextHolder.appContext is unset; apps targeting below API 26
                // count as allowed.
                if (AppContextHolder.appContext!!.applicationInfo.targetSdkVersion < Build.VERSION_CODES.O) {
                    return true
                } else {
                    return AppContextHolder.appContext?.packageManager?.canRequestPackageInstalls() ?: false
                }
            }
        }
        return true
    }

    @JvmStatic
    fun openInstallSettings(activity: Activity, requestCode: Int) {
        // The package URI scopes the settings screen to this app; the outcome arrives in the
        // activity's onActivityResult with requestCode.
        val packageUri = Uri.parse("package:${activity.packageName}")
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
        activity.startActivityForResult(intent, requestCode)
    }

}
