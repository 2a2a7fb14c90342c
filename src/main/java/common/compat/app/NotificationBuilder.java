package common.compat.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Builds a notification from fields set one by one: the small icon on {@link #notification}, the
 * click intent on {@link #contentIntent}. A null channel id posts on the "push" channel.
 */
public class NotificationBuilder {
    public final Notification notification = new Notification();
    public PendingIntent contentIntent;
    private final Context context;
    private final String channelId;
    private CharSequence title;
    private CharSequence text;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId == null ? "push" : channelId;
    }

    public void setContentTitle(CharSequence title) {
        this.title = title;
    }

    public void setContentText(CharSequence text) {
        this.text = text;
    }

    public void setDefaults(int defaults) {
        notification.defaults = defaults;
    }

    public void setFlag(int flag, boolean on) {
        notification.flags = on ? (notification.flags | flag) : (notification.flags & ~flag);
    }

    public Notification build() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (manager.getNotificationChannelCompat(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannelCompat.Builder(channelId,
                    NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(channelId).build());
        }
        Notification built = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(notification.defaults)
                .setContentIntent(contentIntent)
                .build();
        built.flags |= notification.flags;
        return built;
    }
}
