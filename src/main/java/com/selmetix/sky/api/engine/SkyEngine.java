package com.selmetix.sky.api.engine;

import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.protocol.request.SkyLoginRequest;
import com.selmetix.sky.api.protocol.response.SkyLoginResponse;

import sky.client.SkyConnection;
import sky.client.TcpSkyClient;
import sky.client.listener.MessageListener;
import sky.client.protocol.EngineRequest;
import sky.client.protocol.MessageBuffer;
import sky.client.protocol.SkyRequest;
import sky.client.protocol.SkyResponse;

/**
 * The engine connection (SkyConfig.useEngine): a TCP connection with its own serial counter and
 * blocking request(), which takes the reply with the request's serial before the listener sees
 * it. loginWithSession runs the session login on it.
 */
public class SkyEngine extends TcpSkyClient {
    public static final long REQUEST_TIMEOUT = 10000L;
    public final String tag;
    private final MessageBuffer replies;
    private int serial;

    public SkyEngine(String tag, MessageListener listener) {
        this(tag, listener, new MessageBuffer());
    }

    private SkyEngine(String tag, final MessageListener listener, final MessageBuffer replies) {
        super(new MessageListener() {
            @Override
            public void dispatchResponse(SkyResponse response) {
                response.unSerialize(null, (byte) 0);
                int serialNum = response.getSkyHeader().getSerialNum();
                if (replies.canSend(serialNum)) {
                    replies.release(serialNum);
                    listener.dispatchResponse(response);
                } else {
                    replies.put(serialNum, response);
                }
            }

            @Override
            public void onClientClosed(SkyConnection client) {
                listener.onClientClosed(client);
            }
        });
        this.tag = tag;
        this.replies = replies;
    }

    @Override
    public synchronized int nextSerialNum(boolean increase) {
        if (increase) serial = serial >= Integer.MAX_VALUE - 1 ? 1 : serial + 1;
        return serial + (increase ? 0 : 1);
    }

    @Override
    public SkyResponse request(SkyRequest request) {
        int serialNum = request.getSkyHeader().getSerialNum();
        if (!replies.canSend(serialNum)) return null;
        if (!post(request)) {
            replies.release(serialNum);
            return null;
        }
        return (SkyResponse) replies.await(serialNum, REQUEST_TIMEOUT);
    }

    /** Session login 10/1 on this connection: the reply's retCode, or -1 with no reply. */
    public int loginWithSession(String sessionId) {
        SkyLoginRequest login = new SkyLoginRequest();
        login.setSession(sessionId);
        login.doMakeRequest();
        login.getSkyHeader().setSerialNum(nextSerialNum(true));
        EngineRequest request = new EngineRequest(login);
        request.serialize();
        SkyResponse response = request(request);
        if (response == null) return -1;
        SkyMessage message = response.createSkyMessage();
        SkyLoginResponse reply = new SkyLoginResponse();
        return reply.unSerialize(message.getSerializedData(), message.getLength()) ? reply.retCode : -1;
    }
}
