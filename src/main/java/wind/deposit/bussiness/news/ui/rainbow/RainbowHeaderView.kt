/*
 * Extends TabLayout into a tab strip that builds one tab per string, keeps a RainbowItem for each
 * text tab, and can append a "+" button tab tagged "-100". setTabItems rebuilds everything, and
 * updateTabMode then measures the item texts with a shared Paint. It chooses fixed mode when every
 * item fits its share of the width; otherwise it chooses scrollable mode with explicit per-item
 * widths. Selecting a text tab stores its position and, through onItemSelected, hides the host's
 * current fragment and adds or shows the fragment at the new index. When arrows are enabled,
 * onDrawForeground paints scroll hints from bitmaps shared by all instances.
 */
package wind.deposit.bussiness.news.ui.rainbow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout

import app.rainbow.header.scroll.HeaderTouchConsumer
import app.rainbow.header.scroll.ScrollToCurrentTask
import app.rainbow.header.scroll.ScrollToIndexRunnable
import app.rainbow.header.scroll.ScrollToIndexTask
import app.skin.api.SkinResources
import app.common.util.AppHelper
import app.home.toptab.HeaderTouchHolder
import h.m.s.util.CommonUtil2

import wind.deposit.R

open class RainbowHeaderView : TabLayout {

    /**
     * The "+" tab built by setItemTabs when needAddItem is set; it has no RainbowItem.
     */
    private var addButtonTab: Tab? = null
    private var arrowMargin = 0
    /**
     * -1 means each item falls back to its defaultTextSize, because RainbowItem.getTextSize treats
     * -1 as unset.
     */
    private var customItemTextSize = -1f
    private var endItemMargin = 0
    /**
     * Lets onSizeChanged skip the scroll-to-current step on the very first size change only.
     */
    private var firstLayout = true
    private var forceFixedItem = false
    private var itemPadding = 0
    private var itemSelectListener: OnItemSelectListener? = null
    private var lastMeasuredWidth = 0
    /**
     * Read by setTabItems and setItemTabs, so it must be set before setTabItems to add or drop the
     * "+" tab.
     */
    private var needAddItem = false
    /**
     * Added on both sides of the text width in measureItemWidth, e.g. 14dp is 42px at density 3,
     * adding 84px per item.
     */
    private var paddingLR = SizeUtils.dp2px(14f)
    /**
     * Position of the last selected text tab; setItemTabs reselects it after a rebuild if it is
     * still in range, otherwise it selects 0.
     */
    @JvmField var selectedPosition = 0
    /** Set while a restyle re-applies the selection, so no page switch runs. */
    @JvmField var skinUpdating = false
    private var supportMinWidth = true
    private var supportReSelect = false
    private var visibleArrow = false

    private val textPaint = Paint()

    /**
     * One entry per text tab in tab order, so a tab position maps to the same index here while the
     * "+" tab stays last.
     */
    val rainBoxItems = mutableListOf<RainbowItem>()

    open class RainbowItem {
        @JvmField var textSize = -1f
        var text: String? = null
        lateinit var tabView: View
        lateinit var textView: TextView

        // Used when textSize is -1; subclasses may override it.
        open val defaultTextSize: Float
            get() = 16f

        open val selectedTextColor: Int
            get() = SkinResources.getSkinColor(textView.resources,
                                 R.color.rainbow3_text_selected_color_b,
                                 R.color.rainbow3_text_selected_color_w)

        open val unselectedTextColor: Int
            get() = SkinResources.getSkinColor(textView.resources,
                                 R.color.rainbow3_text_unselected_color_b,
                                 R.color.rainbow3_text_unselected_color_w)

        // Leaves tabView and textView unset, so reading either before assignment throws
        // UninitializedPropertyAccessException.
        constructor()

        constructor(context: Context, tabView: View) {
            // Inflated without a parent; setItemTabs then makes this TextView the tab's custom
            // view.
            textView = LayoutInflater.from(context).inflate(R.layout.wui_item_rainbow_layout, null) as TextView
            this.tabView = tabView
        }

        fun getTextSize(): Float {
            return if (textSize == -1f) defaultTextSize else textSize
        }

        // setItemTabs gives every new item this color, whether or not it is the selected tab.
        open fun getSelectedTextColorFallback(): Int {
            return SkinResources.getSkinColor(textView.resources,
                                 R.color.rainbow3_text_selected_color_b,
                                 R.color.rainbow3_text_selected_color_w)
        }
    }

    /**
     * Marker type only: onItemSelected casts the listener to HeaderTouchHolder.
     */
    interface OnItemSelectListener

    companion object {
        /**
         * These bitmaps are shared by every instance: setTabItems loads them and any instance's
         * onDetachedFromWindow clears them for all.
         */
        private var leftArrowBitmap: Bitmap? = null
        private var rightArrowBitmap: Bitmap? = null
    }

    private val addButton: ImageView
        /**
         * Each read builds a new ImageView, so it is read once per rebuild when the "+" tab is
         * created.
         */
        private get() {
            val imageView = ImageView(context)
            imageView.setImageResource(
                SkinResources.getSkinAttr(R.drawable.wui_tab_add_button, R.drawable.wui_tab_add_button_w)
            )
            val dp = SizeUtils.dp2px(4f)
            imageView.setPadding(dp, dp, dp, dp)
            return imageView
        }

    private val rainbowWidth: Int
        get() = (if (measuredWidth > 0) measuredWidth else ScreenUtils.getAppScreenWidth()) - getPaddingLeft() - getPaddingRight()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // initTabListener adds 4px of top and bottom padding on each construction; these are raw
        // pixels, not dp.
        initTabListener()
        hideIndicator()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initTabListener()
        hideIndicator()
    }

    private fun setItemTabs(items: List<String?>) {
        val itemCount = items.size
        // Keeps the old selection only if it indexes a text tab, e.g. 4 text tabs plus "+" (5
        // items) keep position 3 but reset position 4 to 0.
        val selectedPosition = if (itemCount - (if (needAddItem) 1 else 0) > this.selectedPosition) this.selectedPosition else 0
        for (i in 0 until itemCount) {
            val tabStr = items[i]
            val tab = newTab()
            tab.tag = null
            val tabView = tab.view
            // Horizontal padding is removed so that widths come only from applyItemWidths and the
            // fixed-mode layout.
            tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)
            tabView.setOnTouchListener(null)
            // "+" becomes the button only when needAddItem is set; otherwise it is shown as an
            // ordinary text tab.
            if (needAddItem && TextUtils.equals(tabStr, "+")) {
                tab.view.setOnTouchListener(HeaderTouchConsumer(this))
                addButtonTab = tab
                tab.customView = addButton
                tab.view.background = null
                // The listeners compare this tag by reference with the same literal, which matches
                // because JVM string literals are interned.
                tab.tag = "-100"
                this.addTab(tab)
            } else {
                val item = createItemForTab(tab, i)
                tab.customView = item.textView
                item.textSize = customItemTextSize
                val str = tabStr ?: ""
                item.text = str
                tab.tag = tabStr
                item.textView.text = str
                item.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTextSize())
                item.textView.setTextColor(item.getSelectedTextColorFallback())
                rainBoxItems.add(item)
                setTabBackground(tab, i, itemCount)
                // Added unselected; a single selection happens after the loop so that the listener
                // fires once.
                this.addTab(tab, false)
                val layoutParams = tab.view.layoutParams
                // Only the last item gets endItemMargin, so when "+" is last no text tab receives
                // it.
                if (i == itemCount - 1 && layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.rightMargin = endItemMargin
                }
            }
        }
        val tabAt = getTabAt(selectedPosition)
        if (tabAt != null) {
            // Selecting fires onTabSelected, which records selectedPosition and runs
            // onItemSelected.
            tabAt.select()
        }
        updateTabMode()
    }

    private fun setSelectedIndex(index: Int) {
        // An out-of-range index is ignored; otherwise select() fires the tab listener only if the
        // selection changes.
        if (index < 0 || index >= tabCount) {
            return
        }
        val tabAt = getTabAt(index)
        if (tabAt != null) {
            tabAt.select()
        }
    }

    private fun setSelectedIndexNotify(index: Int) {
        if (index < 0 || index >= tabCount) {
            return
        }
        val tab = getTabAt(index)
        if (tab != null) {
            tab.select()
            // Runs the page switch directly even if the tab was already selected; when it was not,
            // the listener has already run it once, and the repeat does nothing when the host's
            // selected index already equals currentIndex.
            onItemSelected(tab)
        }
    }

    open fun setTabItems(list: List<String?>) {
        // The casts throw unless the skin drawables are BitmapDrawables.
        rightArrowBitmap = (SkinResources.getSkinDrawable(
            resources, R.drawable.wui_icon_more_right,
            R.drawable.wui_icon_more_right_w
        ) as BitmapDrawable).bitmap
        leftArrowBitmap = (SkinResources.getSkinDrawable(
            resources, R.drawable.wui_icon_more_left,
            R.drawable.wui_icon_more_left_w
        ) as BitmapDrawable).bitmap
        // Reset on every rebuild.
        lastMeasuredWidth = -1
        removeAllTabs()
        rainBoxItems.clear()
        // Copied so that appending "+" never changes the caller's list.
        val tabStrs: MutableList<String?> = ArrayList(list)
        if (needAddItem) {
            tabStrs.add("+")
        }
        setItemTabs(tabStrs)
    }

    fun updateTabMode() {
        // fitsInRow also recomputes itemPadding as a side effect, so it must run before
        // applyItemWidths.
        if (fitsInRow()) {
            tabMode = MODE_FIXED
        } else if (!fitsInRow()) {
            tabMode = MODE_SCROLLABLE
            applyItemWidths()
        } else if (lastMeasuredWidth != measuredWidth) {
            applyItemWidths()
            lastMeasuredWidth = measuredWidth
        }
    }

    /**
     * Override point for a custom RainbowItem; createItemForTab also receives the index.
     */
    open fun createItem(tab: Tab): RainbowItem {
        return RainbowItem(context, tab.view)
    }

    open fun createItemForTab(tab: Tab, index: Int): RainbowItem {
        return createItem(tab)
    }

    fun applyItemWidths() {
        for (item in rainBoxItems) {
            val layoutParams = item.tabView.layoutParams as LinearLayout.LayoutParams
            // E.g. measured width 196 with itemPadding 35 gives 266px, used for both the width and
            // the minimum width.
            val width = (measureItemWidth(item).toInt() + itemPadding + itemPadding)
            layoutParams.width = width
            item.tabView.minimumWidth = width
        }
        if (needAddItem && addButtonTab != null) {
            val minAddItemWidth = SizeUtils.dp2px(64f)
            val addButtonParams = addButtonTab!!.view.layoutParams as LinearLayout.LayoutParams?
            if (addButtonParams != null) {
                // The "+" tab is at least 64dp wide, or one visible slot if that is wider, e.g.
                // 1080/6 = 180px.
                addButtonParams.width = Math.max(minAddItemWidth, rainbowWidth / getVisibleItemCount())
            }
        }
        val childAt = getChildAt(0)
        if (childAt != null) {
            val stripParams = childAt.layoutParams as FrameLayout.LayoutParams
            // Toggles the strip's right margin between 0 and 1 on each call, so its layout params
            // change every time.
            if (stripParams.rightMargin == 1) {
                stripParams.rightMargin = 0
            } else {
                stripParams.rightMargin = 1
            }
        }
    }

    open fun measureItemWidth(item: RainbowItem): Float {
        // Minimum width of one visible slot when supportMinWidth is set, e.g. 1080/6 = 180px;
        // otherwise 0.
        val dp = if (supportMinWidth) rainbowWidth / getVisibleItemCount() else 0
        textPaint.textSize = SizeUtils.dp2px(item.getTextSize()).toFloat()
        val textWidth = if (TextUtils.isEmpty(item.text)) 0f else textPaint.measureText(item.text!!)
        val extraWidth = getResources().getDimension(R.dimen.dp_4)
        val width = extraWidth + textWidth
        val paddedWidth = width + paddingLR + paddingLR
        // E.g. text 100px, dp_4 12px, and paddingLR 42px on each side gives 196, which is above
        // 180, so 196 is returned.
        return Math.max(paddedWidth, dp.toFloat())
    }

    open fun initTabListener() {
        setPadding(paddingLeft, paddingTop + 4, paddingRight, paddingBottom + 4)
        addOnTabSelectedListener(object : OnTabSelectedListener {
            // A reselect runs the normal selection path only when supportReSelect is set.
            override fun onTabReselected(tab: Tab) {
                if (supportReSelect) {
                    onTabSelected(tab)
                }
            }

            override fun onTabSelected(tab: Tab) {
                val tag = tab.tag
                // The "+" tab never becomes selectedPosition and never switches pages.
                if (tag !== "-100") {
                    selectedPosition = tab.position
                    onItemSelected(tab)
                }
            }

            override fun onTabUnselected(tab: Tab) {
                val tag = tab.tag
                if (tag !== "-100") {
                    val position = tab.position
                    // Restyles the tab that lost the selection through the overridable
                    // setTabBackground.
                    setTabBackground(tab, position, tabCount)
                }
            }

        })
        arrowMargin = SizeUtils.dp2px(2f)
    }

    val selectedString: String
        get() {
            // Returns "" when no tab is selected; a null tag yields "null", and the "+" tab yields
            // "-100".
            val tabAt = getTabAt(selectedTabPosition)
            return if (tabAt == null) "" else tabAt.tag.toString()
        }

    open fun hideIndicator() {
        // Passing null removes the indicator drawable, so only the backgrounds and colors mark the
        // selection.
        setSelectedTabIndicator(null)
    }

    fun fitsInRow(): Boolean {
        val visibleItemCount = getVisibleItemCount()
        // E.g. 1080px over 4 visible items allows 270px each.
        val allowWidth = rainbowWidth / visibleItemCount
        var flag = true
        var totalWidth = 0f
        for (tabItem in rainBoxItems) {
            if (TextUtils.isEmpty(tabItem.text)) {
                // Items with empty text are left out of both the total width and the per-item
                // check.
                continue
            }
            textPaint.textSize = SizeUtils.dp2px(tabItem.getTextSize()).toFloat()
            val itemWidth = measureItemWidth(tabItem)
            totalWidth += itemWidth
            // Any single item wider than its slot makes the row fail, even if the total fits.
            flag = flag and if (itemWidth > allowWidth) false else true
        }
        if (needAddItem) {
            val addItemWidth = Math.max(SizeUtils.dp2px(64f), rainbowWidth / getVisibleItemCount())
            totalWidth += addItemWidth.toFloat()
        }
        if (rainbowWidth < totalWidth || !flag) {
            flag = false
        }
        // Leftover width is split across the items and halved per side, e.g. (1080 - 800) / 4 / 2
        // = 35px; if the row overflows, the padding is 0.
        itemPadding = if (rainbowWidth >= totalWidth) {
            ((rainbowWidth - totalWidth) / rainBoxItems.size).toInt() / 2
        } else {
            0
        }
        return flag
    }

    override fun isLaidOut(): Boolean {
        // Counts as laid out as soon as both measured sizes are nonzero.
        return measuredHeight > 0 && measuredWidth > 0
    }

    open fun getVisibleItemCount(): Int {
        // Never below 1, so the divisions by this count are safe.
        val max = Math.max(1, tabCount)
        return if (forceFixedItem) {
            max
        } else Math.min(
            max,
            if (Math.abs(resources.configuration.screenHeightDp - resources.configuration.screenWidthDp) < 100) 8 else 6
        )
    }

    open fun onItemSelected(tab: Tab) {
        val listener = itemSelectListener
        // skinUpdating suppresses page switching during programmatic reselection.
        if (listener != null && !skinUpdating) {
            tab.tag.toString()
            tab.position
            // The listener must be a HeaderTouchHolder, or this cast throws.
            val host = (listener as HeaderTouchHolder).touchListener
            // The target index comes from the host's tab view, not from the tab argument.
            val selectedIndex = host.binding.tabView.selectedIndex
            // The !! throws if the host has no fragment list.
            val fragments = host.fragments!!
            if (selectedIndex != host.currentIndex) {
                // getOrNull is passed the host's functionIds and the new index when the user
                // action is tracked.
                AppHelper.trackUserAction(CommonUtil2.getOrNull(host.functionIds, selectedIndex))
                val fragment = fragments[selectedIndex]
                val lastFragment = fragments[host.currentIndex]
                // If both indexes hold the same fragment instance, only currentIndex is updated.
                if (fragments[selectedIndex] != fragments[host.currentIndex]) {
                    val transaction = host.fm.beginTransaction()
                    transaction.hide(lastFragment)
                    if (!fragment.isAdded) {
                        transaction.add(host.binding.container.id, fragment, fragment.javaClass.simpleName)
                    } else {
                        transaction.show(fragment)
                    }
                    // The old fragment is hidden, not removed, and the target fragment is added to
                    // the container on its first visit and shown afterwards.
                    transaction.commit()
                }
                host.currentIndex = selectedIndex
            }
        }
    }

    open fun setTabBackground(tab: Tab, i: Int, itemCount: Int) {
        // Default solid blue; called for each new text tab and for every unselected text tab, so
        // subclasses override it for real styling.
        tab.view.background = ColorDrawable(Color.BLUE)
    }

    public override fun onDetachedFromWindow() {
        // Clears the shared arrows for every instance, so none are drawn until some instance runs
        // setTabItems again.
        leftArrowBitmap = null
        rightArrowBitmap = null
        super.onDetachedFromWindow()
    }

    public override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        canvas.save()
        // Arrows are drawn only when enabled, both bitmaps are loaded, and the view has exactly
        // one child.
        if (visibleArrow && leftArrowBitmap != null && rightArrowBitmap != null && childCount == 1) {
            val childAt = getChildAt(0)
            val maxScroll = childAt.right - getWidth()
            // Each arrow is 25/70 of the height, e.g. a height of 70 gives 25px.
            val arrowWidth = height * 25 / 70
            // The right arrow shows while content remains beyond the right edge.
            if (scrollX < maxScroll) {
                val start = width - arrowMargin - arrowWidth
                // Shifted by scrollX because the canvas is in scrolled coordinates, e.g. width
                // 1080, margin 6, arrow 25 gives start 1049.
                val realStart = scrollX + start
                canvas.drawBitmap(
                    rightArrowBitmap!!,
                    Rect(0, 0, rightArrowBitmap!!.width, rightArrowBitmap!!.height),
                    Rect(realStart, 0, realStart + arrowWidth, height),
                    null
                )
            }
            // The left arrow shows once the strip has scrolled away from its start.
            if (scrollX > 0) {
                val leftArrowStart = scrollX + arrowMargin
                canvas.drawBitmap(
                    leftArrowBitmap!!,
                    Rect(0, 0, leftArrowBitmap!!.width, leftArrowBitmap!!.height),
                    Rect(leftArrowStart, 0, leftArrowStart + arrowWidth, height),
                    null
                )
            }
        }
        canvas.restore()
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputes the mode and widths for the new size before any scrolling.
        updateTabMode()
        if (!firstLayout) {
            post(ScrollToCurrentTask(this))
        }
        // The width changes made during this callback are applied by a layout request posted for
        // later.
        post(Runnable { requestLayout() })
        firstLayout = false
    }

    override fun removeTabAt(position: Int) {
        // Removes the matching item by position, which lines up while the "+" tab stays last.
        if (rainBoxItems != null && position < rainBoxItems.size && position >= 0) {
            rainBoxItems.removeAt(position)
        }
        super.removeTabAt(position)
        // When the last tab was removed, the new last tab takes endItemMargin.
        if (position == tabCount) {
            val it = getTabAt(position - 1)
            if (it != null) {
                val view = it.view
                if (null != view) {
                    val layoutParams = it.view.layoutParams
                    if (layoutParams is LinearLayout.LayoutParams) {
                        layoutParams.rightMargin = endItemMargin
                    }
                }
            }
        } else if (selectedPosition > position) {
            // A tab before the selection was removed, so the selection shifts down by one. It is
            // reselected with skinUpdating set, so no page switch runs.
            val selectedPosition = selectedPosition - 1
            post(Runnable {
                skinUpdating = true
                setSelectedIndex(selectedPosition)
                skinUpdating = false
            })
        }
    }

    /**
     * Read only in setItemTabs, so it takes effect on the next setTabItems.
     */
    fun setCustomItemTextSize(customItemTextSize: Float) {
        this.customItemTextSize = customItemTextSize
    }

    /**
     * Applied at build time and after removing the last tab.
     */
    fun setEndItemMargin(endItemMargin: Int) {
        this.endItemMargin = endItemMargin
    }

    /**
     * When set, every tab counts as visible, so slot widths become rainbowWidth divided by
     * tabCount.
     */
    fun setForceFixedItem(forceFixedItem: Boolean) {
        this.forceFixedItem = forceFixedItem
    }

    open fun setHeaderStyle(headerStyle: Boolean) {
        // no op
    }

    fun setIndex(index: Int) {
        setSelectedIndex(index)
        // Selecting fires the tab listener only on a change; the scroll to the index is posted to
        // run later.
        post(ScrollToIndexTask(this, index))
    }

    fun setIndexNotify(index: Int) {
        // Unlike setIndex, this runs onItemSelected even if the tab was already selected.
        setSelectedIndexNotify(index)
        post(ScrollToIndexRunnable(this, index))
    }

    fun setItemSelectListener(itemSelectListener: OnItemSelectListener?) {
        this.itemSelectListener = itemSelectListener
    }

    fun setNeedAddItem(needAddItem: Boolean) {
        this.needAddItem = needAddItem
    }

    fun setPaddingLR(paddingLR: Int) {
        this.paddingLR = paddingLR
    }

    fun setShowBorder(showBorder: Boolean) {
        // no op
    }

    fun setSupportMinWidth(supportMinWidth: Boolean) {
        this.supportMinWidth = supportMinWidth
    }

    fun setSupportReSelect(supportReSelect: Boolean) {
        this.supportReSelect = supportReSelect
    }

    fun setVisibleArrow(visibleArrow: Boolean) {
        this.visibleArrow = visibleArrow
    }

    fun setWrapContent(wrapContent: Boolean) {
        // updateTabMode overwrites this mode on the next rebuild or size change.
        tabMode = if (wrapContent) MODE_SCROLLABLE else MODE_FIXED
    }
}
