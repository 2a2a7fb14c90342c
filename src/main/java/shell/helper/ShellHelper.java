/*
 * Splits an sms: string into a recipient and a message body, then starts an activity to compose a
 * text message with them.
 */
package shell.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;

public class ShellHelper {
	public static void processSMS(Context context, String protocolString) {
		String smsto = null;
		String smsbody = null;

		if (!TextUtils.isEmpty(protocolString)) {
			String tmpString = protocolString.trim();
			if (tmpString.startsWith("sms:")) {
				if (tmpString.indexOf("?") != -1) {
					// For sms:123?body=hi the recipient is 123, and the body is everything after
					// the first equals sign, giving hi; the parameter name itself is never
					// checked.
					smsto = tmpString.substring(4, tmpString.indexOf("?"));
					if (!tmpString.endsWith("?")) {
						if (tmpString.indexOf("=") != -1) {
							smsbody = tmpString.substring(tmpString
									.indexOf("=") + 1);
						}
					}
				} else {
					smsto = tmpString.substring(4);
				}
			}
		}
		Uri smsToUri = Uri.parse("smsto:" + smsto);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		try {
			// The body is percent-decoded as UTF-8; a null body makes decode throw, which is
			// caught, so no sms_body extra is added.
			smsbody = URLDecoder.decode(smsbody, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(smsbody)) {
			intent.putExtra("sms_body", smsbody);
		}
		context.startActivity(intent);
	}
}
