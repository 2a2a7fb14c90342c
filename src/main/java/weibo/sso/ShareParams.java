/*
 * Carries the settings for a share request: a context, an app key, an encoding value, a redirect
 * URL and a map of extra string pairs. isValid reports whether the four required settings are
 * present. encode URL-encodes a value as UTF-8. clone returns a copy whose extras map is separate
 * from the original's.
 */
package weibo.sso;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ShareParams implements Cloneable {
    public String appKey = "";
    public String encode = "";
    public Context context;
    public HashMap<String, String> extras;
    public String redirectUrl;

    public ShareParams() {
        redirectUrl = "";
        extras = new HashMap<>();
    }

    public final String encode(String param) {
        try {
            return URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this fallback to empty text is not reached in
            // practice.
            return "";
        }
    }

    public boolean isValid() {
        return context != null
                && !TextUtils.isEmpty(encode)
                && !TextUtils.isEmpty(appKey)
                && !TextUtils.isEmpty(redirectUrl);
    }

    @Override
    public Object clone() {
        try {
            ShareParams copy = (ShareParams) super.clone();

            // super.clone copies the extras reference, so a fresh map is filled; a later put on
            // either object then leaves the other unchanged.
            HashMap<String, String> ex = new HashMap<>();
            for (Map.Entry entry : copy.extras.entrySet()) {
                ex.put((String) entry.getKey(), (String) entry.getValue());
            }
            copy.extras = ex;

            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
