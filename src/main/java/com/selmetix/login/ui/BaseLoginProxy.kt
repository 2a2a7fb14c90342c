/*
 * Drives a login activity. setup installs the base layout, observes the activity lifecycle, and
 * binds the activity-scoped LoginViewModel to a host callback. It then reads intent extras to show
 * an error dialog and choose the first login fragment. Fragments call back through that same
 * LoginHost to switch screens, go back, or trigger the subclass's showLoginPage and
 * showRegisterPage. switchFragment maps integer type codes to fragment classes: one-key types go
 * into an overlay container, and every other type is stacked in the main container. setup must run
 * before anything else, because hostActivity and the view model are lateinit.
 */
package com.selmetix.login.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.geetest.onelogin.OneLoginHelper
import com.selmetix.login.ui.viewmodel.LoginViewModel
import app.global.AppGlobals
import app.launch.AppLifecycleManager
import app.login.agreement.LoginManager
import app.login.ui.FragmentStackListener
import app.login.ui.LoginArgs
import app.login.ui.LoginHost
import app.login.ui2.LoginDialogs
import login.callback.ViewModelFactory
import app.login.onekey2.BaseLoginFragment
import app.login.onekey2.BindPhoneFragment
import app.login.onekey2.CheckDeviceFragment
import app.login.onekey2.LoginBgFragment
import app.login.onekey2.OneKeyLoginFragment
import app.login.onekey2.OneKeyLoginFragment2
import app.login.onekey2.PasswordLoginFragment
import app.login.onekey2.PhoneLoginFragment
import app.login.onekey2.ResetPwdStep1Fragment
import app.login.onekey2.ResetPwdStep2Fragment
import app.util2.logMessage
import app.util2.logTagged
import app.login.onekey.OneKeyLoginHelper
import wind.deposit.R

abstract class BaseLoginProxy : LifecycleEventObserver {

    lateinit var hostActivity: FragmentActivity

    //最近的登录方式
    private var fragmentType = LoginManager.loginSupportConfig.lastLoginType

    /**
     * Called when a fragment invokes onLoginDestroy on the host.
     */
    abstract fun showRegisterPage()

    /**
     * Called when a fragment invokes onLoginResume on the host.
     */
    abstract fun showLoginPage()

    private lateinit var mLoginViewModel: LoginViewModel

    /**
     * Set only for fragments added to the main container. After an overlay type (2 or 20) is
     * shown, it still points at the screen beneath.
     */
    var currentFragment: Fragment? = null

    fun setup(activity: FragmentActivity) {
        hostActivity = activity
        activity.setContentView(R.layout.login_activity_base)
        //注册生命周期
        activity.lifecycle.addObserver(this)
        // Because the provider is scoped to the activity, the view model outlives configuration
        // changes. Its callHandle is pointed at this proxy's callback on every setup call.
        mLoginViewModel = ViewModelProvider(hostActivity, ViewModelFactory())[LoginViewModel::class.java]
        //绑定
        mLoginViewModel.callHandle = hostCallback

        // The one-key SDK is registered only when type 2 is enabled in the config and the helper
        // reports the SDK available. A null or empty appId is only logged.
        if (LoginManager.loginSupportConfig.isLoginTypeSupported(2) && OneKeyLoginHelper.SingletonHolder.INSTANCE.isSdkAvailable()) {
            val appId = LoginManager.loginSupportConfig.oneKeyLoginConfig.appId

            if (appId.isNullOrEmpty()) {
                logTagged(" YiMeiLogin","register appId 为空")
            } else {
                OneLoginHelper.with().register(appId)
            }
        }


        // Used as the fallback when the intent carries no fragmentType extra.
        val lastType = LoginManager.loginSupportConfig.lastLoginType
        val intent = activity.intent
        val bundle = intent?.extras
        val toArgs = LoginArgs()
        // Every intent extra is copied so that later fragments receive it as arguments.
        bundle?.let {
            toArgs.bundle.putAll(it)
        }

        var errorMsg = ""
        // getInt returns 0 for a missing key, so 0 means no error and no dialog. The message comes
        // from the error code combined with toArgs.resultCode. If a string lookup throws, the
        // message is empty but the dialog still appears. The context falls back to
        // LoginManager.context when AppGlobals.context is null.
        if (toArgs.bundle.getInt("login_error_code") != 0) {
            when (toArgs.bundle.getInt("login_error_code")) {
                // For codes 2 and 3, resultCode 100020 shows login_kit and any other value shows
                // the session-expired text.
                2, 3 -> {
                    if (toArgs.resultCode == 100020) {
                        errorMsg = try {
                            (AppGlobals.context ?: LoginManager.context).getString(R.string.login_kit)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        LoginDialogs.showLoginDialog(hostActivity, errorMsg)
                    } else {
                        errorMsg = try {
                            (AppGlobals.context ?: LoginManager.context).getString(R.string.login_session_expired)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        LoginDialogs.showLoginDialog(hostActivity, errorMsg)
                    }
                }

                // For example, code 4 with resultCode 5 shows the password-changed text, while
                // code 4 with resultCode 7 shows login_kit.
                4 -> {
                    if (toArgs.resultCode == 5) {
                        errorMsg = try {
                            (AppGlobals.context ?: LoginManager.context).getString(R.string.login_kit_psd_changed)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        LoginDialogs.showLoginDialog(hostActivity, errorMsg)
                    } else {
                        errorMsg = try {
                            (AppGlobals.context ?: LoginManager.context).getString(R.string.login_kit)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        LoginDialogs.showLoginDialog(hostActivity, errorMsg)
                    }
                }

                // Code 5 shows the unsafe-login text whatever the resultCode is.
                5 -> {
                    errorMsg = try {
                        (AppGlobals.context ?: LoginManager.context).getString(R.string.login_unsafe)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    LoginDialogs.showLoginDialog(hostActivity, errorMsg)
                }
                // Code 99 shows a dialog only for resultCodes 100020, 100008, 1, 2 and 100010. Any
                // other resultCode shows nothing.
                99 -> {
                    if (toArgs.resultCode == 100020) {
                        errorMsg = try {
                            (AppGlobals.context ?: LoginManager.context).getString(R.string.login_kit)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        LoginDialogs.showLoginDialog(hostActivity, errorMsg)
                    } else if (toArgs.resultCode == 100008) {
                        errorMsg = try {
                            (AppGlobals.context ?: LoginManager.context).getString(R.string.login_session_expired)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        LoginDialogs.showLoginDialog(hostActivity, errorMsg)
                    } else if (toArgs.resultCode == 1 || toArgs.resultCode == 2) {
                        errorMsg = try {
                            (AppGlobals.context ?: LoginManager.context).getString(R.string.login_pwd_error_tip)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        LoginDialogs.showLoginDialog(hostActivity, errorMsg)
                    } else if (toArgs.resultCode == 100010) {
                        errorMsg = try {
                            (AppGlobals.context ?: LoginManager.context).getString(R.string.login_account_init_tip)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        LoginDialogs.showLoginDialog(hostActivity, errorMsg)
                    }
                }
            }
        }

        // Every other activity tracked by the lifecycle manager is finished, and entries whose
        // reference yields null are skipped.
        if (toArgs.bundle.getBoolean("ClearTaskFlag", false)) {
            AppLifecycleManager.InstanceHolder.instance.activityStack.forEach {
                val targetActivity = it.value?.get()
                if (targetActivity != null && targetActivity != hostActivity) {
                    targetActivity.finish()
                }
            }
        }

        // An explicit fragmentType extra overrides the most recent login type.
        fragmentType = toArgs.bundle.getInt("fragmentType", lastType)

        // If one-key login is requested but the SDK is unavailable, not initialised, or lacks a
        // valid pre-fetched token, a LoginBgFragment is stacked first. The next call still adds
        // the one-key fragment in the overlay above it.
        if (fragmentType == 2 && !(OneKeyLoginHelper.SingletonHolder.INSTANCE.isSdkAvailable() && OneLoginHelper.with().isInitSuccess && OneLoginHelper.with().isPreGetTokenResultValidate)) {
            logMessage("一键登录为第一启动界面，然后sdk未初始化成功")
            switchFragment(10000, false, toArgs)
        }
        switchFragment(fragmentType, false, toArgs)

        hostActivity.supportFragmentManager.addOnBackStackChangedListener(FragmentStackListener(this))

    }


    /**
     * A new fragment is created for the code, and unknown codes fall back to
     * PasswordLoginFragment. It is wired to the host callback and then committed, unless it
     * matches the current fragment.
     */
    fun switchFragment(type: Int, replace: Boolean, args: LoginArgs?) {

        val targetFragment: BaseLoginFragment = when (type) {
            1 -> PhoneLoginFragment()
            2 -> OneKeyLoginFragment()
            5 -> PasswordLoginFragment()
            20 -> OneKeyLoginFragment2()
            10000 -> LoginBgFragment()
            100 -> CheckDeviceFragment()
            101 -> BindPhoneFragment()
            103 -> ResetPwdStep1Fragment()
            104 -> ResetPwdStep2Fragment()
            else -> {
                PasswordLoginFragment()
            }

        }
        targetFragment.loginHost = hostCallback
        // This compares exact classes, so requesting type 5 while a PasswordLoginFragment is
        // current does nothing, and so does an unknown code such as 7.
        if (targetFragment::class.java == currentFragment?.javaClass) return
        targetFragment.arguments = args?.bundle


        val ft = hostActivity.supportFragmentManager.beginTransaction()
        // Removing the previous main fragment in the same transaction as the add makes the swap a
        // single commit.
        if (replace) {
            currentFragment?.let {
                ft.remove(it)
            }
        }

        // One-key types make the overlay visible and are added with no tag and no back stack
        // entry, so currentFragment stays unchanged.
        if (type == 2 || type == 20) {

            hostActivity.findViewById<View>(R.id.login_frag_container_overlay).visibility = View.VISIBLE

            ft.add(R.id.login_frag_container_overlay, targetFragment, null)
            ft.commit()
        } else {
            // Other types hide the overlay, tag the fragment with its type code, and push an entry
            // named login, so pressing back returns to the previous screen.
            hostActivity.findViewById<View>(R.id.login_frag_container_overlay).visibility = View.GONE
            hostActivity.supportFragmentManager.findFragmentByTag(type.toString())
            ft.add(R.id.login_frag_container, targetFragment, type.toString())
            ft.addToBackStack("login")
            ft.commit()
            currentFragment = targetFragment
        }

    }

    /**
     * The single LoginHost shared by the view model and every fragment. applyResult routes screen
     * requests into switchFragment.
     */
    private val hostCallback = object : LoginHost {

        override fun onLoginInit() {
            // Delegates to the activity's back handling instead of opening a screen.
            hostActivity.onBackPressed()
        }

        override fun onLoginResume() {
            showLoginPage()
        }

        override fun onLoginDestroy() {
            showRegisterPage()
        }

        override val viewModel: LoginViewModel
            get() = mLoginViewModel

        override fun applyResult(type: Int, replace: Boolean, args: LoginArgs?) {
            switchFragment(type, replace, args)
        }

        // Reads the proxy's lateinit field on every access, so it works only after setup.
        override val hostActivity: FragmentActivity
            get() = this@BaseLoginProxy.hostActivity

    }


    /**
     * Receives the host activity's lifecycle events because setup registers this proxy as an
     * observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_PAUSE) {

        } else if (event == Lifecycle.Event.ON_DESTROY) {

        }
    }


}
