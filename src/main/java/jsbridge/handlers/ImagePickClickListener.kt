/*
 * Click handler for the album option: it asks PermissionHelper for image access with a fixed
 * rationale text, and hands an ImagePermissionTask the session map, size flag and callback name to
 * continue once permission is granted.
 */
package jsbridge.handlers

import android.content.Context
import android.os.Build
import android.view.View
import app.permission.PermissionHelper
import java.util.HashMap

/**
 * 相册选择点击监听器。
 */
class ImagePickClickListener(
    private val context: Context,
    private val requestSession: HashMap<Int, HashMap<String, String>>,
    private val sizeFlag: String,
    private val callBack: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        // API 33 and above ask only for READ_MEDIA_IMAGES; below that, write and read external
        // storage are requested together.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf("android.permission.READ_MEDIA_IMAGES")
        } else {
            arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        }
        PermissionHelper.requestPermissions(
            context,
            permissions,
            ImagePermissionTask(context, requestSession, sizeFlag, callBack),
            "没有文件权限，将无法使用相册"
        )
    }
}
