package sky.client.protocol;

import com.selmetix.sky.api.data.MessageHeader;
import com.selmetix.sky.api.data.SkyHeader;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.utils.DesUtils;

/**
 * One received frame: setBuffer gives the raw bytes, unSerialize parses the headers and decodes
 * the body (DES, then zip), createSkyMessage wraps it for the callers.
 */
public interface SkyResponse {
    void setBuffer(byte[] buffer);

    boolean unSerialize(DesUtils cipher, byte cipherType);

    SkyMessage createSkyMessage();

    byte[] getBodyBytes();

    MessageHeader getMessageHeader();

    SkyHeader getSkyHeader();
}
