/*
 * Works out, in pixels, the area an activity window occupies and its width. getAppRect reads the
 * window bounds through hidden framework fields, then widens the rectangle over the navigation bar
 * and display cutout when the window stops exactly short of them. getScreenWidth picks a strategy
 * by API level and uses getAppRect as a fallback, returning only the width. getNavigationBarHeight
 * supplies the bar size used by both.
 */
package app.support

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Display
import android.view.DisplayCutout
import app.bootstrap.WindApp
import com.blankj.utilcode.util.AppUtils
import com.selmetix.log.log1.LogHelper

object ScreenUtils2 {
    private val TAG = ScreenUtils2::class.java.simpleName

    /**
     * 获取app的显示区域
     */
    fun getAppRect(activity: Activity): Rect {
        val rect = Rect()
        val configuration = activity.resources.configuration
        try {
            // Configuration.windowConfiguration is a hidden field. Any reflective failure falls
            // back to Display.getRectSize.
            val configurationWindowConfigurationField =
                Configuration::class.java.getDeclaredField("windowConfiguration")
            configurationWindowConfigurationField.isAccessible = true
            val windowConfiguration = configurationWindowConfigurationField[configuration]
            //检查app是否处于多窗口模式
            if (activity.isInMultiWindowMode) {
                val getBoundsMethod =
                    windowConfiguration.javaClass.getDeclaredMethod("getBounds")
                rect.set(getBoundsMethod.invoke(windowConfiguration) as Rect)
            } else {
                val getAppBoundsMethod =
                    windowConfiguration.javaClass.getDeclaredMethod("getAppBounds")
                rect.set(getAppBoundsMethod.invoke(windowConfiguration) as Rect)
            }
        } catch (e: ReflectiveOperationException) {
            val display = activity.windowManager.defaultDisplay
            display.getRectSize(rect)
        }
        //非多窗口模式下，导航栏高度未计入时补回
        val display = activity.windowManager.defaultDisplay
        val displaySize = Point()
        display.getRealSize(displaySize)
        if (!activity.isInMultiWindowMode) {
            val navigationHeight = getNavigationBarHeight(activity)
            // The bar is placed on whichever edge the rect stops exactly one bar height short of.
            // With a real size of 1080x2400, a bottom of 2274 and a bar of 126, 2274 + 126 = 2400,
            // so bottom becomes 2400. A left edge equal to the bar height means a left-side bar,
            // so left is reset to 0.
            if (rect.bottom + navigationHeight == displaySize.y) {
                rect.bottom += navigationHeight
            } else if (rect.right + navigationHeight == displaySize.x) {
                rect.right += navigationHeight
            } else if (rect.left == navigationHeight) {
                rect.left = 0
            }
        }
        //宽高小于屏幕真实尺寸时，按刘海安全区修正
        if ((rect.width() < displaySize.x || rect.height() < displaySize.y) && !activity.isInMultiWindowMode) {
            var cutout: DisplayCutout? = null
            try {
                val displayInfoClass = Class.forName("android.view.DisplayInfo")
                val displayInfoConstructor = displayInfoClass.getConstructor()
                displayInfoConstructor.isAccessible = true
                @SuppressLint("DiscouragedPrivateApi") val displayInfo =
                    displayInfoConstructor.newInstance()
                @SuppressLint("DiscouragedPrivateApi") val getDisplayInfoMethod =
                    display.javaClass.getDeclaredMethod("getDisplayInfo", displayInfoClass)
                getDisplayInfoMethod.isAccessible = true
                getDisplayInfoMethod.invoke(display, displayInfo)
                val displayCutoutedField =
                    displayInfo.javaClass.getDeclaredField("displayCutout")
                displayCutoutedField.isAccessible = true
                cutout = displayCutoutedField[displayInfo] as? DisplayCutout
            } catch (e: ReflectiveOperationException) {
                LogHelper.w(TAG, e)
            }
            if (cutout != null) {
                // Each edge that sits exactly one safe inset in from the screen edge is pushed out
                // to it; for example, a top of 80 with safeInsetTop 80 becomes 0.
                if (rect.left == cutout.safeInsetLeft) {
                    rect.left = 0
                }
                if (displaySize.x - rect.right == cutout.safeInsetRight) {
                    rect.right += cutout.safeInsetRight
                }
                if (rect.top == cutout.safeInsetTop) {
                    rect.top = 0
                }
                if (displaySize.y - rect.bottom == cutout.safeInsetBottom) {
                    rect.bottom += cutout.safeInsetBottom
                }
            }
        }
        return rect
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // In debug builds an Application context throws. In release builds it reaches the cast
        // below and throws there, as any other non-Activity context would.
        if (context is Application && (WindApp.isDebugMode() || AppUtils.isAppDebug())) {
            throw IllegalStateException("context不能传入Application，需要传入Activity对象，平行窗口会出错")
        }
        val activity = context as Activity
        val display: Display

        val displaySize: Point
        val rect: Rect
        // API 30 and up take the bounds from the current WindowMetrics with no further adjustment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            rect = windowMetrics.bounds
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val configuration = activity.resources.configuration
            rect =
                try {
                    val configurationWindowConfigurationField =
                        Configuration::class.java.getDeclaredField("windowConfiguration")
                    configurationWindowConfigurationField.isAccessible = true
                    val windowConfiguration = configurationWindowConfigurationField[configuration]
                    val getBoundsMethod =
                        windowConfiguration.javaClass.getDeclaredMethod("getBounds")
                    Rect(getBoundsMethod.invoke(windowConfiguration) as Rect)
                } catch (e: ReflectiveOperationException) {
                    getAppRect(activity)
                }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            rect = getAppRect(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 to 27 use getRectSize plus the same bottom/right bar correction as
            // getAppRect. The left-side and cutout cases are not handled here.
            rect = Rect()
            display = activity.windowManager.defaultDisplay
            display.getRectSize(rect)
            if (!activity.isInMultiWindowMode) {
                displaySize = Point()
                display.getRealSize(displaySize)
                val navigationHeight = getNavigationBarHeight(activity)
                if (rect.bottom + navigationHeight == displaySize.y) {
                    rect.bottom += navigationHeight
                } else if (rect.right + navigationHeight == displaySize.x) {
                    rect.right += navigationHeight
                }
            }
        } else {
            display = activity.windowManager.defaultDisplay
            displaySize = Point()
            display.getRealSize(displaySize)
            rect = Rect()
            // Below API 24 the real display size is used; getRectSize is read only if either
            // dimension reads 0.
            if (displaySize.x == 0 || displaySize.y == 0) {
                display.getRectSize(rect)
            } else {
                rect.right = displaySize.x
                rect.bottom = displaySize.y
            }
        }
        return rect.width()
    }

    private fun getNavigationBarHeight(activity: Context): Int {
        val resources = activity.resources
        // Looks up the platform navigation_bar_height dimension; an id of 0 means it was not found
        // and gives 0. The configured size is returned whether or not a bar is actually shown.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        //获取NavigationBar的高度
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }
}
