package wind.deposit.home.model

/**
 * One document's entry in the site's finance config.json ("fund_user_agreement",
 * "fund_privacy_policy"): its published version, a number in text such as "1.2".
 */
class AgreementVersionEntity {
    var version: String? = null
}
