/*
 * Last step of the avatar pick flow: a returned intent with a non-empty photo_path is posted as a
 * sticky AvatarClipBackEvent.
 */
package account.profile

import android.content.Intent
import android.text.TextUtils
import app.event.avatar.AvatarClipBackEvent
import app.common.dialog.IntentResultCallback
import org.greenrobot.eventbus.EventBus

internal class PhotoPickCallback : IntentResultCallback {
    override fun onResult(intent: Intent?) {
        // A null intent or an empty path posts nothing. Sticky posting lets a subscriber that
        // registers later still receive the event.
        if(!TextUtils.isEmpty(intent?.getStringExtra("photo_path"))) {
            EventBus.getDefault().postSticky(AvatarClipBackEvent(intent))
        }
    }
}
