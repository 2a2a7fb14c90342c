/*
 * A login page that only inflates a background layout, applies the theme background to its root
 * and attaches a LoginLogoView to the logo container.
 */
package app.login.onekey2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.ui2.LoginLogoView
import wind.deposit.R

class LoginBgFragment : BaseLoginFragment() {

    override fun getPageId(): Int {
        return 10000
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.login_fragment_bg, container, false)
    }

    override fun bindViews(rootView: View) {
        // rootParentView is already set here, because bindViews runs from onViewCreated.
        applyThemeBackground()
        LoginLogoView(rootView.findViewById<View>(R.id.login_view_logo) as ViewGroup)
    }
}
