/*
 * Builds the row of alternative login entries under a login page. It takes at most four supported
 * login types other than the page's own, skipping type 20 on page 2, and sorts them by index. It
 * then inflates one cell per entry with a themed icon, a name and padding that shrinks as the
 * number of entries grows. Each cell's click goes to a LoginItemClickListener, which reads host,
 * type, parentView and checker back from this object.
 */
package app.login.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.login.agreement.LoginManager
import app.login.ui.LoginHost
import com.blankj.utilcode.util.SizeUtils
import com.selmetix.login.constant.model.ThemeConfig
import login.ui.LoginLanguage
import login.ui.config.LoginTypeItem
import wind.deposit.R

class OtherLoginList(
    val host: LoginHost,
    val type: Int,
    val parentView: LinearLayout,
    val checker: CountrySelectListener?
) {
    init {
        // 最多取 4 项，排除当前项
        val sortedList = ArrayList<LoginTypeItem>()
        for (entry in LoginManager.loginSupportConfig.getLoginTypes().entries) {
            // Once four are collected, later entries are skipped, so the map's iteration order
            // decides which four are kept; sorting only happens afterwards.
            if (sortedList.size >= 4) {
                continue
            }
            if (entry.key == type) {
                continue
            }
            if (type == 2 && entry.key == 20) {
                continue
            }
            sortedList.add(entry.value)
        }
        if (sortedList.size > 1) {
            sortedList.sortWith(LoginItemComparator())
        }
        // For example, four entries get 80 dp each, three get 100 dp, and two or fewer get 120 dp.
        val paddingDp = when {
            sortedList.size > 3 -> 80
            sortedList.size > 2 -> 100
            else -> 120
        }

        for (requestItem in sortedList) {
            val cellView =
                LayoutInflater.from(parentView.context).inflate(R.layout.login_other_item, null)
            val nameView = cellView.findViewById<TextView>(R.id.login_other_name)
            val iconView = cellView.findViewById<ImageView>(R.id.login_other_icon)
            iconView.setImageResource(
                if (ThemeConfig.isWhiteTheme())
                    requestItem.iconIdWhite else requestItem.iconIdSelected
            )
            cellView.setOnClickListener(LoginItemClickListener(requestItem, this))
            nameView.setTextColor(ThemeConfig.getHintPlusTxtColor())
            nameView.textSize=12f
            // Under any language other than "cn" the name is left empty.
            nameView.text=if ("cn"==LoginLanguage.language) requestItem.nameCn else ""
            (cellView.findViewById<View>(R.id.login_other_padding).layoutParams).width =
                SizeUtils.dp2px(paddingDp.toFloat())
            parentView.addView(cellView)
        }
    }

    class LoginItemComparator : Comparator<LoginTypeItem> {
        override fun compare(o1: LoginTypeItem, o2: LoginTypeItem): Int {
            return compareValues(o1.index, o2.index)
        }
    }
}
