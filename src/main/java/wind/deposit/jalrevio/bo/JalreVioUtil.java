/*
 * Turns a share failure into a Chinese message for the user, chosen by matching the throwable's
 * simple class name, with a generic failure text as the fallback.
 */
package wind.deposit.jalrevio.bo;

/**
 * 分享系统相关错误信息处理类
 *
 */
public class JalreVioUtil {
	/**
	 * 获取错误信息
	 */
	public static String getErrorMsg(Throwable t) {
		String des = null;
		// Only the simple name is compared, so a same-named class from any package matches; t must
		// not be null.
		String simpleName = t.getClass().getSimpleName();
		//微信相关判断
		if ("WechatClientNotExistException".equals(simpleName) 
				|| "WechatTimelineNotSupportedException".equals(simpleName) 
				|| "WechatFavoriteNotSupportedException".equals(simpleName)) {
			des = "微信客户端不存在或微信版本不支持！";
		} 
		//QQ相关判断
		else if ("QQClientNotExistException".equals(simpleName)) {
			des = "QQ客户端不存在！";
		}else {
			des = "分享失败！";
		}
		return des;
	}
}
