/*
 * Switches the current account back to password unlock. It turns gesture unlock off, disables the
 * lock scene key on API 23 and above, and marks the first option on UnlockTypeSettingActivity; the
 * password argument is not used.
 */
package wind.deposit.bussiness.interconnect.pwd

import android.app.Application
import android.os.Build

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils

import app.bootstrap.WindApp
import app.common.util.AppHelper
import app.auth.secret.SceneKeyManager

class PwdUnlockSettingCallback(val activity: UnlockTypeSettingActivity) : (String) -> Unit {

    override fun invoke(tradePwd: String) {
        val runtime = WindApp.instance
        // The application is taken from WindApp.instance when it is present, otherwise from
        // sApplication, and last from Utils.getApp().
        val application: Application = if (runtime != null) {
            runtime.application
        } else {
            WindApp.sApplication ?: Utils.getApp()
        }
        AppHelper.setGestureOpen(application, false, AppHelper.currentAccountId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SceneKeyManager.setSceneEnabled("lock", false)
        }
        ToastUtils.showShort("设置成功")
        activity.selectChosen(activity.chosenSign[0])
    }
}
