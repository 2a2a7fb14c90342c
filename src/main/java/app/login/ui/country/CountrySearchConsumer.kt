/*
 * Receives each country list emitted by the search pipeline and hands it to the activity, together
 * with a flag telling whether the search box currently holds text.
 */
package app.login.ui.country

import android.text.TextUtils
import android.widget.EditText
import com.selmetix.login.ui.country.CountryCodeSelectActivity
import com.selmetix.login.ui.country.data.SelectCountryCode
import io.reactivex.functions.Consumer

class CountrySearchConsumer(private val activity: CountryCodeSelectActivity, private val searchEditView: EditText) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any) {
        // Unchecked cast: the emitted value is treated as a mutable list of SelectCountryCode.
        val countries = o as MutableList<SelectCountryCode>

        activity.updateCountries(countries, !TextUtils.isEmpty(searchEditView.text))

    }
}
