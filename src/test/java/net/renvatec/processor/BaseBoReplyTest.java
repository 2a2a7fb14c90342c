package net.renvatec.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.api.data.SkyMessage;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Token;
import net.renvatec.model.request.CommonRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import base.lib.sky.protocol.stream.PacketStream;
import push.net.PushChannelResp;

/** The legacy Bo framework's reply rule: only a tracked serial is parsed, into the listener's T, once. */
public class BaseBoReplyTest {
    static class PushBo extends BaseBo {
        PushBo() {
            super(new BaseHandle());
        }
    }

    @Test
    public void trackedReplyIsParsedIntoTheListenersTypeOnce() throws Exception {
        PushBo bo = new PushBo();
        final List<PushChannelResp> rendered = new ArrayList<>();
        BaseRequestObjectListener<PushChannelResp> listener = new BaseRequestObjectListener<PushChannelResp>() {
            @Override
            public void render(PushChannelResp data) {
                rendered.add(data);
            }

            @Override
            public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
                fail("error " + error);
            }
        };
        BaseBo.DefaultSkyCallbackHandler<PushChannelResp> handler =
                bo.new DefaultSkyCallbackHandler<PushChannelResp>(listener) {};

        PacketStream body = new PacketStream();
        body.writeInt(1);
        body.writeString("ok");
        SkyMessage reply = new SkyMessage();
        reply.bodyBytes = body.toByteArray();
        reply.getSkyHeader().setSerialNum(7);

        handler.onSkyMessageReceive(reply);
        assertTrue("a reply for an untracked serial is dropped", rendered.isEmpty());

        IntegerToken token = new IntegerToken(7);
        bo.mListeners.put(token, new CommonRequest(bo, Object.class.getMethod("toString"), token, new Object[0]));
        handler.onSkyMessageReceive(reply);
        assertEquals(1, rendered.size());
        assertEquals(1, rendered.get(0).pushSwitch);
        assertEquals("ok", rendered.get(0).errorMsg);
        assertTrue(bo.mListeners.isEmpty());
    }

    @Test
    public void httpListReplyItemsAreBuiltAsTheListenersType() {
        PushBo bo = new PushBo();
        final List<Object> rendered = new ArrayList<>();
        BaseRequestListListener<PushChannelResp> listener = new BaseRequestListListener<PushChannelResp>() {
            @Override
            public void render(List<PushChannelResp> data) {
                rendered.addAll(data);
            }

            @Override
            public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
                fail("error " + error);
            }
        };
        ArrayList<Object> reply = new ArrayList<>();
        reply.add(new ArrayList<>());
        bo.new DefaultHttpCallbackHandler<PushChannelResp>(listener, reply) {};
        assertEquals(1, rendered.size());
        assertEquals(PushChannelResp.class, rendered.get(0).getClass());
    }
}
