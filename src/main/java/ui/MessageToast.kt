/*
 * Shows a message with an icon as a centered view inside a given parent, removes it after
 * displayTime, then runs an optional callback. showMessage is the entry point and also throttles
 * calls. The companion's timestamp is shared by every instance, so a call within displayTime of
 * the last shown message is dropped, not queued.
 */
package ui

import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils

import wind.deposit.R

class MessageToast(
    private val attachView: ViewGroup, val content: String,
    val resId: Int, val callback: Runnable?
) {

    companion object {

        /**
         * Sets both how long a message stays on screen and the throttle window, so changing it
         * changes both.
         */
        var displayTime = 3000L

        private var lastShowTimeStamp = -1L

        @JvmOverloads
        @JvmStatic
        fun showMessage(attachView: ViewGroup, content: String, resId: Int = -1, callback: Runnable? = null) {
            // The first call always passes because the stamp starts at -1. With 3000 ms, a message
            // shown at t=10000 blocks every call until after t=13000.
            if (System.currentTimeMillis() - (lastShowTimeStamp) > displayTime) {
                val toast = MessageToast(attachView, content, resId, callback)
                toast.onShow()
                lastShowTimeStamp = System.currentTimeMillis()
            }
        }
    }


    private lateinit var view: View


    private fun generateLayoutParams(): FrameLayout.LayoutParams {
        // The view is half the app screen's width, centered, and as tall as its content.
        val width = ScreenUtils.getAppScreenWidth() / 2
        val params = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        return params
    }

    private fun initView() {
        val inflater = LayoutInflater.from(attachView.context)
        view = inflater.inflate(R.layout.view_message_toast, null, false)
        val iv = view.findViewById<ImageView>(R.id.message_toast_iv_icon)
        // A resId of -1 means no icon was passed, so the cross drawable is used.
        iv.setImageResource(if (resId == -1) R.drawable.cross else resId)
        val tv = view.findViewById<TextView>(R.id.message_toast_tv_message)
        tv.text = content
        attachView.addView(view, generateLayoutParams())
    }

    fun onShow() {
        initView()
        // The no-argument Handler binds to the calling thread's looper, so onShow must run on a
        // thread that has one, such as the main thread.
        Handler().postDelayed({
            attachView.removeView(view)
            callback?.run()
        }, displayTime)
    }

}
