/*
 * One list row: the layout resource id to inflate, plus a factory typed from View to
 * ItemViewHolder.
 */
package app.listener

import android.view.View
import app.common.Transformer

open class LayoutItem {
    var layoutId = 0
    lateinit var holderFactory: Transformer<View, ItemViewHolder>
}
