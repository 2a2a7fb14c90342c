package com.selmetix.login.constant.model

import login.agreement.AgreementMeta
import login.ui.LoginLanguage

/**
 * The agreements the login pages show and ask consent for, and the texts around their links.
 * Filled by AgreementConfigInitializer; a link text is the localized title of its meta.
 */
class AgreementConfig {
    /** Whether agreement versions are synced with the server and consent is reported. */
    var enableSdkUpdateAgreement = false
    var platformType = ""
    var customUserType = ""
    /** Prefix of the agreement page URL, followed by its view id. */
    var prefixUrl = ""

    /** Id 3 is the user agreement (LoginFlowCallback.handleLogin opens it as "agreement"). */
    var userAgreementMata = AgreementMeta(3, "《用户协议》", "《User Agreement》", "")
    var userPrivacyMata = AgreementMeta(1, "《隐私政策》", "《Privacy Policy》", "")
    var disclaimerMata: AgreementMeta? = null

    /** Dialog text; may hold %1$s, %2$s, %3$s for the agreement, privacy and disclaimer links. */
    var dialogContentTxtResCn = ""
    var dialogContentTxtResEn = ""
    /** Shown in the dialog after a first "exit" tap; null rejects at once. */
    var unAgreeTipsTxtResCn: String? = null
    var unAgreeTipsTxtResEn: String? = null
    /** Text beside the agreement checkbox; null uses the plain "agree" sentence. */
    var agreementTipsTxtResCn: String? = null
    var agreementTipsTxtResEn: String? = null

    private val isCn: Boolean
        get() = LoginLanguage.language == "cn"

    val agreementTxt: String
        get() = userAgreementMata.getLocalizedTitle()
    val userPrivacyTxt: String
        get() = userPrivacyMata.getLocalizedTitle()
    val disclaimerTxt: String?
        get() = disclaimerMata?.getLocalizedTitle()
    val unAgreeTips: String?
        get() = if (isCn) unAgreeTipsTxtResCn else unAgreeTipsTxtResEn ?: unAgreeTipsTxtResCn
    val agreementTipsTxtRes: String?
        get() = if (isCn) agreementTipsTxtResCn else agreementTipsTxtResEn ?: agreementTipsTxtResCn

    /**
     * The text that holds the links: [content] when given, else the dialog text ([isDialog]) or
     * the checkbox sentence. %-placeholders take the link texts; a text without them gets the
     * links appended.
     */
    fun getFormatContent(
        isDialog: Boolean,
        content: String?,
        agreementTxt: String,
        userPrivacyTxt: String,
        disclaimerTxt: String?
    ): String {
        val template = content
            ?: if (isDialog) (if (isCn) dialogContentTxtResCn else dialogContentTxtResEn.ifEmpty { dialogContentTxtResCn }) else null
        val links = listOfNotNull(agreementTxt, userPrivacyTxt, disclaimerTxt)
        if (template.isNullOrEmpty()) {
            return (if (isCn) "我已阅读并同意" else "I have read and agree to ") + links.joinToString(if (isCn) "、" else ", ")
        }
        if (template.contains("%1\$s")) {
            return String.format(template, agreementTxt, userPrivacyTxt, disclaimerTxt ?: "")
        }
        return template + links.joinToString(if (isCn) "、" else ", ")
    }
}
