/*
 * On click, opens PrivacyActivity for the owner dialog's revokeType, read at click time, using the
 * TextView's context.
 */
package app.view.listener

import android.view.View
import android.widget.TextView
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity

class RevokeAgreementClickListener(
  private val textView: TextView,
  private val owner: RevokeAgreementDialog) : View.OnClickListener {

  override fun onClick(v: View) {
    PrivacyActivity.launch(textView.context, owner.revokeType, false)
  }

}
