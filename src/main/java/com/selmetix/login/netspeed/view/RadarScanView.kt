package com.selmetix.login.netspeed.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import core.common.login.speedtest.model.SpeedTestSite
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The speed test's radar: rings, a turning sweep line and a pulse, and one dot per site around
 * the centre (green once the site answered, grey before or when it did not).
 */
class RadarScanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var isWhiteTheme = true
        set(value) {
            field = value
            invalidate()
        }

    var siteItems: MutableList<SpeedTestSite> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }

    private var sweepAngle = 0f
    private var pulse = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var sweepAnimator: ValueAnimator? = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            sweepAngle = it.animatedValue as Float
            invalidate()
        }
    }

    val pulseAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            pulse = it.animatedValue as Float
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        sweepAnimator?.start()
        pulseAnimator.start()
    }

    override fun onDetachedFromWindow() {
        sweepAnimator?.cancel()
        pulseAnimator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(cx, cy) * 0.9f
        if (radius <= 0) return
        val lineColor = if (isWhiteTheme) Color.rgb(0x1E, 0x88, 0xE5) else Color.rgb(0x4F, 0xC3, 0xF7)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        paint.color = lineColor
        for (ring in 1..3) canvas.drawCircle(cx, cy, radius * ring / 3, paint)
        paint.alpha = ((1 - pulse) * 255).toInt()
        canvas.drawCircle(cx, cy, radius * pulse, paint)
        paint.alpha = 255
        val rad = Math.toRadians(sweepAngle.toDouble())
        canvas.drawLine(cx, cy, cx + (radius * cos(rad)).toFloat(), cy + (radius * sin(rad)).toFloat(), paint)
        paint.style = Paint.Style.FILL
        siteItems.forEachIndexed { index, site ->
            val angle = Math.toRadians(360.0 * index / siteItems.size)
            val r = radius * 0.66f
            paint.color = if (site.isAvailable()) Color.rgb(0x43, 0xA0, 0x47) else Color.GRAY
            canvas.drawCircle(cx + (r * cos(angle)).toFloat(), cy + (r * sin(angle)).toFloat(), 10f, paint)
        }
    }
}
