/*
 * Holder for a text row; bind ignores both the position and the item and clears the item_txt
 * TextView.
 */
package app.listener

import android.view.View
import android.widget.TextView
import wind.deposit.R

class TextItemViewHolder(val root: View) : ItemViewHolder(root) {
    override fun bind(position: Int, item: LayoutItem) {
        root.findViewById<TextView>(R.id.item_txt).text = null
    }
}
