/*
 * Shows each new view model country code in the label with a plus prefix; the value must be a
 * non-null String.
 */
package app.login.ui2

import androidx.lifecycle.Observer

class CountryCodeDisplayObserver(val helper: CountryCodeSelector) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val countryCode: String = value as String
        helper.countryCodeText.text = helper.formatCountryCode(countryCode)
    }
}
