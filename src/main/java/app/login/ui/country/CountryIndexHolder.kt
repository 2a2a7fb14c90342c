/*
 * Holds a mutable list of integer positions, which is empty when created.
 */
package app.login.ui.country

class CountryIndexHolder {
    val positions = mutableListOf<Int>()
}
