package support.notice.check;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Whether the user lets this app show notifications (the system's per-app switch). */
public class NoticeSwitchChecker {
    private final Context context;

    public NoticeSwitchChecker(Context context) {
        this.context = context;
    }

    public boolean isSwitchOn() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
