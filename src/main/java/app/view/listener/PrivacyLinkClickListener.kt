/*
 * On click, opens PrivacyActivity with the agreement document, using the context of the TextView
 * it was given.
 */
package app.view.listener

import android.view.View
import android.widget.TextView
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity

class PrivacyLinkClickListener(
  private val textView: TextView) : View.OnClickListener {

  override fun onClick(v: View) {
    PrivacyActivity.launch(textView.context, "agreement", false)
  }

}
