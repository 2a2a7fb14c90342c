/*
 * RecyclerView holder base: subclasses fill their view from a LayoutItem at a given list position.
 */
package app.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(position: Int, item: LayoutItem)
}
