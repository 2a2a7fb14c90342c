/*
 * Data holder with one mutable isRefresh flag that defaults to false.
 */
package wind.deposit.home.model

import base.data.IData

data class TopTabEvent(
    var isRefresh: Boolean = false
) : IData
