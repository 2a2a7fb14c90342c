/*
 * Decodes the reply to the region request: a 4-byte length, followed by a 4-byte region result
 * when that length is positive. The error flag marks a length larger than the received array.
 */
package com.selmetix.sky.api.data;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;

public class GetRegionResponse extends SkyMessage {
    private boolean error;
    private int result;

    public GetRegionResponse() {
        error = false;
    }

    public int getResult() {
        return result;
    }

    public boolean isError() {
        return error;
    }

    /**
     * Returns false only when reading throws. A too-large length sets error but still returns
     * true, so callers must check isError as well. The length is compared with the whole bodyBytes
     * array, not with size. A length of 4 reads one more int as the result, while a length of 0
     * leaves result at 0.
     */
    public boolean unSerializeBody(byte[] bodyBytes, int outset, int size) {
        PacketStream stream = new PacketStream(bodyBytes, outset, size, false);
        try {
            int result = 0;
            //long size 4
            result = stream.readInt();
            if (result <= bodyBytes.length) {
                //result 4
                if (result > 0) {
                    this.result = stream.readInt();
                }
            } else {
                error = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (PacketStreamException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            stream.close();
        }
        return true;
    }
}
