/*
 * Scrolls the country list to the position indexMap stores for the chosen sidebar letter, or to
 * the top when the letter has no entry or is null.
 */
package app.login.ui.country

import com.selmetix.login.ui.country.CountryCodeSelectActivity
import com.selmetix.login.ui.country.ui.WaveSideBar

class SideBarLetterListener(private val activity: CountryCodeSelectActivity) : WaveSideBar.OnLetterSelectedListener {
    override fun onLetterSelected(index: Int, me: String?) {
        activity.indexMap[me]?.let {
            activity.recyclerView.scrollToPosition(it)
        } ?: activity.recyclerView.scrollToPosition(0)
    }

}
