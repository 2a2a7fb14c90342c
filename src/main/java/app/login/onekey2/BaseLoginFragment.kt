/*
 * Base class for the login pages. onViewCreated stores the root view, binds the activity-scoped
 * LoginViewModel and its login host, and registers the keyboard listener. It then runs an initial
 * configuration pass, and only after that calls the subclass's bindViews. Subclasses supply a page
 * id and view binding, and may override the two keyboard hooks that the listener field forwards
 * to. Activity results go to FragmentLifecycle before the default handling.
 */
package app.login.onekey2

import app.login.agreement.LoginAgreementHelper
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.login.ui.LoginHost
import app.util2.SoftKeyboardMonitor
import app.util2.logMessage
import app.util2.logTagged
import com.selmetix.init.component.FragmentLifecycle
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.viewmodel.LoginViewModel
import wind.deposit.R

abstract class BaseLoginFragment : Fragment() {

    var rootParentView: View? = null
    lateinit var viewModel: LoginViewModel
    lateinit var loginHost: LoginHost
    var keyboardMonitor: SoftKeyboardMonitor? = null

    /**
     * Forwards keyboard events to the overridable hooks below, so subclasses react by overriding
     * those hooks instead of registering their own listener.
     */
    public val listener: SoftKeyboardMonitor.Listener = object : SoftKeyboardMonitor.Listener {
        override fun onSoftKeyboardClosed() {
            this@BaseLoginFragment.onSoftKeyboardClosed()
        }

        override fun onSoftKeyboardHeightChanged(keyboardHeight: Int) {
            this@BaseLoginFragment.onSoftKeyboardHeightChanged(keyboardHeight)
        }
    }

    abstract fun getPageId(): Int

    open fun onSoftKeyboardHeightChanged(keyboardHeight: Int) {
    }

    abstract fun bindViews(rootView: View)

    open fun onSoftKeyboardClosed() {
    }

    /** Dark status-bar icons on the white theme, light ones on the dark themes. */
    fun setStatusBarDarkFont() {
        activity?.let { LoginAgreementHelper.setStatusBarIconDark(it, ThemeConfig.isWhiteTheme()) }
    }

    /**
     * Does nothing when the theme's background resource is 0 or when no root view has been stored
     * yet, which is the case before onViewCreated. Otherwise the resource is passed along with
     * login_color_f8.
     */
    fun applyThemeBackground() {
        val color = ThemeConfig.getTheme().bgColorResId
        if (color == 0) return
        val view = rootParentView ?: return
        ThemeConfig.setBackgroundColor(view, ThemeConfig.getTheme().bgColorResId, R.color.login_color_f8)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The default handling runs only when this call returns false.
        if (!FragmentLifecycle.getInstance().onActivityResult(fragmentManager, this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logMessage("onConfigurationChanged newConfig.screenWidthDp=${newConfig.screenWidthDp} newConfig.screenHeightDp=${newConfig.screenHeightDp}rootParentView.width${rootParentView?.width}")
        val view = rootParentView
        // Posted instead of run directly, so the adjuster runs later on the UI thread. Nothing is
        // posted while no root view is stored.
        view?.post(ViewPaddingAdjuster(view))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootParentView = view
        logTagged("Fragment", "name=${javaClass.simpleName}")
        // Returning here leaves viewModel and loginHost unset, so any later access to them
        // throws.
        if (activity == null) {
            logTagged("Fragment", "activity 为空")
            return
        }
        // Scoped to the activity, so every login fragment in the same activity shares one view
        // model.
        val viewModelProvider = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        viewModel = viewModelProvider
        // When the view model has no callHandle, loginHost stays unset and reading it throws.
        viewModelProvider.callHandle?.let {
            loginHost = it
        }
        val monitor = SoftKeyboardMonitor(activity)
        keyboardMonitor = monitor
        // Stops the same listener from being added twice.
        if (!monitor.getListeners().contains(listener)) {
            monitor.getListeners().add(listener)
        }
        // Runs the configuration path once for the first layout, before bindViews, so the padding
        // adjustment is queued even without a real configuration change.
        onConfigurationChanged(resources.configuration)
        // Called last, so subclasses can use viewModel, keyboardMonitor and, when it was set,
        // loginHost inside bindViews.
        bindViews(view)
    }
}
