/*
 * Supplies the layout, theme and views that a LoginDialog fills in; the title and reject views may
 * be null, and applyStyle adjusts the inflated root for each dialog type.
 */
package login.ui.builder

import android.app.Dialog
import android.view.ViewGroup
import android.widget.TextView

interface DialogBuilder {
    fun getLayoutResId(): Int
    fun getTitleView(parent: ViewGroup):TextView?
    fun getContentView(parent: ViewGroup):TextView
    fun getRejectView(parent: ViewGroup):TextView?
    fun getAgreeView(parent: ViewGroup):TextView
    fun getThemeResId():Int
    fun applyStyle(dialog: Dialog,rootView:ViewGroup,type:Int)
}
