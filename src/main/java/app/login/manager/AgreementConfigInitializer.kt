/*
 * Fills an agreement configuration in place with fixed platform values, the agreement and privacy
 * links, their titles and the dialog texts. The privacy link depends on SiteManager's login type:
 * one branch builds a fixed address, and the other reads loginManager.privacyUrl. Both branches
 * give the same version, so only the link differs by site. Callers hand the config to accept,
 * which writes its fields and returns nothing.
 */
package app.login.manager

import app.common.ValueConsumer
import app.login.server.SiteManager
import app.site.SiteConfig
import app.support.ResourceHelper
import com.selmetix.login.constant.model.AgreementConfig
import wind.deposit.R
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper

class AgreementConfigInitializer(private val loginManager: LoginManagerHelper) : ValueConsumer<AgreementConfig> {
    override fun accept(it: AgreementConfig) {
        it.enableSdkUpdateAgreement = true//SDK协议是否需要更新
        it.platformType = "Android"
        it.customUserType = "10020"
        it.userAgreementMata.url = SiteConfig.contractUrl
        it.userPrivacyMata.url = SiteConfig.secretContractUrl
        val privacyAgreementInfo = if (SiteManager.instance.isLoginTypeOne()) {
            // The address is assembled by replacing characters in a literal, and then the fixed
            // path and id query are appended.
            val newLogin = "https&test-portal-example".replace("-", ".").replace("&", "://")
            Pair("0.0.0", "$newLogin/junitedweb/privacy/index.html?id=10328")
        } else {
            Pair("0.0.0", loginManager.privacyUrl)
        }
        // This replaces the privacy URL set from SiteConfig above, so the site-dependent link is
        // the one kept.
        it.userPrivacyMata.url = privacyAgreementInfo.second
        it.userPrivacyMata.version = privacyAgreementInfo.first
        it.userAgreementMata.titleCn = ResourceHelper.getResString(R.string.privacy_dialog_agreement)
        it.userPrivacyMata.titleCn = ResourceHelper.getResString(R.string.privacy_setting_title_privacy_agreement)
        it.dialogContentTxtResCn = ResourceHelper.getResString(R.string.fund_agreement_dialog_content)
        // The English dialog text reuses the Chinese resource string, so both languages show the
        // same text.
        it.dialogContentTxtResEn = it.dialogContentTxtResCn
        it.unAgreeTipsTxtResCn = ResourceHelper.getResString(R.string.fund_un_agreement_dialog_content)
    }

}
