/*
 * Checks the two steps the country picker applies to its entries: sorting with
 * CountryLetterComparator, then CountryDedupFunction, which keeps the first entry it meets for
 * each id.
 */
package app.login.ui.country

import com.selmetix.login.ui.country.data.CountryCodeBean
import com.selmetix.login.ui.country.data.SelectCountryCode
import org.junit.Assert.assertEquals
import org.junit.Test

/** The country picker lists countries by the first letter of their English name, each id once. */
class CountryListRulesTest {

    private fun country(id: Int, en: String) = SelectCountryCode().apply {
        data = CountryCodeBean().apply { this.id = id; regionEn = en; areaCode = "00$id" }
    }

    @Test
    fun sortsByLetterAndKeepsFirstOfEachId() {
        val list = listOf(country(3, "Japan"), country(1, "Brazil"), country(3, "Japan again"), country(2, "Australia"))
        val sorted = list.sortedWith(CountryLetterComparator())
        assertEquals(listOf("Australia", "Brazil", "Japan", "Japan again"), sorted.map { it.data.regionEn })
        // Dedup runs on the sorted list, so of the two id-3 entries the one sorted first, "Japan",
        // survives and "Japan again" is dropped, leaving ids 2, 1, 3.
        val unique = CountryDedupFunction.apply(sorted)
        assertEquals(listOf(2, 1, 3), unique.map { it.data.id })
        assertEquals("Japan", unique.last().data.regionEn)
    }
}
