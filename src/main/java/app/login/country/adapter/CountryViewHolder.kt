/*
 * Binds the country row view to SelectCountryCode data through the generic item holder.
 */
package app.login.country.adapter

import app.login.country.adapter.base.ItemViewHolder
import com.selmetix.login.ui.country.data.SelectCountryCode
import com.selmetix.login.ui.country.ui.CountryItemView

class CountryViewHolder(itemView: CountryItemView) : ItemViewHolder<SelectCountryCode>(itemView)
