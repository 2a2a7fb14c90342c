/*
 * On click, opens PrivacyActivity with the policy document, using the context of the TextView it
 * was given.
 */
package app.view.listener

import android.view.View
import android.widget.TextView
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity

class PolicyLinkClickListener(
  private val textView: TextView) : View.OnClickListener {

  override fun onClick(v: View) {
    PrivacyActivity.launch(textView.context, "policy", false)
  }

}
