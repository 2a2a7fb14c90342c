/*
 * Handles the result of the avatar permission request for review status 24. On grant it records a
 * tracking action and runs PhotoPermissionRunnable on the UI thread.
 */
package account.profile

import app.common.util.AppHelper
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils

internal class CameraPermissionCallback : PermissionUtils.FullCallback{
    override fun onGranted(granted: MutableList<String>) {
        AppHelper.trackUserAction("922400040018")
        ThreadUtils.runOnUiThread(PhotoPermissionRunnable)
    }

    /**
     * A denial does nothing and shows the user nothing.
     */
    override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
    }
}
