/*
 * Handles taps in the country list. A selectable country returns its area code to the calling
 * activity as the "country_code" extra with RESULT_OK and closes this screen; any other country
 * only shows an unsupported-area toast. Long clicks do nothing.
 */
package app.login.ui.country

import android.app.Activity
import android.content.Intent
import android.view.View
import app.login.country.adapter.base.ItemClickCallback
import app.util2.showToast
import com.selmetix.login.ui.country.CountryCodeSelectActivity
import wind.deposit.R

class CountryItemClickListener(private val activity: CountryCodeSelectActivity) : ItemClickCallback {
    override fun onItemLongClick(view: View, position: Int) {
    }

    override fun onItemClick(view: View, position: Int) {
        // The position must fall within the adapter's current items, or this lookup throws.
        val countryCode = activity.countryAdapter.items[position]
        if (countryCode.enableSelection) {
            val data = Intent()
            data.putExtra("country_code", countryCode.data.areaCode)
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        } else {
            showToast(activity.getString(R.string.login_area_unsupport))
        }
    }
}
