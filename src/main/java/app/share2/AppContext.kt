package app.share2

import android.content.Context
import com.blankj.utilcode.util.Utils

object AppContext {
    /** The application, as the app's start registered it with utilcode. */
    val context: Context
        get() = Utils.getApp()
}
