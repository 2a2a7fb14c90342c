/*
 * Hides the password page's loading tip whenever the observed value changes, whatever that value
 * is.
 */
package app.login.onekey2

import androidx.lifecycle.Observer

internal class LoadingObserver(private val page: PasswordLoginFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val page = page

        page.loadingHelper?.hide()
    }
}
