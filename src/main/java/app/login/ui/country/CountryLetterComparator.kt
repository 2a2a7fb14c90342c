/*
 * Orders countries by the first character of data.regionEn only; names sharing that character
 * compare equal.
 */
package app.login.ui.country

import com.selmetix.login.ui.country.data.SelectCountryCode

/**
 * 按国家英文名首字母排序
 */
class CountryLetterComparator : Comparator<SelectCountryCode> {
    override fun compare(o1: SelectCountryCode, o2: SelectCountryCode): Int {
        // Chars compare by code, so case matters: 'B' (66) sorts before 'a' (97). An empty
        // regionEn makes [0] throw an index exception.
        return compareValues(o1.data.regionEn[0], o2.data.regionEn[0])
    }
}
