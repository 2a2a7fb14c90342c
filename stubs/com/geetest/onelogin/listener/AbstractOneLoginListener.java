// Stand-in for the Geetest OneLogin SDK (not served by Maven Central): the token request's result.
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject jsonObject);
}
