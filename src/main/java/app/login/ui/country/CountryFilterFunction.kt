/*
 * RxJava function turning search text into a single-item Flowable of countries. Non-empty text
 * keeps the countries whose mix() string contains the text case-insensitively and then passes that
 * list through CountryDedupFunction; empty text emits the activity's full list without
 * deduplication.
 */
package app.login.ui.country

import android.text.TextUtils
import com.selmetix.login.ui.country.CountryCodeSelectActivity
import com.selmetix.login.ui.country.data.SelectCountryCode
import java.util.Locale
import java.util.Objects
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * 按输入内容过滤国家列表，输入为空时返回全部
 */
class CountryFilterFunction(private val activity: CountryCodeSelectActivity) : Function<Any, Flowable<List<SelectCountryCode>>> {
    override fun apply(o: Any): Flowable<List<SelectCountryCode>> {

        // The input must be a String, otherwise this throws ClassCastException.
        val searchText = o as String
        return if (!TextUtils.isEmpty(searchText)) {
            val filtered: Flowable<List<SelectCountryCode>> = Flowable.just(
                (
                    activity.countryList.filter {
                        // Both sides are lowercased with the default locale, so if mix() gives
                        // "China +86", input "CHI" matches.
                        it.data.mix().lowercase(Locale.getDefault())
                            .contains(searchText.lowercase(Locale.getDefault()))
                    }
                )
            )
            filtered.map(CountryDedupFunction)
        } else {
            val countries = activity.countryList
            // A null country list fails here with the message "item is null" instead of reaching
            // Flowable.just.
            Objects.requireNonNull(countries, "item is null")
            Flowable.just(countries)
        }
    }

}
