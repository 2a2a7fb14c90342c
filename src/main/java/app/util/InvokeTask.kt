/*
 * Adapts a no-argument lambda into a ThreadUtils task; success triggers nothing further.
 */
package app.util

import com.blankj.utilcode.util.ThreadUtils

class InvokeTask(private val action: () -> Unit) : ThreadUtils.SimpleTask<Unit?>() {

    override fun doInBackground() {
        return action()
    }

    override fun onSuccess(result: Unit?) {
    }
}
