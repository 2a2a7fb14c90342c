package app.login.onekey2

import frontier.dispatch.w_2

class LoadingObserver(private val page: PasswordLoginFragment) : w_2 {

    override fun a(value: Any?) {
        val page = page

        page.loadingHelper?.hide()
    }
}
