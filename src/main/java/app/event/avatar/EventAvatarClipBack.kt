/*
 * Wraps a nullable Intent in an immutable value with generated equality.
 */
package app.event.avatar

import android.content.Intent

data class EventAvatarClipBack(
    val intent: Intent?
)
