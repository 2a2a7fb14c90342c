/*
 * Logging facade whose level methods all have empty bodies, so every call, including p's forward
 * to d, writes nothing.
 */
package wind.deposit.db.util;

public final class Log {

	private static final String TAG = "Log";

	public static void p(String msg) {
		d(TAG, msg);
	}

	public static void v(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void i(String tag, String msg) {
	}

	public static void w(String tag, String msg) {

	}

	public static void e(String tag, String msg) {

	}

}
