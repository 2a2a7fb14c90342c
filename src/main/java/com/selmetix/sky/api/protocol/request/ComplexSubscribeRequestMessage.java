/*
 * Subscription request whose body is exactly the bytes callers have written into the PacketStream
 * returned by getComplexSubscribeStream. getBodyBytes allocates a buffer of the stream's current
 * size and copies the stream's byte array into it, so the stream must be filled before the body is
 * taken. doMakeRequest sets the command code.
 */
package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.SkyMessage;

import base.lib.sky.protocol.stream.PacketStream;

/** 集合订阅协议. */
public class ComplexSubscribeRequestMessage extends SkyMessage {
	private PacketStream complexSubscribeStream;
	
	public ComplexSubscribeRequestMessage() {
		complexSubscribeStream = new PacketStream();
	}

	private int getBodySizeInner() {
		return complexSubscribeStream.size();
	}
	
	private boolean serializeBodyInner(byte[] outBuffer, int outOffset, int outLength) {
		// An empty stream gives a zero-length buffer, so nothing is copied and the body stays
		// empty.
		if (outLength > 0) {
			try {
				byte[] temp = complexSubscribeStream.toByteArray();
				System.arraycopy(temp, 0, outBuffer, outOffset, temp.length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		setCommand(0xA00015);		// 集合订阅接口号
	}

	@Override
	public byte[] getBodyBytes() {
		byte[] bytes = new byte[this.getBodySizeInner()];
		serializeBodyInner(bytes, 0, getBodySizeInner());
		return bytes;
	}
	
	public PacketStream getComplexSubscribeStream() {
		return complexSubscribeStream;
	}
}
