/*
 * Keeps one process-wide notification state, draws upgrade download progress as notification id 0,
 * and starts the upgrade-info query. updateProgress is static but works on the passed instance's
 * manager, template notification and PendingIntent, creating each lazily and reusing them on later
 * calls. Any progress of 100 or more cancels id 0 instead. queryUpgradeInfo sends a command whose
 * result reaches UpgradeCallback.
 */
package app.site;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import net.renvatec.listener.BaseRequestStateListener;

import app.config.ScreenController;
import cmd.http.CmdRequestHandler;
import cmd.http.CmdHttpClient;
import cmd.model.CmdRequest;
import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.bo.model.UpgradeInfoEntity;

/**
 * App upgrade Notification
 */
public class UpgradeNotifier {
    public static final UpgradeNotifier instance;

    public NotificationManager notificationManager;
    public Notification notification;
    public PendingIntent contentIntent;

    /**
     * ApkDownloadTask uses this as both the download target and the install source, so both sides
     * see the same file.
     */
    public static final String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/acme/AcmeApp3.apk";

    static {
        UpgradeNotifier upgradeNotifier = new UpgradeNotifier();
        instance = upgradeNotifier;
    }

    public static void updateProgress(UpgradeNotifier notification, int progress, Context context) {
        // This check comes before any lazy creation, so clearing works even if no progress was
        // ever shown.
        if (progress >= 100) { // Download Complete
            if (notification.notificationManager == null) {
                notification.notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notification.notificationManager.cancel(0);
            return;
        }

        // Only on the first call; later calls find the Notification built at the end of the
        // previous call and copy their fields from it.
        if (notification.notification == null) { // Create a Notification
            Notification mNotification = new Notification();
            notification.notification = mNotification;
            mNotification.icon = R.drawable.icon_default;
            mNotification.defaults = Notification.DEFAULT_LIGHTS;
        }

        notification.notification.when = System.currentTimeMillis();

        if (notification.contentIntent == null) {
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = contentIntent;
        }
        Notification notify = notification.notification;
        String tickerText = "当前已经下载..." + progress + "%";
        PendingIntent contentIntent = notification.contentIntent;
        String channelId = "app_upgrade";
        // Channels exist only from O on, and the builder below posts to this id. Calling this
        // again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager channelManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            channelManager.createNotificationChannel(new NotificationChannel(channelId,
                    "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        // Fields are copied from the template notification, so icon, defaults, sound and flags
        // carry over from call to call.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setWhen(notify.when);
        builder.setSmallIcon(notify.icon);

        // If decoding fails, only the large icon is dropped; the notification is still posted.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
            builder.setLargeIcon(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setPriority(notify.priority);
        builder.setTicker(notify.tickerText);
        builder.setNumber(notify.number);

        Uri sound = notify.sound;
        int streamType = notify.audioStreamType;
        builder.setSound(sound, streamType);

        builder.setDefaults(notify.defaults);

        builder.setVibrate(notify.vibrate);

        if ((notify.flags & Notification.FLAG_AUTO_CANCEL) == Notification.FLAG_AUTO_CANCEL) {
            builder.setAutoCancel(true);
        }

        if ((notify.flags & Notification.FLAG_SHOW_LIGHTS) == Notification.FLAG_SHOW_LIGHTS) {
            builder.setLights(notify.ledARGB, notify.ledOnMS, notify.ledOffMS);
        }

        // The content text carries the current percentage; progress 42 gives text ending in "42%".
        builder.setContentTitle("示例应用正在更新....");
        String message = tickerText;
        if (message != null) builder.setContentText(message);

        builder.setContentIntent(contentIntent);
        notification.notification = builder.build();
        if (notification.notificationManager == null) {
            notification.notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Posting under the same id 0 each time replaces the previous progress notification rather
        // than stacking new ones.
        notification.notificationManager.notify(0, notification.notification);
    }

    public void queryUpgradeInfo(ScreenController activity, BaseRequestStateListener requestStateListener) {
        // The request has no parameters. The handler is given UpgradeCallback and
        // UpgradeInfoEntity as the expected result type.
        CmdRequest request = new CmdRequest("CMD_QUERY_UPGRADE_INFO", null);
        CmdHttpClient.InstanceHolder.instance.send(request,
                new CmdRequestHandler<>(
                        new UpgradeCallback(requestStateListener, activity),
                        UpgradeInfoEntity.class));
    }

}
