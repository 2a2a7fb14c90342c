/*
 * Renders sticky section headers for the country list. getHeaderId groups rows by the first
 * character of each country's English region name. createViewHolder builds an empty view for view
 * types below headerCount and a theme-colored TextView otherwise. bindViewHolder fills that
 * TextView with the uppercased letter of the country at the position. Both lookups index countries
 * by the raw position and treat any failure as no value.
 */
package app.login.country.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import stickyheader.StickyHeaderAdapter
import com.blankj.utilcode.util.SizeUtils
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.country.data.SelectCountryCode

class CountryHeaderAdapter(
    datas: List<SelectCountryCode>,
    val headerCount: Int
) : StickyHeaderAdapter<CountryHeaderViewHolder> {

    val countries = datas

    override fun getHeaderId(position: Int): Long {
        // Rows inside the leading header area all report -1, the same value returned when a
        // country's name cannot be read.
        if (position < headerCount) {
            return -1
        }
        return try {
            // Uses the character code of the first letter, so rows whose English name starts with
            // 'A' share id 65. An empty name throws and falls back to -1.
            countries[position].data.regionEn[0].code.toLong()
        } catch (e: Exception) {
            -1
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): CountryHeaderViewHolder {
        val viewHolder = if (viewType < headerCount) {
            CountryHeaderViewHolder(View(parent.context))
        } else {
            val textView = TextView(parent.context)
            if (ThemeConfig.isWhiteTheme()) {
                textView.setTextColor(Color.parseColor("#333333"))
                textView.setBackgroundColor(Color.parseColor("#F2F2F2"))
            } else {
                textView.setTextColor(ThemeConfig.getNormalTxtColor())
                textView.setBackgroundColor(ThemeConfig.getBgColor())
            }
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
            textView.setPadding(
                SizeUtils.dp2px(15F),
                SizeUtils.dp2px(5F),
                0,
                SizeUtils.dp2px(5f)
            )
            CountryHeaderViewHolder(textView)
        }
        return viewHolder

    }

    override fun bindViewHolder(headerViewHolder: CountryHeaderViewHolder, position: Int) {

        var tag = ""
        try {
            tag = countries[position].data.letter.uppercaseChar().toString()
        } catch (ignore: Exception) {}

        headerViewHolder.itemView.let { itemView ->
            if (itemView is TextView) {
                itemView.text = tag
            }
        }
    }

}
