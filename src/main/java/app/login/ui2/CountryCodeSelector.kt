/*
 * Drives the country code area of the login form. It shows the view model's current code and keeps
 * the label in step with later values through an observer bound to the fragment's view lifecycle.
 * Taps on the label or arrow open the picker, whose result comes back through the view model.
 */
package app.login.ui2

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.login.ui.LoginHost
import com.selmetix.login.constant.model.ThemeConfig
import wind.deposit.R

class CountryCodeSelector(
    host: LoginHost,
    fragment: Fragment,
    countryCodeParent: View
) {
    val host: LoginHost

    val countryCodeText: TextView
    val countryCodeArrow: View

    init {
        this.host = host

        countryCodeText = countryCodeParent.findViewById(R.id.login_area)
        countryCodeArrow = countryCodeParent.findViewById(R.id.login_area_down)

        val countryCodeValue: String? = host.viewModel.countryCode.value
        // Without a code yet, 0086 is shown, which formatCountryCode turns into +86.
        val code = countryCodeValue ?: "0086"
        countryCodeText.text = formatCountryCode(code)
        countryCodeText.textSize = 16f  // 16sp

        host.viewModel.countryCode.observe(fragment.viewLifecycleOwner, CountryCodeDisplayObserver(this))

        val clickListener = CountryCodeClickListener(this)
        countryCodeArrow.setOnClickListener(clickListener)
        countryCodeText.setOnClickListener(clickListener)

        // 设置颜色
        countryCodeText.setTextColor(ThemeConfig.getNormalTxtColor())
    }

    /**
     * For example, "0044" becomes "+44", "44" becomes "+44", and "+44" is kept as is.
     */
    fun formatCountryCode(number: String): String {
        if (number.startsWith("00")) {
            return number.replaceFirst("00", "+")
        } else if (!number.startsWith("+")) {
            return "+$number"
        }
        return number
    }
}
