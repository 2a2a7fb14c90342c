package app.login.ui2

import frontier.dispatch.w_2

class CountryCodeDisplayObserver(val helper: CountryCodeSelector) : w_2<Any?> {
    override fun a(value: Any?) {
        // The observed value must be a non-null String. Anything else throws here.
        val countryCode: String = value as String
        helper.countryCodeText.text = helper.formatCountryCode(countryCode)
    }
}
