package app.core.sky.settings

import app.login.LoginCallback
import com.selmetix.sky.loginhelper.data.AccountExistResponse
import com.selmetix.sky.loginhelper.data.BaseResponse
import com.selmetix.sky.loginhelper.data.CheckVerifyCodeResponse
import com.selmetix.sky.loginhelper.data.MobileVerifyModel
import com.selmetix.sky.loginhelper.data.ResetPwdRequest
import com.selmetix.sky.loginhelper.data.ResetPwdSmsMessage
import com.selmetix.sky.loginhelper.data.ResetPwdVerifyRequest
import com.selmetix.sky.loginhelper.data.SendSMSMessage
import com.selmetix.sky.loginhelper.data.SmsMessage28236
import com.selmetix.sky.loginhelper.data.wx.ThirdResponse
import com.selmetix.sky.loginhelper.data.wx.WxBindingRequest
import com.selmetix.sky.protocol.processor.IRequestCall

/**
 * The login repository the login screens' LoginViewModel talks to (SkyLoginHelper over Sky):
 * the logins, the SMS/e-mail codes, new-device check, password reset and WeChat.
 */
interface SettingsConstants {
    fun passwordLogin(areaCode: String, account: String, passwordMd5: String, otherParam: Map<String, String>, callback: LoginCallback?)

    fun mobileLogin(areaCode: String, verifyCode: String, mobile: String, otherParam: Map<String, String>, callback: LoginCallback?)

    fun visaLogin(visaToken: String, userId: String, session: String, otherParam: Map<String, String>, callback: LoginCallback?)

    fun sendResetPwdSmsOrEmail(smsMessage: ResetPwdSmsMessage, call: IRequestCall<BaseResponse>?)

    fun sendSmsOrEmail28236(smsMessage: SmsMessage28236, forceCDN: String?, call: IRequestCall<Short>?)

    fun verifyNewDevice(receiveMobile: String, verifyCode: String, call: IRequestCall<MobileVerifyModel>?)

    fun checkVerifyCodeWithResetPwd(request: ResetPwdVerifyRequest, call: IRequestCall<CheckVerifyCodeResponse>?)

    fun checkAccountExist(account: String, terminalType: String?, call: IRequestCall<AccountExistResponse>?)

    fun sendLoginSmsCode(smsMessage: SendSMSMessage, call: IRequestCall<Short>?)

    fun visaResetPwd(request: ResetPwdRequest, call: IRequestCall<BaseResponse>?)

    fun loginByWx(appId: String, wxToken: String, call: IRequestCall<ThirdResponse>?)

    fun bindWxWithMeta(request: WxBindingRequest, call: IRequestCall<ThirdResponse>?)
}
