/*
 * RxJava mapper that removes countries whose data.id repeats; the first occurrence is kept and
 * order is preserved.
 */
package app.login.ui.country

import com.selmetix.login.ui.country.data.SelectCountryCode
import io.reactivex.functions.Function

/**
 * 对国家列表中进行去重
 */
val CountryDedupFunction = Function<List<SelectCountryCode>, List<SelectCountryCode>> {
    // distinctBy keeps the first element for each key, so ids [1, 2, 1] leave the first two
    // entries.
    it.distinctBy { country ->
        country.data.id
    }
}
