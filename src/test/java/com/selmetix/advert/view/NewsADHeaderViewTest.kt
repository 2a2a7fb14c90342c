package com.selmetix.advert.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wind.deposit.R

@RunWith(RobolectricTestRunner::class)
class NewsADHeaderViewTest {
    @Test
    fun tapOnTheAdImageReachesTheHeaderListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val header = NewsADHeaderView(activity, null)
        var clickedFrom: Context? = null
        header.setADClickListener(object : NewsADHeaderView.ADClickListener {
            override fun onADClick(context: Context, ad: IADNews?) {
                clickedFrom = context
            }
        })
        header.findViewById<DefaultRecommendADView>(R.id.news_ad_image)!!.performClick()
        assertSame(activity, clickedFrom)
    }

    @Test
    fun adImageKeepsTheImageProportionsUpToItsMaxHeight() {
        val image = NewsADHeaderView(Robolectric.buildActivity(Activity::class.java).setup().get(), null).adImageView
        image.setImageDrawable(GradientDrawable().apply { setSize(750, 300) })
        image.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(432, image.measuredHeight)
        image.maxHeight = 400
        image.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(400, image.measuredHeight)
    }
}
