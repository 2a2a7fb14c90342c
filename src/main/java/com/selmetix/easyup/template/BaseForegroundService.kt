package com.selmetix.easyup.template

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

/**
 * Base of the update download service: it owns the notification builder that the subclass
 * reposts through startForeground, and the channel that builder posts to.
 * T is the type of the payload the subclass works on.
 */
abstract class BaseForegroundService<T> : Service() {

    /** Builder of the foreground notification; created by the subclass in onCreate. */
    lateinit var notificationBuilder: NotificationCompat.Builder

    /** Request code of the pending intents this service creates. */
    val requestCode: Int = 16

    /**
     * A builder on the update channel; the channel is created first on O and above, where a
     * notification without one is dropped.
     */
    fun createChannelBuilder(): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    companion object {
        const val CHANNEL_ID = "EasyUp"
        const val CHANNEL_NAME = "App update"
    }
}
