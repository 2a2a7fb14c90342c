/*
 * Handles the outcome of the image permission request. When granted, it opens a chooser over an
 * ACTION_PICK intent for any image type through ActivityResultManager, and
 * RequestTypeResultHandler tags the returned intent with the request code. When denied, it only
 * shows a toast.
 */
package jsbridge.handlers

import android.content.Context
import android.content.Intent
import h.m.s.util.CommonUtil2
import app.support.AppContext
import app.result.ActivityResultManager
import com.blankj.utilcode.util.PermissionUtils
import wind.deposit.R

class PermissionResultCallback(
    private val context: Context,
    private val requestCode: Int
) : PermissionUtils.FullCallback {

    override fun onGranted(permissionsGranted: MutableList<String>) {
        val intent = Intent(Intent.ACTION_PICK)
            .setType("image/*")
        ActivityResultManager.getInstance().startForResultFromContext(
            context,
            Intent.createChooser(intent, AppContext.getString(R.string.webshell_choose_image)),
            RequestTypeResultHandler(requestCode)
        )
    }

    override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
        CommonUtil2.showToast(AppContext.getString(R.string.webshell_permission_picture_storage_refuse))
    }
}
