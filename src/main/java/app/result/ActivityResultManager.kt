/*
 * Launches activities for a result and routes each result back to the callback given at launch.
 * Each launch takes the next request code and stores the callback under it. getInstance registers
 * listeners with the activity and fragment lifecycle hubs that pass every result to
 * dispatchResult, which runs and then forgets the matching callback.
 */
package app.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.launch.ActivityResultListener
import app.launch.FragmentCallbacks
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.init.component.FragmentLifecycle
import com.selmetix.util.startactivity.LifecycleResultAction

class ActivityResultManager {

    /**
     * Maps a request code to the callback awaiting its result; an entry stays until its result is
     * dispatched.
     */
    private val pendingCallbacks: MutableMap<Int, ActivityResultCallback> = HashMap()

    companion object {

        private var instance: ActivityResultManager? = null

        // Counter shared by all launches, starting at 33000 and rising by one per successful
        // launch.
        private var requestCode = 33000

        @JvmStatic
        fun getInstance(): ActivityResultManager {
            // Listeners are registered only when the instance is first created; later calls return
            // the same manager without adding any.
            return instance ?: run {
                val manager = ActivityResultManager()
                instance = manager
                ActivityLifecycle.getInstance().register(
                    object : ActivityResultListener {
                        override fun onActivityResult(
                            target: Activity,
                            requestCode: Int,
                            resultCode: Int,
                            data: Intent?
                        ): Boolean {
                            return dispatchResult(manager, target, requestCode, resultCode, data)
                        }
                    })
                val fragmentLifecycle = FragmentLifecycle.getInstance()
                val fragmentCallback = object : FragmentCallbacks() {
                    override fun onActivityResult(
                        fm: FragmentManager?,
                        target: Fragment,
                        requestCode: Int,
                        resultCode: Int,
                        data: Intent?
                    ): Boolean {
                        return dispatchResult(manager, target, requestCode, resultCode, data)
                    }
                }
                if (!fragmentLifecycle.lifecycleCallbacks.contains(fragmentCallback)) {
                    fragmentLifecycle.lifecycleCallbacks.add(fragmentCallback)
                }
                return instance!!
            }
        }


        fun dispatchResult(
            manager: ActivityResultManager,
            target: Any,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ): Boolean {
            // False for codes this manager did not issue or has already answered.
            return if (manager.pendingCallbacks.containsKey(requestCode)) {
                manager.pendingCallbacks[requestCode]?.let {
                    // A wrapped callback stops observing the target's lifecycle before it handles
                    // the result.
                    if (it is LifecycleResultAction) {
                        when (target) {
                            is androidx.fragment.app.FragmentActivity -> {
                                target.lifecycle.removeObserver(it as LifecycleResultAction)
                            }
                            is Fragment -> {
                                target.lifecycle.removeObserver(it as LifecycleResultAction)
                            }
                        }
                    }
                    it.handleResult(resultCode, data)
                    // Removing after handling means a second result with the same code returns
                    // false.
                    manager.pendingCallbacks.remove(requestCode)
                }
                true
            } else {
                false
            }
        }
    }


    fun startForResult(activity: Activity?, data: Intent, callback: ActivityResultCallback) {
        if (activity == null) {
            return
        }
        // On a FragmentActivity the wrapper is stored instead of the raw callback, so
        // dispatchResult can detach it as an observer.
        var len = callback
        try {
            if (activity is androidx.fragment.app.FragmentActivity) {
                val fragmentActivityCallback = LifecycleResultAction(callback)
                activity.lifecycle.addObserver(fragmentActivityCallback)
                len = fragmentActivityCallback
            }
            // The callback is stored and the counter advanced only after the launch returns
            // without throwing; the first launch uses 33000 and the next 33001.
            activity.startActivityForResult(data, requestCode)
            pendingCallbacks[requestCode] = len
            requestCode++
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startForResultFromContext(
        context: Context?,
        data: Intent,
        callback: ActivityResultCallback
    ) {
        // A null or non-Activity context launches nothing, and the callback never runs.
        when (context) {
            is Activity -> startForResult(context, data, callback)
        }
    }
}
