/*
 * Layout item holding a mutable list of child entries, set up with a fixed group layout and the
 * shared DefaultListener holder factory.
 */
package app.listener

import wind.deposit.R

open class GroupItem : LayoutItem() {
    val items = mutableListOf<GroupItemBase>()

    init {
        layoutId = R.layout.login_layout_hide_item_txt_group
        holderFactory = DefaultListener.instance
    }
}
