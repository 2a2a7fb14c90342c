/*
 * Supplies LoginDialog with its theme, its layout and lookups by view id for the title, content,
 * reject and agree views. applyStyle colors both divider lines for the white or dark theme and
 * hides views according to the dialog type. Type 2 hides the reject button and vertical divider
 * and centers the content. Type 3 also hides the title. Any other type keeps every view visible.
 */
package login.ui.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selmetix.login.constant.model.ThemeConfig
import login.ui.builder.DialogBuilder
import wind.deposit.R

class DefaultDialogBuilder : DialogBuilder{

    override fun getTitleView(parent: ViewGroup): TextView {
        return parent.findViewById(R.id.title)
    }

    override fun getContentView(parent: ViewGroup): TextView {
        return parent.findViewById(R.id.content)
    }

    override fun getRejectView(parent: ViewGroup): TextView {
        return parent.findViewById(R.id.reject)
    }

    override fun getAgreeView(parent:ViewGroup): TextView {
        return parent.findViewById(R.id.agree)
    }

    /**
     * LoginDialog calls this right after setContentView and before it fills in texts. The type
     * checks are separate ifs, and only 2 and 3 change visibility.
     */
    override fun applyStyle(dialog:Dialog,rootView:ViewGroup, type: Int) {
        val hline = rootView.findViewById<View>(R.id.h_line)
        val vline = rootView.findViewById<View>(R.id.vertical_line)
        if (ThemeConfig.isWhiteTheme()){
            hline.background = ColorDrawable(ThemeConfig.getResColor(R.color.login_color_dddddd))
            vline.background = ColorDrawable(ThemeConfig.getResColor(R.color.login_color_dddddd))
        }else{
            hline.background = ColorDrawable(ThemeConfig.getResColor(R.color.login_color_303030))
            vline.background = ColorDrawable(ThemeConfig.getResColor(R.color.login_color_303030))
        }

        // With the reject button gone, the vertical divider that separated the two buttons is
        // hidden too.
        if (2 == type) { // 不能拒绝
            vline.visibility = View.GONE
            getContentView(rootView).gravity = Gravity.CENTER_HORIZONTAL
            getRejectView(rootView).visibility = View.GONE
        }
        if (3 == type) { // 无标题且不能拒绝
            vline.visibility = View.GONE
            getContentView(rootView).gravity = Gravity.CENTER_HORIZONTAL
            getTitleView(rootView).visibility = View.GONE
            getRejectView(rootView).visibility = View.GONE
        }
    }

    override fun getThemeResId(): Int {
        return R.style.privacy_dialog
    }

    override fun getLayoutResId(): Int {
        return R.layout.login_dialog_default
    }
}
