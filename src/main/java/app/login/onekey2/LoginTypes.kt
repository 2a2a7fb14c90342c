package app.login.onekey2

/** Login types as the login pages and LoginManager.startLogin number them. */
object LoginTypes {
    const val ACCOUNT_PWD_LOGIN = 5
}
