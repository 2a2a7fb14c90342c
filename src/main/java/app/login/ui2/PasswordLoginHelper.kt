/*
 * Builds the account-and-password part of the login form inside rootView and exposes what was
 * typed to the rest of the login flow. Construction finds the views, applies the account login
 * config (forgot-password link and a language-dependent hint), and attaches listeners that receive
 * this helper: clear buttons, focus handlers and the show-password toggle. A watcher on the
 * account field caches the text on every change. When that text looks like an email address or an
 * 11-digit number starting with 1, the watcher also caches it under a matching key.
 */
package app.login.ui2

import app.util2.showToastRes
import android.os.Build
import android.text.Editable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.login.agreement.LoginManager
import login.ui.LoginLanguage
import app.login.ui.LoginHost
import app.util2.logTagged
import app.support.LiteCache
import app.support.PasswordMaskMethod
import com.selmetix.login.constant.model.ThemeConfig
import java.util.regex.Pattern
import wind.deposit.R

class PasswordLoginHelper(val host: LoginHost, val fragment: Fragment, val rootView: ViewGroup) {

    /**
     * 忘记密码
     */
    var forgetPwdView: TextView = rootView.findViewById(R.id.login_pwd_forget)

    /**
     * 帐户
     */
    var accountInput: EditText
    val accountDeleteView: View = rootView.findViewById(R.id.login_pwd_account_delete)


    val pwdInput: EditText = rootView.findViewById(R.id.login_pwd_pwd)
    val pwdDeleteView: View = rootView.findViewById(R.id.login_pwd_pwd_delete)
    val showPwdIcon: ImageView = rootView.findViewById(R.id.login_pwd_show_icon)

    /**
     * Never null: a null Editable gives an empty string, so callers can test isEmpty directly.
     */
    val account: String
        get() = if (accountInput.text == null) "" else accountInput.text.toString()

    val pwd: String
        get() = if (pwdInput.text == null) "" else pwdInput.text.toString()

    /** Both fields must be filled before an account login is tried. */
    fun checkAccountPwd(): Boolean {
        // If either field is empty, one toast is shown and the attempt stops.
        if (account.isEmpty() || pwd.isEmpty()) {
            showToastRes(R.string.login_ps_input_empty)
            return false
        }
        return true
    }

    /** Keeps the account for the next visit of the page. */
    fun saveConfig() {
        // Writes the same login_account key that the account watcher already updates on each edit.
        LiteCache.putString("login_account", account)
    }


    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the views
     * declared above already exist when this block runs and the listeners can use them.
     * accountInput is only assigned inside this block, so account must not be read before that
     * assignment.
     */
    init {
        // 忘记密码
        if (LoginManager.loginSupportConfig.accountLoginConfig.supportForgotPassword) {
            forgetPwdView.setOnClickListener(ForgotPasswordClickListener(this))
        } else {
            forgetPwdView.visibility = View.GONE
        }

        //邮箱/手机号
        accountInput = rootView.findViewById(R.id.login_pwd_account)
        LoginManager.loginSupportConfig.run {

            accountLoginConfig.run {
                accountInput.visibility = View.VISIBLE

                accountInput.hint =
                    if ("cn" == LoginLanguage.language) accountHintCn else accountHintEn

                // BaseTextWatcher is given 50 and this input. The overrides below add to its
                // behaviour.
                accountInput.addTextChangedListener(object :
                    BaseTextWatcher(50, accountInput) {
                    override fun afterTextChanged(s: Editable?) {
                        if (pwdInput.text.isNullOrEmpty() && accountInput.text.isNullOrEmpty()) {
                            pwdInput.setText("")
                        }
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The super call keeps BaseTextWatcher's own handling before the caching
                        // below.
                        super.onTextChanged(s, start, before, count)

                        val text = s.toString()
                        text.let {
                            // Caching on every keystroke keeps login_account equal to the field's
                            // text, including when it is empty.
                            LiteCache.putString("login_account", it)
                        }

                        //判断登录的信息是否为邮件地址格式
                        logTagged("VerifyCodeViewHelper", "开始验证邮箱格式: $text")
                        val trimmed = text.trim()
                        var isMail = true
                        // A fullwidth at sign passes this first check, but the pattern below needs
                        // an ASCII @, so such text is not taken as mail.
                        if (trimmed.isEmpty() || !(trimmed.contains("@") || trimmed.contains("\uff20"))) {
                            isMail = false
                        } else {
                            isMail = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$")
                                .matcher(trimmed).matches()
                        }
                        // Mail is judged on the trimmed text but stored untrimmed. The phone test
                        // uses the raw text, so it needs exactly 11 digits starting with 1 and no
                        // spaces. Text that matches neither pattern leaves both keys as they were.
                        if (isMail) {
                            LiteCache.putString("email_number", text)
                        } else if (Pattern.compile("^1\\d{10}$").matcher(text).matches()) {
                            LiteCache.putString("phone_number", text)
                        }

                    }

                })
                accountInput.setOnTouchListener(AccountFocusListener(this@PasswordLoginHelper))
                accountDeleteView.setOnClickListener(ClearInputListener(this@PasswordLoginHelper))
            }
        }

        // 密码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pwdInput.setCustomSelectionActionModeCallback(PasswordActionModeCallback())
        }
        pwdInput.setOnTouchListener(PasswordFocusListener(this))
        pwdDeleteView.setOnClickListener(ClearPasswordClickListener(this))
        pwdInput.transformationMethod = PasswordMaskMethod()
        pwdInput.isLongClickable = false

        // 密码显示、隐藏切换
        showPwdIcon.setTag(false)
        showPwdIcon.setOnClickListener(PasswordToggleListener(this))


        // 设置颜色
        pwdInput.setTextColor(ThemeConfig.getNormalTxtColor())
        pwdInput.setHintTextColor(ThemeConfig.getHintTxtColor())
        accountInput.setTextColor(ThemeConfig.getNormalTxtColor())
        accountInput.setHintTextColor(ThemeConfig.getHintTxtColor())
        // 设置文字大小
        pwdInput.textSize = 16f
        accountInput.textSize = 16f
        forgetPwdView.textSize = 11f
    }

    /**
     * Returning false from onCreateActionMode keeps the selection action mode from starting, so
     * the password field offers no cut, copy or paste menu. This callback is only installed from
     * API 23 on.
     */
    class PasswordActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode) {
            // 密码输入框禁止粘贴
        }
    }
}
