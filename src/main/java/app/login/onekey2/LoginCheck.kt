package app.login.onekey2

import java.util.regex.Pattern

/** Input checks of the login pages. */
object LoginCheck {
    private val PHONE = Pattern.compile("^1\\d{10}$")

    /** A mainland mobile number: 11 digits starting with 1 (the form the login helpers cache as phone_number). */
    @JvmStatic
    fun validatePhone(input: String): Boolean = PHONE.matcher(input).matches()
}
