/*
 * Counts taps on the logo and opens the activity through the login callback after ten taps within
 * ten seconds. The tap times persist between clicks as a list stored in the icon's tag.
 */
package app.login.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.login.agreement.LoginManager
import wind.deposit.R

class LogoClickListener(
    val iconView: ImageView,
    val parentView: ViewGroup
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val nowMills = System.currentTimeMillis()
        val tagList = iconView.getTag(R.id.login_logo_icon) as MutableList<Long>? ?: ArrayList()
        tagList.add(nowMills)
        // 10 秒内点击 10 次触发
        if (tagList.size >= 10) {
            // This is the first of the last ten taps. For example, with the first at 0 ms and the
            // current at 9500 ms the trigger fires, while a 10200 ms span does not and the list
            // keeps growing.
            val tenTimesAgo = tagList[tagList.size - 10]
            if (nowMills - tenTimesAgo < 10000) {
                // Clearing means the next trigger needs ten fresh taps.
                tagList.clear()
                if (LoginManager.loginCallback != null) {
                    LoginManager.loginCallback!!.openActivity(parentView.context, null)
                }
            }
        }
        iconView.setTag(R.id.login_logo_icon, tagList)
    }
}
