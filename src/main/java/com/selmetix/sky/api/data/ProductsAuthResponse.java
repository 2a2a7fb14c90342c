/*
 * Decodes the product-authorization reply: a 4-byte length followed by that many raw bytes, which
 * getResult exposes. The error flag marks a length larger than the received array.
 */
package com.selmetix.sky.api.data;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;

public class ProductsAuthResponse extends SkyMessage {
    public boolean error;
    public byte[] result;

    public ProductsAuthResponse() {
        error = false;
    }

    public byte[] getResult() {
        return result;
    }

    public boolean isError() {
        return error;
    }

    /**
     * As in GetRegionResponse, this returns false only on exceptions, and an oversized length sets
     * error but still returns true. A length of 3 copies the next 3 bytes one at a time. A length
     * of 0 or less leaves result null.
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
                    this.result = new byte[result];
                    for (int i = 0; i < result; i++) {
                        this.result[i] = stream.readByte();
                    }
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
