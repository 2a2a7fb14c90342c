package wind.deposit

import org.robolectric.RuntimeEnvironment

/** Test set-up: the user has agreed to the privacy terms, the app attaches its initializers as it does once the consent is given (the consent itself is not stored, so later tests start without it). */
object Consent {
    @JvmStatic
    fun agree() {
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
    }
}
