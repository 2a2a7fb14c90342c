package com.selmetix.login.constant.model

import login.ui.LoginLanguage

/**
 * App name and logo shown on the login pages, and the top-bar options.
 */
class CommonConfig {
    var appNameResCn = ""
    var appNameResEn = ""
    /** Logo drawable; 0 shows none. */
    var logoResId = 0
    var isShowLogoWithBackBtn = false
    var isShowClosedIcon = true

    val appName: String
        get() = if (LoginLanguage.language == "cn") appNameResCn else appNameResEn.ifEmpty { appNameResCn }

    val appLogoIconId: Int
        get() = logoResId

    override fun toString(): String =
        "CommonConfig(appName=$appName, logoResId=$logoResId, isShowLogoWithBackBtn=$isShowLogoWithBackBtn, isShowClosedIcon=$isShowClosedIcon)"
}
