package login.agreement

/** The agreement dialog now showing, so a new one can close it and a destroyed page can drop it. */
object AgreementDialogHolder {
    @JvmStatic
    var dialog: AgreementDialog? = null
}
