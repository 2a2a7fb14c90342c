/*
 * Runs a version check against a local EasyUpServer: check builds the JSON body, signs it into a
 * header, posts it with HttpPostTask on an IO thread and waits until UpdateListCallback hands a
 * parsed list or an error code to the ResultCallback. The test publishes a release, points
 * ServerUrls at the server, and checks that an older version gets an update entry and the same
 * version gets the failure code.
 */
package app.update.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.callback.ResultCallback;
import app.download.item.UpdatableItemStore;
import app.http.HttpPostTask;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.selmetix.easyup.service.wrapper.UpdateInfoWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import standin.easyup.EasyUpServer;

/** The signed version check as UpdateManager sends it, and the parsing of its answer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateListCallbackTest {
    private EasyUpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private Object[] check(String currentVersion) throws Exception {
        UpdatableItemStore store = new UpdatableItemStore();
        // The userId and terminalId extras reappear as query parameters in the download address
        // checked below.
        store.getExtras().put("userId", "u7");
        store.getExtras().put("terminalId", "t7");
        String body = new JSONObject().put("prodId", 2).put("version", currentVersion).put("userId", "u7").toString();
        HashMap<String, String> headers = new HashMap<>();
        // The sign header is the lower-case hex MD5 of a fixed prefix followed by the exact body
        // string, so the body must not change after signing.
        headers.put("sign", EncryptUtils.encryptMD5ToString("EasyUp@" + body).toLowerCase());
        // Slot 0 receives the list on success, slot 1 the error code on failure; the wait loop
        // stops when either is set.
        final Object[] result = new Object[2];
        ResultCallback<List<UpdateInfoWrapper>> callback = new ResultCallback<List<UpdateInfoWrapper>>() {
            @Override
            public boolean onSuccess(List<UpdateInfoWrapper> data) {
                result[0] = data;
                return true;
            }

            @Override
            public boolean onFailure(int errorCode, String message) {
                result[1] = errorCode;
                return true;
            }
        };
        ThreadUtils.executeByIo(new HttpPostTask(ServerUrls.getBaseUrl() + "/easyup/euApi/checkVersion_v2", body, headers,
                new UpdateListCallback(store, callback)));
        long until = System.currentTimeMillis() + 10000;
        // Polls for at most 10 seconds, idling the main looper each round so callbacks posted to
        // the main thread can run.
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    @Test
    public void newerPackageComesBackWithItsDownloadAddress() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = new EasyUpServer();
        // Release id 7 reappears as conditionId in the download address, product 2 matches prodId
        // in the body, and the last flag comes back as forceUpdate.
        EasyUpServer.Release release = new EasyUpServer.Release(7, 2, "3.2.0", new byte[]{1, 2, 3}, "new", true);
        server.publish(release);
        ServerUrls.INSTANCE.setDefaultUrl(server.baseUrl());

        @SuppressWarnings("unchecked")
        List<UpdateInfoWrapper> list = (List<UpdateInfoWrapper>) check("3.1.9")[0];
        assertNotNull(list);
        UpdateInfoWrapper info = list.get(0);
        assertEquals("3.2.0", info.getLatestVersion());
        assertEquals(release.md5(), info.getVerifyValue());
        assertEquals(0, info.getType());
        assertEquals(true, info.getForceUpdate());
        assertEquals(server.baseUrl() + "/easyup/euApi/download?userId=u7&terminalId=t7&conditionId=7", info.getDownloadUrl());

        // Asking with the published version gets no update and ends in onFailure with code -1.
        assertEquals(-1, check("3.2.0")[1]);
    }
}
