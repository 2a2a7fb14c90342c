/*
 * Holds a sticky section header view for the country list.
 */
package app.login.country.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CountryHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
