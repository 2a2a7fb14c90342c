/*
 * Downloads a published package through DownloadManager from a local EasyUpServer and checks the
 * saved file and the status report sent afterwards. A submit record saved in RecordStore
 * beforehand carries the strategy id that the report returns as conditionId. The await helper
 * polls while idling the main looper, because the completion callback and the report arrive
 * asynchronously.
 */
package app.update.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.download.RecordStore;
import app.update.task.ServerUrls;
import app.util.AppContextHolder;

import com.selmetix.easyup.service.donwloader.model.UpdateSubmitRecord;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.easyup.EasyUpServer;

/** EasyUp package download: ranged, signed download to the cache, then the state report. */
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
        // One more idle after the loop runs anything posted just as the condition became true or
        // the time ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsThePackageAndReportsTheRecord() throws Exception {
        server = new EasyUpServer();
        byte[] apk = new byte[6000];
        // A repeating byte pattern instead of zeros, so misplaced or missing bytes show up in the
        // comparison below.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        EasyUpServer.Release release = new EasyUpServer.Release(42, 2, "9.0.0", apk, "fixes", false);
        server.publish(release);
        ServerUrls.INSTANCE.setDefaultUrl(server.baseUrl());
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());

        UpdateSubmitRecord record = new UpdateSubmitRecord();
        record.setUserId("u1");
        record.setTerminalId("t1");
        record.setStrategyId(42);
        record.setIdentifyValue(release.md5());
        // The saved record ties strategy 42 and the package MD5 to this user and terminal; the
        // report checked at the end carries 42 as conditionId.
        RecordStore.INSTANCE.saveRecord(record);

        String url = ServerUrls.getBaseUrl() + "/easyup/euApi/download?userId=u1&terminalId=t1&conditionId=42";
        DownloadManager.INSTANCE.resumeDownload(url, apk.length, release.md5(), 3);
        final String[] result = new String[1];
        DownloadManager.INSTANCE.registerCallback(new DefaultDownloadCallback() {
            @Override
            public void onComplete(String path) {
                result[0] = path;
            }
        });
        DownloadManager.INSTANCE.getDownloader().start();

        await(() -> result[0] != null && !server.reports.isEmpty());
        assertNotNull(result[0]);
        File file = new File(result[0]);
        // The file is named after the package MD5 given to resumeDownload.
        assertEquals(release.md5(), file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The download asks for its bytes with a Range header starting at 0.
        assertEquals("bytes=0-6000", server.ranges.get(0));
        JSONObject report = server.reports.get(0);
        assertEquals(42, report.getInt("conditionId"));
        assertEquals("START_DOWNLOAD", report.getString("statusName"));
        assertEquals("S200", report.getString("resultCode"));
    }
}
