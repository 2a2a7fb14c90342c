/*
 * Binds rows for the header-and-country list. Every holder gets the current click callback, and
 * country holders get the SelectCountryCode at the position shifted past the header views. items
 * is a CopyOnWriteArrayList, so each change copies the backing array and iteration works on a
 * snapshot.
 */
package app.login.country.adapter.base

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.login.country.adapter.CountryAdapter
import app.login.country.adapter.CountryViewHolder
import com.selmetix.login.ui.country.ui.CountryItemView
import java.util.concurrent.CopyOnWriteArrayList

abstract class SectionAdapter<VH : ItemViewHolder<*>, DataType>(ctx: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context = ctx
    var itemClickListener: ItemClickCallback? = null
    var items: MutableList<DataType> = CopyOnWriteArrayList()

    init {
        LayoutInflater.from(ctx)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, offset: Int) {
        val itemHolder = holder as ItemViewHolder<*>
        itemHolder.itemClickCallback = itemClickListener
        // Holders are recycled between rows, so the flag is cleared on every bind.
        itemHolder.clickSuppressed = false

        if (itemClickListener != null)
            itemHolder.setupClickListener()

        val self = this as HeaderFooterAdapter<DataType>
        if (self.getDataCount() > 0) {
            // Example: with two header views, adapter position 5 reads items[3].
            val indx = offset - self.getHeaderViewCount()
            try {
                val adapter = self as CountryAdapter
                // 只有国家条目才绑定数据，头部等占位视图跳过
                val countryHolder = itemHolder as? CountryViewHolder
                if (countryHolder != null) {
                    val data = adapter.items[indx]
                    (countryHolder.itemView as? CountryItemView)?.bean = data
                }

            } catch (e: Exception) {
                // A failed cast or index is only printed, so that row's view keeps whatever it
                // showed before.
                e.printStackTrace()
                val error = e.message
            }

        }
    }

}
