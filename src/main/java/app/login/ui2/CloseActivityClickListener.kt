/*
 * Finishes the screen on click, but only when the supplied context is an Activity; otherwise
 * clicks do nothing.
 */
package app.login.ui2

import android.app.Activity
import android.content.Context
import android.view.View

class CloseActivityClickListener(val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (context is Activity) {
            context.finish()
        }
    }
}
