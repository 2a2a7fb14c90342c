/*
 * Opens the country code picker from the host activity when the label or arrow is tapped. The
 * result goes to a CountryCodeResultCallback, which updates this same selector's view model.
 */
package app.login.ui2

import android.content.Intent
import android.view.View
import app.result.ActivityResultManager
import com.selmetix.login.ui.country.CountryCodeSelectActivity

class CountryCodeClickListener(val helper: CountryCodeSelector) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(helper.host.hostActivity, CountryCodeSelectActivity::class.java)
        ActivityResultManager.getInstance().startForResult(
            helper.host.hostActivity,
            intent,
            CountryCodeResultCallback(helper)
        )
    }
}
