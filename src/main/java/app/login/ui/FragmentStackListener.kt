/*
 * Keeps the proxy's currentFragment in step with the back stack by re-reading whichever fragment
 * now sits in the login fragment container after each change; it becomes null when the container
 * is empty.
 */
package app.login.ui

import androidx.fragment.app.FragmentManager
import com.selmetix.login.ui.BaseLoginProxy
import wind.deposit.R

/**
 * 回退栈变化时，更新当前显示的fragment
 */
class FragmentStackListener(private val proxy: BaseLoginProxy) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        proxy.currentFragment =
            proxy.hostActivity.supportFragmentManager.findFragmentById(R.id.login_frag_container)
    }
}
