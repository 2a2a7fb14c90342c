/*
 * Holds the SMS and email template settings for verification codes, with bilingual defaults whose
 * login texts embed the app name when the object is built. The reset-password getters pick a
 * language by comparing LoginLanguage.language with "cn" and fall back from the optional
 * reset-specific type to the general one.
 */
package com.selmetix.login.constant.model

import com.blankj.utilcode.util.AppUtils
import base.data.IData
import h.m.s.util.CommonUtil2
import login.ui.LoginLanguage

class SmsCustomConfig : IData {
    override fun toString(): String {
        return CommonUtil2.toJsonString(this) ?: "SmsCustomConfig"
    }

    /**
     * Example: with restPasswordEmailTypeCn null and language "cn", the result is emailTypeCn; any
     * language other than "cn" yields the English value.
     */
    val restPasswordEmailType: String
        get() {
            val cn = restPasswordEmailTypeCn ?: emailTypeCn
            val en = restPasswordEmailTypeEn ?: emailTypeEn
            return if ("cn" == LoginLanguage.language) {
                cn
            } else en
        }

    /**
     * Same fallback as the email getter, using the SMS type fields.
     */
    val restPasswordSmsType: String
        get() {
            val cn = restPasswordSmsTypeCn ?: smsTypeCn
            val en = restPasswordSmsTypeEn ?: smsTypeEn
            return if ("cn" == LoginLanguage.language) {
                cn
            } else en
        }

    var enable28236: Boolean = true
    var verifyCodeLength = 6
    var smsLoginContentCn: String = "【示例】验证码：{verifycode}。您正在使用" + AppUtils.getAppName() + "，请勿将验证码告知他人，该验证码5分钟内有效，如非本人操作，可不用理会。"
    var smsLoginContentEn: String = "【Example】Verification code: {verifycode}. You are using " + AppUtils.getAppName() + ", please do not share the code with others. This code is valid for 5 minutes. If it is not operated by yourself, you can ignore it."
    var smsTypeCn: String = "SMS_DEFAULT_001"
    var smsTypeEn: String = "SMS_DEFAULT_002"
    var emailTypeCn: String = "EMAIL_VERIFYCODE_001"
    var emailTypeEn: String = "EMAIL_VERIFYCODE_001"
    var restPasswordSmsTypeCn: String? = null
    var restPasswordSmsTypeEn: String? = null
    var restPasswordEmailTypeCn: String? = null
    var restPasswordEmailTypeEn: String? = null
}
