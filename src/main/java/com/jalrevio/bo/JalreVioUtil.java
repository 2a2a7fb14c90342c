/*
 * Turns a share-failure throwable into a user-facing message picked by the throwable's simple
 * class name.
 */
package com.jalrevio.bo;

public class JalreVioUtil {

	public static String getErrorMsg(Throwable t) {
		String exceptionName = t.getClass().getSimpleName();
		String errorMsg = "分享失败！";
		// Only simple names are compared, so any other exception keeps the generic default.
		if ("WechatClientNotExistException".equals(exceptionName)
				|| "WechatTimelineNotSupportedException".equals(exceptionName)
				|| "WechatFavoriteNotSupportedException".equals(exceptionName)) {
			errorMsg = "微信客户端不存在或微信版本不支持！";
		} else if ("QQClientNotExistException".equals(exceptionName)) {
			errorMsg = "QQ客户端不存在！";
		}

		return errorMsg;
	}
}
