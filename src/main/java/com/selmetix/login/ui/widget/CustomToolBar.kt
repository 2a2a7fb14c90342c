package com.selmetix.login.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * The title of the login pages' TitleBar: one centred line, scrolling (marquee) when it is too
 * long and marquee is on.
 */
class CustomToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        setSingleLine()
        gravity = Gravity.CENTER
        ellipsize = TextUtils.TruncateAt.END
    }

    fun setTitleText(title: CharSequence?) {
        text = title
    }

    fun getTitle(): CharSequence? = text

    fun setTitleTextColor(color: Int) = setTextColor(color)

    fun setTitleTextSize(sizeSp: Int) = setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())

    fun setMarquee(marquee: Boolean) {
        ellipsize = if (marquee) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
        marqueeRepeatLimit = -1
        isSelected = marquee
    }

    /** A marquee only scrolls while the title is selected. */
    fun setTitleFocus(focus: Boolean) {
        isSelected = focus
    }
}
