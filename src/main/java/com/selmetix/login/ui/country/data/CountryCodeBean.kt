package com.selmetix.login.ui.country.data

/**
 * One country or region of the asset login_countrycode.json, as the picker lists it.
 */
class CountryCodeBean {
    var id: Int = 0
    /** Chinese name. */
    var region: String = ""
    /** English name; its first letter is the index letter. */
    var regionEn: String = ""
    /** Dialling code, e.g. "+86". */
    var areaCode: String = ""

    val letter: Char
        get() = regionEn.firstOrNull() ?: '#'

    /** The text a search is matched against. */
    fun mix(): String = region + regionEn + areaCode
}
