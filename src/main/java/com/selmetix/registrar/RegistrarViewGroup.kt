/*
 * Base FrameLayout for views tied to a ViewTag type T. During construction it asks the subclass
 * for its registrar class and name and looks the name up in ViewDataHolder.viewDataMap. The view
 * always starts hidden.
 */
package com.selmetix.registrar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ui.viewdata.ViewData
import ui.viewdata.ViewDataHolder
import ui.viewdata.ViewTag
import kotlin.jvm.JvmOverloads

abstract class RegistrarViewGroup<T : ViewTag> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
): FrameLayout(context, attrs){

    init {
        this.getRegistrarClazz()
        val registrarName = this.getRegistrarName()
        val viewData: ViewData? =
            ViewDataHolder.viewDataMap[registrarName]
        // Starts as GONE, so nothing shows until a caller changes the visibility.
        visibility = GONE
    }

    abstract fun getRegistrarClazz(): Class<T>?

    abstract fun getRegistrarName(): String?

    fun getUICall(): T? {
        return null
    }

    /**
     * Marked final so subclasses cannot change how children are added; it only forwards to
     * FrameLayout.
     */
    final override fun addView( child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
    }
}
