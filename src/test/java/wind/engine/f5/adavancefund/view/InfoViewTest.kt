package wind.engine.f5.adavancefund.view

import android.app.Activity
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import wind.engine.f5.adavancefund.view.model.DataItem
import wind.engine.f5.adavancefund.view.model.DataModel

/** Rows handed in after the view was laid out empty (an asynchronous load) get their height. */
@RunWith(RobolectricTestRunner::class)
class InfoViewTest {

    @Test
    fun dataSetAfterLayoutGrowsTheView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = MainInfoView(activity)
        activity.setContentView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        ShadowLooper.idleMainLooper()
        val row = DataItem()
        row.key = "基金经理"
        row.value = "Li"
        val model = DataModel()
        model.data = arrayListOf(row)
        model.testSize = 30

        view.setData(model)
        ShadowLooper.idleMainLooper()

        assertTrue(view.height > 0)
    }
}
