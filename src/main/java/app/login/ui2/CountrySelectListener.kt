/*
 * Interface that pairs a setter taking an optional agreement decision callback with a read-only
 * checked flag.
 */
package app.login.ui2

import login.agreement.AgreementDecisionCallback

interface CountrySelectListener {
    fun setSelectedCountry(callback: AgreementDecisionCallback?)
    val isChecked: Boolean
}
