/*
 * Gates a set of JNI entry points behind the SafeSwitch flag and adapts Java data to and from
 * them. Every public *Impl method checks isHookSafeSdkEnable first and calls its native
 * counterpart only when the switch is on. PostReqMsg sends a request through SkyProcessor for the
 * DefenderApi singleton and records it in that singleton's pendingRequests. Replies and errors
 * then come back through DefenderApi.messageListener and into onHandleMessageImpl. getHeadersImpl
 * turns a header map into a comma-separated string, passes it through the native layer and merges
 * the returned pairs back into the same map.
 */
package com.selmetix.safe;

import android.text.TextUtils;

import androidx.annotation.Keep;

import base.data.IData;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.safe.sky.DefenderApi;
import com.selmetix.sky.SkyProcessor;

import lib.core.safe.SafeSwitch;
import app.sky2.ValueHolder;
import app.sky2.request.ClientRequestData;

import java.util.Map;

/**
 * HOOK安全sdk
 */
public class DefenderWrapper implements IData {

    // 类加载时读取开关，使SafeSwitch随之初始化
    static {
        SafeSwitch instance = SafeSwitch.instance;
        boolean enabled = SafeSwitch.enabled;
    }

    /**
     * This single check decides whether any native method is reached at all; when it returns false
     * every *Impl method returns without touching the native side.
     */
    private static boolean isHookSafeSdkEnable() {
        return SafeSwitch.enabled;
    }

    /**
     * These are bound through JNI, so calling one whose implementation has not been registered
     * throws UnsatisfiedLinkError; the *Impl wrappers do not catch it.
     */
    private static native boolean initialize(String filePath, String dirPath, String publicKey, String osInfo,
                                             String branchInfo, String appInfo, int platuId, int sessionToken, int subGameId);

    private static native void release();

    private static native void onHandleConnectStatus(int nStatus);

    private static native void onHandleMessage(int nModuleID, int nCommandID, int nRequestSeq, int errorCode, byte[] bbody, int nLength);

    private static native String getHeaders(String headers, String sessionId, int length);

    private static native boolean changeSessionId(String sessionId);

    /**
     * 初始化
     *
     * @param sessionToken:SDK网络sessionToken
     */
    public static boolean initializeImpl(String soFilePath, String dirPath, String publickey, String osInfo, String branchInfo, String appInfo, int platuId, int sessionToken, int subGameId) {
        // With the switch off this reports false, which DefenderApi stores as its initialized
        // flag, so none of its message or status callbacks act.
        if (isHookSafeSdkEnable()) {
            return initialize(soFilePath, dirPath, publickey, osInfo, branchInfo, appInfo, platuId, sessionToken, subGameId);
        }
        return false;
    }

    public static void releaseImpl() {
        if (isHookSafeSdkEnable())
            release();
    }

    public static void onHandleConnectStatusImpl(int nStatus) {
        if (isHookSafeSdkEnable())
            onHandleConnectStatus(nStatus);
    }

    /**
     * Returns false in every case; whether the native side handled the message is not reported
     * back to the caller.
     */
    public static boolean onHandleMessageImpl(int nModuleID, int nCommandID, int nRequestSeq, int errorCode, byte[] bbody, int nLength) {
        if (isHookSafeSdkEnable()) {
            onHandleMessage(nModuleID, nCommandID, nRequestSeq, errorCode, bbody, nLength);
        }
        return false;
    }

    public static boolean changeSessionIdImpl(String sessionId) {
        // Null or empty ids never reach the native side, and the method returns false whether or
        // not the call was made.
        if (isHookSafeSdkEnable() && !TextUtils.isEmpty(sessionId))
            changeSessionId(sessionId);
        return false;
    }

    public static Map<String, String> getHeadersImpl(Map<String, String> headers, String size) {
        if (isHookSafeSdkEnable()) {
            // Serializes each entry as key:value followed by a comma, skipping null values; for
            // example {a=1, b=null} becomes "a:1,".
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet()) { //遍历headers
                if (entry.getValue() == null)
                    continue;
                builder.append(entry.getKey()).append(":").append(entry.getValue()).append(",");
            }
            // The size argument is passed in the sessionId position, and 1024 is passed as the
            // length.
            String result = getHeaders(builder.toString(), size, 1024);
            // Parsing mirrors the serialization: pieces are split on commas and then on colons.
            // Only pieces with exactly two non-empty parts are written back, so for "x:9,y:a:b,z"
            // only x=9 is put. The caller's map is changed in place and is also the return value.
            String strArray[] = result.split(","); //按照","拆分，遍历
            for (String item : strArray) {
                if (!item.contains(":")) //不含有":"，跳过
                    continue;
                String strItem[] = item.split(":");//按照":"再次拆分，获得k,v
                if (strItem.length == 2) { //拆分出k和v
                    String k = strItem[0];
                    String v = strItem[1];
                    if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v))//非空则put
                        headers.put(k, v);
                }
            }
        }
        return headers;
    }

    @Keep
    private static void OnEvent(int nEvent, String info) {
        LogHelper.e("OnEvent", " event=" + nEvent + " info=" + info);
    }

    /**
     * sdk请求回调，用于发送网络请求给服务器
     */
    @Keep
    private static int PostReqMsg(short appClass, int module, byte[] body, int bodySize) {
        // Reading InstanceHolder.instance creates DefenderApi on first use, which also registers
        // its listeners. The method returns -1 before initialization; otherwise it returns the id
        // given by postMessage.
        DefenderApi defender = DefenderApi.InstanceHolder.instance;
        int sskyReqId;
        if (!defender.initialized) {
            sskyReqId = -1;
        } else {
            ClientRequestData sendMessage = new ClientRequestData();
            sendMessage.appClass = appClass;
            sendMessage.commandId = module;
            sendMessage.body = body;
            sendMessage.bodysize = bodySize;
            // Routes the reply or error for this request to DefenderApi.messageListener, which
            // decodes it and forwards it into onHandleMessageImpl.
            sendMessage.receive = defender.messageListener;
            ValueHolder sskyLog = new ValueHolder("通讯安全库消息");
            sendMessage.skylog = sskyLog;
            sskyReqId = SkyProcessor.getInstance().postMessage(sendMessage, false, 0, -909);
            // Only positive ids are tracked; onSkyError looks up appClass and commandId by this
            // id, and onSkyMessageReceive removes the entry.
            if (sskyReqId > 0) {
                defender.pendingRequests.put(sskyReqId, sendMessage);
            }
        }
        return sskyReqId;
    }
}
