/*
 * Data holder with one mutable isShow flag that defaults to false.
 */
package wind.deposit.home.model

import base.data.IData

data class BottomTabShowEvent(
    var isShow: Boolean = false
) : IData
