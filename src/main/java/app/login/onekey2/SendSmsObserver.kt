/*
 * After a successful verification step for the new-device check, builds an SMS or email request,
 * sends it through the view model's repository and then records a user action. The fragment's
 * email mode sets the sendType, the template pair and the action name. The captcha code and token
 * come from the state's session holder. The callback given to the repository carries the model,
 * account, holder and mode.
 */
package app.login.onekey2

import com.selmetix.login.ui.viewmodel.LoginViewModel
import androidx.lifecycle.Observer
import app.account.verify.VerifyState
import login.ui.LoginLanguage
import com.selmetix.login.constant.model.SmsCustomConfig
import com.selmetix.login.function.LoginUserAction
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.loginhelper.data.SmsMessage28236

class SendSmsObserver(val owner: CheckDeviceFragment) : Observer<Any> {

    override fun onChanged(value: Any) {
        val result = value as VerifyState
        if (result.isSuccess) {
            val model = owner.viewModel
            val isEmail = owner.isEmailMode
            val account = owner.phoneVerifyViewHelper.account
            val phoneLocked = owner.phoneVerifyViewHelper.phoneLocked
            val sessionHolder = result.sessionHolder
            val message = SmsMessage28236()
            message.verifyCodeType = "02"
            message.verifyCodeLength = SmsCustomConfig().verifyCodeLength
            // Templates are picked by the current language, English unless it is "cn"
            if (isEmail) {
                message.sendType = 2
                val emailTypeCn = SmsCustomConfig().emailTypeCn
                val emailTypeEn = SmsCustomConfig().emailTypeEn
                message.templateCode = if ("cn" != LoginLanguage.language) emailTypeEn else emailTypeCn
            } else {
                message.sendType = 1
                val smsTypeCn = SmsCustomConfig().smsTypeCn
                val smsTypeEn = SmsCustomConfig().smsTypeEn
                message.templateCode = if ("cn" != LoginLanguage.language) smsTypeEn else smsTypeCn
            }
            message.sendTo = model.buildSendToNumber(isEmail, account, phoneLocked)
            message.terminalType = SkyInitApi.config.getChannel()
            // Always the empty JSON object.
            message.templateParams = "{}"
            // With no session holder, both the captcha code and the token passed below are null.
            message.captchaParams = sessionHolder?.code
            message.setExtraUserId(SkyProcessor.getInstance().userId.toString())
            model.loginRepository.sendSmsOrEmail28236(
                message,
                sessionHolder?.token,
                LoginViewModel.SendCheckNewDeviceSmsCallback(model, account, sessionHolder, isEmail)
            )
            // Dispatched right after the send call, whatever the callback later reports. The mode
            // is read again from the fragment here.
            val actionName = if (owner.isEmailMode) {
                "emailSendVerifyCode"
            } else {
                "phoneSendVerifyCode"
            }
            LoginUserAction.dispatch(actionName)
        }
    }
}
