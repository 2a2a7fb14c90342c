/*
 * Supplies the country list adapter, using each row's country data id as its stable item id.
 */
package app.login.country.adapter

import android.content.Context
import app.login.country.adapter.base.HeaderFooterAdapter
import com.selmetix.login.ui.country.data.SelectCountryCode

class CountryAdapter(ctx: Context) : HeaderFooterAdapter<SelectCountryCode>(ctx){
    override fun getItemId(position: Int): Long {
        return items[position].data.id.toLong()
    }
}
