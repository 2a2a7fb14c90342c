package app.update.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.callback.ResultCallback;
import app.download.item.UpdatableItem;
import app.download.item.UpdatableItemStore;
import app.http.HttpPostTask;
import app.service.UpdateManager;
import app.service.VersionUpdateCallback;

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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import standin.easyup.EasyUpServer;
import wind.deposit.FundApplication;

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
        store.getExtras().put("userId", "u7");
        store.getExtras().put("terminalId", "t7");
        String body = new JSONObject().put("prodId", 2).put("version", currentVersion).put("userId", "u7").toString();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("sign", EncryptUtils.encryptMD5ToString("EasyUp@" + body).toLowerCase());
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

        assertEquals(-1, check("3.2.0")[1]);
    }

    /** A patch release on top of the installed version ("3.2.1" over "3.2") is offered. */
    @Test
    public void patchReleaseIsOffered() {
        Utils.init(RuntimeEnvironment.getApplication());
        UpdateManager.INSTANCE.setCollector(new FundApplication.UpdateCollector() {
            @Override
            public String getUserId() {
                return "u7";
            }

            @Override
            public String getTerminalId() {
                return "t7";
            }
        });
        UpdatableItem installed = new UpdatableItem("2");
        installed.setMessage("3.2");
        UpdateInfoWrapper patch = new UpdateInfoWrapper();
        patch.setLatestVersion("3.2.1");
        final Object[] offered = new Object[1];
        new VersionUpdateCallback(installed, new ResultCallback<List<UpdateInfoWrapper>>() {
            @Override
            public boolean onSuccess(List<UpdateInfoWrapper> data) {
                offered[0] = data;
                return true;
            }

            @Override
            public boolean onFailure(int errorCode, String message) {
                return true;
            }
        }).onSuccess(Collections.singletonList(patch));
        assertEquals(Collections.singletonList(patch), offered[0]);
    }
}
