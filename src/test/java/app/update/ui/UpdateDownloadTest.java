package app.update.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.selmetix.easyup.template.UpdateForeService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import standin.StandInData;
import standin.StandInServer;
import standin.easyup.EasyUpServer;
import wind.deposit.R;
import wind.deposit.StartApp;

/** EasyUp package download from the start: the offered update is downloaded (ranged, signed) to the cache, the state reported, and the completion notification installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private EasyUpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromTheStartTheUpdateIsDownloadedAndItsNotificationInstallsIt() throws Exception {
        server = new EasyUpServer();
        byte[] apk = new byte[6000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        // A newer package of this product (PROD_WMT, 5) than the running 1.0.
        EasyUpServer.Release release = new EasyUpServer.Release(42, 5, "9.0.0", apk, "fixes", false);
        server.publish(release);
        StandInData data = new StandInData();
        StandInServer sky = new StandInServer(data);
        try {
            // The main screen's update check offers it; the user taps update, which starts the download service.
            FragmentActivity index = (FragmentActivity) StartApp.Companion.followStart(sky.start(0), server, data);
            await(() -> index.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null
                    && ((DialogFragment) index.getSupportFragmentManager().findFragmentByTag("UpdateDialog")).getView() != null);
            DialogFragment dialog = (DialogFragment) index.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
            dialog.requireView().findViewById(R.id.update_alert_btn_update).performClick();
            Application app = RuntimeEnvironment.getApplication();
            Intent start = shadowOf(app).getAllStartedServices().stream()
                    .filter(i -> UpdateForeService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
            Robolectric.buildService(UpdateForeService.class, start).create().startCommand(0, 1);

            // The download completes: ranged, signed, reported, and a notification to tap that installs the package.
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            await(() -> !server.reports.isEmpty() && shadowOf(manager).getNotification(16).contentIntent != null);
            assertEquals("bytes=0-6000", server.ranges.get(0));
            JSONObject report = server.reports.get(0);
            assertEquals(42, report.getInt("conditionId"));
            assertEquals("START_DOWNLOAD", report.getString("statusName"));
            assertEquals("S200", report.getString("resultCode"));
            Notification done = shadowOf(manager).getNotification(16);
            assertEquals(app.getString(R.string.txt_update_complete), done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Its tap hands the cached package to the installer through utilcode's file provider.
            Intent install = shadowOf(done.contentIntent).getSavedIntent();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content://" + app.getPackageName() + ".utilcode.fileprovider/cache_path/EasyUp/Temp/" + release.md5(), install.getData().toString());
            try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
                assertArrayEquals(apk, in.readAllBytes());
            }
        } finally {
            sky.stop();
        }
    }
}
