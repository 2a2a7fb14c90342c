/*
 * Turns on gesture unlock for the current account, or sends the user to set a gesture first when
 * none is stored. The gesture is read from the private file_appinfo preferences under a key built
 * from the account id, so each account has its own entry, and the password argument is not used.
 */
package wind.deposit.bussiness.interconnect.pwd

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils

import app.bootstrap.WindApp
import app.common.util.AppHelper

import wind.deposit.bussiness.interconnect.unlock.GesturePwdSettingActivity

class GestureUnlockSettingCallback(val activity: UnlockTypeSettingActivity) : (String) -> Unit {

    override fun invoke(tradePwd: String) {
        val preferences = WindApp.sApplication?.getSharedPreferences("file_appinfo",
                Context.MODE_PRIVATE)
        val gestureKey = "pwd_gesture_lock" + AppHelper.buildGestureKeySuffix(AppHelper.currentAccountId)
        val gesturePwd = preferences!!.getString(gestureKey, "")
        // A missing key returns the default empty string, so a gesture that was never set or was
        // cleared both lead to the setup screen, and no option is marked here.
        if (TextUtils.isEmpty(gesturePwd)) {
            val intent = Intent(activity, GesturePwdSettingActivity::class.java)
            intent.putExtra("isShowLeftDefault", true)
            activity.startActivity(intent)
        } else {

            AppHelper.setGestureOpen(activity, true, AppHelper.currentAccountId)
            activity.selectChosen(activity.chosenSign[1])
            ToastUtils.showShort("设置成功")
        }
    }
}
