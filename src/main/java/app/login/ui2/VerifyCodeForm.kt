/*
 * Binds the verify-code login form inside rootView, styles its inputs, wires the send-code button,
 * touch listeners and SMS-state observer, and may resume a send-code countdown saved per sceneId.
 * emailMode decides which input account, sender and isValidAccount use, and switchInputMode flips
 * it together with which input is visible. fillEmail and fillPhone lock an input to a known value,
 * while initInputs restores a cached value and attaches a text watcher. Construct it only once the
 * fragment's view exists, because init reads viewLifecycleOwner and fragment.view.
 */
package app.login.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.login.agreement.LoginAgreementHelper
import app.login.agreement.LoginManager
import app.login.ui.LoginHost
import app.support.LiteCache
import app.support.PreferenceStore
import app.util2.CountdownTimer
import app.util2.TimerObserver
import app.account.verify.VerifyState
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.widget.AgreementItemHelper
import java.util.Objects
import java.util.regex.Pattern
import login.ui.verify.NetworkCheckTask
import wind.deposit.R

class VerifyCodeForm(
    val host: LoginHost,
    val sceneId: Int,
    val fragment: Fragment,
    val rootView: ViewGroup,
    var emailMode: Boolean,
    val agreementHelper: AgreementItemHelper?
) {

    val verifyCodeInput: EditText
    val phoneHelper: CountryCodeSelector
    val phoneInputGroup: View
    val phoneInput: EditText
    val emailInput: EditText
    val sendCodeButton: TextView
    val deleteButton: View
    /**
     * Read through sender, which returns the one matching emailMode; neither is assigned in this
     * class.
     */
    var phoneSender: VerifyState? = null
    var emailSender: VerifyState? = null
    /**
     * Set to true only by fillPhone and never reset here.
     */
    var phoneLocked = false

    init {
        verifyCodeInput = rootView.findViewById<EditText>(R.id.login_phone_verifycode)
        phoneHelper = CountryCodeSelector(host, fragment, rootView)
        phoneInputGroup = rootView.findViewById<View>(R.id.login_view_phone_input)
        phoneInput = rootView.findViewById<EditText>(R.id.login_phone_account_edit)
        emailInput = rootView.findViewById<EditText>(R.id.login_verify_email)
        sendCodeButton = rootView.findViewById<TextView>(R.id.login_phone_send_verifycode)
        deleteButton = rootView.findViewById<View>(R.id.login_pwd_account_delete)

        sendCodeButton.setOnClickListener(SendCodeClickListener(this))
        // Tying the observer to the view lifecycle stops SMS-state updates once the fragment's
        // view is destroyed.
        host.viewModel.smsState.observe(fragment.viewLifecycleOwner, SendCodeObserver(this))

        emailInput.setTextColor(ThemeConfig.getNormalTxtColor())
        emailInput.setHintTextColor(ThemeConfig.getHintTxtColor())
        
        verifyCodeInput.setTextColor(ThemeConfig.getNormalTxtColor())
        verifyCodeInput.setHintTextColor(ThemeConfig.getHintTxtColor())
        
        phoneInput.setTextColor(ThemeConfig.getNormalTxtColor())
        phoneInput.setHintTextColor(ThemeConfig.getHintTxtColor())
        
        sendCodeButton.setTextColor(ThemeConfig.getResColor(ThemeConfig.getTheme().highlightColorId, R.color.login_color_00aec7))
        
        emailInput.setTextSize(15f)
        verifyCodeInput.setTextSize(16f)
        phoneInput.setTextSize(16f)
        sendCodeButton.setTextSize(16f)
        
        // All three touch listeners return false, so focus and cursor handling still run. Touching
        // the phone or email input shows the delete button, and touching the code input hides it.
        phoneInput.setOnTouchListener(ShowClearTouchListener(this))
        emailInput.setOnTouchListener(ShowDeleteTouchListener(this))
        deleteButton.setOnClickListener(ClearAllListener(this))
        verifyCodeInput.setOnTouchListener(HideDeleteTouchListener(this))
        
        val lifecycle = fragment.lifecycle
        val view = fragment.view as ViewGroup
        // The background network check is started only when a connection is present.
        if (lifecycle != null && NetworkUtils.isConnected()) {
            ThreadUtils.executeByCpu(NetworkCheckTask(lifecycle, view))
        }

        // Resume a still running countdown of the send-code button
        val countdownLifecycle = fragment.lifecycle
        val config = CountdownTimer.CountdownConfig(sendCodeButton)
        Objects.requireNonNull(LoginManager.verifyConfig)
        config.highlightColorId = ThemeConfig.getTheme().highlightColorId
        Objects.requireNonNull(LoginManager.verifyConfig)
        config.normalTxtColorResId = ThemeConfig.getTheme().normalTxtColorResId
        val default = CountdownTimer.defaultValue
        val lastTime = PreferenceStore.getInstance().getLong("CountDownLastTime_$sceneId", 0L)
        // The start time is read from CountDownLastTime_<sceneId>. For example, with totalMillis
        // 60000 and a start 20000 ms ago, remaining is 40000. A missing key reads as 0L, which
        // makes remaining hugely negative.
        val remaining = config.totalMillis - (System.currentTimeMillis() - lastTime)
        
        // A countdown resumes only while more than 5 s remain. A start time in the future gives
        // remaining at or above totalMillis, so it is rejected too.
        if (remaining < config.totalMillis && remaining > 5000L) {
            config.totalMillis = remaining
            val timer = CountdownTimer(config)
            timer.start()
            countdownLifecycle.addObserver(TimerObserver(timer))
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden input's layout space, so switching does not move
     * the other views. The typed code is cleared on every switch.
     */
    fun switchInputMode(isEmail: Boolean) {
        emailMode = isEmail
        if (isEmail) {
            phoneInputGroup.setVisibility(View.INVISIBLE)
            emailInput.setVisibility(View.VISIBLE)
        } else {
            phoneInputGroup.setVisibility(View.VISIBLE)
            emailInput.setVisibility(View.INVISIBLE)
        }
        verifyCodeInput.setText("")
    }

    /**
     * Once the key is gone, the next form for this sceneId reads 0L and does not resume a
     * countdown.
     */
    fun clearCountdown() {
        val default = CountdownTimer.defaultValue
        PreferenceStore.getInstance().remove("CountDownLastTime_$sceneId")
    }

    /**
     * Accepts either the ASCII or the full-width at sign anywhere in the text.
     */
    fun isEmailAddress(input: String): Boolean {
        return input.contains("@") || input.contains("＠")
    }

    /**
     * Leading and trailing whitespace is trimmed before use.
     */
    val account: String
        get() = if (emailMode) {
            emailInput.getText().trim().toString()
        } else {
            phoneInput.getText().trim().toString()
        }

    val verifyCode: String
        get() = verifyCodeInput.getText().trim().toString()

    val sender: VerifyState?
        get() = if (emailMode) emailSender else phoneSender

    /**
     * Compares the country code value held in host.viewModel against these spellings of 86.
     */
    fun isChinaMainland(): Boolean {
        return "0086" == host.viewModel.countryCode.value || 
               "0086" == host.viewModel.countryCode.value || 
               "086" == host.viewModel.countryCode.value || 
               "86" == host.viewModel.countryCode.value
    }

    /**
     * Values containing "--@" or "--＠" leave the input editable. Any other value is shown greyed
     * and disabled.
     */
    fun fillEmail(email: String) {
        if (!email.contains("--@") && !email.contains("--＠")) {
            emailInput.setText(email)
            emailInput.setEnabled(false)
            emailInput.setTextColor(ThemeConfig.getHintTxtColor())
        }
    }

    /**
     * A value without "--" locks the phone input and hides the country-code views. This in turn
     * makes isValidAccount skip the mainland pattern.
     */
    fun fillPhone(phone: String) {
        if (!phone.contains("--")) {
            phoneLocked = true
            phoneHelper.countryCodeArrow.setVisibility(View.GONE)
            phoneHelper.countryCodeText.setVisibility(View.GONE)
            phoneInput.setText(phone)
            phoneInput.setEnabled(false)
            phoneInput.setTextColor(ThemeConfig.getHintTxtColor())
        }
    }

    /**
     * Checks the account against the current mode.
     */
    fun isValidAccount(account: String): Boolean {
        if (emailMode) {
            return isEmailAddress(account)
        } else {
            // The value 8 is View.GONE. A mainland code with the selector visible requires "1"
            // plus ten digits, so "12345678901" passes and "2345678901" fails. Otherwise any
            // account longer than 5 characters passes.
            if (isChinaMainland() && phoneHelper.countryCodeText.getVisibility() != 8) {
                return Pattern.compile("^1\\d{10}$").matcher(account).matches()
            } else {
                return account.length > 5
            }
        }
    }

    fun isValidVerifyCode(code: String): Boolean {
        return true
    }

    /**
     * Only the input for the current mode is filled from LiteCache and gets a watcher.
     */
    fun initInputs() {
        if (emailMode) {
            val email = LiteCache.getString("email_number")
            if (email != null && email.isNotEmpty()) {
                emailInput.setText(email)
            }
            emailInput.addTextChangedListener(EmailTextWatcher(phoneInput))
            // postViewRunnable is used only when no cached value filled the input.
            if (StringUtils.isEmpty(emailInput.getText())) {
                with(LoginAgreementHelper) { emailInput.postViewRunnable() }
            }
        } else {
            val phone = LiteCache.getString("phone_number")
            if (phone != null && phone.isNotEmpty()) {
                phoneInput.setText(phone)
            }
            phoneInput.addTextChangedListener(PhoneTextWatcher(phoneInput))
            if (StringUtils.isEmpty(phoneInput.getText())) {
                with(LoginAgreementHelper) { phoneInput.postViewRunnable() }
            } else if (phoneInput.length() > 10) {
                verifyCodeInput.requestFocus()
            }
        }
    }


}
