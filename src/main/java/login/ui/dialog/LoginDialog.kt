/*
 * Builds a two-button confirmation dialog whose theme, layout and view lookups come from a
 * DialogBuilder. The constructor inflates the layout, applies the builder's style for the type,
 * sets cancelability, fills texts and colors, and wires listeners that report to DialogCallback.
 * Agree calls onAgree and then dismisses. Reject dismisses and then calls onCancelled. A back-key
 * or outside-touch cancel calls onCancelled through the cancel listener, and dismiss alone does
 * not trigger it, so each path reports once.
 */
package login.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selmetix.login.constant.model.ThemeConfig
import login.ui.builder.DialogBuilder
import wind.deposit.R

/**
 * 带拒绝、同意按钮的弹窗
 */
class LoginDialog(context: Context, builder:DialogBuilder, type: Int, isCanceledOnTouchOutside: Boolean, titleTxt: String?, content: String, reject: String?, sureTxt: String, callback: DialogCallback?) : Dialog(context,builder.getThemeResId()){

    val contentView:ViewGroup

    init {
        contentView  =  LayoutInflater.from(context).inflate(builder.getLayoutResId(), null) as ViewGroup
        setContentView(contentView)
        builder.applyStyle(this,contentView, type)

        // When false, the back key also cannot cancel, so only the buttons close the dialog.
        if (!isCanceledOnTouchOutside) {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        } else {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }

        // The layout background is replaced only when the theme sets a nonzero drawable id and
        // that drawable resolves.
        if (ThemeConfig.getTheme().dialogBgDrawableResId!=0){
            ThemeConfig.getResDrawable(context,ThemeConfig.getTheme().dialogBgDrawableResId)?.let {
                contentView.background = it
            }
        }
        val title = builder.getTitleView(contentView)
        if (title != null) {
            // A null or empty title leaves the layout's own title text and color untouched.
            if (titleTxt != null && titleTxt.isNotEmpty()) {
                title.text = titleTxt
                title.setTextColor(ThemeConfig.getNormalTxtColor())
            }
        }

        val rejectView = builder.getRejectView(contentView)
        if (rejectView != null) {
            // A null reject text leaves that button without text from here and without a click
            // listener.
            if (reject != null) {
                rejectView.text = reject
                rejectView.setTextColor(ThemeConfig.getHintPlusTxtColor())
                rejectView.setOnClickListener(RejectClickListener(this, callback))
            }
        }

        // Unlike the title and reject views, agree and content are used without a null check and
        // always receive their text.
        val agree = builder.getAgreeView(contentView)
        agree.setTextColor(ThemeConfig.getResColor(ThemeConfig.getTheme().agreeBtnTxtColorId,R.color.login_color_00aec7))
        agree.text = sureTxt
        agree.setOnClickListener(AgreeClickListener(callback,this))
        val contentTxt = builder.getContentView(contentView)
        contentTxt.text = content
        contentTxt.setTextColor(ThemeConfig.getNormalTxtColor())

        setOnCancelListener(DialogCancelListener(callback,this))
    }
}
