package login.agreement

/** Hears the user's answer in the agreement dialog. */
interface AgreementDecisionCallback {
    fun onAgree()
    fun onDisagree()
}
