/*
 * Builds a settings screen by inflating one row for each layout item that a subclass supplies and
 * appending it to a linear container. Group items are flattened, so each child row follows its
 * group's row. Every row gets a text item holder that is bound to its position. The items and
 * holders lists grow in step, so index n in one matches index n in the other.
 */
package com.selmetix.login.hidesettings

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.listener.DefaultListener
import app.listener.GroupItem
import app.listener.ItemViewHolder
import app.listener.LayoutItem
import app.listener.TextItemViewHolder
import wind.deposit.R

abstract class HideSettingsActivity : FragmentActivity() {

    private val items = mutableListOf<LayoutItem>()

    private val holders = mutableListOf<ItemViewHolder>()

    private lateinit var content_view: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logo_activity_hide_settings)
        content_view = findViewById(R.id.content_view)
        // A group adds its own row first, then one row per child. Only top-level groups are
        // expanded, so a group nested inside a group has no child rows.
        getItems().forEach {
            addItemView(it)
            if (it is GroupItem) {
                it.items.forEach { itr ->
                    addItemView(itr)
                }
            }
        }
    }

    abstract fun getItems(): List<LayoutItem>

    @Suppress("INACCESSIBLE_TYPE")
    private fun addItemView(item: LayoutItem) {
        // Because the parent is null, layout params from the item XML's root are ignored and the
        // container's default params apply.
        val view = LayoutInflater.from(this).inflate(item.layoutId, null)
        view?.let {
            content_view.addView(it)
            // Only the default provider is supported; it always builds a text item holder
            item.holderFactory as DefaultListener
            val viewHolder: ItemViewHolder = TextItemViewHolder(it)
            items.add(item)
            holders.add(viewHolder)
            // The position is the index just added. For example, the third row bound gets position
            // 2.
            viewHolder.bind(items.size - 1, item)
        }
    }


}
