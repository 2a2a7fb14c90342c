/*
 * Fills in the logo area of the given parent view. It sets the configured logo icon with a click
 * listener, and shows the app name at 16sp in the theme's normal text colour.
 */
package app.login.ui2

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.login.agreement.LoginManager
import com.selmetix.login.constant.model.ThemeConfig
import wind.deposit.R

class LoginLogoView(parentView: ViewGroup) {
    init {
        val iconView = parentView.findViewById<ImageView>(R.id.login_logo_icon)
        iconView.setImageResource(LoginManager.commonConfig.appLogoIconId)
        // The listener keeps its tap history as a tag on this same icon view.
        iconView.setOnClickListener(LogoClickListener(iconView, parentView))

        val appnameView = parentView.findViewById<TextView>(R.id.login_logo_appname)
        appnameView.textSize=16f
        appnameView.text=LoginManager.commonConfig.appName
        appnameView.setTextColor(
            ThemeConfig.getNormalTxtColor()
        )
    }
}
