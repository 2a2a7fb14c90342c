/*
 * Wraps a lambda as a utilcode SimpleTask so that it runs in doInBackground; the Unit result is
 * ignored.
 */
package app.share2

import com.blankj.utilcode.util.ThreadUtils

class FunctionTask(val function: () -> Unit) : ThreadUtils.SimpleTask<Unit>() {

    override fun doInBackground() {
        function()
    }

    override fun onSuccess(result: Unit?) {
    }
}
