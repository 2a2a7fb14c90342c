package app.push

import android.content.Context
import android.content.Intent
import com.heytap.msp.push.callback.IDataMessageCallBackService
import com.heytap.msp.push.mode.DataMessage

/**
 * Hands a pass-through message the push service delivered (as an Intent) to the app's callback,
 * on PushDeviceUtils' background thread.
 */
class DataMessageTask(
    private val context: Context,
    private val intent: Intent,
    private val callback: IDataMessageCallBackService?
) : Runnable {
    override fun run() {
        val message = DataMessage(
            intent.getIntExtra("type", 0),
            intent.getStringExtra("globalId"),
            intent.getStringExtra("taskID"),
            intent.getStringExtra("content"),
            intent.getStringExtra("statisticsExtra"),
            intent.getStringExtra("dataExtra")
        )
        callback?.processMessage(context, message)
    }
}
