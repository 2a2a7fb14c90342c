/*
 * Static argument guards that throw NullPointerException carrying the caller's message as soon as
 * any varargs check fails.
 */
package wind.deposit.db.util;

/**
 * 通用检查工具
 */
public final class Checker {

	/**
	 * 检查字符串必须不为null且不为空
	 * 
	 * @param msg
	 * @param strs
	 * 
	 */
	public static void isEmpty(String msg, String... strs) {
		// Passing no values at all also fails, so at least one is required.
		if (strs == null || strs.length == 0) {
			nullPointerException(msg);
		}
		for (String s : strs) {
			// Zero length fails like null; whitespace-only strings pass.
			if (s == null || s.length() <= 0) {
				nullPointerException(msg);
			}
		}
	}

	/**
	 * 检查要必须不为null的对象
	 * 
	 * @param msg
	 * @param objs
	 */
	public static void isNull(String msg, Object... objs) {
		if (objs == null || objs.length == 0) {
			nullPointerException(msg);
		}
		for (Object o : objs) {
			if (o == null) {
				nullPointerException(msg);
			}
		}
	}

	/**
	 * 会输出调用栈信息
	 * 
	 * @param string
	 */
	private static void nullPointerException(String string) {
		throw new NullPointerException(string);
	}
}
