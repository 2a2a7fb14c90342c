package app.core.business.more

import android.view.View
import androidx.fragment.app.Fragment
import app.login.manager.LoginManager
import app.view.listener.BaseConfirmDialog
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.sky.loginhelper.SkyLoginHelper

/**
 * Asks before logging out; on confirm the login state and the stored user are cleared and the
 * screen closes.
 */
class LogoutClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.requireActivity()
        val dialog = BaseConfirmDialog()
        dialog.message = "确定退出当前账户？"
        dialog.confirmText = null
        dialog.cancelText = null
        dialog.title = null
        dialog.listener = object : BaseConfirmDialog.ConfirmListener() {
            override fun onConfirm(): Boolean {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("网络已断开，请稍候重试")
                    return true
                }
                SkyLoginHelper.clearLoginState()
                LoginManager.getInstance().clearLoginUser()
                activity.finish()
                return true
            }
        }
        dialog.show(activity)
    }
}
