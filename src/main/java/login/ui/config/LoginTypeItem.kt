/*
 * One selectable login method: a display name, white and selected icon resource ids, a type key
 * and an ordering index.
 */
package login.ui.config

class LoginTypeItem {

    var nameCn: String = ""

    @JvmField
    var iconIdWhite:Int = 0

    @JvmField
    var iconIdSelected: Int = 0

    var loginType: Int = 0

    @JvmField
    var index: Int = 0

    override fun toString(): String {
        return "@LoginTypeItem:nameCn=$nameCn, iconIdWhite=$iconIdWhite, type=$loginType, index=$index"
    }
}
