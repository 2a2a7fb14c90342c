package sky.client;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.selmetix.log.log1.Logger;
import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.api.data.SkyMessage;

import app.global.AppGlobals;
import app.sky2.callback.ErrorCallback;
import app.sky2.callback.RequestCallback;
import h.m.s.util.CommonUtil2;

/**
 * 待发送/待响应的请求封装，记录回调、报文等上下文
 */
public class PendingRequest {
    public final int requestId;
    public SkyMessage request;
    public int retryCount;
    public RequestCallback callback;
    public String mockKey; // 用于记忆 mock 响应
    public boolean completed;
    public boolean cancelled = false;

    public PendingRequest(int requestId, SkyMessage message) {
        System.currentTimeMillis();
        this.requestId = requestId;
        this.request = message;
    }

    /**
     * Errors reach only callbacks that implement ErrorCallback; others are silently skipped.
     */
    public void onError(int errorCode, int responseCode) {
        if (callback != null && callback instanceof ErrorCallback) {
            ((ErrorCallback) callback).onSkyError(errorCode, responseCode);
        }
    }

    public void onMessage(SkyMessage message) {
        if (callback != null) {
            try {
                // Callback failures are logged and swallowed so the mock recording below still
                // runs.
                callback.onSkyMessageReceive(message);
            } catch (Throwable t) {
                Logger.getInstance().printStackTrace(t);
            }
        }

        // mock 模式下，将响应内容存储到文件中（用于测试）
        if (SkyInitApi.isDebugBuild() && !TextUtils.isEmpty(mockKey)) {
            // The command id is the request command minus appClass << 20. For example, appClass 3
            // and command 3145733 give "MOCK_3_5".
            final String newMockKey = "MOCK_" + message.getAppClass() + "_" + (request.getCommand() - (request.getAppClass() << 20));
            final String newMockRawFile = WLog2.getLogTopDir(AppGlobals.application) + "/" + newMockKey + ".json";
            // The response file name ends in the MD5 hex of mockKey, so any mockKey maps to a
            // fixed-length name.
            final String newMockResponseKey = newMockKey + "@" + EncryptUtils.encryptMD5ToString(mockKey);
            final String fileName = WLog2.getLogTopDir(AppGlobals.application) + "/" + newMockResponseKey;

            FileIOUtils.writeFileFromBytesByStream(fileName, message.getSerializedData());

            // The index file maps each response file name to its mockKey. A missing, empty or
            // unparsable index starts as an empty object and is rewritten whole.
            String rawJSON = FileIOUtils.readFile2String(newMockRawFile);
            if (TextUtils.isEmpty(rawJSON)) {
                rawJSON = "{}";
            }
            JSONObject newMockJSON = CommonUtil2.parseJsonObject(rawJSON);
            if (newMockJSON == null) {
                newMockJSON = new JSONObject();
            }

            newMockJSON.put(newMockResponseKey, mockKey); // 关联键

            FileIOUtils.writeFileFromString(newMockRawFile, newMockJSON.toJSONString(), false);
        }
    }

}
