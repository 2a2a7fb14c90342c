/*
 * Handles a tap on the smart-text row. It reads the check box state from before the tap and
 * chooses a path based on login. A logged-in user's choice is sent to the server, and the box
 * follows the Boolean reported back. A logged-out user's choice is saved to local preferences, and
 * the box is flipped at once.
 */
package wind.deposit.bussiness.more

import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import app.core.business.more.helper.SmartTextUpdateCallback
import app.session2.SessionManager
import cmd.http.CmdHttpClient
import cmd.http.CmdRequestHandler
import cmd.model.CmdRequest
import click.SingleClickListener
import app.support.PreferenceStore
import wind.deposit.R
import wind.deposit.bussiness.interconnect.login.net.model.UserSettings
import java.util.HashMap

/**
 * 智能选词设定监听者. Serves both personal-centre fragments (PersonalCenterFragment and
 * PersonalCenterMiniFragment), which hold the same check box.
 */
class SmartTextClickListener(private val fragment: Fragment) : SingleClickListener() {

    override fun onOneClick(view: View) {
        //操作智能选词
        val checkBox =
            fragment.requireView().findViewById<CheckBox>(R.id.personal_center_cb_smart_text)
        if (SessionManager.getInstance().isLoggedIn) {
            //同步设置到服务器
            val status = if (checkBox.isChecked) {
                0
            } else {
                1
            }

            // The box is not changed until SmartTextUpdateCallback reports the result, and then it
            // takes exactly that reported value.
            val callback =
                { isUpdateSuccess: Boolean -> checkBox.isChecked = isUpdateSuccess }

            val param =
                HashMap<String, Any>()
            // The !! throws if the session reports logged in while holding no userInfo.
            param["userId"] = SessionManager.getInstance().userInfo!!.UserID
            param["settingStatus"] = status
            param["type"] = 4
            param["settingType"] = 5
            val request = CmdRequest("AD_REQ_AD_UPDATE_USER_COMMON_SETTING_BY_TYPE", param)
            CmdHttpClient.InstanceHolder.instance.send(
                request,
                CmdRequestHandler(
                    SmartTextUpdateCallback(
                        status,
                        callback
                    ), UserSettings::class.java
                )
            )
        } else {
            //保存到本地
            PreferenceStore.getInstance().editor.let {
                // These are the same values that PersonalCenterFragment reads, where only "wind"
                // checks the box. So a checked box writes "original" and an unchecked box writes
                // "wind".
                it.putString(
                    "smart_text",
                    if (checkBox.isChecked) {
                        "original"
                    } else {
                        "wind"
                    }
                )
                // commit writes synchronously, so the stored value is in place before the box is
                // flipped to match it.
                it.commit()
                //更新界面
                checkBox.isChecked = !checkBox.isChecked
            }
        }
    }
}
