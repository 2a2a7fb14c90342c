/*
 * Shows a card-style global alert. `layoutConfig` supplies the FrameLayout placement as a
 * full-width strip 48dp high. `setupMessage` fills in child views that the inflated layout must
 * already contain. Those children are found by resource name on first use and cached in the public
 * fields, so `setupMessage` can only run once the layout's children exist.
 */
package com.selmetix.util.globalalertmanager

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.alert.GlobalAlertManager
import app.alert.IGlobalAlertView
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils

class CardAlertView(context: Context, attrs: AttributeSet) : CardView(context, attrs), IGlobalAlertView {

    @JvmField
    var messageView: TextView? = null
    @JvmField
    var closeButton: ImageView? = null

    /**
     * Each read builds new params and also resets this card's own padding to 16dp on the sides and
     * 32dp top and bottom. The 40dp top margin offsets the card from the parent's top edge.
     */
    override val layoutConfig: FrameLayout.LayoutParams
        get() {
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48F))
        lp.setMargins(SizeUtils.dp2px(12F), SizeUtils.dp2px(40F), SizeUtils.dp2px(12F), 0)
        val padding = SizeUtils.dp2px(16F)
        val paddingVertical = SizeUtils.dp2px(32F)
        setPadding(padding, paddingVertical, padding, paddingVertical)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        return lp
    }

    fun setupMessage(message: String) {
        // The lookup by name happens once. Later calls reuse the cached view unless something sets
        // the field back to null.
        if (messageView == null) {
            messageView = findViewById(ResourceUtils.getIdByName("alert_tv_message"))
        }
        (messageView ?: throw RuntimeException("布局中应预设id为alert_tv_message的对应控件")).text = message

        if (closeButton == null) {
            closeButton = findViewById(ResourceUtils.getIdByName("iv_future_close_msg"))
        }

        // `setOnClickListener` returns Unit, so the elvis throw fires only when `closeButton` is
        // still null after the lookup. Each call registers a new listener in place of the old one.
        closeButton?.setOnClickListener {
            GlobalAlertManager.showMessage("", 0L, 0L)
        } ?: throw RuntimeException("布局中应预设id为iv_future_close_msg的对应控件")
    }
}
