/*
 * Session update request carrying a session id and a client IP, both written as strings.
 * getBodyBytes allocates getBodySizeInner bytes and fills them with serializeBodyInner. The layout
 * matches UpdateSessionNewRequest; only the command code differs.
 */
package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class UpdateSessionRequest extends SkyMessage {
	private String sessionId;

	public void setSessionId(String id) {
		sessionId = id;
	}

	private String clientIp;

	public void setClientIp(String id) {
		clientIp = id;
	}

	private int getBodySizeInner() {
		// Same sizing as UpdateSessionNewRequest: 4 bytes plus the UTF-8 length of each non-null
		// string, so session "abc" with client IP null gives 7.
		int ret = 4;
		try {
			if (sessionId != null)
				ret += sessionId.getBytes("UTF-8").length;
			if (clientIp != null)
				ret += clientIp.getBytes("UTF-8").length;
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
			stream.writeString(clientIp);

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
		setCommand(0x3EB000CA);
	}

	@Override
	public byte[] getBodyBytes() {
		byte[] bytes = new byte[this.getBodySizeInner()];
		serializeBodyInner(bytes, 0, getBodySizeInner());
		return bytes;
	}

	@Override
	public Message replicate() {
		UpdateSessionRequest request = new UpdateSessionRequest();
		copyTo(request);
		// Both fields are copied after copyTo has copied the header, so the copy serializes to the
		// same body.
		request.setSessionId(sessionId);
		request.setClientIp(clientIp);
		return request;
	}
}
