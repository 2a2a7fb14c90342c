/*
 * Contract for a login screen host: exposes its activity and view model, applies step results and
 * receives init, resume and destroy calls.
 */
package app.login.ui

import androidx.fragment.app.FragmentActivity
import com.selmetix.login.ui.viewmodel.LoginViewModel

interface LoginHost {

    val hostActivity: FragmentActivity

    fun applyResult(type: Int, replace: Boolean, args: LoginArgs?)

    val viewModel: LoginViewModel

    fun onLoginInit()

    fun onLoginResume()

    fun onLoginDestroy()

}
