/*
 * Declares the callbacks the login flow uses to reach its hosting app: page switches, auth and
 * login results, messages, event tracking, activity and fragment launches, and container
 * attachment. Both showPage and handleAuth take a LoginStepListener so the page that asked can be
 * told of later steps and completion. trackEvent takes an event key and a string-to-string map,
 * the same shape FunctionInvokeTask builds before calling it.
 */
package app.login.callback

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import login.agreement.AgreementMeta
import app.login.ui.LoginArgs
import com.selmetix.sky.api.data.AuthData

/**
 * 处理界面的跳转
 */
interface LoginNavigator {

    /**
     * 调转到登录界面，当前页面需要监听当前的结果，并显示更新界面
     */
    fun showPage(listener: LoginStepListener, type: Int, args: LoginArgs)

    fun canProceed(args: LoginArgs): Boolean

    /**
     * login结束登录后回调
     */
    fun handleLogin(
        context: Context,
        agreement: AgreementMeta,
        isNewUser: Boolean,
        params: Bundle?
    ): Boolean

    /**
     * 登录结果
     */
    fun handleAuth(
        listener: LoginStepListener,
        type: Int,
        auth: AuthData?,
        args: LoginArgs
    )

    fun showMessage(message: String)

    /**
     * 功能点事件回调
     */
    fun trackEvent(eventKey: String, params: HashMap<String, String>)

    /**
     * 界面之间跳转
     */
    fun launchPage(context: Context, flag: Boolean, fragType: Int, args: LoginArgs?)

    fun openActivity(context: Context, arguments: Bundle?)

    fun openLoginEntry(context: Context, params: Bundle?)

    fun openFragment(activity: FragmentActivity, arguments: Bundle?)

    fun attachContainer(containerId: Int, container: LinearLayout)
}
