/*
 * Maps a review status code to a UI action. Codes 21 and 23 toast that a review is pending, 22
 * opens nickname editing, 24 starts the avatar permission flow, and 25 reports a network failure.
 * Every other code shows a generic failure toast. ReviewStatusListener produces codes 21 to 24,
 * and the 24 branch continues into CameraPermissionCallback.
 */
package account.profile

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import app.common.util.AppHelper
import app.launch.AppLifecycleManager
import app.support.AppContext
import app.util.AppUtils2
import com.blankj.utilcode.util.ThreadUtils
import kotlin.jvm.JvmStatic
import wind.deposit.R
import wind.deposit.bussiness.interconnect.account.activity.ModifyNickNameActivity

object ReviewStatusNotifier {
    /**
     * Marker interface with no members; the upload classes only pass it along.
     */
    interface UploadCallback

    /**
     * 展示审核状态
     *
     * @param context context
     * @param type    状态类型
     */
    @JvmStatic
    fun showReviewStatus(context: Context, type: Int) {
        if (type == 21) {
            AppUtils2.showToast("您的昵称正在审核中,请耐心等待", 0)
        } else if(type == 22) {
            AppHelper.trackUserAction("922400040019")
            // The intent has no new-task flag, so context is expected to be an Activity.
            context.startActivity(Intent(context, ModifyNickNameActivity::class.java))
        }
        else if (type == 23) {
            AppUtils2.showToast("您的头像正在审核中,请耐心等待", 0)
        }
        else if (type == 24) {
            /*判断SDK版本是否是android 13以上*/
            val photoPermission: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES) else arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            // Unlike the text in PhotoPermissionRunnable, this one ends with the head-image file
            // tip and has no upload-photo tip.
            val policyString = AppContext.getString(R.string.permission_allow_alert_tip_msg1) + AppContext.getString(R.string.permission_camera_alert_tip) + "," + AppContext.getString(R.string.permission_picture_alert_tip)+ AppContext.getString(R.string.permission_headimage_file_alert_tip)
            // The review reply arrives on the Sky thread; the tip dialog is built on the main thread.
            ThreadUtils.runOnUiThread { AppUtils2.requestPermissionsWithTip(AppLifecycleManager.InstanceHolder.instance.currentActivity, policyString, photoPermission, arrayOf("wind.permission.MANAGE_STORAGE"), CameraPermissionCallback()) }
        }
        else if(type == 25){
            AppUtils2.showToast("网络连接失败，请稍后重试", 0)
        }
        else if(type == -3){
            AppUtils2.showToast("操作失败", 0)
        }
        else if(type == -2){
            AppUtils2.showToast("操作失败", 0)
        }
        else if(type == 99){
            AppUtils2.showToast("操作失败", 0)
        }
        else{
            AppUtils2.showToast("操作失败", 0)
        }
    }
}
