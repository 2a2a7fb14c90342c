package com.selmetix.login.ui.country.data

/**
 * A row of the country picker: the country and whether it can be picked or is the current one.
 */
class SelectCountryCode {
    lateinit var data: CountryCodeBean
    var enableSelection = true
    var isSelected = false
}
