/*
 * Maps adapter positions to a run of caller-supplied header views followed by country rows.
 * getItemViewType gives each header position its own type number and caches the header view under
 * it. onCreateViewHolder reads that cache to wrap the view in a placeholder holder, and turns the
 * data type into a CountryItemView row. Binding is done in SectionAdapter. sizeOf counts lists,
 * collections and maps, with null counted as zero.
 */
package app.login.country.adapter.base

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.login.country.adapter.CountryViewHolder
import com.selmetix.login.ui.country.ui.CountryItemView

abstract class HeaderFooterAdapter<DataType>(ctx: Context) :
    SectionAdapter<ItemViewHolder<*>, DataType>(ctx) {

    private val TYPE_DATA = 1
    private val TYPE_HEADER_BASE = 8000
    private val TYPE_FOOTER = 2333
    private val TYPE_USER = 9999

    var hasFooter = false
    /** Set once the list has been filled. */
    var loaded = false
    /**
     * getItemViewType fills this before RecyclerView asks onCreateViewHolder for the same type.
     * The cache is needed because onCreateViewHolder receives only the type, not the position.
     */
    val viewTypeCache = SparseArray<View>()
    val headerViews = ArrayList<View>()

    override fun getItemCount(): Int {
        return getHeaderViewCount() + getDataCount() + sizeOf(null)
    }

    override fun getItemViewType(position: Int): Int {
        val headerCount = getHeaderViewCount()
        if (headerCount > position) {
            // Example: with two headers, position 1 becomes type 8001 and caches headerViews[1].
            val viewType = position + TYPE_HEADER_BASE
            viewTypeCache.put(viewType, headerViews[position])
            return viewType
        }

        val footerIndex = position - headerCount
        val itemCount = getDataCount()
        if (footerIndex >= itemCount && sizeOf(null) > 0) {
            return TYPE_FOOTER
        }

        return TYPE_DATA
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_USER -> PlaceholderViewHolder(null)

            in TYPE_HEADER_BASE..<(TYPE_HEADER_BASE + getHeaderViewCount()) -> {
                val header = viewTypeCache.get(viewType)
                PlaceholderViewHolder(header)
            }

            TYPE_FOOTER -> PlaceholderViewHolder(null)

            else -> {
                // Rows are built in code, so they default to full width and content height when
                // the view brings no layout params of its own.
                val view = CountryItemView(context, null)
                if (view.layoutParams == null) {
                    view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                CountryViewHolder(view)
            }
        }

    }

    fun getDataCount(): Int {
        return sizeOf(items)
    }

    fun getHeaderViewCount(): Int {
        return sizeOf(headerViews)
    }

    class PlaceholderViewHolder(view: View?) : ItemViewHolder<Any?>(view)

    /**
     * Any other non-null object counts as one.
     */
    fun sizeOf(o: Any?): Int {
        if (o == null) {
            return 0
        } else if (o is List<*>) {
            return o.size
        } else if (o is Collection<*>) {
            return o.size
        } else if (o is Map<*, *>) {
            return o.size
        }
        return 1
    }

}
