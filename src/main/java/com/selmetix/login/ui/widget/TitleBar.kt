/*
 * A RelativeLayout that inflates the login title bar layout into itself, caches its child views in
 * the lateinit fields and applies styled XML attributes to them while it is constructed. After
 * that, callers change the title, back icon, two right text buttons, left and right images and the
 * divider through thin setters that forward to those children. The back icon closes the activity
 * through CloseActivityClickListener until another listener replaces it. Every setter relies on
 * initViews having run, because the fields are only assigned there.
 */
package com.selmetix.login.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.login.agreement.ResourceIds
import app.login.ui2.CloseActivityClickListener
import com.selmetix.login.constant.model.ThemeConfig
import wind.deposit.R

/**
 * Both constructors require a non-null AttributeSet, so the bar can only be built with attributes,
 * as when it is inflated from XML.
 */
class TitleBar : RelativeLayout {

    companion object {
        /**
         * A title size attribute of 0, or a missing one, leaves the toolbar's own text size
         * unchanged.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * These child views are assigned only in initViews; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolBar: CustomToolBar

    lateinit var iconBack: ImageView

    lateinit var toolbarLayout: RelativeLayout

    lateinit var rightBtn1: TextView

    lateinit var rightBtn2: TextView

    lateinit var rightImg: ImageView

    lateinit var leftImg: ImageView

    lateinit var dividerLine: View

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)
    }

    fun initViews(context: Context, attrs: AttributeSet) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below search inside it.
        inflater.inflate(R.layout.login_action_bar_view, this, true)
        toolBar = findViewById(R.id.toolbar)
        iconBack = findViewById(R.id.icon_back)
        toolbarLayout = findViewById(R.id.toolbarLayout)
        rightBtn1 = findViewById(R.id.right_btn_1)
        rightBtn2 = findViewById(R.id.right_btn_2)
        rightImg = findViewById(R.id.right_img)
        dividerLine = findViewById(R.id.divider_line)
        leftImg = findViewById(R.id.left_img)

        iconBack.setOnClickListener(CloseActivityClickListener(context))

        // The indices below are positions in the login_actionbar styleable
        val a = context.obtainStyledAttributes(attrs, ResourceIds.firstGroupIds)
        // The title is set only when the attribute exists; without it the toolbar keeps whatever
        // title the layout gives it.
        a.getString(9)?.let {
            setTitle(it)
        }

        // The theme color is applied only when XML gave this view no background, so an explicit
        // background attribute wins.
        if (getBackground() == null) {
            setBackgroundColor(ThemeConfig.getBgColor())
        }

        // For example, a size of 18 is passed to the toolbar, while 0 or a missing attribute skips
        // the call.
        a.getInt(10, DEFAULT_VALUE).let {
            if (it != DEFAULT_VALUE) {
                toolBar.setTitleTextSize(it)
            }
        }

        // The marquee is on unless the attribute sets it to false.
        toolBar.setMarquee(a.getBoolean(3, true))
        val textColor = ThemeConfig.getNormalTxtColor()
        // The title falls back to the theme's normal text color when the attribute is absent; the
        // right buttons below use the same fallback.
        val color = a.getColor(11, textColor)
        toolBar.setTitleTextColor(color)

        // The back icon is shown by default; GONE also removes the space it would take.
        if (a.getBoolean(2, true)) {
            iconBack.setVisibility(View.VISIBLE)
        } else {
            iconBack.setVisibility(View.GONE)
        }

        // A null or empty string is skipped, so the layout's own button text stays.
        a.getString(6)?.let {
            if (!TextUtils.isEmpty(it))
                rightBtn1.setText(it)
        }
        a.getString(8)?.let {
            if (!TextUtils.isEmpty(it))
                rightBtn2.setText(it)
        }

        a.getColor(5, textColor).let {
            rightBtn1.setTextColor(it)
        }

        a.getColor(7, textColor).let {
            rightBtn2.setTextColor(it)
        }

        // The divider is shown unless the attribute turns it off.
        setShowDivider(a.getBoolean(4, true))

        // Every attribute read must come before recycle, because the TypedArray must not be used
        // afterwards.
        a.recycle()

    }

    fun setTitle(title: CharSequence?) {
        toolBar.setTitleText(title)
    }

    fun setTitleColor(color: Int) {
        toolBar.setTitleTextColor(color)
    }

    fun setIconBackVisible(visible: Int) {
        iconBack.visibility = visible
    }

    fun setIconBackOnclickListener(onClickListener: OnClickListener?) {
        iconBack.setOnClickListener(onClickListener)
    }

    fun setShowDivider(show: Boolean) {
        dividerLine.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setRightBtn1Text(text: String?) {
        rightBtn1.setText(text)
    }

    fun setRightBtn2Text(resId: Int) {
        rightBtn2.setText(resId)
    }

    fun setRightBtn2Text(text: String?) {
        rightBtn2.text = text
    }

    fun setRightBtn2Color(color: Int) {
        rightBtn2.setTextColor(color)
    }

    fun setRightBtn1Visible(visible: Int) {
        rightBtn1.visibility = visible
    }

    fun setRightBtn2Visible(visible: Int) {
        rightBtn2.visibility = visible
    }

    fun setRightBtn1OnclickListener(onClickListener: OnClickListener?) {
        rightBtn1.setOnClickListener(onClickListener)
    }

    fun setRightBtn2OnclickListener(onClickListener: OnClickListener) {
        rightBtn2.setOnClickListener(onClickListener)
    }

    fun setRightBtn1Bg(resId: Int) {
        rightBtn1.setBackgroundResource(resId)
    }

    /**
     * Each call makes the left image visible; a null listener leaves it with no click handler.
     */
    fun showLeftImg(resId: Int, listener: OnClickListener?) {
        leftImg.setImageResource(resId)
        leftImg.setOnClickListener(listener)
        leftImg.visibility = View.VISIBLE
    }

    fun getTitle(): CharSequence? {
        return toolBar.getTitle()
    }

    fun setTitleFocus(focus: Boolean) {
        toolBar.setTitleFocus(focus)
    }

    /**
     * This colors the inner toolbarLayout, not this view, which initViews may have colored with
     * the theme background.
     */
    fun setBackground(color: Int) {
        toolbarLayout.setBackgroundColor(color)
    }

    fun setBtn2TextSize(size: Int) {
        // The size is taken as sp. For example, 14 becomes 14sp.
        rightBtn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }
}
