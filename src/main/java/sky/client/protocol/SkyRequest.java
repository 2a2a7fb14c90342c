package sky.client.protocol;

import com.selmetix.sky.api.data.SkyHeader;
import com.selmetix.sky.utils.DesUtils;

/**
 * A message ready to go on the wire: serialize() builds the frame that getBytes() hands to the
 * FrameEncoder.
 */
public interface SkyRequest {
    void setEncryption(boolean encryption, DesUtils desUtils, byte cipherType);

    void serialize();

    byte[] getBytes();

    SkyHeader getSkyHeader();

    int getAppClass();

    int getCommand();

    /** Called when the request enters the timeout list. */
    void markQueued();
}
