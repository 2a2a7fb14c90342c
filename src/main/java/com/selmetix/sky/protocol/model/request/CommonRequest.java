/*
 * Wraps one proxied method call (target, Method, token and arguments) so pending requests can be
 * compared and duplicates found. equals and hashCode look only at the method name and part of the
 * argument list. The proxy target, the token and the send and receive times play no part in
 * matching.
 */
package com.selmetix.sky.protocol.model.request;

import net.renvatec.model.IntegerToken;

import app.support.DateFormatter;

import java.lang.reflect.Method;
import java.util.Date;

/**
 *  职能描述：通联请求类对象，主要用来构建引导请求，便于去重
 */

public class CommonRequest {
	private Object proxyObj;

	// 请求方法
	private Method mMethod;

	// 令牌
	private IntegerToken mToken;

	// 参数
	private Object[] mArgs;

	// 发送时间
	private long sendTime;

	// 接收时间
	private long receiveTime;

	public CommonRequest(Object proxyObj, Method method, IntegerToken token,
			Object[] args) {
		this.proxyObj = proxyObj;
		mMethod = method;
		mToken = token;
		mArgs = args;
	}

	/**
	 * Formats epoch milliseconds as yyyyMMdd HH:mm:ss through the shared DateFormatter.
	 */
	private String getTime(long time) {
		Date date = new Date(time);

		return DateFormatter.getInstance().getFormat("yyyyMMdd HH:mm:ss").format(date);
	}

	/**
	 * Requests match when method names match and either side has an empty or null argument list.
	 * Otherwise the loop compares arguments by index but stops before this request's last one. For
	 * example, [a, b, t1] and [a, b, t2] match. A null at any compared position makes them
	 * unequal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean argsEqual = true;
		if (o == null) {
			return false;
		}

		if (o instanceof CommonRequest) {
		} else {
			return false;
		}

		if (mMethod.getName().equals(((CommonRequest) o).getmMethod().getName())) {
			if (mArgs != null && mArgs.length != 0) {
				CommonRequest other = (CommonRequest) o;
				if (other.getmArgs()==null||other.getmArgs().length==0) {
					return true;
				}
				// The loop also stops at the shorter list, so extra arguments on the other request
				// are never checked.
				for (int i = 0; i < mArgs.length-1 && i < other.getmArgs().length; i++) {
					if (mArgs[i]==null||other.getmArgs()[i]==null) {
						return false;
					}
					if (!mArgs[i].equals(other.getmArgs()[i])) {
						argsEqual = false;
						break;
					}
				}
				return argsEqual;
			} else {
				return true;
			}
		}
		return false;
	}

	public Object getProxyObj() {
		return proxyObj;
	}

	public Object[] getmArgs() {
		return mArgs;
	}

	public Method getmMethod() {
		return mMethod;
	}

	public IntegerToken getmToken() {
		return mToken;
	}

	@Override
	public int hashCode() {
		// Uses only the method name, so any two requests that equals can match share a hash code.
		return mMethod.getName().hashCode() * 13;
	}

	public void setProxyObj(Object proxyObj) {
		this.proxyObj = proxyObj;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setmArgs(Object[] mArgs) {
		this.mArgs = mArgs;
	}

	public void setmMethod(Method mMethod) {
		this.mMethod = mMethod;
	}

	public void setmToken(IntegerToken mToken) {
		this.mToken = mToken;
	}
}
