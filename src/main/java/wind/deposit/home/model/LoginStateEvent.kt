/*
 * Data holder with one mutable isLogin flag that defaults to false.
 */
package wind.deposit.home.model

import base.data.IData

data class LoginStateEvent(
    var isLogin: Boolean = false
) : IData
