/*
 * Click handler for the camera option: each click asks PermissionHelper for CAMERA with a
 * rationale string, passing a new CameraScanTask that carries the session map, scan type, size
 * flag and JS callback name, so the scan starts once permission is granted.
 */
package jsbridge.handlers

import android.Manifest
import android.content.Context
import android.view.View
import app.permission.PermissionHelper
import app.support.AppContext
import wind.deposit.R
import java.util.HashMap

/**
 * 拍照权限点击监听器。
 */
class CameraPermissionClickListener(
    private val context: Context,
    private val requestSession: HashMap<Int, HashMap<String, String>>,
    private val scanType: Int,
    private val sizeFlag: String,
    private val callBack: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        PermissionHelper.requestPermissions(
            context,
            arrayOf(Manifest.permission.CAMERA),
            CameraScanTask(context, requestSession, scanType, sizeFlag, callBack),
            AppContext.getString(R.string.permission_rationale_camera)
        )
    }
}
