/*
 * Data holder that carries a navcode string, which is empty unless a caller sets it.
 */
package wind.deposit.home.model

import base.data.IData

data class ActiveTabEvent(
    var navcode: String = ""
) : IData
