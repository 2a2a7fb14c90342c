/*
 * Takes the picker's answer only when it is RESULT_OK with a non-empty country_code extra. The
 * code then goes into the view model, whose observer refreshes the label, and into LiteCache.
 */
package app.login.ui2

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.support.LiteCache
import app.result.ActivityResultCallback

class CountryCodeResultCallback(val host: CountryCodeSelector) : ActivityResultCallback() {
    override fun handleResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        val countryCode = data?.getStringExtra("country_code")
        if (!TextUtils.isEmpty(countryCode)) {
            host.host.viewModel.countryCode.value = countryCode
            LiteCache.putString("country_code", countryCode)
        }
    }
}
