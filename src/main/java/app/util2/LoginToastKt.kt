/*
 * Shows toasts through ToastUtils, styled from ThemeConfig with the current theme's toast
 * background and login_white text, centered with a vertical offset of 500. One function takes a
 * string resource id. The other takes plain text and shows nothing when that text is empty.
 */
package app.util2

import com.blankj.utilcode.util.ToastUtils
import com.selmetix.login.constant.model.ThemeConfig
import android.text.TextUtils
import android.view.Gravity
import androidx.annotation.StringRes
import wind.deposit.R

fun showToastRes(@StringRes id: Int) {
    val globalToast = ToastUtils.make().apply {
        setBgResource(ThemeConfig.getTheme().toastBgDrawableResId)
        setTextColor(ThemeConfig.getResColor(R.color.login_white, R.color.login_white))
        setGravity(Gravity.CENTER, 0, 500)
    }
    globalToast.show(id)
}

fun showToast(msg: String) {
    if (TextUtils.isEmpty(msg)) return
    val globalToast = ToastUtils.make().apply {
        setBgResource(ThemeConfig.getTheme().toastBgDrawableResId)
        setTextColor(ThemeConfig.getResColor(R.color.login_white, R.color.login_white))
        setGravity(Gravity.CENTER, 0, 500)
    }
    globalToast.show(msg, *emptyArray<Any>())
}
