/*
 * A full-width, focusable PopupWindow whose content is a vertical LinearLayout built in init, with
 * the confirm text on top and a 120dp ViewPager fed by Body below it. Callers fill body.items,
 * call refresh, set listener and show the window; on confirm, the pager's current page becomes
 * index and is passed to the listener with its text.
 */
package app.main.module.widget.popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A bottom sheet to pick one item: the pager shows the items one at a time, swiping moves between
 * them, and "确定" hands the shown one to the listener and closes the sheet.
 */
class BottomPopupWindow(activity: Activity) : PopupWindow(
    LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(index: Int, item: String)
    }

    /** The items, as pages of the pager; refresh() after changing them. */
    class Body : PagerAdapter() {
        var items: List<String> = emptyList()

        fun refresh() = notifyDataSetChanged()

        override fun getCount() = items.size

        /**
         * Each page's key object is its own TextView, since instantiateItem returns that view.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on refresh, so changed items
         * show instead of stale texts.
         */
        override fun getItemPosition(obj: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val text = TextView(container.context)
            text.text = items[position]
            text.gravity = Gravity.CENTER
            text.textSize = 18f
            text.setTextColor(Color.parseColor("#FF333333"))
            container.addView(text)
            return text
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    val body: Body? = Body()
    val pager = ViewPager(activity)
    var index = 0
    var listener: OnItemSelectedListener? = null

    init {
        val root = contentView as LinearLayout
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val confirm = TextView(activity)
        confirm.text = "确定"
        confirm.gravity = Gravity.CENTER
        confirm.setPadding(0, 24, 0, 24)
        confirm.setTextColor(Color.parseColor("#FFE65040"))
        confirm.setOnClickListener {
            val items = body?.items ?: emptyList()
            index = pager.currentItem
            // The range check skips the listener when there are no items, so an empty sheet just
            // closes.
            if (index in items.indices) listener?.onItemSelected(index, items[index])
            dismiss()
        }
        root.addView(confirm, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        pager.id = View.generateViewId()
        pager.adapter = body
        // 120dp in pixels: at density 3.0 this is 360.
        val height = (activity.resources.displayMetrics.density * 120).toInt()
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // With this set, a tap outside the sheet dismisses it.
        isOutsideTouchable = true
    }
}
