package app.event.avatar

import android.content.Intent

/**
 * Sticky event posted when a picked and clipped avatar comes back; the intent holds "photo_path".
 */
class AvatarClipBackEvent(@JvmField val intent: Intent?)
