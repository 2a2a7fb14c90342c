package wind.deposit.bussiness.more

import android.view.View
import android.widget.CheckBox

import app.core.account.AccountManager
import app.core.module.personal.helper.SmartTextSettingCallback
import app.core.net.request.ApiRequest
import app.core.net.response.ResponseHandler
import app.core.net.response.dispatch.RequestDispatcher

import framework.core.util.PreferenceStore

import java.util.HashMap

import widget.OneClickListener

import wind.deposit.R
import wind.deposit.bussiness.interconnect.login.net.model.UserSettings

class SmartTextClickListener(private val fragment: PersonalCenterMiniFragment) : OneClickListener() {
    override fun onOneClick(v: View?) {
        val cb = fragment.requireView()
            .findViewById<CheckBox>(R.id.personal_center_cb_smart_text)
        if (AccountManager.getInstance().isLogin()) {
            // 用户登录,请求后台修改值
            val status = if (!cb.isChecked) {
                1
            } else {
                0
            }
            val callback = { result: Boolean -> cb.isChecked = result }
            val params = HashMap<String, Any>()
            // Throws if logged in with no cached user info.
            params["userId"] = AccountManager.getInstance().userInfo!!.UserID
            params["settingStatus"] = status
            params["type"] = 4
            params["settingType"] = 5
            val userSettingRequest = SmartTextSettingCallback(status, callback)
            RequestDispatcher.instance.send(
                ApiRequest("AD_REQ_AD_UPDATE_USER_COMMON_SETTING_BY_TYPE", params),
                ResponseHandler(userSettingRequest, UserSettings::class.java)
            )
        } else {
            // 用户未登录,修改本地保存值
            val prefs = PreferenceStore.getInstance()
            // Stores the opposite of the current state, using the same "wind" = checked mapping
            // the fragment reads.
            val value = if (cb.isChecked) {
                "original"
            } else {
                "wind"
            }
            prefs.editor.putString("smart_text", value)
            // commit() writes synchronously, so the value is saved before the box flips.
            prefs.editor.commit()
            cb.isChecked = !cb.isChecked
        }

    }
}
