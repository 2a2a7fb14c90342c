/*
 * Request for the auth server node list, carrying a session id and a JSON string of extra
 * parameters. getBodyBytes sizes the buffer with getBodySizeInner and then writes the two values
 * as strings through PacketStream. setExtraParams builds the JSON from its three arguments.
 * replicate copies the header through copyTo and then both fields.
 */
package com.selmetix.sky.api.protocol.request;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class GetAuthServerNodeListRequest extends SkyMessage {
	private String sessionId;

	private String extraParams;

	public void setSessionId(String id) {
		sessionId = id;
	}

	private int getBodySizeInner() {
		// 4 bytes are counted beside the UTF-8 lengths of the two strings, 2 for each string, as
		// GetAccountDataReq counts 2 per key; a null string adds nothing. With sessionId "abc" and
		// no extra params the size is 7.
		int ret = 4;
		try {
			if (sessionId != null)
				ret += sessionId.getBytes("UTF-8").length;
			if (extraParams != null)
				ret += extraParams.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
		}
		return ret;
	}

	private boolean serializeBodyInner(byte[] outBuffer, int outOffset,
			int outLength) {

		PacketStream stream = new PacketStream(outBuffer, outOffset,
				outLength, true);
		try {
			stream.writeString(sessionId);
			stream.writeString(extraParams);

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
		setCommand(0x3ED0027C);
	}

	@Override
	public byte[] getBodyBytes() {
		byte[] bytes = new byte[this.getBodySizeInner()];
		serializeBodyInner(bytes, 0, getBodySizeInner());
		return bytes;
	}

	@Override
	public Message replicate() {
		GetAuthServerNodeListRequest request = new GetAuthServerNodeListRequest();
		copyTo(request);
		request.setSessionId(sessionId);
		request.extraParams = this.extraParams;
		return request;
	}

	public void setExtraParams(boolean isExperience, String terminalType,
			int iSPType) {
		JSONObject extParams = new JSONObject();
		extParams.put("isExperience", isExperience);
		extParams.put("terminalType", terminalType);
		extParams.put("iSPType", iSPType);
		// Replaces any earlier extra params as a whole; the key order inside the JSON text is
		// whatever the JSONObject produces.
		extraParams = extParams.toJSONString();
	}
}
