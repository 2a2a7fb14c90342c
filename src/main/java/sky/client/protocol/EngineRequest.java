package sky.client.protocol;

import com.selmetix.sky.api.data.SkyMessage;

/** The request form SkyEngine sends; the frame is the same as over plain TCP. */
public class EngineRequest extends SkyPacketWithHeader {
    public EngineRequest(SkyMessage message) {
        super(message);
    }
}
