package app.login.ui.country

import android.text.TextUtils
import com.selmetix.login.ui.country.CountryCodeSelectActivity
import com.selmetix.login.ui.country.data.SelectCountryCode
import java.util.Locale
import java.util.Objects
import k.a.e_2
import k.a.w.h_2
import k.a.x.e.a.i_2
import k.a.x.e.a.j_2
import k.a.z.a

/**
 * 按输入内容过滤国家列表，输入为空时返回全部
 */
class CountryFilterFunction(private val activity: CountryCodeSelectActivity) : h_2<Any, e_2<List<SelectCountryCode>>> {
    override fun apply(o: Any): e_2<List<SelectCountryCode>> {

        // Input must be a String, or the cast throws ClassCastException.
        val searchText = o as String
        return if (!TextUtils.isEmpty(searchText)) {
            val filtered: e_2<List<SelectCountryCode>> = a.M(
                i_2(
                    activity.countryList.filter {
                        // Case-insensitive match in the default locale, so "Ab" is compared as
                        // "ab".
                        it.data.mix().lowercase(Locale.getDefault())
                            .contains(searchText.lowercase(Locale.getDefault()))
                    }
                )
            )
            // Only filtered results go through CountryDedupFunction.
            a.M(j_2(filtered, CountryDedupFunction))
        } else {
            val countries = activity.countryList
            // Throws NullPointerException with "item is null" when countryList is null.
            Objects.requireNonNull(countries, "item is null")
            a.M(i_2(countries))
        }
    }

}
