/*
 * Draws the index letters in equal slices of the view's height and maps a touch's y to the slice
 * it falls in. setIndexItems replaces the letters and redraws. While a finger is down or moving,
 * the listener hears each new letter once. Lifting or cancelling clears that memory, so the same
 * letter can fire again on the next touch.
 */
package com.selmetix.login.ui.country.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * The index bar beside the country list: draws the index letters top to bottom and reports the
 * letter under the finger while it is pressed or moved.
 */
class WaveSideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnLetterSelectedListener {
        fun onLetterSelected(index: Int, me: String?)
    }

    private var indexItems: Array<String> = emptyArray()
    private var listener: OnLetterSelectedListener? = null
    /**
     * Index last reported to the listener; -1 while no finger is down.
     */
    private var currentIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#00AEC7")
        textAlign = Paint.Align.CENTER
        // 11 sp converted to pixels for this screen's density.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    fun setIndexItems(items: Array<String>) {
        indexItems = items
        invalidate()
    }

    fun setOnSelectIndexItemListener(l: OnLetterSelectedListener?) {
        listener = l
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (indexItems.isEmpty()) return
        val itemHeight = height.toFloat() / indexItems.size
        // Slice i is centred at itemHeight * i + itemHeight / 2, and subtracting half of ascent
        // plus descent moves the baseline so the glyphs centre there; 260 px and 26 letters put
        // letter 3 around y 35.
        indexItems.forEachIndexed { i, item ->
            canvas.drawText(item, width / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (indexItems.isEmpty() || height == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // y 125 in 260 px with 26 letters gives 12.5, so index 12; a finger dragged above
                // or below the bar is clamped to the first or last letter.
                val index = (event.y / height * indexItems.size).toInt().coerceIn(0, indexItems.size - 1)
                if (index != currentIndex) {
                    currentIndex = index
                    listener?.onLetterSelected(index, indexItems[index])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> currentIndex = -1
        }
        // Returning true for the down event keeps the later move and up events coming to this
        // view.
        return true
    }
}
