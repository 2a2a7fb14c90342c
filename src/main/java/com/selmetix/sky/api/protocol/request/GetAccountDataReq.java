/*
 * Request for a user's account data under a list of keys. getBodyBytes sizes a buffer with
 * getBodySizeInner and then fills it with serializeBodyInner: the user id as an int, the key count
 * as a short, then each key written as a string. doMakeRequest also sets sign deal type 3 on the
 * header.
 */
package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;

public class GetAccountDataReq extends SkyMessage {
	private int userid;
	private String[] keys;
	private int getBodySizeInner() {
		// 4 bytes for the user id and 2 for the key count; each key adds 2 plus its UTF-8 byte
		// length. For keys {"ab","c"} this is 6 + (2+2) + (2+1) = 13.
		int ret = 2 + 4;
		try {
			// With keys null, keys.length throws, the catch absorbs it, and the size stays 6,
			// which matches the zero count written by serializeBodyInner.
			for (int i = 0, len = keys.length; i < len; i++) {
				ret += 2;
				ret += keys[i].getBytes("UTF-8").length;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private boolean serializeBodyInner(byte[] outBuffer, int outOffset,
			int outLength) {
		PacketStream stream = new PacketStream(outBuffer, outOffset,
				outLength, true);
		try {
			stream.writeInt(userid);
			int len = (keys == null ? 0 : keys.length);
			stream.writeShort(len);
			for (int i = 0; i < len; i++) {
				stream.writeString(keys[i]);
			}
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			stream.close();
		}
		return true;
	}

	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		getHeader().setSignDealType(3);
		setCommand(0xB5D020A0);		// 接口号
	}

	@Override
	public byte[] getBodyBytes() {
		byte[] bytes = new byte[this.getBodySizeInner()];
		serializeBodyInner(bytes, 0, getBodySizeInner());
		return bytes;
	}

	public String[] getKeys() {
		return keys;
	}

	public int getUserid() {
		return userid;
	}

	@Override
	public Message replicate() {
		GetAccountDataReq request = new GetAccountDataReq();
		copyTo(request);
		request.userid = this.userid;
		// The copy holds the same array object, so changing an element through either request is
		// seen by both.
		request.keys = this.keys;
		return request;
	}

	public void setKeys(String[] keys) {
		this.keys = keys;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}
}
