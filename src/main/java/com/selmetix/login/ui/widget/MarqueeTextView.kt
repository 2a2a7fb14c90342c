/*
 * A single-line text view that either scrolls its text endlessly as a marquee or cuts it with a
 * trailing ellipsis. Each constructor calls applyMarqueeStyle, and the two used for XML inflation
 * always choose the marquee style.
 */
package com.selmetix.login.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import kotlin.jvm.JvmOverloads

class MarqueeTextView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, isMarquee: Boolean) : super(context) {
        applyMarqueeStyle(isMarquee)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyMarqueeStyle(true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyMarqueeStyle(true)
    }

    // 跑马灯模式循环滚动，否则末尾省略；均为单行
    fun applyMarqueeStyle(isMarquee: Boolean) {
        if (isMarquee) {
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // A limit of -1 repeats the marquee forever.
            marqueeRepeatLimit = -1
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
        maxLines = 1
        setSingleLine()
        setFocusableInTouchMode(true)
        setFocusable(true)
    }

    /**
     * A marquee only scrolls while the view counts as focused, so always reporting focus keeps it
     * moving even when another view holds real focus.
     */
    override fun isFocused(): Boolean {
        return true
    }


}
