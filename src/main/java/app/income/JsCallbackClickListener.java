/*
 * On click, calls a JavaScript function named by the RightCorner in the activity's web view,
 * passing its params as one string argument. The name and the params must both be non-empty and
 * the name must pass isCallableName, or the click does nothing. The params are escaped into a
 * single-quoted literal, so the loaded URL takes the form javascript:name('escaped').
 */
package app.income;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import app.common.strings.ExceptionReporter;
import wind.deposit.bussiness.assets.assets.activity.AssetsWebActivity;
import wind.deposit.bussiness.assets.assets.model.RightCorner;

public class JsCallbackClickListener implements View.OnClickListener {
    public final AssetsWebActivity activity;
    public final RightCorner corner;

    public JsCallbackClickListener(AssetsWebActivity activity, RightCorner corner) {
        this.activity = activity;
        this.corner = corner;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(corner.callBackJsName) && !TextUtils.isEmpty(corner.callBackJsParams)
                && isCallableName(corner.callBackJsName)) {
            activity.mShellWebView.loadUrl(ExceptionReporter.newBuilder("javascript:")
                .append(corner.callBackJsName).append("('").append(escapeJsString(corner.callBackJsParams)).append("')").toString());
        }
    }

    /**
     * Accepts one or more dot-separated segments, each a Java identifier with no ignorable
     * characters. "app.notify" passes, while "", "a.", ".a" and "a..b" fail, because a dot or the
     * end arrives while a new segment is still expected.
     */
    private static boolean isCallableName(String name) {
        boolean segmentStart = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '.') {
                if (segmentStart) {
                    return false;
                }
                segmentStart = true;
            } else if (Character.isIdentifierIgnorable(c)
                    || (segmentStart ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c))) {
                return false;
            } else {
                segmentStart = false;
            }
        }
        return !segmentStart;
    }

    /**
     * Keeps ASCII letters and digits and writes every other char as a backslash-u escape with four
     * lowercase hex digits. In "a b", the space becomes the escape for 0020, so a quote in the
     * params also stays inside the literal.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
