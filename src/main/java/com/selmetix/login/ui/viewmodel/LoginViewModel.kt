/*
 * Runs the login, verification-code and password-reset flows for the login screens and reports
 * each result through LiveData instead of return values. The request methods build a request from
 * the current countryCode and user input, then pass it to loginRepository or an HTTP post together
 * with a callback. The callback posts a VerifyState or AuthState into one of the
 * SingleEventLiveData fields that the UI observes. Password reset runs in a fixed order:
 * visaResetPwdSendVerifyCode, then visaResetPwdCheckVerifyCode, then checkPasswordStrength and
 * resetPassword, and the accountId and ticket from each step feed the next. Which send path is
 * used depends on SmsCustomConfig().enable28236.
 */
package com.selmetix.login.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.StringUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.login.constant.model.SmsCustomConfig
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.SkyLoginHelper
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
import com.selmetix.sky.protocol.processor.IRequestCall
import app.global.AppGlobals
import app.account.verify.AuthState
import app.account.verify.VerifyState
import app.login.agreement.LoginManager
import login.ui.LoginLanguage
import app.login.ui.LoginHost
import app.login.ui.observe.SingleEventLiveData
import app.util2.logMessage
import login.ui.verify.VerifyToken
import app.login.LoginCallback
import app.core.sky.settings.SettingsConstants
import app.support.LiteCache
import app.support.ResourceHelper
import wind.deposit.R

/**
 * 注册、登录、绑定等处理逻辑
 */
class LoginViewModel : ViewModel {
  
  /**
   * Every network call in this class, including those made by the nested callbacks through
   * model.loginRepository, goes through this repository.
   */
  constructor(loginRepository: SettingsConstants) : super() {
    this.loginRepository = loginRepository
  }
  
  /**
   * These values go into ResetPwdVerifyRequest.verifyType and ResetPwdSmsMessage.sendVerifyType:
   * 0x01 when the code goes by SMS and 0x02 when it goes by email.
   */
  val smsVerifyType = 0x01
  val emailVerifyType = 0x02

  var callHandle: LoginHost? = null
  
  /**
   * Only callHandle is released here. Callbacks for requests still in flight keep a reference to
   * this ViewModel and can still post to its LiveData after it is cleared.
   */
  override fun onCleared() {
    callHandle = null
  }

  /**
   * Every login outcome is posted here: password, SMS, wx and bind. retryCount is 5 for password
   * login, 1 for SMS login and 20 in the wx and bind callbacks. A missing sessionId or authData is
   * posted with errorCount -1 and an empty detail.
   */
  val loginState = SingleEventLiveData<AuthState>()
  val loginRepository: SettingsConstants

  /**
   * The initial value comes from the cached "country_code" entry, or "0086" if there is none. The
   * value may carry a "+", "00" or "0" prefix. normalizeCountryCode strips these prefixes, but
   * isMainlandChina compares the raw string.
   */
  val countryCode = MutableLiveData(LiteCache.getString("country_code") ?: "0086")

  /**
   * 发送短信的状态监听
   */
  val smsState = SingleEventLiveData<VerifyState>()

  /**
   * 校验验证码的状态监听
   */
  val resetPwdVerifyState = SingleEventLiveData<VerifyState>()

  /**
   * 重置密码的状态监听
   */
  val resetPwdState = SingleEventLiveData<VerifyState>()

  /**
   * 绑定手机号的状态监听
   */
  val bindPhoneState = SingleEventLiveData<VerifyState>()

  /**
   * 检查密码强度的状态监听
   */
  val pwdStrengthState = SingleEventLiveData<VerifyState>()

  val thirdPartyState = SingleEventLiveData<VerifyState>()

  /**
   * Only the first matching prefix rule applies, so the order of the checks matters: "+0086" must
   * be tested before the plain "+" rule. Examples: "+0086" → "86", "+086" → "86", "+44" → "44",
   * "0086" → "86", "086" → "86". "0044" matches no rule and is returned unchanged, which is why
   * buildSendToNumber checks for a leading "00" again.
   */
  fun normalizeCountryCode(): String {
    var normalAreaCode = countryCode.value ?: "0086"
    if (normalAreaCode.startsWith("+0086")) { //+0086大陆手机号处理为86
      normalAreaCode = normalAreaCode.replaceFirst("+00", "")
    } else if (normalAreaCode.startsWith("+086")) {
      normalAreaCode = normalAreaCode.replaceFirst("+0", "")
    } else if (normalAreaCode.startsWith("+")) {
      normalAreaCode = normalAreaCode.replaceFirst("+", "")
    } else if (normalAreaCode.startsWith("0086")) {
      normalAreaCode = normalAreaCode.replaceFirst("00", "")
    } else if (normalAreaCode.startsWith("086")) {
      normalAreaCode = normalAreaCode.replaceFirst("0", "")
    }
    return normalAreaCode
  }

  /**
   * 用户在登录页填写的手机号码，可以不包含国家区号，作为cellphone字段的值上传服务器时，要在前面加上国家区号
   */
  fun buildSendToNumber(isEmailMode: Boolean, sendTo: String, isLockPhone: Boolean): String {
    var newSendTo = sendTo
    // The number is left as typed for email, for a mainland country code (the raw value "0086",
    // "086" or "86"), or when it already starts with "00". For example, with countryCode "+86"
    // isMainlandChina is false, so "13800000000" becomes "008613800000000".
    if (!isEmailMode && !isMainlandChina() && !sendTo.startsWith("00")) {
      // A locked phone number ignores the selected country code. An 11-digit number starting with
      // 1 is kept as is, and any other number only gets a "00" prefix.
      if (isLockPhone) {
        if (!isChinaMobileNumber(sendTo)) {
          newSendTo = "00${sendTo}"
        }
      } else {
        // A normalized code that still starts with "00" is not prefixed a second time. Example:
        // with countryCode "+44", "7700900123" becomes "0044" + "7700900123". With "0044" the
        // result is the same, because normalizeCountryCode leaves "0044" untouched.
        val areaCode = normalizeCountryCode()
        newSendTo = if (areaCode.startsWith("00")) {
          "$areaCode$sendTo"
        } else {
          "00$areaCode$sendTo"
        }
      }
    }
    return newSendTo
  }

  /**
   * The comparison is exact on the stored string, so "+86" and "+0086" count as outside mainland
   * China here even though they normalize to "86".
   */
  fun isMainlandChina(): Boolean {
    val areaCode = countryCode.value ?: "0086"
    return "0086" == areaCode || "086" == areaCode || "86" == areaCode
  }

  /**
   * The number must start with "1" and be exactly 11 characters long, and the raw countryCode must
   * not be exactly "1". No other digit checks are made.
   */
  fun isChinaMobileNumber(phoneNumber: String): Boolean {
    return (phoneNumber.startsWith("1") && phoneNumber.length == 11 &&
        !StringUtils.equals(countryCode.value, "1"))
  }

  /**
   * 密码登录
   */
  fun loginWithPassword(inputPhoneNumber: String, passwordMd5: String, otherParam: Map<String, String>) {
    // The area code is sent separately from the phone number, so inputPhoneNumber goes through
    // unchanged rather than via buildSendToNumber.
    val areaCode = normalizeCountryCode()
    val accountPwdConfig = LoginManager.loginSupportConfig.accountLoginConfig
    loginRepository.passwordLogin(areaCode, inputPhoneNumber, passwordMd5, otherParam, object : LoginCallback {
      override fun onSuccess(windAuthDate: AuthData?) {
        // A reply that succeeds but has no sessionId counts as a failed login, with errorCount -1
        // and no message.
        if (windAuthDate?.sessionId == null) {
          loginState.postValue(AuthState().apply {
            retryCount = 5
            authorized = false
            errorCount = -1
            detail = ""
          })
          return
        }

        loginState.postValue(AuthState().apply {
          retryCount = 5
          authorized = true
          authData = windAuthDate
        })
      }

      // The error message is looked up with the same 5 that is put into retryCount for this path.
      override fun onError(errorCode: Int) {
        loginState.postValue(AuthState().apply {
          retryCount = 5
          authorized = false
          errorCount = errorCode
          detail = SkyLoginHelper.getLoginErrorMessage(5, errorCode)
        })
      }
    })
  }

  /**
   * @param terminalType  终端类型，为空时取SDK配置
   */
  fun sendSmsCode(mobile: String, isLockPhone: Boolean, captchaParams: VerifyToken, terminalType: String?) {
    // This flag chooses between two requests with different success codes. The SmsMessage28236
    // path treats resultCode 1 as success, and the SendSMSMessage path treats 0 as success.
    val is28236SmsEnable = SmsCustomConfig().enable28236

    // A null terminalType falls back to the SDK config entry fetched with getMessageName(1). An
    // empty string is passed through as is.
    val terminal = terminalType?:(SkyInitApi.config.getMessageName(1))
    if (is28236SmsEnable == true) {
      val sendSMSMessage28236 = SmsMessage28236().apply {
        verifyCodeType = "00"
        verifyCodeLength = SmsCustomConfig().verifyCodeLength
        sendType = 1

        // This path sends the full international number built by buildSendToNumber. The other path
        // sends the raw mobile and the area code in separate fields.
        sendTo = buildSendToNumber(false, mobile, isLockPhone)
        this.terminalType = terminal
        WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login",
            "短信登录发验证码 terminalType: $terminal")
        // An empty LoginLanguage.language selects the Cn template, and any other value selects the
        // En template.
        templateCode = if (("" == LoginLanguage.language))
          SmsCustomConfig().smsTypeCn
        else SmsCustomConfig().smsTypeEn
        templateParams = "{verifycode}"
        this.captchaParams = captchaParams.code
      }
      // The captcha code travels inside the message and the captcha token is passed to the
      // repository separately.
      loginRepository.sendSmsOrEmail28236(sendSMSMessage28236, captchaParams.token, object : IRequestCall<Short> {
        override fun call(resultCode: Short) {
          if (resultCode.toInt() == 1) {
            smsState.postValue(VerifyState().apply {
              phoneOrEmail = mobile
              isSuccess = true
            })
            return
          }
          // This log line joins the target number, result code, SMS error text and captcha code.
          val tips = StringBuilder("").append(sendSMSMessage28236.sendTo).append(" errorCode=")
              .append(resultCode).append(" msg=")
              .append(SkyLoginHelper.getSmsErrorMessage(resultCode.toInt())).append(" resultToken=")
              .append(captchaParams.code).toString()
          WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", tips)
          smsState.postValue(VerifyState().apply {
            isSuccess = false
            errorCode = resultCode.toInt()
            phoneOrEmail = mobile
            responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
          })
        }

        override fun error(errorCode: Int, serialNum: Int) {
          smsState.postValue(VerifyState().apply {
            isSuccess = false
            this.errorCode = errorCode
            phoneOrEmail = mobile
            responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
          })
        }
      })
    } else {
      // The area code goes in intAreaCode in normalized form, for example "86", while sendTo stays
      // exactly as typed.
      val sendSMSMessage = SendSMSMessage()
      sendSMSMessage.intAreaCode = normalizeCountryCode()
      sendSMSMessage.sendTo = mobile
      sendSMSMessage.terminalType = terminal
      sendSMSMessage.verifyCodeLength = SmsCustomConfig().verifyCodeLength
      // The keys and values arrays are index-aligned. The "captchaParams" pair is added only when
      // a captcha code is present, so an empty code sends just the template and content pairs.
      if (TextUtils.isEmpty(captchaParams.code)) {
        sendSMSMessage.keys = arrayOf("templatecode", "content")
        sendSMSMessage.values = arrayOf(if (("" == LoginLanguage.language)) SmsCustomConfig().smsTypeCn else SmsCustomConfig().smsTypeEn,
            if (("" == LoginLanguage.language)) SmsCustomConfig().smsLoginContentCn else SmsCustomConfig().smsLoginContentEn)
      } else {
        sendSMSMessage.keys = arrayOf("templatecode", "content", "captchaParams")
        sendSMSMessage.values = arrayOf(if (("" == LoginLanguage.language)) SmsCustomConfig().smsTypeCn else SmsCustomConfig().smsTypeEn,
            if (("" == LoginLanguage.language)) SmsCustomConfig().smsLoginContentCn else SmsCustomConfig().smsLoginContentEn,
            captchaParams.code)
      }

      loginRepository.sendLoginSmsCode(sendSMSMessage, object : IRequestCall<Short> {
        override fun call(resultCode: Short) {
          // Success here is resultCode 0, unlike the 28236 branch above, where success is 1.
          if (resultCode.toInt() == 0) {
            smsState.postValue(VerifyState().apply {
              phoneOrEmail = mobile
              isSuccess = true
            })
            return
          }
          smsState.postValue(VerifyState().apply {
            isSuccess = false
            errorCode = resultCode.toInt()
            phoneOrEmail = mobile
            responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
          })
        }

        // On a transport error this branch posts an empty responseMsg, while the 28236 branch
        // posts the send-failure string.
        override fun error(errorCode: Int, serialNum: Int) {
          smsState.postValue(VerifyState().apply {
            isSuccess = false
            this.errorCode = errorCode
            phoneOrEmail = mobile
            responseMsg = ""
          })
        }
      })
    }
  }

  /** A phone number as the server wants it: prefixed with 00 and the area code outside mainland China. */
  fun normalizePhone(phone: String): String = buildSendToNumber(false, phone, false)

  /**
   * 短信验证码登录
   */
  fun loginWithSms(mobile: String, verifyCode: String, otherParam: Map<String, String>) {
    // The verification code is passed before the mobile number in this call. The argument order
    // differs from passwordLogin, so keep it as it is when editing.
    loginRepository.mobileLogin(normalizeCountryCode(), verifyCode, mobile, otherParam, object : LoginCallback {
      override fun onSuccess(windAuthDate: AuthData?) {
        // Both outcomes carry retryCount 1. A reply without a sessionId is reported as
        // unauthorized with errorCount -1.
        loginState.postValue(if (windAuthDate?.sessionId == null) {
          AuthState().apply {
            retryCount = 1
            authorized = false
            errorCount = -1
            detail = ""
          }
        } else {
          AuthState().apply {
            retryCount = 1
            authorized = true
            authData = windAuthDate
          }
        })
      }

      override fun onError(errorCode: Int) {
        loginState.postValue(AuthState().apply {
          retryCount = 1
          authorized = false
          errorCount = errorCode
          detail = SkyLoginHelper.getLoginErrorMessage(1, errorCode)
        })
      }
    })
  }

  /**
   * 微信登录：code 换取登录结果，未绑定手机号时转绑定页
   */
  fun wxLogin(appId: String, wxCode: String) {
    // WxLoginCallback keeps the wx code so that a code-2 reply can hand it to the bind-phone page
    // through bindPhoneState.
    loginRepository.loginByWx(appId, wxCode, WxLoginCallback(this, wxCode))
  }

  /**
   * 找回密码第一步：确认账号存在后发送验证码
   */
  fun visaResetPwdSendVerifyCode(isEmailMode: Boolean, sendTo: String, isLockPhone: Boolean, captchaParams: VerifyToken?) {
    // The account is looked up by the same normalized target that the code is later sent to. The
    // original sendTo is kept in the callback for display and for rebuilding the number.
    loginRepository.checkAccountExist(buildSendToNumber(isEmailMode, sendTo, isLockPhone), null,
        VisaResetPwdSendVerifyCodeCallback(this, isEmailMode, sendTo, isLockPhone, captchaParams))
  }

  /**
   * 找回密码第一步：校验验证码，换取重置密码的票据
   */
  fun visaResetPwdCheckVerifyCode(isEmailVerify: Boolean, accountId: Long, verifyCode: String) {
    // The outcome, including the ticket needed by resetPassword, arrives on resetPwdVerifyState.
    val request = ResetPwdVerifyRequest().apply {
      this.accountId = accountId
      this.verifyCode = verifyCode
      verifyType = if (isEmailVerify) emailVerifyType else smsVerifyType
    }
    loginRepository.checkVerifyCodeWithResetPwd(request, VisaResetPwdCheckVerifyCodeCallback(this, isEmailVerify, accountId))
  }

  /**
   * Asks the current site whether the new password is strong enough before the reset; the
   * answer ({result, errorCode, errorMessage}) goes to pwdStrengthState with the hash and ticket.
   */
  fun checkPasswordStrength(password: String, passwordMd5: String, ticket: String) {
    // The plain password and the ticket are both sent in the JSON body. passwordMd5 is only
    // carried back to pwdStrengthState so that the next step can call resetPassword.
    val body = com.alibaba.fastjson.JSONObject()
    body["password"] = password
    body["ticket"] = ticket
    // The URL is built from the current site's base address plus a fixed path. The raw callback is
    // wrapped in RequestCallback before it is passed to postAsync.
    h.m.s.util.CommonUtil2.postAsync(app.site.SiteConfig.buildCurrentUrl(true) + "/jfire/rest/appclient/checkPasswordStrength",
        body.toJSONString(), null, login.callback.RequestCallback(CheckPasswordStrengthCallback(this, passwordMd5, ticket)))
  }

  /**
   * 重置密码
   */
  fun resetPassword(accountId: Long, ticket: String, newPwdMd5: String) {
    // The password field takes the MD5 value, never the plain text. The ticket must come from an
    // earlier verify or strength step.
    val request = ResetPwdRequest().apply {
      this.accountId = accountId
      this.ticket = ticket
      this.password = newPwdMd5
    }

    // The transport error path posts only errorCode and isSuccess. Observers get no passwordMd5 or
    // message in that case.
    loginRepository.visaResetPwd(request, object : IRequestCall<BaseResponse> {
      override fun error(errorCode: Int, serialNum: Int) {
        resetPwdState.postValue(VerifyState()
            .apply {
              this.errorCode = errorCode
              isSuccess = false
            })
      }

      override fun call(info: BaseResponse) {
        logMessage(info.code.toString() + ", msg=" + info.message)
        // Only code 0 counts as success. The new hash is echoed back in passwordMd5 so that the UI
        // can continue, for example to log in with it.
        if (info.code == 0) {
          resetPwdState.postValue(VerifyState().apply {
            isSuccess = true
            passwordMd5 = newPwdMd5
          })
        } else {
          resetPwdState.postValue(VerifyState().apply {
            errorCode = info.code
            isSuccess = false
          })
        }
      }
    })
  }

  /**
   * 绑定微信的请求回调
   */
  class BindWxWithAccountIdCallback(private val model: LoginViewModel,
                                    private val windAuthData: AuthData) : IRequestCall<com.selmetix.sky.loginhelper.data.wx.ThirdResponse> {
    /**
     * retryCount is 20 for every outcome, and a non-zero retCode is turned into text by
     * getLoginResultMessage.
     */
    override fun call(response: com.selmetix.sky.loginhelper.data.wx.ThirdResponse) {
      val retCode = response.retCode
      if (retCode != 0) {
        model.loginState.postValue(AuthState().apply {
          retryCount = 20
          authorized = false
          errorCount = retCode
          detail = SkyLoginHelper.getLoginResultMessage(retCode)
        })
      } else {
        // The sessionId in the response only decides between success and failure. The authData
        // that gets posted is the windAuthData given to the constructor, not anything taken from
        // the response.
        val sessionId = response.getRetValue()?.sessionId
        if (sessionId == null) {
          model.loginState.postValue(AuthState().apply {
            retryCount = 20
            authorized = false
            errorCount = -1
            detail = ""
          })
        } else {
          model.loginState.postValue(AuthState().apply {
            retryCount = 20
            authorized = true
            authData = windAuthData
          })
        }
      }
    }

    /**
     * The error message is looked up with -1 as its first argument.
     */
    override fun error(errorCode: Int, serialNum: Int) {
      model.loginState.postValue(AuthState().apply {
        retryCount = 20
        authorized = false
        errorCount = errorCode
        detail = SkyLoginHelper.getLoginErrorMessage(-1, errorCode)
      })
    }
  }

  /**
   * 检查密码强度的请求回调
   */
  class CheckPasswordStrengthCallback(private val model: LoginViewModel,
                                      private val passwordMd5: String, private val ticket: String) : IRequestCall<BaseResponse> {
    /**
     * The server code is passed through without being read, so observers decide from errorCode
     * what counts as strong enough. isSuccess is never set here.
     */
    override fun call(res: BaseResponse) {
      model.pwdStrengthState.postValue(VerifyState().apply {
        errorCode = res.code
        responseMsg = res.message
        this.passwordMd5 = this@CheckPasswordStrengthCallback.passwordMd5
        this.ticket = this@CheckPasswordStrengthCallback.ticket
      })
    }

    /**
     * A transport failure is reported as errorCode -999 with a network-failure string. If the
     * context lookup or the string lookup throws, the message falls back to an empty string.
     */
    override fun error(errorCode: Int, serialNum: Int) {
      model.pwdStrengthState.postValue(VerifyState().apply {
        this.errorCode = -999
        responseMsg = try {
          (AppGlobals.context ?: LoginManager.context).getString(R.string.network_connection_failed)
        } catch (e: Exception) {
          e.printStackTrace()
          ""
        }
      })
    }
  }

  /**
   * 账号注册的第一步“发送验证码”，先根据账号是否存在决定是否发送
   */
  class PwdRegisterSendSmsCallback(private val model: LoginViewModel,
                                   private val phone: String, private val captchaParams: VerifyToken,
                                   private val firstUserType: String) : IRequestCall<AccountExistResponse> {
    /**
     * Called with the result of an account-existence check. Code 2 and any unlisted code go on to
     * send the SMS, code 0 is reported as an existing account, and code 99 as a send failure.
     */
    override fun call(data: AccountExistResponse) {
      when (data.code) {
        // Because isLockPhone is false here, the number gets the selected country code.
        // firstUserType becomes the terminalType, and a null value falls back to the SDK default.
        2 -> {
          model.sendSmsCode(phone, false, captchaParams, firstUserType)
        }
        // Here code 0 blocks registration. The reset flow treats the same code 0 from
        // checkAccountExist as the go-ahead to send.
        0 -> {
          model.smsState.postValue(VerifyState()
              .apply {
                isSuccess = false
                errorCode = data.code
                phoneOrEmail = phone
                responseMsg = ResourceHelper.getResString(R.string.login_register_account_exist)
              })
        }
        99 -> {
          model.smsState.postValue(VerifyState()
              .apply {
                isSuccess = false
                errorCode = data.code
                phoneOrEmail = phone
                responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
              })
        }
        else -> {
          model.sendSmsCode(phone, false, captchaParams, firstUserType)
        }
      }
    }

    /**
     * A failed existence check is reported the same way as a failed send, so the UI cannot tell
     * the two apart from responseMsg.
     */
    override fun error(errorCode: Int, serialNum: Int) {
      model.smsState.postValue(VerifyState()
          .apply {
            isSuccess = false
            this.errorCode = errorCode
            phoneOrEmail = phone
            responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
          })
    }
  }

  /**
   * 新设备校验发送验证码的回调
   */
  class SendCheckNewDeviceSmsCallback(private val model: LoginViewModel,
                                      private val phoneOrEmail: String, private val verifyCondition: VerifyToken?,
                                      private val isEmailMode: Boolean) : IRequestCall<Short> {
    /**
     * Success is resultCode 1. Failures are logged with the captcha code, which may be null
     * because verifyCondition is optional.
     */
    override fun call(resultCode: Short) {
      if (resultCode.toInt() == 1) {
        model.smsState.postValue(VerifyState().apply {
          isSuccess = true
          errorCode = 0
          this.isEmailMode = this@SendCheckNewDeviceSmsCallback.isEmailMode
          phoneOrEmail = this@SendCheckNewDeviceSmsCallback.phoneOrEmail
          responseMsg = ResourceHelper.getResString(R.string.login_sms_send_success)
        })
        return
      }
      val tips = StringBuilder("").append(phoneOrEmail).append(" errorCode=").append(resultCode)
          .append(" msg=").append(SkyLoginHelper.getSmsErrorMessage(resultCode.toInt()))
          .append(" resultToken=").append(verifyCondition?.code).toString()
      WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", tips)
      model.smsState.postValue(VerifyState().apply {
        isSuccess = false
        errorCode = resultCode.toInt()
        this.isEmailMode = this@SendCheckNewDeviceSmsCallback.isEmailMode
        phoneOrEmail = this@SendCheckNewDeviceSmsCallback.phoneOrEmail
        responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
      })
    }

    /**
     * Every transport error is reported as -9999, and the errorCode from the transport is dropped.
     */
    override fun error(errorCode: Int, serialNum: Int) {
      model.smsState.postValue(VerifyState().apply {
        isSuccess = false
        this.errorCode = -9999
        this.isEmailMode = this@SendCheckNewDeviceSmsCallback.isEmailMode
        phoneOrEmail = this@SendCheckNewDeviceSmsCallback.phoneOrEmail
        responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
      })
    }
  }

  /**
   * 用28236发送重置密码验证码的结果回调
   */
  class SkySendResetPwdSmsCallback(private val model: LoginViewModel,
                                   private val smsMessage: SmsMessage28236,
                                   private val captchaParams: VerifyToken?,
                                   private val isEmailMode: Boolean, private val sendTo: String,
                                   private val response: AccountExistResponse) : IRequestCall<Short> {
    /**
     * Used by the 28236 reset path. On success the accountId and first ticket from the earlier
     * existence check are posted, so the next step can call visaResetPwdCheckVerifyCode.
     */
    override fun call(resultCode: Short) {
      if (resultCode.toInt() == 1) {
        model.smsState.postValue(VerifyState().apply {
          isSuccess = true
          errorCode = 0
          this.isEmailMode = this@SkySendResetPwdSmsCallback.isEmailMode
          phoneOrEmail = this@SkySendResetPwdSmsCallback.sendTo
          accountId = response.accountId
          // This reads the first ticket from the existence response.
          // VisaResetPwdSendVerifyCodeCallback reads the same element before it sends.
          ticket = response.tickets[0]
          responseMsg = ResourceHelper.getResString(R.string.login_sms_send_success)
        })
        return
      }

      // The log records the number that was actually sent, including the country prefix, not the
      // sendTo the user typed.
      val tips = StringBuilder("").append(smsMessage.sendTo).append(" errorCode=").append(resultCode)
          .append(" msg=").append(SkyLoginHelper.getSmsErrorMessage(resultCode.toInt()))
          .append(" resultToken=").append(captchaParams?.code).toString()
      WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", tips)
      model.smsState.postValue(VerifyState().apply {
        isSuccess = false
        this.isEmailMode = this@SkySendResetPwdSmsCallback.isEmailMode
        phoneOrEmail = this@SkySendResetPwdSmsCallback.sendTo
        errorCode = resultCode.toInt()
        responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
      })
    }

    override fun error(errorCode: Int, serialNum: Int) {
      model.smsState.postValue(VerifyState().apply {
        isSuccess = false
        this.isEmailMode = this@SkySendResetPwdSmsCallback.isEmailMode
        phoneOrEmail = this@SkySendResetPwdSmsCallback.sendTo
        this.errorCode = errorCode
        responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
      })
    }
  }

  /**
   * 重置密码验证码（短信或邮件）发送结果回调
   */
  class SkySendResetPwdSmsResultCallback(private val model: LoginViewModel,
                                         private val isEmailMode: Boolean, private val sendTo: String,
                                         private val smsMessage: ResetPwdSmsMessage) : IRequestCall<BaseResponse> {
    /**
     * Used by the non-28236 reset path, where success is code 0 rather than 1.
     */
    override fun call(response: BaseResponse) {
      if (response.code == 0) {
        model.smsState.postValue(VerifyState().apply {
          isSuccess = true
          errorCode = 0
          this.isEmailMode = this@SkySendResetPwdSmsResultCallback.isEmailMode
          phoneOrEmail = this@SkySendResetPwdSmsResultCallback.sendTo
          // accountId and ticket are read back from the request message rather than the response,
          // so they are the values that were set when the message was built.
          accountId = smsMessage.accountId
          ticket = smsMessage.getTicket()
          responseMsg = ResourceHelper.getResString(R.string.login_sms_send_success)
        })
      } else {
        model.smsState.postValue(VerifyState().apply {
          isSuccess = false
          this.isEmailMode = this@SkySendResetPwdSmsResultCallback.isEmailMode
          phoneOrEmail = this@SkySendResetPwdSmsResultCallback.sendTo
          errorCode = response.code
          responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
        })
      }
    }

    override fun error(errorCode: Int, serialNum: Int) {
      model.smsState.postValue(VerifyState().apply {
        isSuccess = false
        this.isEmailMode = this@SkySendResetPwdSmsResultCallback.isEmailMode
        phoneOrEmail = this@SkySendResetPwdSmsResultCallback.sendTo
        this.errorCode = errorCode
        responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
      })
    }
  }

  /**
   * 校验新设备回调
   */
  class VerifyNewDeviceCallback(private val model: LoginViewModel,
                                private val isEmailMode: Boolean, private val phoneOrEmail: String) : IRequestCall<MobileVerifyModel> {
    /**
     * The result goes to resetPwdVerifyState, not smsState, so observers of the reset check also
     * receive device checks. Success is retCode 1.
     */
    override fun call(response: MobileVerifyModel) {
      if (response.retCode.toInt() == 1) {
        model.resetPwdVerifyState.postValue(VerifyState().apply {
          isSuccess = true
          errorCode = 0
          this.isEmailMode = this@VerifyNewDeviceCallback.isEmailMode
          phoneOrEmail = this@VerifyNewDeviceCallback.phoneOrEmail
          responseMsg = ""
        })
      } else {
        model.resetPwdVerifyState.postValue(VerifyState().apply {
          isSuccess = false
          errorCode = response.retCode.toInt()
          this.isEmailMode = this@VerifyNewDeviceCallback.isEmailMode
          phoneOrEmail = this@VerifyNewDeviceCallback.phoneOrEmail
          responseMsg = ResourceHelper.getResString(R.string.login_reset_pwd_verify_fail)
        })
      }
    }

    /**
     * The transport errorCode is passed through unchanged, unlike SendCheckNewDeviceSmsCallback,
     * which replaces it with -9999.
     */
    override fun error(errorCode: Int, serialNum: Int) {
      model.resetPwdVerifyState.postValue(VerifyState().apply {
        isSuccess = false
        this.errorCode = errorCode
        this.isEmailMode = this@VerifyNewDeviceCallback.isEmailMode
        phoneOrEmail = this@VerifyNewDeviceCallback.phoneOrEmail
        responseMsg = ResourceHelper.getResString(R.string.login_reset_pwd_verify_fail)
      })
    }
  }

  /**
   * 校验重置密码验证码回调
   */
  class VisaResetPwdCheckVerifyCodeCallback(private val model: LoginViewModel,
                                            private val isEmailMode: Boolean, private val accountId: Long) : IRequestCall<CheckVerifyCodeResponse> {
    /**
     * Code 0 succeeds, code 1 is reported as a wrong code, and every other code is reported as a
     * general verify failure. phoneOrEmail is never set.
     */
    override fun call(response: CheckVerifyCodeResponse) {
      when (response.code) {
        0 -> {
          model.resetPwdVerifyState.postValue(VerifyState().apply {
            isSuccess = true
            errorCode = 0
            this.isEmailMode = this@VisaResetPwdCheckVerifyCodeCallback.isEmailMode
            this.accountId = this@VisaResetPwdCheckVerifyCodeCallback.accountId
            // pwdTicket is used when it is present. When it is null or empty the code falls back
            // to skyTicket, which may itself be null.
            ticket = when {
              response.pwdTicket.isNullOrEmpty() -> {
                response.skyTicket
              }
              else -> {
                response.pwdTicket
              }
            }
            responseMsg = ""
          })
        }
        // The failure results do not include accountId, so the UI must keep it from the send step
        // to retry.
        1 -> {
          model.resetPwdVerifyState.postValue(VerifyState().apply {
            isSuccess = false
            errorCode = response.code
            this.isEmailMode = this@VisaResetPwdCheckVerifyCodeCallback.isEmailMode
            responseMsg = ResourceHelper.getResString(R.string.login_reset_code_wrong)
          })
        }
        else -> {
          model.resetPwdVerifyState.postValue(
              VerifyState()
                  .apply {
                    isSuccess = false
                    errorCode = response.code
                    this.isEmailMode = this@VisaResetPwdCheckVerifyCodeCallback.isEmailMode
                    responseMsg = ResourceHelper.getResString(R.string.login_reset_pwd_verify_fail)
                  })
        }
      }
    }

    /**
     * A transport error reuses the general verify-failure string, so observers cannot tell it from
     * a rejected code.
     */
    override fun error(errorCode: Int, serialNum: Int) {
      model.resetPwdVerifyState.postValue(VerifyState().apply {
        isSuccess = false
        this.isEmailMode = this@VisaResetPwdCheckVerifyCodeCallback.isEmailMode
        this.errorCode = errorCode
        responseMsg = ResourceHelper.getResString(R.string.login_reset_pwd_verify_fail)
      })
    }
  }

  /**
   * visa重置密码页发验证码回调，账号存在时发送短信或邮件
   */
  class VisaResetPwdSendVerifyCodeCallback(private val model: LoginViewModel,
                                           private val isEmailMode: Boolean, private val sendTo: String,
                                           private val isLockPhone: Boolean, private val captchaParams: VerifyToken?) : IRequestCall<AccountExistResponse> {

    /**
     * Code 0 from checkAccountExist means the code should be sent. Code 2 is reported with the
     * phone-not-exist string, and any other code with the general send failure.
     */
    override fun call(response: AccountExistResponse) {
      when (response.code) {
        0 -> {
          // The same flag that selects the path in sendSmsCode also selects the path here, so
          // login and reset always use the same send path.
          if (SmsCustomConfig().enable28236) {
            val sendSMSMessage = SmsMessage28236().apply {
              // Reset messages use verifyCodeType "03" and the templateParams "{}", while login
              // uses "00" and "{verifycode}". sendType 2 is email and 1 is SMS.
              verifyCodeType = "03"
              verifyCodeLength = SmsCustomConfig().verifyCodeLength
              if (isEmailMode) {
                sendType = 2
                templateCode = SmsCustomConfig().restPasswordEmailType
              } else {
                sendType = 1
                templateCode = SmsCustomConfig().restPasswordSmsType
              }
              // The number is rebuilt with the same arguments used for the existence check, so the
              // code goes to the same target that was checked.
              sendTo = model.buildSendToNumber(isEmailMode, this@VisaResetPwdSendVerifyCodeCallback.sendTo, isLockPhone)
              terminalType = SkyInitApi.config.getChannel()
              templateParams = "{}"
              this.captchaParams = this@VisaResetPwdSendVerifyCodeCallback.captchaParams?.code
              // The account and its first ticket are attached to the message.
              // SkySendResetPwdSmsCallback later reads the ticket from the existence response.
              setExtraTicket(response.accountId.toString(), response.tickets[0])
            }

            // The captcha token is optional here and may be passed as null.
            model.loginRepository.sendSmsOrEmail28236(sendSMSMessage, captchaParams?.token,
                    SkySendResetPwdSmsCallback(model, sendSMSMessage, captchaParams, isEmailMode, sendTo, response))
          } else {

            // This path sends no target number or template. It identifies the account by accountId
            // and the ticket, and a missing captcha code is sent as an empty string.
            val sendSMSMessage = ResetPwdSmsMessage().apply {
              accountId = response.accountId
              // setVerifyTicket receives the first ticket and the captcha code, using an empty
              // string when there is no captcha.
              setVerifyTicket(response.tickets[0], this@VisaResetPwdSendVerifyCodeCallback.captchaParams?.code?:"")
              sendVerifyType = if (isEmailMode) model.emailVerifyType else model.smsVerifyType
            }

            model.loginRepository.sendResetPwdSmsOrEmail(sendSMSMessage,
                    SkySendResetPwdSmsResultCallback(model, isEmailMode, sendTo, sendSMSMessage))
          }
        }
        // Code 2 here is the opposite of PwdRegisterSendSmsCallback, where code 2 lets the SMS go
        // out.
        2 -> {
          model.smsState.postValue(VerifyState().apply {
            isSuccess = false
            errorCode = response.code
            this.isEmailMode = this@VisaResetPwdSendVerifyCodeCallback.isEmailMode
            phoneOrEmail = this@VisaResetPwdSendVerifyCodeCallback.sendTo
            responseMsg = ResourceHelper.getResString(R.string.login_phone_not_exist)
          })
        }
        else -> {
          model.smsState.postValue(VerifyState().apply {
            isSuccess = false
            errorCode = response.code
            this.isEmailMode = this@VisaResetPwdSendVerifyCodeCallback.isEmailMode
            phoneOrEmail = this@VisaResetPwdSendVerifyCodeCallback.sendTo
            responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
          })
        }
      }
    }

    /**
     * A failed existence check posts to smsState with the send-failure string.
     */
    override fun error(errorCode: Int, serialNum: Int) {
      model.smsState.postValue(VerifyState()
          .apply {
            isSuccess = false
            this.isEmailMode = this@VisaResetPwdSendVerifyCodeCallback.isEmailMode
            phoneOrEmail = this@VisaResetPwdSendVerifyCodeCallback.sendTo
            this.errorCode = errorCode
            responseMsg = ResourceHelper.getResString(R.string.login_send_sms_or_email_verifycode_fail)
          })
    }
  }

  /**
   * 微信登录回调
   */
  class WxLoginCallback(private val model: LoginViewModel,
                        private val thirdCode: String) : IRequestCall<com.selmetix.sky.loginhelper.data.wx.ThirdResponse> {
    /**
     * retCode 2 goes to bindPhoneState with the wx code, and retCode 0 goes on to visaLogin. Every
     * other retCode goes to loginState with retryCount 20.
     */
    override fun call(response: com.selmetix.sky.loginhelper.data.wx.ThirdResponse) {
      when (response.retCode) {
        // This branch posts to bindPhoneState, not loginState, so observers of loginState receive
        // nothing in this case.
        2 -> {
          model.bindPhoneState.postValue(VerifyState()
              .apply {
                isSuccess = false
                thirdCode = this@WxLoginCallback.thirdCode
                errorCode = 2
                responseMsg = ResourceHelper.getResString(R.string.login_after_bing_phone_number)
              })
        }
        0 -> {
          // A successful reply without a token stops here with errorCount -1, and visaLogin is not
          // called.
          if (response.getRetValue()?.token == null) {
            model.loginState.postValue(AuthState()
                .apply {
                  retryCount = 20
                  authorized = false
                  errorCount = -1
                  detail = SkyLoginHelper.getLoginErrorMessage(-1, -1)
                })
            return
          }
          // The token is passed as the login credential with an empty third argument and an empty
          // parameter map. If windUserId is null, toString() passes the text "null".
          model.loginRepository.visaLogin(response.getRetValue()?.token ?: "",
              response.getRetValue()?.windUserId.toString(), "", HashMap(), AuthCallback(model, response))
        }
        else -> {
          model.loginState.postValue(AuthState()
              .apply {
                retryCount = 20
                authorized = false
                errorCount = response.retCode
                detail = SkyLoginHelper.getLoginResultMessage(response.retCode)
              })
        }
      }
    }

    /**
     * Transport errors map their message with -1 as the first argument, like
     * BindWxWithAccountIdCallback.
     */
    override fun error(errorCode: Int, serialNum: Int) {
      model.loginState.postValue(AuthState()
          .apply {
            retryCount = 20
            authorized = false
            this.errorCount = errorCode
            detail = SkyLoginHelper.getLoginErrorMessage(-1, errorCode)
          })
    }

    /**
     * visa登录回调
     */
    class AuthCallback(private val model: LoginViewModel,
                       private val response: com.selmetix.sky.loginhelper.data.wx.ThirdResponse) : LoginCallback {
      /**
       * Only a null AuthData fails here. Unlike the password and SMS paths, a non-null AuthData
       * without a sessionId still counts as authorized.
       */
      override fun onSuccess(windAuthDate: AuthData?) {
        if (windAuthDate == null) {
          model.loginState.postValue(AuthState()
              .apply {
                retryCount = 20
                authorized = false
                errorCount = -1
                detail = ""
              })
        } else {
          model.loginState.postValue(AuthState()
              .apply {
                retryCount = 20
                authorized = true
                authData = windAuthDate
              })
        }
      }

      /**
       * Error messages here use 3 as the first argument of getLoginErrorMessage, while retryCount
       * stays 20 as in the rest of the wx flow.
       */
      override fun onError(errorCode: Int) {
        model.loginState.postValue(AuthState()
            .apply {
              retryCount = 20
              authorized = false
              this.errorCount = errorCode
              detail = SkyLoginHelper.getLoginErrorMessage(3, errorCode)
            })
      }
    }
  }

}
