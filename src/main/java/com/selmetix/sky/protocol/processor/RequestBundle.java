package com.selmetix.sky.protocol.processor;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.SkyMessage;

import java.util.ArrayList;
import java.util.Arrays;

import app.sky2.request.ClientRequestData;
import app.sky2.ValueHolder;
import app.sky2.callback.ErrorCallback;
import app.sky2.callback.RequestCallback;
import base.lib.sky.protocol.stream.PacketStream;
import net.renvatec.model.util.GenericUtil;
import net.renvatec.model.util.SkySerialUtil;
import sky.client.ConnectAndSendTask;
import sky.client.SkyConnectionManager;
import sky.client.protocol.SkyRequest;

/**
 * One reflective Sky request: the request object is written by SkySerialUtil, the reply is read
 * into T (the subclass's type argument), or into a list of T when isListResponse. postRequest
 * goes over the logged-in session, postRequestBeforeLogin over the temporary channel.
 */
public class RequestBundle<T> {
    public static final int TIMEOUT = 6000;
    private int appClass;
    private int commandId;
    private boolean listResponse;
    private ValueHolder skyLog;
    private boolean onMainThread;
    private Object[] requestData;
    private IRequestCall<T> listener;
    private String forceCdn;
    private int resendCount;
    private boolean beforeLogin;

    public RequestBundle<T> setAppClass(int appClass) {
        this.appClass = appClass;
        return this;
    }

    public RequestBundle<T> setCommandId(int commandId) {
        this.commandId = commandId;
        return this;
    }

    public RequestBundle<T> isListResponse(boolean listResponse) {
        this.listResponse = listResponse;
        return this;
    }

    public RequestBundle<T> setSkyLog(ValueHolder skyLog) {
        this.skyLog = skyLog;
        return this;
    }

    public RequestBundle<T> setOnMainThread(boolean onMainThread) {
        this.onMainThread = onMainThread;
        return this;
    }

    public RequestBundle<T> setRequestData(Object... requestData) {
        this.requestData = requestData;
        return this;
    }

    public RequestBundle<T> setListener(IRequestCall<T> listener) {
        this.listener = listener;
        return this;
    }

    /** Sends the request again, over the same channel, up to count times, when it times out. */
    public RequestBundle<T> resend(int count) {
        this.resendCount = count;
        return this;
    }

    public RequestBundle<T> setForceCdn(String forceCdn) {
        this.forceCdn = forceCdn;
        return this;
    }

    /** Sends over the logged-in session; answers the serial, or a negative code when not sent. */
    public int postRequest() {
        return SkyProcessor.getInstance().postMessage(buildData(), false, 0, 0);
    }

    /** Sends over the temporary channel, which connects first when needed. */
    public void postRequestBeforeLogin() {
        beforeLogin = true;
        final SkyConnectionManager manager = SkyProcessor.getInstance().getDispatcher();
        final ClientRequestData data = buildData();
        final Handler handler = SkyProcessor.getHandler();
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                manager.ensureClient();
                // An answer by callback takes a long serial: replies to serials below 4096 wait for a synchronous caller.
                SkyRequest request = manager.buildRequest(data, true);
                // ConnectAndSendTask hands its timeout slot on as the request id and its retries
                // slot as the delay, so the serial and the timeout go in that order.
                new ConnectAndSendTask(manager, forceCdn, handler, request,
                        request.getSkyHeader().getSerialNum(), (RequestCallback) data.receive, TIMEOUT).run();
            }
        });
    }

    private ClientRequestData buildData() {
        PacketStream body = new PacketStream();
        try {
            if (requestData != null) {
                SkySerialUtil.writeStreamData(body, Arrays.asList(requestData), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ClientRequestData data = new ClientRequestData();
        data.appClass = appClass;
        data.commandId = commandId;
        data.body = body.toByteArray();
        data.bodysize = data.body.length;
        data.skylog = skyLog;
        data.receive = new Receiver();
        return data;
    }

    private void deliver(Runnable runnable) {
        if (onMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    /** Parses the reply into T and hands it to the listener. */
    private final class Receiver implements RequestCallback, ErrorCallback {
        @Override
        @SuppressWarnings("unchecked")
        public void onSkyMessageReceive(SkyMessage message) {
            final int serialNum = message.getSkyHeader().getSerialNum();
            Object parsed;
            try {
                Class<?> type = GenericUtil.getSuperClassGenricType(RequestBundle.this.getClass());
                PacketStream stream = new PacketStream(message.getSerializedData(), 0, message.getLength(), false);
                parsed = listResponse
                        ? SkySerialUtil.serialClass(new ArrayList<>(), stream, type, 0)
                        : SkySerialUtil.serialClass(SkySerialUtil.newInstance(type), stream, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
                onSkyError(1073741826, serialNum);
                return;
            }
            final T response = (T) parsed;
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.call2(response, serialNum);
                }
            });
        }

        @Override
        public void onSkyError(final int errorCode, final int serialNum) {
            if (errorCode == -9999 && resendCount > 0) {
                resendCount--;
                if (beforeLogin) postRequestBeforeLogin(); else postRequest();
                return;
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.error(errorCode, serialNum);
                }
            });
        }
    }
}
