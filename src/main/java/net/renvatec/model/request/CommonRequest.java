/*
 * Carries one proxied method call (its target, Method, argument array and token) plus send and
 * receive times, and defines equality so repeated calls can be matched: same method name and equal
 * arguments apart from the last.
 */
package net.renvatec.model.request;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.renvatec.model.IntegerToken;

public class CommonRequest {

	public Object proxyObj;

	public Method mMethod;

	public Object mArgs[];

	public IntegerToken mToken;

	public long sendTime;
	public long receiveTime;

	public CommonRequest(Object proxyObj, Method method, IntegerToken token,
			Object args[]) {
		this.proxyObj = proxyObj;
		this.mMethod = method;
		this.mToken = token;
		this.mArgs = args;
	}

	/**
	 * Formats epoch milliseconds as yyyyMMdd HH:mm:ss in the default locale, building a new
	 * formatter on each call.
	 */
	private String getTime(long time) {
		SimpleDateFormat smm = new SimpleDateFormat("yyyyMMdd HH:mm:ss",
				Locale.getDefault());
		return smm.format(new Date(time));
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		String nowMethod = mMethod.getName();
		CommonRequest commonRequest = (CommonRequest) obj;
		String otherMethod = commonRequest.getmMethod().getName();
		if (!nowMethod.equals(otherMethod)) {
			return false;
		}

		// Arguments are compared only when both arrays are non-empty; if either is null or empty,
		// equal method names alone make the requests equal.
		if (mArgs != null && mArgs.length != 0
				&& commonRequest.getmArgs() != null
				&& commonRequest.getmArgs().length != 0) {
			boolean isEquals = true;
			// compares every argument except the last one
			for (int i = 0; i < mArgs.length - 1; i++) {
				// A null at any compared position makes them unequal, even when both sides are
				// null; e.g. args ("a", cb1) and ("a", cb2) are equal since only index 0 is
				// checked.
				if (mArgs[i] == null || commonRequest.getmArgs()[i] == null) {
					return false;
				}
				isEquals &= mArgs[i].equals(commonRequest.getmArgs()[i]);
				if (!isEquals) {
					return isEquals;
				}
			}
			return isEquals;
		} else {
			return true;
		}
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
		// Built from the method name alone, so requests that equals accepts always share a hash
		// code.
		return (mMethod.getName()).hashCode() * 13;
	}


	public void setProxyObj(Object proxyObj) {
		this.proxyObj = proxyObj;
	}

	public void setmArgs(Object mArgs[]) {
		this.mArgs = mArgs;
	}

	public void setmMethod(Method mMethod) {
		this.mMethod = mMethod;
	}

	public void setmToken(IntegerToken mToken) {
		this.mToken = mToken;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

}
