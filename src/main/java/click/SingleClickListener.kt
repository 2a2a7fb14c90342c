package click

import android.view.View
import com.blankj.utilcode.util.ClickUtils

/**
 * A click listener that drops repeated taps arriving within the library's debounce window; the
 * first tap goes to onOneClick.
 */
abstract class SingleClickListener : ClickUtils.OnDebouncingClickListener() {

    override fun onDebouncingClick(v: View) {
        onOneClick(v)
    }

    abstract fun onOneClick(view: View)
}
