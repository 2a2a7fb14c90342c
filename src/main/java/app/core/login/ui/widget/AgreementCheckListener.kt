package app.core.login.ui.widget

import android.widget.CompoundButton
import app.login.agreement.LoginManager

/** Keeps the agreement checkbox's state in LoginManager.agreementChecked, which the pages read. */
class AgreementCheckListener private constructor() : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        LoginManager.agreementChecked = isChecked
    }

    companion object {
        @JvmField
        val instance = AgreementCheckListener()
    }
}
