/*
 * Builds a product-rights authorization request. Its body is the user id as a 4-byte int, then a
 * 2-byte count, then each stored right written as a string. getBodyBytes sizes the buffer with
 * getBodySizeInner and fills it with serializeBodyInner, so the two must agree field by field.
 * doMakeRequest sets the command from the app class and command id.
 */
package com.selmetix.sky.api.data;

import android.text.TextUtils;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ProductsAuthRequest extends SkyMessage {
    private int appclass = 1078;
    private int commandId = 4351;//command-id
    private int userID;//user id
    private final List<String> productRights = new ArrayList<>();

    public ProductsAuthRequest(int userid, List<String> productRights) {
        this.userID = userid;
        // Null or empty rights are dropped, so the stored list can be shorter than the input; a
        // null input list throws.
        for (String right : productRights) {
            if (TextUtils.isEmpty(right)) continue;
            this.productRights.add(right);
        }
    }

    public Message replicate() {
        // Passes the already filtered list, so the copy holds the same rights; copyTo then carries
        // over the base message state.
        ProductsAuthRequest snd = new ProductsAuthRequest(userID, productRights);
        super.copyTo(snd);
        return snd;
    }

    private int getBodySizeInner() {
        int result = 0;
        try {
            /** int*/
            result += 4;

            /** productRights**/
            result += 2;
            if (productRights == null) return result;/*if productRights is Null*/

            if (productRights.size() == 0) return result;
            for (int index = 0; index < productRights.size(); index++) {
                // Each right counts as a 2-byte length plus its UTF-8 bytes. For example, rights
                // "ab" and "c" give a body of 4 + 2 + 4 + 3 = 13 bytes.
                result += 2;/*short*/

                result += productRights.get(index).toString().getBytes("UTF-8").length;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean serializeBodyInner(byte[] bodyBytes, int outset, int size) {
        PacketStream stream = new PacketStream(bodyBytes, outset, size, true);
        try {
            stream.writeInt(userID);
            // productRights
            {
                if (productRights == null || productRights.size() == 0) {
                    // The count is written even when there are no rights, matching the 2 bytes the
                    // size method always reserves.
                    stream.writeShort((short) 0);
                } else {
                    stream.writeShort((short) productRights.size());
                    for (int i = 0; i < productRights.size(); i++) {
                        stream.writeString(productRights.get(i).toString());
                    }
                }
            }
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closed in finally, so the stream is released when a write fails too.
            stream.close();
        }
        return true;
    }

    @Override
    public byte[] getBodyBytes() {
        byte[] bodyBytesInner = new byte[getBodySizeInner()];
        // The buffer was sized by the same method, so the writes fill it exactly.
        this.serializeBodyInner(bodyBytesInner, 0, getBodySizeInner());
        return bodyBytesInner;
    }

    @Override
    public void doMakeRequest() {
        super.doMakeRequest();
        // appclass goes above bit 20 and commandId below it: (1078 << 20) + 4351 = 1130369279,
        // which still fits in an int.
        setCommand((appclass << 20) + commandId);
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getUserID() {
        return userID;
    }
}
