/*
 * Logs a warning under the shared PullToRefresh tag saying a deprecated attribute is in use and
 * which one replaces it.
 */
package ui.pulltorefresh.internal;

import com.selmetix.log.log1.LogHelper;

public class Utils {
	public static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String depreacted, String replacement) {
		LogHelper.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
	}


}
